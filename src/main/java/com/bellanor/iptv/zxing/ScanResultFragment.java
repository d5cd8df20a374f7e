package com.bellanor.iptv.zxing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

/**
 * Shows the text of a scanned code that is neither a link nor a box code (HomeActivity, scan
 * result 79). The back button returns to the previous page.
 */
public class ScanResultFragment extends AbstractBaseFragment {
    private static final String KEY_RESULT = "result";

    public static ScanResultFragment newInstance(String result) {
        ScanResultFragment fragment = new ScanResultFragment();
        Bundle args = new Bundle();
        args.putString(KEY_RESULT, result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView text = view.findViewById(R.id.scan_result_text);
        text.setText(getArguments() != null ? getArguments().getString(KEY_RESULT, "") : "");
        view.findViewById(R.id.scan_result_back).setOnClickListener(v -> onBackPressed());
        initActionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initActionBar();
        }
    }

    /**
     * The page has its own title bar, so the activity's toolbar is hidden while it shows; the page
     * below shows it again when it comes back.
     */
    @Override
    public void initActionBar() {
        super.initActionBar();
        AppToolbarManager.getInstance().hideToolbar();
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        return true;
    }
}
