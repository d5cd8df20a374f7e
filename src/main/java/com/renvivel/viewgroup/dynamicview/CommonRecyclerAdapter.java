/*
 * A base RecyclerView adapter that orders positions as headers, then items from the data list,
 * then footers, and maps a position to a data index by subtracting the header count. Subclasses
 * supply getLayoutId for each view type and can override the counts, the view-type hooks and the
 * bind hooks; header and footer counts default to zero. Both onBindViewHolder overloads go through
 * bindWithPayloads, which calls the header or item hooks, wires the optional expose and click
 * listeners, and signals the first and last binds. Every holder is a DynamicViewHolder around a
 * view inflated from the subclass's layout.
 */
package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * May be null; getDataCount treats null as empty.
     */
    protected List<T> data;

    protected LayoutInflater inflater;

    private OnItemClickListener itemClickListener;

    private OnItemExposeListener itemExposeListener;

    private OnHeaderClickListener headerClickListener;

    public CommonRecyclerAdapter(List<T> data, Context context) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemExposeListener(OnItemExposeListener itemExposeListener) {
        this.itemExposeListener = itemExposeListener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public int getHeaderCount(){
        return 0;
    }

    public int getFooterCount(){
        return 0;
    }

    public int getDataCount(){
        return data == null ? 0 : data.size();
    }

    public int getHeaderViewType(int position){
        return 0;
    };

    public int getDataViewType(int position){
        return 0;
    };

    public int getFooterViewType(int position){
        return 0;
    };


    /**
     * 绑定Item数据
     * */
    public void onBindItem(DynamicViewHolder holder,int position,T item){

    };

    public void onFirstItemBind(){}

    public void onLastItemBind(){}

    @Override
    public int getItemCount() {
        // For example, 1 header, 5 items and 1 footer give 7 positions.
        return getDataCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()){
            return getHeaderViewType(position);
        }
        // With 7 positions and 1 footer, the last data position is 5, so position 6 is the footer
        // and positions 1 to 5 map to data indexes 0 to 4.
        if (position > getItemCount() - 1 - getFooterCount()){
            return getFooterViewType(position);
        }

        return getDataViewType(position - getHeaderCount());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DynamicViewHolder) holder,position);
    }


    public void bindViewHolder(DynamicViewHolder holder,int position ){
        // An empty payload list means a full bind.
        bindWithPayloads(holder,position,new ArrayList<>());
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindWithPayloads((DynamicViewHolder) holder,position,payloads);
    }


    public void bindWithPayloads(DynamicViewHolder holder, int position,List<Object> payloads ){
        // Footer positions match neither branch below and reach only the first and last checks at
        // the end.
        if (position < getHeaderCount()){
            onBindPayloads(holder,position,payloads);
            if (headerClickListener != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headerClickListener.onHeaderClick(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
        }else if (position < getHeaderCount() + getDataCount()){
            //实际数据的Position
            int dataPosition = position - getHeaderCount();
            if (itemExposeListener != null){
                // Exposure is reported on every bind, so scrolling an item back into view reports
                // it again.
                itemExposeListener.onItemExpose(holder.itemView, holder.getAdapterPosition() - getHeaderCount());
            }
            // onBindItem runs before the payload hook on every bind, so a payload update still
            // goes through the full item bind.
            onBindItem(holder,dataPosition, data.get(dataPosition));
            onBindItemWithPayloads(holder,dataPosition, data.get(dataPosition),payloads);
            if(itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position at click time rather than the position it
                        // was bound at, so later inserts above it are accounted for.
                        itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition() - getHeaderCount());
                    }
                });
            }
        }

        // Position 0 is the first header when headers exist, otherwise the first data item.
        if (position == 0)onFirstItemBind();

        // Fires for the last data position, which is the final position only when there are no
        // footers.
        if (position == getItemCount() - 1 - getFooterCount())onLastItemBind();

    }

    /**
     * payloads更新Payloads类的Header
     * */
    public void onBindPayloads(DynamicViewHolder holder, int position, List<Object> payloads){

    }

    /**
     * payloads更新数据类别的Item
     * */
    public void onBindItemWithPayloads(DynamicViewHolder holder, int position, T item,  List<Object> payloads){

    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDynamicViewHolder(parent,viewType);
    }

    public DynamicViewHolder createDynamicViewHolder(@NonNull ViewGroup parent, int viewType){

        // One lookup serves header, data and footer types, so types that need different layouts
        // must have different values.
        View view = inflater.inflate(getLayoutId(viewType),parent,false);

        return new DynamicViewHolder(view);
    }

    public abstract int getLayoutId(int viewType);

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnItemClickListener{
        void onItemClick(View view , int position);
    }

    public interface OnItemExposeListener{
        void onItemExpose(View view , int position);
    }

    public interface OnHeaderClickListener{
        void onHeaderClick(View headerView, int position);
    }

}
