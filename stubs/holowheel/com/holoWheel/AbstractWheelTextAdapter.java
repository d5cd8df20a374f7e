/* Stand-in for the holoWheel wheel widget (com.holoWheel; no artifact): adapter giving a wheel its item views. */
package com.holoWheel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Each item is the item layout (or a plain TextView when it is 0) with getItemText(index) in its
 * text view (the view of itemTextResource, or the item view itself when that is 0).
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResourceId != 0) {
                view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            } else {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = text;
            }
        }
        View textView = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : view;
        if (textView instanceof TextView) {
            CharSequence text = getItemText(index);
            ((TextView) textView).setText(text != null ? text : "");
        }
        return view;
    }
}
