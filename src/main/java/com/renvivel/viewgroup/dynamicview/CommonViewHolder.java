package com.renvivel.viewgroup.dynamicview;

import android.view.View;

/** A list item holder: its layout, position, views by id and a tag. */
public interface CommonViewHolder {

    int getLayoutId();

    int getItemPosition();

    View getItemView();

    <T extends View> T getView(int viewId);

    void setTag(Object tag);

    Object getTag();
}
