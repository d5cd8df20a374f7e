/*
 * Hosts the upload screen as a container whose child fragments form a stack. The list fragment is
 * pushed when the view is created, and detail fragments are pushed on top of it when a picked or
 * recorded video path arrives. Action bar clicks arrive through the ActionBarListener callbacks
 * and, like back presses, are routed by checking which fragment is on top. A stack manager,
 * created lazily on first use, owns that stack, and every method reaches it through
 * getPaikeFragmentManager. The token read at view creation is compared on each resume so the list
 * can refresh user info after a token change.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.homepaike.uploadPaike.manager.UploadPaikeActionBarManager;
import com.bellanor.iptv.home.homepaike.uploadPaike.manager.UploadPaikeFragmentManager;
import com.bellanor.iptv.home.homepaike.uploadPaike.utils.FileUtils;
import com.bellanor.iptv.utils.TokenUtil;

public class UploadPaikeMainFragment extends UploadPaikeBaseFragment implements UploadPaikeActionBarManager.ActionBarListener {

    private UploadPaikeFragmentManager mUploadPaikeFragmentManager;

    public UploadPaikeMainFragment() {
    }

    public static UploadPaikeMainFragment newInstance() {
        return new UploadPaikeMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The push is committed on the child fragment manager before the layout is inflated, but a
        // commit only runs later, after the view holding the content container has been returned.
        getPaikeFragmentManager().pushFragment(UploadPaikeListFragment.newInstance());
        access_token = TokenUtil.getToken().getAccess_token();
        return inflater.inflate(R.layout.fragment_upload_paike_main, container, false);
    }

    @Override
    public void initActionBar() {
        // Delegates to the top child so the bar matches the list or detail screen; with an empty
        // stack, the placeholder base fragment receives the call.
        getPaikeFragmentManager().getCurrentFragment().initActionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the container becomes visible, re-applying the top child's action bar
        // setup.
        if(!hidden){
            initActionBar();
        }
    }

    @Override
    public void onActivityResultForFragment(int requestCode, int resultCode, Intent data) {
        UploadPaikeListFragment uploadPaikeListFragment = UploadPaikeListFragment.newInstance();
        uploadPaikeListFragment.onActivityResultForFragment(requestCode,resultCode,data);
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    /**
     * Always returns true. A list or any other fragment on top passes the press to the base class,
     * while a detail fragment first tries to handle it itself and is popped only when it declines.
     */
    @Override
    public boolean onBackPressed() {
        if (getPaikeFragmentManager().getCurrentFragment() instanceof UploadPaikeListFragment) {
            super.onBackPressed();
            return true;
        } else if (getPaikeFragmentManager().getCurrentFragment() instanceof UploadPaikeDetailFragment) {
            UploadPaikeDetailFragment fragment = (UploadPaikeDetailFragment) getPaikeFragmentManager().getCurrentFragment();
            if (!fragment.handleBackPressed()) {
                getPaikeFragmentManager().popFragment();
            }
            return true;
        } else {
            super.onBackPressed();
            return true;
        }
    }

    /**
     * Resolves the video path from the result Uri via FileUtils.GetPath or, when there is no Uri,
     * from the string extra. A null path ends here with no screen change; otherwise a detail
     * fragment is pushed, carrying the tagIDs extra when it is present.
     */
    public void onActivityResultForUploadPaike(final Intent data) {


        Uri uri = data.getData();
        String fileFullPath;
        if(uri != null){
            fileFullPath = FileUtils.GetPath(uri, WiseTVClientApp.getInstance().getMainActivity());
        }else{
            fileFullPath = data.getStringExtra("com.jmolsmobile.extraoutputfilename");
        }

        if (fileFullPath == null) {
            return;
        }
        // With the list on top, the detail is pushed at once. Otherwise the push is deferred by
        // 1000 ms on a Handler bound to the calling thread's looper, and any exception from the
        // deferred push is caught and printed.
        if (getPaikeFragmentManager().getCurrentFragment() instanceof UploadPaikeListFragment) {
            String tagIDsStr = data.getStringExtra("tagIDs");

            if (tagIDsStr == null) {
                getPaikeFragmentManager().pushFragment(UploadPaikeDetailFragment.newInstance(fileFullPath));
            } else {
                getPaikeFragmentManager().pushFragment(UploadPaikeDetailFragment.newInstance(tagIDsStr,fileFullPath));
            }
        } else {
            // A final copy lets the anonymous Runnable capture the path.
            final String fileName=fileFullPath;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String tagIDsStr = data.getStringExtra("tagIDs");
                        if (tagIDsStr == null) {
                            getPaikeFragmentManager().pushFragment(UploadPaikeDetailFragment.newInstance(fileName));
                        } else {
                            getPaikeFragmentManager().pushFragment(UploadPaikeDetailFragment.newInstance(tagIDsStr,fileName));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);


        }
    }


    /**
     * Pops the top fragment and hands the upload info to the list only if the list is then on top.
     * Example: the stack [list, detail] becomes [list], so upLoadALi receives fileInfo; with a
     * single fragment, the pop is refused and the check applies to that fragment.
     */
    public void onUploadAliVideo(UploadFileInfo fileInfo){

        getPaikeFragmentManager().popFragment();
        if(getPaikeFragmentManager().getCurrentFragment() instanceof UploadPaikeListFragment){
            ((UploadPaikeListFragment) getPaikeFragmentManager().getCurrentFragment()).upLoadALi(fileInfo);
        }

    }


    @Override
    public void onClickEditTv(View view) {
        // Edit clicks are forwarded only while the list is on top; with a detail screen on top,
        // they are ignored.
        if (getPaikeFragmentManager().getCurrentFragment() instanceof UploadPaikeListFragment) {
            getPaikeFragmentManager().getCurrentFragment().onClickEditTv(view);
        }
    }

    /**
     * Set in onCreateView and replaced in onResume whenever a non-null, different token is read.
     */
    private  String access_token;

    @Override
    public void onResume() {
        super.onResume();
        //判断当前的token和是否与onCreate获取到token相同，
        String new_access_token = TokenUtil.getToken().getAccess_token();

        // Example: token "a" at creation and "b" now stores "b" and, if the list is on top, calls
        // changeUserInfo on it; a null new token leaves everything unchanged.
        if (new_access_token != null && !new_access_token.equals(access_token)) {
            access_token = new_access_token;
            if (getPaikeFragmentManager().getCurrentFragment() instanceof UploadPaikeListFragment) {
                UploadPaikeListFragment uploadPaikeListFragment = (UploadPaikeListFragment) getPaikeFragmentManager().getCurrentFragment();
                uploadPaikeListFragment.changeUserInfo();
            }
        }
    }


    /**
     * Creates the manager on the first call, bound to this fragment so it can use its child
     * fragment manager; later calls return the same instance and therefore the same stack.
     */
    public UploadPaikeFragmentManager getPaikeFragmentManager() {
        if (mUploadPaikeFragmentManager == null) {
            mUploadPaikeFragmentManager = new UploadPaikeFragmentManager(this);
        }
        return mUploadPaikeFragmentManager;

    }
}
