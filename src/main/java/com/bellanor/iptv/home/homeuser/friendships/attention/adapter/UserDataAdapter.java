/*
 * Shows up to four profile rows from a map of strings. Each position has a fixed label and map
 * key, and when that key's value is empty the label text is shown as the content too. Row order
 * comes from position, not from the map, so the map's size sets the row count while its keys
 * decide only the content.
 */
package com.bellanor.iptv.home.homeuser.friendships.attention.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.utils.StringUtils;

import java.util.HashMap;

public class UserDataAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; the adapter holds the caller's map by reference.
     */
    HashMap<String, String> mData = new HashMap<String, String>();

    public UserDataAdapter(HashMap<String, String> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Only the layout is recycled; the child views are looked up again on every bind.
            view = LayoutInflater.from(WiseTVClientApp.getInstance()).inflate(R.layout.attention_user_data_item, null);
        }
        TextView user_data_item_name = (TextView) view.findViewById(R.id.user_data_item_name);
        TextView user_data_item_content = (TextView) view.findViewById(R.id.user_data_item_content);
        ImageView user_data_item_icon = (ImageView) view.findViewById(R.id.user_data_item_icon);
        // Positions 0 to 3 read the keys authentication, description, location and scroe in that
        // order. Any other position matches no case and returns the view without setting text.
        switch (i) {
            case 0:
                user_data_item_name.setText("认证");
                String authentication = mData.get("authentication");
                // A non-empty value is shown as is; otherwise the row's label is repeated as its
                // content.
                if (!StringUtils.isEmpty(authentication)) {
                    user_data_item_content.setText(authentication);
                } else {
                    user_data_item_content.setText("认证");
                }
                break;
            case 1:
                user_data_item_name.setText("签名");
                String description = mData.get("description");
                if (!StringUtils.isEmpty(description)) {
                    user_data_item_content.setText(description);
                } else {
                    user_data_item_content.setText("签名");
                }
                break;
            case 2:
                user_data_item_name.setText("地区");
                String location = mData.get("location");
                if (!StringUtils.isEmpty(location)) {
                    user_data_item_content.setText(location);
                } else {
                    user_data_item_content.setText("地区");
                }
                break;

            case 3:
                user_data_item_name.setText("视达币");
                String scroe = mData.get("scroe");
                if (!StringUtils.isEmpty(scroe)) {
                    user_data_item_content.setText(scroe);
                } else {
                    user_data_item_content.setText("视达币");
                }
                break;
        }
        return view;
    }
}
