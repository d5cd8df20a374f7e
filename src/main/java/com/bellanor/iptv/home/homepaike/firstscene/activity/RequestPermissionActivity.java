/*
 * Lets the user choose an image through ChoosePhotoDialog, previews it and uploads the original
 * file with the access token. The chosen image comes back through onActivityResult, which resolves
 * it to a File and hands it to UpdateUI. UpdateUI decodes a preview sized to the ImageView,
 * corrects it by the EXIF rotation, stores the file and enables the upload button.
 * requestUploadImage reads that file into bytes and starts a background thread for
 * UpdateImageUtils.uploadFile. mHandler then runs on the UI thread, closes the loading dialog and
 * reacts to message 0 or 1.
 */
package com.bellanor.iptv.home.homepaike.firstscene.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.firstscene.view.ChoosePhotoDialog;
import com.bellanor.iptv.home.homeuser.user.bean.Image;
import com.bellanor.iptv.home.homeuser.user.utils.Global;
import com.bellanor.iptv.home.homeuser.user.utils.ImageDispose;
import com.bellanor.iptv.home.homeuser.user.utils.UpdateImageUtils;
import com.bellanor.iptv.utils.LoadingDialogManager;
import com.bellanor.iptv.utils.ToastUtil;
import com.bellanor.iptv.utils.TokenUtil;
import com.bellanor.iptv.utils.http.home.NodeJSUrlApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class RequestPermissionActivity extends AppCompatActivity {
    private TextView mUploadBtn;
    private View mUploadLayout;
    private ImageView mUploadImage;
    /**
     * The file the preview came from. requestUploadImage sends this file's bytes, not the scaled
     * and rotated preview, and does nothing while it is null.
     */
    private File mOriginBitmapFile;
    /**
     * Preview bitmap owned by this activity and recycled in onDestroy.
     */
    private Bitmap mBitmap;
    /**
     * Kept as a field so onDestroy can close the last cursor opened by GetPath.
     */
    private Cursor cursor;
    /**
     * Created while the activity is constructed on the main thread, so messages posted from the
     * upload thread are handled on the UI thread. Every message dismisses the loading dialog
     * first. Code 0 shows an upload-succeeded, awaiting-review toast and closes the screen, 1
     * shows the time-out string, and any other code only dismisses the dialog.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingDialogManager.getInstance().dissmissDialog();
            switch (msg.what) {
                case 0:
                    ToastUtil.showMsg("上传成功,请耐心等待审核");
                    RequestPermissionActivity.this.finish();
                    break;
                case 1:
                    ToastUtil.showMsg(WiseTVClientApp.getInstance().getString(R.string.time_out));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_scene_request_permission);

        mUploadLayout = findViewById(R.id.activity_first_scene_request_permission_upload_picture_layout);
        mUploadBtn = (TextView) findViewById(R.id.activity_first_scene_request_permission_upload_btn);
        mUploadImage = (ImageView) findViewById(R.id.activity_first_scene_request_permission_picture_view);

        initToolBar();

        mUploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUploadImage();
            }
        });
        mUploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoosePhotoDialog choosePhotoDialog = new ChoosePhotoDialog(RequestPermissionActivity.this);
                choosePhotoDialog.showDialog();
            }
        });

        // The button stays disabled until UpdateUI shows a decoded preview, so an upload cannot
        // start before an image is chosen.
        mUploadBtn.setEnabled(false);
    }

    private void initToolBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.home_actionbar_color));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestPermissionActivity.this.finish();
            }
        });
        toolbar.setTitle("");

        // The custom action bar view must be set before back_btn can be looked up in it below;
        // both that button and the toolbar navigation close the activity.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.action_bar_request_premission);
        getSupportActionBar().show();
        MaterialMenuView menuView = (MaterialMenuView) getSupportActionBar().getCustomView().findViewById(R.id.back_btn);
        menuView.setState(MaterialMenuDrawable.IconState.ARROW);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestPermissionActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result stops here, so a cancelled request never reaches data.getData() with a
        // missing intent.
        if (resultCode != RESULT_OK) {
            ToastUtil.showMsg("请选择照片");
            return;
        }
        // Code 36 expects the image under a fixed name in the external cache directory. A missing
        // or empty file has length 0 and is ignored.
        if (requestCode == 36) {
            File file_cmera = new File(this.getExternalCacheDir(), "Wise_permission_id_card.jpg");
            if (file_cmera.length() > 0) {
                UpdateUI(file_cmera);
            }
        } else if (requestCode == 37) {
            // For code 37 the Uri path is tried as a file first. If no such file exists, GetPath
            // asks the content provider, and a null from it ends handling silently.
            Uri uri = data.getData();
            String newPath = uri.getPath();
            File CSXZfile = new File(newPath);
            if (!CSXZfile.exists()) {
                newPath = GetPath(uri);
                if (newPath == null) {
                    return;
                }
                CSXZfile = new File(newPath);
            }
            if (CSXZfile.exists()) {
                UpdateUI(CSXZfile);
            }
        }
    }

    private void UpdateUI(File file_cmera) {
        // The name check rejects non-image files before any decoding.
        if (!Global.isImageFile(file_cmera.getName())) {
            ToastUtil.showMsg("请选择图片");
            return;
        }
        // Rotation is read from the file's EXIF data, and the ImageView's current width and height
        // serve as the decode target.
        int degree = getBitmapDegree(file_cmera.getPath());
        int height = mUploadImage.getHeight();
        mBitmap = ImageDispose.getBitmapFromFile(file_cmera, mUploadImage.getWidth(), height);
        // The file is recorded even if decoding later yields null; the button is enabled only
        // after a non-null preview is shown.
        mOriginBitmapFile = file_cmera;
        mBitmap = rotateBitmapByDegree(mBitmap, degree);
        if (mBitmap == null) {
            return;
        }
        mUploadImage.setImageBitmap(mBitmap);

        mUploadBtn.setEnabled(true);
    }

    /**
     * 读取图片的旋转的角度
     *
     * @param path 图片绝对路径
     * @return 图片的旋转角度
     */
    private int getBitmapDegree(String path) {
        // Stays 0 when the tag is missing (the default is ORIENTATION_NORMAL), for mirrored or
        // other orientations, and when the file cannot be read.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                break;
                default:
                break;
             }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bm     需要旋转的图片
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        if (bm == null) {
            return null;
        }
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // Example: degree 90 on a 400x300 bitmap yields a 300x400 bitmap; the filter flag smooths
        // the resampling.
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // 内存不足时使用原图
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // The source is recycled only when a new bitmap was made. createBitmap can hand back the
        // source itself, for instance for a 0-degree matrix, and then it must stay usable.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    private String GetPath(Uri uri) {
        // Repeats the direct file check so the method also works on its own; otherwise the DATA
        // column of the first row is read.
        String newPath = uri.getPath();
        File CSXZfile = new File(newPath);
        if (CSXZfile.exists()) {
            return CSXZfile.getPath();
        }
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        try {
            // managedQuery ties the cursor to the activity, and storing it lets onDestroy close it
            // too. An empty result makes getString throw, and the catch turns that into null.
            cursor = managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void requestUploadImage() {
        if (mOriginBitmapFile == null) {
            return;
        }
        // The loading dialog shown here is dismissed by mHandler for every result message.
        LoadingDialogManager.getInstance().showDialogNoPic(this);
        final String access_token = TokenUtil.getToken().getAccess_token();
        // The token goes both into the query string and into the form parameters.
        final String url = NodeJSUrlApi.requestPaikePermission() + "?access_token=" + access_token;
        final Map<String, String> param = new HashMap<String, String>();
        param.put("access_token", access_token);

        final Image image = new Image();
        // The whole original file is read into memory here, on the UI thread, before the upload
        // thread starts.
        image.setData(getFileToByte(mOriginBitmapFile));
        image.setFile(mOriginBitmapFile);
        final Image[] images = {image};

        // uploadFile runs off the UI thread and reports back through mHandler; exceptions thrown
        // out of it are only printed here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateImageUtils.uploadFile(url, param, images, mHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static byte[] getFileToByte(File file) {
        // Sized to the file length up front. On a read failure that zero-filled array is returned;
        // otherwise it is replaced by the bytes actually read in 2048-byte chunks.
        byte[] by = new byte[(int) file.length()];
        try {
            InputStream is = new FileInputStream(file);
            ByteArrayOutputStream bytestr = new ByteArrayOutputStream();
            byte[] buff = new byte[2048]; // buff用于存放循环读取的临时数据
            int rc = 0;
            while ((rc = is.read(buff)) != -1) {
                bytestr.write(buff, 0, rc);
            }
            is.close();
            by = bytestr.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return by;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the cursor from the last GetPath query and recycles the preview so its pixel
        // memory is released with the screen.
        if(cursor != null)
        {
            cursor.close();
        }
        if (mBitmap != null)
        {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
