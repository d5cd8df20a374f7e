package com.bellanor.iptv.mediachooser.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Picks a video from the phone: lists the videos the media store knows, newest first. A tap hands
 * the video's content Uri back as the result's data; back leaves without a result.
 */
public class MediaChooserBucketActivity extends Activity {

    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        mCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, mCursor,
                new String[]{MediaStore.Video.Media.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().setData(
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)));
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCursor != null) {
            mCursor.close();
        }
    }
}
