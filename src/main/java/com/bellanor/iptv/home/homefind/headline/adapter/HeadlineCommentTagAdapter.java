/*
 * Supplies tag titles to the header's GridView in the comment list, reading a list it shares with
 * its creator, so in-place changes to that list appear on the next refresh.
 */
package com.bellanor.iptv.home.homefind.headline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.TagBean;

import java.util.List;

/**
 * 评论区分标签adapter
 */

public class HeadlineCommentTagAdapter extends BaseAdapter {

    private Context context;
    public List<TagBean> tagList;
    private TextView item_text;

    public HeadlineCommentTagAdapter(Context context, List<TagBean> tagList) {
        this.context = context;
        this.tagList = tagList;
    }

    @Override
    public int getCount() {
        return tagList == null ? 0 : tagList.size();
    }

    @Override
    public TagBean getItem(int i) {
        // Returns null for a null or empty list; otherwise the index must be in range.
        if (tagList == null || tagList.size() == 0) {
            return null;
        }
        return tagList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new item is inflated on every call; getCount limits the positions asked for, so a
        // non-empty list is read here.
        View item = LayoutInflater.from(context).inflate(R.layout.headline_comment_tag_item, null);
        item_text =(TextView) item.findViewById(R.id.text_item);
        TagBean bean = getItem(i);
        item_text.setText(bean.getTitle());
        return item;
    }
}
