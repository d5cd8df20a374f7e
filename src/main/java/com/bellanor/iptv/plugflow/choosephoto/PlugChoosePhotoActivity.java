/*
 * Lets the user take a photo or pick one from the gallery, chosen by the int extra "type": 0 for
 * the camera, 1 for the gallery, and any other value launches nothing. onCreate starts the picker,
 * and onActivityResult resolves the chosen image to a file. UpdateUI decodes that file downscaled,
 * turns it upright from its EXIF orientation and shows it in the square crop view. The done button
 * saves the crop as PNG bytes in the default MMKV store under "live_room_cover" and finishes with
 * result code REQ_PHOTOEDIT_PLUG; cancel opens the same picker again. The activity is pushed onto
 * ActivityStack in onCreate and removed in onDestroy.
 */
package com.bellanor.iptv.plugflow.choosephoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.h3c.androidclipsquare.ClipSquareImageView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.ActivityStack;
import com.bellanor.iptv.home.homeuser.user.utils.Global;
import com.bellanor.iptv.home.homeuser.user.utils.ImageDispose;
import com.bellanor.iptv.utils.ToastUtil;
import com.module.basecommon.utils.FileUtils;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 根据传入参数拉起拍照和相册，对应的有剪切图片
 */

public class PlugChoosePhotoActivity extends Activity{

    private static final String TAG = "PlugChoosePhotoActivity";
    public static final int REQ_FROM_PHOTO = 1;
    public static final int REQ_FROM_CAMERA = 2;
    /**
     * Passed to setResult as the result code, not used as a request code.
     */
    public static final int REQ_PHOTOEDIT_PLUG = 1086;  //插件的剪裁请求
    /**
     * Never changed in the code here, so the camera file is always Camera_0.jpg in the external
     * cache dir. onCreate, the cancel button and onActivityResult all build that same name.
     */
    int CameraPhoto_Num = 0;

    private ClipSquareImageView imageView;  //图片剪切框View
    private Bitmap mBitmap;

    private MMKV mmkv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        setContentView(R.layout.activity_userhead_clip_layout_plug);

        mmkv = MMKV.defaultMMKV();

        if (getIntent().getIntExtra("type",-1) == 0){    //拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outImage = new File(getExternalCacheDir(), "Camera_" + CameraPhoto_Num + ".jpg");
            // The camera writes to the Uri given as EXTRA_OUTPUT, so the photo is read back from
            // the outImage file and not from the returned Intent.
            Uri uri = FileUtils.restrictedAccess(getApplicationContext(), intent, outImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQ_FROM_CAMERA);
        }else if (getIntent().getIntExtra("type",-1) == 1){  //相册
            Intent intent = new Intent("android.intent.action.PICK",null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQ_FROM_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        // Any cancelled or failed pick closes the activity without setting a result.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == REQ_FROM_CAMERA) {
            File outImage = new File(getExternalCacheDir(), "Camera_" + CameraPhoto_Num + ".jpg");
            // A zero length means the camera wrote nothing there, for example when the file does
            // not exist, so the activity just closes.
            if (outImage.length() > 0)
                UpdateUI(outImage);
            else
                finish();
        } else if (requestCode == REQ_FROM_PHOTO) {
            try {
                Uri uri = data.getData();
                // The Uri path is first tried as a plain file; if no file exists there, GetPath
                // looks the image up in MediaStore.
                String path = uri.getPath();
                File file = new File(path);
                if (!file.exists()) {
                    path = GetPath(uri);
                    file = new File(path);
                }
                if (file.exists())
                    UpdateUI(file);
                else
                    finish();
            } catch (NullPointerException e) {
                finish();
            }
        } else {
            finish();
        }
    }

    private  int getBitmapDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Only the three pure rotations map to degrees. Any other orientation, including
            // flips, and any read failure give 0, which leaves the image as it is.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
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
        } return degree;
    }

    /**
     * Returns a rotated copy and recycles the input. When createBitmap runs out of memory it
     * returns the input itself, and a null input gives null.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        if (bm == null)
            return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        } if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    private void UpdateUI(File file) {
        // A non-image name shows a toast and returns without finishing, leaving the crop view as
        // it was.
        if (!Global.isImageFile(file.getName())){
            ToastUtil.showMsg("请选择图片");
            return;
        }

        // The orientation is read from the original file, since the decoded Bitmap carries no EXIF
        // data.
        int degree = getBitmapDegree(file.getPath());

        mBitmap = ImageDispose.getBitmapFromFile(file, 1024,1024); //是压缩图片，大图预览会模糊
        mBitmap = rotateBitmapByDegree(mBitmap, degree);
        // If decoding fails, the method returns before any button listener is set.
        if (mBitmap == null)
            return;
        imageView = findViewById(R.id.clipSquareIV);
        imageView.setImageBitmap(mBitmap);

        // Listeners are set again each time an image is loaded, replacing the previous ones.
        findViewById(R.id.plug_doneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap clipBitmap = imageView.clip();

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // PNG is lossless, so the quality value of 100 is ignored and the whole crop is
                // kept.
                clipBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] bytes = byteArrayOutputStream.toByteArray();

                // The crop travels only through this MMKV key; the result Intent is empty.
                mmkv.encode("live_room_cover", bytes);

                Intent intent = new Intent();
                setResult(REQ_PHOTOEDIT_PLUG, intent);
                finish();
            }
        });

        findViewById(R.id.cancel_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reopens the same picker instead of closing; a cancelled pick then reaches
                // onActivityResult, which finishes.
                if (getIntent().getIntExtra("type",-1) == 0) {    //拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File outImage = new File(getExternalCacheDir(), "Camera_" + CameraPhoto_Num + ".jpg");
                    Uri uri = FileUtils.restrictedAccess(getApplicationContext(), intent, outImage);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQ_FROM_CAMERA);
                } else if (getIntent().getIntExtra("type",-1) == 1) {  //相册
                    Intent intent = new Intent("android.intent.action.PICK", null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQ_FROM_PHOTO);
                }
            }
        });
    }

    private Cursor cursor;
    private String GetPath(Uri uri) {
        String path = uri.getPath();
        File file = new File(path);
        if (file.exists()) {
            return file.getPath();
        } else {
            try {
                String[] projection = {MediaStore.Images.Media.DATA};
                // Kept in a field so that onDestroy can close it.
                cursor = managedQuery(uri, projection, null, null, null);
                int actual_image_colum_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(actual_image_colum_index);
            } catch (Exception e) {
                e.printStackTrace();
                // A null return makes the caller's new File(path) throw, and the caller's
                // NullPointerException catch turns that into finish.
                return null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
        if (cursor != null)
            cursor.close();

        if (mBitmap != null) {
            mBitmap.recycle();
        }
        System.gc();
    }

}
