/*
 * Inflates one shared layout, finds its refresh layout and list, then calls the subclass hooks in
 * a fixed order: initView while the view is being built, and initData once it has been returned.
 */
package com.bellanor.iptv.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A page that is one pull-to-refresh list (payment records and the like). Subclasses set up the
 * list in initView, load in initData and reload in refresh; the views are ready in both.
 */
public abstract class BaseListFragment extends Fragment {

    protected FragmentActivity activity;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    protected abstract void refresh();

    protected abstract void initData();

    protected abstract void initView(View contentView);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so that toast can reach the activity later; it is null before attach, and toast
        // then does nothing.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_base_list, container, false);
        refreshLayout = contentView.findViewById(R.id.base_list_refresh_layout);
        recyclerView = contentView.findViewById(R.id.base_list_recycler_view);
        // Called only after both fields are found, so the subclass can configure them here.
        initView(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public void toast(String msg) {
        if (activity != null) {
            // Posted to the UI thread, so it may be called from a background callback.
            activity.runOnUiThread(() -> Toast.makeText(activity.getBaseContext(), msg, Toast.LENGTH_SHORT).show());
        }
    }
}
