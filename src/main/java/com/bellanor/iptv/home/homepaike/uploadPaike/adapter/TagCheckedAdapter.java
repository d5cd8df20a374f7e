/*
 * Supplies views for the list of checked tags, each drawn with the checked background and gray
 * text. The tag list is the caller's list held by reference: addItem appends to it and remove()
 * deletes from it. Deleting takes two steps. setRemove(position) first blanks that row's text,
 * then remove() deletes the marked entry and clears the mark. When isVisible is false the last tag
 * is hidden. setVisible does not redraw, so the change shows on the next getView.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homepaike.uploadPaike.bean.NewTypeListbean;

import java.util.List;

public class TagCheckedAdapter extends BaseAdapter{
    private Context context;
    /**
     * Public and shared with the caller; both mutators change it and notify.
     */
    public List<NewTypeListbean.DataBean.TagListBean> tagList;
    /**
     * Holds only the TextView of the view most recently built by getView.
     */
    private TextView item_text;
    // 是否显示
    boolean isVisible = true;
    //要删除的position
    public int remove_position = -1;

    public TagCheckedAdapter(Context context,List<NewTypeListbean.DataBean.TagListBean> tagList) {
        this.context = context;
        this.tagList = tagList;
    }

    @Override
    public int getCount() {
        return tagList == null ? 0 : tagList.size();
    }

    /**
     * 获取某一位置的数据
     */
    @Override
    public NewTypeListbean.DataBean.TagListBean getItem(int position) {
        // A null or empty list gives null, so getView would fail on item.getTitle().
        if(tagList==null || tagList.size()==0){
            return null;
        }
        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; a new view is inflated for every call.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.paike_upload_tag_item, null);
        item_text = convertView.findViewById(R.id.text_item);
        item_text.setBackgroundResource(R.drawable.paike_upload_tag_checked_bg);
        int blackColor = ContextCompat.getColor(context, R.color.gray);
        item_text.setTextColor(blackColor);
        NewTypeListbean.DataBean.TagListBean item = getItem(position);
        item_text.setText(item.getTitle());
        //不显示时隐藏最后一项
        if (isVisible == false && position == tagList.size() - 1) {
            // With isVisible false and five tags, only position 4 is hidden. It is also marked
            // selected and enabled.
            item_text.setVisibility(View.GONE);
            item_text.setSelected(true);
            item_text.setEnabled(true);
        } else {
            item_text.setVisibility(View.VISIBLE);
        }
        if(remove_position == position){
            // Only the text is cleared; the row keeps its place and background until remove()
            // runs.
            item_text.setText("");
        }
        return convertView;
    }

    public void addItem(NewTypeListbean.DataBean.TagListBean titleBean) {
        tagList.add(titleBean);
        this.notifyDataSetChanged();
    }

    //使要删除的那个item的文字为空，调用remove方法时再删除该item
    public void setRemove(int position) {
        remove_position = position;
        this.notifyDataSetChanged();
    }

    //执行删除item操作
    public void remove() {
        // Removes by index, so setRemove must have marked a valid position first. At -1 this
        // throws IndexOutOfBoundsException.
        tagList.remove(remove_position);
        // Clearing the mark keeps the row that now sits at this position from showing blank.
        remove_position = -1;
        this.notifyDataSetChanged();
    }

    //是否显示最后一项
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        // Does not call notifyDataSetChanged; the caller must refresh for the change to show.
        isVisible = visible;
    }
}
