/*
 * Lets the user pick device images from a grid, up to a cap, and returns their file paths.
 * onCreate reads the cap and fills mPhotos once from the media store, newest first. It then wires
 * the buttons and the grid. The adapter and the item click handler both read mPhotos and
 * mSelected. Every tap that changes mSelected is therefore followed by notifyDataSetChanged and
 * updateOkView, which keeps the check marks and the count text in step. Confirming hands mSelected
 * back with RESULT_OK, and cancelling returns RESULT_CANCELED with no data.
 */
package com.bellanor.iptv.social.imagetools.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.view.SquareImageView;
import com.umeng.comm.core.imageloader.ImgDisplayOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片选择：列出设备上的图片（最新的在前），最多选"key_max"张（默认9），
 * 完成后以RESULT_OK返回所选图片的路径（字符串列表）。
 */
public class PhotoSelectorActivity extends Activity {

    /**
     * Intent extra that holds the selection cap. If it is absent, the cap is 9.
     */
    public static final String KEY_MAX = "key_max";
    /**
     * Result extra that holds the chosen paths as a string ArrayList, in the order they were
     * tapped.
     */
    public static final String KEY_SELECTED_PHOTOS = "key_selected_photos";

    /**
     * With a cap of 0 or less, the size check in the click handler always trips, so nothing can be
     * selected and the OK view stays disabled.
     */
    private int mMax;
    /**
     * Paths of existing image files, newest first. A path's index equals its grid position, and
     * the list is filled only in loadPhotos, before the adapter exists.
     */
    private final List<String> mPhotos = new ArrayList<String>();
    /**
     * Declared as ArrayList because putStringArrayListExtra takes that type.
     */
    private final ArrayList<String> mSelected = new ArrayList<String>();
    private TextView mOkView;
    private PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_photo_selector_layout);
        mMax = getIntent().getIntExtra(KEY_MAX, 9);
        // Must run before the empty-view check and the adapter setup, because both read mPhotos.
        loadPhotos();

        mOkView = (TextView) findViewById(R.id.photo_selector_ok);
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, mSelected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.photo_selector_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The empty hint also shows when the query threw, because loadPhotos swallows the
        // exception and leaves mPhotos empty.
        findViewById(R.id.photo_selector_empty).setVisibility(mPhotos.isEmpty() ? View.VISIBLE : View.GONE);

        GridView gridView = (GridView) findViewById(R.id.photo_selector_grid);
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPhotos.get(position);
                // An already selected photo can always be deselected, even at the cap. Only new
                // selections are refused. For example, with a cap of 9 and 9 selected, tapping a
                // tenth photo shows the toast and returns without a refresh.
                if (mSelected.contains(path)) {
                    mSelected.remove(path);
                } else if (mSelected.size() >= mMax) {
                    Toast.makeText(PhotoSelectorActivity.this,
                            getString(R.string.umeng_comm_image_overflow, mMax), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mSelected.add(path);
                }
                mAdapter.notifyDataSetChanged();
                updateOkView();
            }
        });
        updateOkView();
    }

    private void updateOkView() {
        // The string gets the selected count and the cap, for example 3 and 9.
        mOkView.setText(getString(R.string.umeng_comm_image_selected_count, mSelected.size(), mMax));
        // Disabled while nothing is selected, so a confirmed result always carries at least one
        // path.
        mOkView.setEnabled(!mSelected.isEmpty());
    }

    private void loadPhotos() {
        Cursor cursor = null;
        try {
            // Only the file path column is requested, which is why column index 0 is read below.
            // DATE_ADDED DESC puts the newest images first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or no longer points to a file are dropped, so every grid
                // cell refers to an existing file.
                if (path != null && new File(path).isFile()) {
                    mPhotos.add(path);
                }
            }
        } catch (RuntimeException e) {
            // 没有读取相册的权限
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released even when the query or the loop throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public String getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions work as stable ids because mPhotos does not change after onCreate.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is. The code relies on child 0 being the image view
            // and child 1 being the check box.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(parent.getContext());
                SquareImageView imageView = new SquareImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                CheckBox checkBox = new CheckBox(parent.getContext());
                // Not clickable or focusable, so taps reach the grid's item click listener, which
                // owns the selection state.
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
                cell.addView(checkBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
            }
            // Image and checked state are set on every bind, because a recycled cell still shows
            // its previous position. NetworkImageView turns the absolute path into a file URL.
            String path = getItem(position);
            ((SquareImageView) cell.getChildAt(0)).setImageUrl(path, ImgDisplayOption.getTopicIconOption());
            ((CheckBox) cell.getChildAt(1)).setChecked(mSelected.contains(path));
            return cell;
        }
    }
}
