package com.bellanor.iptv.downloadmedia.open;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.downloadmedia.help.SkinCompat;
import com.bellanor.iptv.home.HomeConfig;

import java.io.File;
import java.util.ArrayList;

public class ImageBrowseActivity extends Activity {
    RecyclerView list_images;
    
    ArrayList<String> imgUrls;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-Activity context such as the
     * application.
     */
    public static void startAtWebUrl(Context context, ArrayList<String> imgUrls,boolean isFile) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putStringArrayListExtra("img_url", imgUrls);
        intent.putExtra("isFile", isFile);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    boolean isFile;
    
    /**
     * Static list of seven web image URLs, in the same form as the img_url extra.
     */
    public static ArrayList<String> list=new ArrayList<String>(){
        { 
            add("https://t7.baidu.com/it/u=2604797219,1573897854&fm=193&f=GIF");
            add("https://img1.baidu.com/it/u=3593645114,3563539419&fm=26&fmt=auto&gp=0.jpg");
            add("https://img2.baidu.com/it/u=1532844926,3671374399&fm=26&fmt=auto&gp=0.jpg");
            add("https://img2.baidu.com/it/u=1184372884,3226777253&fm=26&fmt=auto&gp=0.jpg");
            add("https://img0.baidu.com/it/u=1332800745,3820435792&fm=26&fmt=auto&gp=0.jpg");
            add("https://img2.baidu.com/it/u=2893941836,772439265&fm=26&fmt=auto&gp=0.jpg");
            add("https://img0.baidu.com/it/u=3062455435,212000324&fm=26&fmt=auto&gp=0.jpg");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        SkinCompat.initSystemUiVisibility(this, false);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sets the back button's top margin to the status bar height so it sits below the status
        // bar; the params object is changed in place before the first layout pass.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.btn_back).getLayoutParams();
        marginLayoutParams.topMargin = AppToolbarManager.getInstance().getStatusBarHeight();
        imgUrls = getIntent().getStringArrayListExtra("img_url");
        isFile = getIntent().getBooleanExtra("isFile", false);
        list_images = findViewById(R.id.img_list);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(list_images);
        ImageAdapter imageAdapter = new ImageAdapter(imgUrls, isFile);
        list_images.setAdapter(imageAdapter);
        // Horizontal and not reversed, so item 0 is the leftmost page.
        list_images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    public static Uri createFileUri(File file) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(WiseTVClientApp.getInstance(), "com.bellanor.iptv.utils.MyProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static String pathLocal(File file) {
        return ContentResolver.SCHEME_FILE + "://"
                + Uri.fromFile(file).getPath();
    }

    /**
     * One page per string, each inflated from content_item_images and filled in convert.
     */
    static class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        boolean isFile;

        public ImageAdapter(ArrayList<String> strings, boolean isFile) {
            super(R.layout.content_item_images, strings);
            this.isFile = isFile;

        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.pager_images);
            String url = isFile ? pathLocal(new File(item)) : item;
            HomeConfig.getInstance().getImageLoader().displayImage(url, imageView, HomeConfig.getInstance().getFullHorizontalImage());
        }
    }
}
