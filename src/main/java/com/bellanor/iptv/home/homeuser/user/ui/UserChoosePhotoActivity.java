/*
 * Gets a picture for the user's avatar from the camera or the gallery, chosen by the "type" extra
 * (0 or 1), then shows it in a square cropper. onCreate launches the picker, and onActivityResult
 * turns its result into a local File. UpdateUI corrects the EXIF rotation and displays the bitmap.
 * On Done, the cropped PNG bytes go into HomeConfig.userHeaderByte and the activity returns result
 * code REQ_PHOTOEDIT. The re-pick button launches the same picker again, looping back through
 * onActivityResult.
 */
package com.bellanor.iptv.home.homeuser.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.h3c.androidclipsquare.ClipSquareImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeuser.user.utils.Global;
import com.bellanor.iptv.home.homeuser.user.utils.ImageDispose;
import com.bellanor.iptv.utils.ToastUtil;
import com.module.basecommon.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class UserChoosePhotoActivity extends Activity {

    private static final String TAG = UserChoosePhotoActivity.class.getSimpleName();

    /**
     * Request codes for the two pickers. REQ_PHOTOEDIT is used as the result code returned to the
     * caller, not as a request code.
     */
    public static final int REQ_FROM_PHOTO = 1;
    public static final int REQ_FROM_CAMERA = 2;
    public static final int REQ_PHOTOEDIT = 1006;

    private ClipSquareImageView imageView;
    private Bitmap mBitmap;
    /**
     * Cursor from the gallery path lookup, closed in onDestroy.
     */
    private Cursor cursor;
    /**
     * Part of the camera file name; nothing here changes it, so every capture uses the same
     * Camera_0.jpg in the external cache directory.
     */
    int CameraPhoto_Num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in ActivityStack here and removed in onDestroy.
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_userhead_clip_layout);
        if (getIntent().getIntExtra("type", -1) == 0) {
            //调用相机
            Intent imageCaptureIntent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            final File file = new File(getExternalCacheDir(), "Camera_" + CameraPhoto_Num
                    + ".jpg");
            // The old capture is deleted first, so a file length above zero after the camera
            // returns means a new photo was written.
            file.delete();
            imageCaptureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,FileUtils.restrictedAccess(getApplicationContext(),imageCaptureIntent,file));
            startActivityForResult(imageCaptureIntent, REQ_FROM_CAMERA);
        } else if (getIntent().getIntExtra("type", -1) == 1) {
            //从相册图片中选取
            Intent photoIntent = new Intent(Intent.ACTION_PICK,null);
            //图片-->外部的内容简介Uri
            photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(photoIntent, REQ_FROM_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //判断拍照或者选择出错的情况
        if (resultCode != RESULT_OK) {
            // Any result other than RESULT_OK closes the activity, including cancelling a re-pick
            // started from the cancel button.
            finish();
            return;
        }
        if (requestCode == REQ_FROM_CAMERA) {
            //相机拍的照片
            File file = new File(getExternalCacheDir(), "Camera_" + CameraPhoto_Num
                    + ".jpg");
            if (file.length() > 0) {
                UpdateUI(file);
            } else {
                finish();
            }
        } else if (requestCode == REQ_FROM_PHOTO) {
            try {
                Uri uri = data.getData();
                // The URI path is first tried as a plain file path; if no such file exists, the
                // MediaStore DATA column is queried instead.
                String path = uri.getPath();
                File file = new File(path);
                if (!file.exists()) {
                    String filePath = GetPath(uri);
                    file = new File(filePath);
                }
                if (file.exists()) {
                    UpdateUI(file);
                } else {
                    finish();
                }
            } catch (NullPointerException e) {
                //不是本地相册图片
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 需要对图片进行处理，否则某些图片可能会被旋转
     */
    private int getBitmapDegree(String path) {
        // Stays 0 for normal, flipped or missing orientation, or when the EXIF data cannot be
        // read; for example ORIENTATION_ROTATE_270 gives 270.
        int degree = 0;
        try {
            //获取该路径的 配置文件
            ExifInterface exifInterface = new ExifInterface(path);

            //获取图片中信息的方向信息，否则返回默认值
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (ori){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 各个角度的图片进行旋转矫正， 也就是有可能图片拍摄的角度不同，显示出来的图片的角度也就不同
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // Returns the rotated bitmap, the original if rotation ran out of memory, or null for a
        // null input. Callers must use only the returned bitmap.
        Bitmap returnBm = null;

        if (bm == null)
            return null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // Bitmap.createBitmap can hand back the source itself, such as for a 0-degree identity
        // matrix, so the source is recycled only when a new bitmap was made.
        if (bm != returnBm) {
            //释放 图处于非javavm内存
            bm.recycle();
        }
        return returnBm;
    }


    /**
     * 更改UI 显示
     * @param file
     */
    private void UpdateUI(File file) {
        // Non-image files get a toast and the activity stays open with nothing shown.
        if (!Global.isImageFile(file.getName())) {
            ToastUtil.showMsg("请选择图片");
            return;
        }
        //旋转所需要的角度
        int degree = getBitmapDegree(file.getPath());
        // EXIF is read from the file before decoding because the decoded bitmap carries no
        // orientation; decoding is bounded to 1024 by 1024 by ImageDispose.
        mBitmap = ImageDispose.getBitmapFromFile(file, 1024, 1024);

        mBitmap = rotateBitmapByDegree(mBitmap, degree);
        if (mBitmap == null)
            return;
        imageView = (ClipSquareImageView) findViewById(R.id.clipSquareIV);
        imageView.setImageBitmap(mBitmap);
        //完成点击
        findViewById(R.id.doneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is encoded as lossless PNG and passed to the caller through HomeConfig
                // rather than the result intent; the caller must check for result code
                // REQ_PHOTOEDIT, not RESULT_OK.
                Bitmap bitmap = imageView.clip();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                //将图片转为二进制
                byte[] buf = baos.toByteArray();
                HomeConfig.getInstance().userHeaderByte = buf;
                Intent intent = new Intent();
                setResult(REQ_PHOTOEDIT, intent);
                finish();
            }
        });
        //重新选定点击
        findViewById(R.id.cancel_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同上面初始化时操作一样
                if (getIntent().getIntExtra("type", -1) == 0) {
                    //调用相机
                    Intent imageCaptureIntent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    final File file = new File(getExternalCacheDir(), "Camera_" + CameraPhoto_Num
                            + ".jpg");
                    file.delete();
                    imageCaptureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,FileUtils.restrictedAccess(getApplicationContext(),imageCaptureIntent,file));
                    startActivityForResult(imageCaptureIntent, REQ_FROM_CAMERA);
                } else if (getIntent().getIntExtra("type", -1) == 1) {
                    Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
                    //图片-->外部的内容简介Uri
                    photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(photoIntent, REQ_FROM_PHOTO);
                }
            }
        });
    }

    /**
     * Resolves a picked URI to a file path: a path that already exists is returned as is,
     * otherwise the first row's MediaStore DATA column is used, with null on any failure.
     */
    private String GetPath(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        String filepath = uri.getPath();
        File file = new File(filepath);
        if (file.exists()) {
            return file.getPath();
        }
        try {
            cursor = this.managedQuery(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
        // The cursor and decoded bitmap are released here. The avatar bytes in HomeConfig are a
        // separate PNG copy and stay valid.
        if (cursor != null) {
            cursor.close();
        }

        if (mBitmap!=null)
            mBitmap.recycle();

        System.gc();
    }

}
