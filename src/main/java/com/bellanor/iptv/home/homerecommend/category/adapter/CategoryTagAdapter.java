/*
 * Binds sub-category tags to text rows, one per tag, and sends the tapped tag's bean to
 * OnTagItemClickListener. CategoryHomeAdapter creates one on each bind of its tag row and calls
 * setItemClickListener and updateData before attaching it, so this adapter needs no change
 * notifications there.
 */
package com.bellanor.iptv.home.homerecommend.category.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.request.bean.SubCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryTagAdapter extends RecyclerView.Adapter<CategoryTagAdapter.CategoryTagHolder> {

    private List<SubCategoryBean.DataBean.SubCategorysBean> mData = new ArrayList<>();
    private OnTagItemClickListener mItemClickListener;

    /**
     * Keeps the given list reference as it is and sends no notification, so it must be called
     * before the adapter is attached or be followed by a notify call.
     */
    public void updateData(List<SubCategoryBean.DataBean.SubCategorysBean> list) {
        mData = list;
    }

    @NonNull
    @Override
    public CategoryTagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_tag_item_layout, parent, false);
        return new CategoryTagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryTagHolder holder, int position) {
        holder.mTagItem.setText(mData.get(position).getCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // When clicked, looks up the tag by the position captured at bind time.
                    mItemClickListener.onClick(mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class CategoryTagHolder extends RecyclerView.ViewHolder {
        public TextView mTagItem;

        public CategoryTagHolder(@NonNull View itemView) {
            super(itemView);
            mTagItem = (TextView) itemView.findViewById(R.id.tag_name_text);
        }
    }

    public void setItemClickListener(OnTagItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnTagItemClickListener {
        void onClick(SubCategoryBean.DataBean.SubCategorysBean itemBean);
    }
}
