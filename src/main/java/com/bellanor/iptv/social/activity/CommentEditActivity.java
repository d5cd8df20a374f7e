/*
 * Shows a comment-editing screen by hosting a CommentEditFragment, handing it the launching
 * intent's extras as arguments and passing activity results on to it.
 */
package com.bellanor.iptv.social.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.social.fragment.CommentEditFragment;

public class CommentEditActivity extends FragmentActivity{
    CommentEditFragment mCommentEditFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_comment_edit_activity_layout);
        mCommentEditFragment = new CommentEditFragment();
        // The fragment gets whatever extras the caller put on the launching intent, so any values
        // it needs must be set there by the code that starts this activity.
        mCommentEditFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, mCommentEditFragment, "CommentEditActivity").commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive at the activity first, so they are passed on to the fragment created in
        // onCreate.
        mCommentEditFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
}
