/*
 * RecyclerView holder that returns child views by id from a per-holder cache and carries one
 * arbitrary tag object.
 */
package com.renvivel.viewgroup.dynamicview;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DynamicViewHolder extends RecyclerView.ViewHolder implements CommonViewHolder{

    private final SparseArray<View> viewCache = new SparseArray<>();
    private Object tag;
    public DynamicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutId() {
        // Always 0; this holder reports no layout resource.
        return 0;
    }

    @Override
    public int getItemPosition() {
        return getLayoutPosition();
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T extends View> T getView(int viewId) {
        // The first lookup of an id runs findViewById and caches the result. A null result is
        // cached too but reads back as null, so a missing id is searched again on every call. The
        // cast is unchecked, so asking for the wrong view type fails with ClassCastException at
        // the caller.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }
}
