/*
 * Shows a paged list of paid-content purchase records and lets the user open, enlarge or download
 * each item's media. initData, refresh and pull-to-refresh all reset to page 1 through
 * refreshData, while load-more increments page first; getData fetches through ModuleItemHelp, and
 * setData either rebuilds the adapter or appends to it. A row tap goes to turnToDetail, which
 * opens a local copy when MediaFileLoad reports state 2 and the remote URL otherwise. The download
 * button goes through loadFilePrepare to loadFile, whose callbacks drive one shared progress
 * dialog on the UI thread. An item counts as video only when its content URL has an mp4 extension;
 * every other item uses its poster image.
 */
package com.bellanor.iptv.downloadmedia.open.payrecord;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.aliyun.svideo.common.utils.PermissionUtils;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.fragment.BaseListFragment;
import com.bellanor.iptv.downloadmedia.data.ContentPayData;
import com.bellanor.iptv.downloadmedia.data.ContentPayList;
import com.bellanor.iptv.downloadmedia.help.ILoad;
import com.bellanor.iptv.downloadmedia.help.MediaFileLoad;
import com.bellanor.iptv.downloadmedia.open.ImageBrowseActivity;
import com.bellanor.iptv.downloadmedia.open.LoadProgressDialog;
import com.bellanor.iptv.downloadmedia.open.SimpleVideoPlayActivity;
import com.bellanor.iptv.home.HomeConfig;
import com.bellanor.iptv.home.homeModule.ModuleItemHelp;
import com.bellanor.iptv.home.homeModule.bean.IPTVModuleFee;
import com.bellanor.iptv.home.homeModule.face.IGetPayList;
import com.bellanor.iptv.home.homeModule.face.VerticalDecoration;
import com.bellanor.iptv.home.widget.DialogBlurView;
import com.bellanor.iptv.utils.DensityUtil;
import com.module.basecommon.common.DialogMention;
import com.module.basecommon.common.DialogMentionUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.vov.vitamio.utils.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class RecordMediaFragment extends BaseListFragment {

    private DialogBlurView dialogBlurView;
    private DialogMention mDialogMention;
    RecordAdapter recordAdapter;
    private LoadProgressDialog loadProgressDialog;
    /**
     * Set to true when a getData request starts and cleared in both of its callbacks.
     */
    boolean isLoadData = false;
    /**
     * Page number sent to the server, starting at 1; setData treats page 1 as a full reload.
     */
    int page = 1;
    /**
     * Page size; a reply with fewer rows than this turns load-more off.
     */
    int count = 10;
    List<ContentPayData> dataList;

    private void refreshData() {
        page = 1;
        getData(page + "", count + "");
    }

    private void getData(String page, String count) {
        isLoadData = true;
        // Both callbacks stop the refresh and load-more spinners before calling setData. On
        // failure an empty list is passed, so a failed page 1 clears the list and any failure
        // turns load-more off.
        ModuleItemHelp.getPayListData(page, count, new IGetPayList() {
            @Override
            public void getPayList(ContentPayList contentPayList) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                isLoadData = false;
                setData(contentPayList.getContentList());
            }

            @Override
            public void fail() {
                isLoadData = false;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                setData(new ArrayList<ContentPayData>());
            }
        });
    }

    private void setData(List<ContentPayData> contentList) {
        // On page 1 a new list and a new adapter replace the old ones, so a refresh discards
        // earlier pages. Later pages are appended to the existing adapter, which therefore has to
        // come from an earlier page-1 load.
        if (page == 1) {
            dataList = new ArrayList<>();
            dataList.addAll(contentList);
            recordAdapter = new RecordAdapter(dataList);
            recyclerView.setAdapter(recordAdapter);
        } else {
            recordAdapter.addData(contentList);
        }
        // Example with count 10: a page of 10 rows keeps load-more on, while a page of 7 rows or
        // the empty failure result turns it off.
        refreshLayout.setEnableLoadMore(contentList.size() >= count);
    }

    /**
     * Opens the poster in a blur dialog that is created once and then reused. An empty URL shows
     * an error toast instead.
     */
    public void setDialogBlurView(String img) {
        if (TextUtils.isEmpty(img)) {
            toast("图片加载错误");
        } else {
            if (dialogBlurView == null) {
                dialogBlurView = new DialogBlurView(activity);
            }

            dialogBlurView.setBlurImageView(img, true).show();
        }

    }

    @Override
    protected void refresh() {
        refreshData();
    }

    @Override
    protected void initData() {
        refreshData();
    }

    @Override
    protected void initView(View contentView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        VerticalDecoration itemDecoration = new VerticalDecoration(DensityUtil.dip2px(activity, 1), true);
        itemDecoration.setColor(R.color.gray_re);
        itemDecoration.setShowLastVertical(true);
        recyclerView.addItemDecoration(itemDecoration);
        // Pull-to-refresh goes back to page 1.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // page is incremented before the request, so setData sees a value above 1 and appends
            // the reply.
            page++;
            getData(page + "", count + "");
        });
    }

    private void closeDialog() {
        // Dismisses the storage-permission prompt that turnToDetail may have shown.
        if (mDialogMention != null && mDialogMention.isShowing()) {

            mDialogMention.dismiss();
        }
    }

    /**
     * 跳到对应的详情
     */
    private void turnToDetail(IPTVModuleFee.ContentChildFee contentChildFee) {
        String contentUrl = contentChildFee.getContentUrl();
        String fileExtension = MediaFileLoad.getInstance().getFileExtension(contentUrl);
        // Example: a URL ending in ".MP4" counts as video because the extension check ignores
        // case. A URL with no dot, or an empty URL, takes the poster branch below.
        boolean isMP4 = !TextUtils.isEmpty(contentUrl) && contentUrl.contains(".") && fileExtension.equalsIgnoreCase("mp4");
        if (isMP4) {
            int loadId = MediaFileLoad.getInstance().isLoad(contentChildFee.getContentId(), contentUrl);
            // 2 is the state that loadFile records after a finished download, so in that case the
            // local file is played.
            if (loadId == 2) {

                // The mention dialog stays up while the system permission request is pending.
                // closeDialog removes it once the user answers, whether or not permission was
                // granted.
                if (!PermissionUtils.checkPermissionsGroup(activity, PermissionUtils.PERMISSION_STORAGE)) {
                    mDialogMention = DialogMentionUtil.getInstance().showDialogMention(activity, 3);
                }

                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            // When permission is granted, the downloaded file's path is played
                            // with the local flag set to true. When it is denied, playback falls
                            // back to streaming the remote URL.
                            if (granted) {
                                File file = MediaFileLoad.getInstance().loadFile(contentChildFee.getContentId(), contentUrl);
                                SimpleVideoPlayActivity.startVideoUrl(activity, file.getPath(), true);
                            } else { // 未获取权限
                                SimpleVideoPlayActivity.startVideoUrl(activity, contentUrl, false);
                            }
                            closeDialog();
                        });
            } else {
                SimpleVideoPlayActivity.startVideoUrl(activity, contentUrl, false);
            }
        } else {
            // An empty poster value becomes "", and that is caught by the isEmpty check below.
            String url = TextUtils.isEmpty(contentChildFee.getContentPoster().get_1()) ? "" : contentChildFee.getContentPoster().get_1();
            int loadId = MediaFileLoad.getInstance().isLoad(contentChildFee.getContentId(), url);
            if (!url.isEmpty()) {
                // A downloaded poster opens from its local path with the flag set to true.
                // Otherwise the remote URL opens with the flag set to false.
                if (loadId == 2) {
                    File file = MediaFileLoad.getInstance().loadFile(contentChildFee.getContentId(), url);
                    // The image browser takes a list, so the single path is wrapped in a
                    // one-element list.
                    ImageBrowseActivity.startAtWebUrl(activity, new ArrayList<String>() {{
                        add(file.getPath());
                    }}, true);
                } else {
                    ImageBrowseActivity.startAtWebUrl(activity, new ArrayList<String>() {{
                        add(url);
                    }}, false);
                }
            } else {
                toast("数据错误");
            }

        }
    }

    /**
     * Applies the same mp4 test as turnToDetail; loadFile uses it to decide whether to download
     * the video or the poster.
     */
    private boolean isMp4(IPTVModuleFee.ContentChildFee item) {
        String contentUrl = item.getContentUrl();
        boolean isMP4 = !TextUtils.isEmpty(contentUrl) && contentUrl.contains(".")
                && MediaFileLoad.getInstance().getFileExtension(contentUrl).equalsIgnoreCase("mp4");
        return isMP4;
    }

    /**
     * 下载前的权限检查
     */
    private void loadFilePrepare(IPTVModuleFee.ContentChildFee record) {
        // 检查权限
        if (PermissionUtils.checkPermissionsGroup(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            // If both storage permissions are already held, the download starts at once. Otherwise
            // they are requested, and the download starts only if they are granted; a denial shows
            // a toast asking for the permissions.
            loadFile(record);
        } else {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            loadFile(record);
                        } else { // 未获取权限
                            toast("请赋予相关必要权限");
                        }
                    });
        }
    }

    /**
     * Creates the progress dialog on first use and returns the same instance afterwards, so every
     * download reports into one dialog.
     */
    private synchronized LoadProgressDialog showLoadDialog() {
        if (loadProgressDialog == null) {
            loadProgressDialog = new LoadProgressDialog(activity);
        }
        return loadProgressDialog;
    }

    private void initProgress(float progress, int loadId) {
        if (!showLoadDialog().isShowing()) {
            showLoadDialog().show();
        }
        // State 2, or progress of 100 or more, shows the finished status, and state 1 shows the
        // percentage. Any other state only makes sure the dialog is visible. Example: a progress
        // callback of 42.5 arrives here as (42.5, 1), and the dialog shows 42.5.
        if (loadId == 2 || progress >= 100) {
            showLoadDialog().setStatusOk();
        } else if (loadId == 1) {
            showLoadDialog().setStatusProgress(progress);
        }
        Log.e("loadFile", "进度:" + progress);
    }

    /**
     * 下载文件
     */
    private void loadFile(IPTVModuleFee.ContentChildFee record) {
        boolean mp4 = isMp4(record);

        String contentUrl = record.getContentUrl();
        String url = TextUtils.isEmpty(record.getContentPoster().get_1()) ? "" : record.getContentPoster().get_1();
        // Video items download their content URL; all other items download their poster image.
        String downUrl = mp4 ? contentUrl : url;
        android.util.Log.e("js", "downloadImg: " + downUrl);
        // Each callback posts its work with runOnUiThread because it changes the dialog and shows
        // toasts.
        MediaFileLoad.getInstance().loadIntroduceFile(record.getContentId(), downUrl, new ILoad() {
            @Override
            public void success() {
                activity.runOnUiThread(() -> {
                    initProgress(100, 2);
                    // Records state 2 for this content id, which is the value turnToDetail treats
                    // as already downloaded.
                    MediaFileLoad.getInstance().getContentDetailIds().put(record.getContentId(), 2);
                    toast("下载完成...");
                });
            }

            @Override
            public void progress(float progress) {
                activity.runOnUiThread(() -> initProgress(progress, 1));
            }

            @Override
            public void fail() {
                activity.runOnUiThread(() -> {
                    // On failure the dialog is dismissed only if it was created and is showing.
                    if (loadProgressDialog != null && loadProgressDialog.isShowing()) {
                        loadProgressDialog.dismiss();
                    }
                    toast("下载失败");
                });
            }
        });
    }

    private class RecordAdapter extends BaseQuickAdapter<ContentPayData, BaseViewHolder> {
        /**
         * Format of the record's createTime as the server sends it.
         */
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        /**
         * Shorter format used to display the time.
         */
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm",Locale.CHINA);


        public RecordAdapter(List<ContentPayData> data) {
            super(R.layout.item_record_payment, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContentPayData item) {
            TextView titleTv = helper.itemView.findViewById(R.id.txt_title);
            TextView timeTv = helper.itemView.findViewById(R.id.txt_time);
            TextView costTv = helper.itemView.findViewById(R.id.txt_cost);
            TextView load = helper.itemView.findViewById(R.id.btn_load);
            ImageView imgPoster = helper.getView(R.id.img_record_poster);
            IPTVModuleFee.ContentChildFee contentBody = item.getContentBody();
            if (contentBody != null) {
                titleTv.setText(TextUtils.isEmpty(contentBody.getContentName()) ? "" : contentBody.getContentName());
                // The fee is divided by 100 as a float, so a fee of 1990 is shown as "19.9￥".
                float i = contentBody.getFee() * 1.0f / 100;
                costTv.setText(i + "￥");

                helper.itemView.setOnClickListener(v -> {
                    turnToDetail(contentBody);
                });
                load.setOnClickListener(v -> {
                    activity.runOnUiThread(() -> loadFilePrepare(contentBody));
                });
                // The same poster URL feeds both the thumbnail and the blur dialog that opens on
                // tap.
                String img = TextUtils.isEmpty(contentBody.getContentPoster().get_1()) ? "" : contentBody.getContentPoster().get_1();
                imgPoster.setOnClickListener(v -> {
                    setDialogBlurView(img);
                });
                HomeConfig.getInstance().getImageLoader().
                        displayImage(img, imgPoster, HomeConfig.getInstance().getmVodLoadImageOptions());
            } else {
                // Clears the text and the click listeners so that a recycled row keeps no actions
                // from the item it showed before.
                titleTv.setText("");
                costTv.setText("");
                helper.itemView.setOnClickListener(null);
                load.setOnClickListener(null);
                imgPoster.setOnClickListener(null);
            }

            // A missing or unparseable createTime is logged, and the time text is cleared.
            try {
                Date date = new Date();
                // requireNonNull turns a null parse result into an exception, which is handled by
                // the catch below.
                date.setTime(Objects.requireNonNull(simpleDateFormat.parse(item.getCreateTime())).getTime());
                timeTv.setText(format.format(date));
            } catch (Exception e) {
                timeTv.setText("");
                e.printStackTrace();
            }

        }
    }
}
