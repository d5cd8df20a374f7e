/*
 * Shows chat-style bubbles in a RecyclerView from an in-memory list, where each item's getType()
 * value picks both the layout that gets inflated and the binding branch that fills it. addItem
 * appends an item, notifies the RecyclerView and then tells the listener the new index. Binding
 * the last index reports onBindComplete. Two-choice option bubbles share adapter-wide selection
 * state (optionSelected, selectedPosition, selectedLeft), so after one side is picked, every
 * option bubble bound later is dimmed and unclickable, and only the picked row and side show the
 * checked icon and yellow text. All events go out through one listener, which may be null.
 */
package com.renvivel.viewgroup.dynamicview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvivel.Imagework.ImageLoadOptions;
import com.renvivel.Imagework.ImageUtil;
import com.renvivel.mgutil.StringUtils2;
import com.renvivel.mgutil.ViewUtil;
import com.teltenix.R;

import java.util.ArrayList;
import java.util.List;

public class BubbleRecyclerViewAdapter extends RecyclerView.Adapter  {


    /**
     * Backing list whose indexes are the adapter positions. This class only appends to it.
     */
    private List<BubbleItem> items;
    private OnAutoplayerAdaperClick listener;
    private Context context;
    /**
     * Set by either side's click handler and never cleared here, so the choice can be made only
     * once for the adapter's lifetime.
     */
    private boolean optionSelected;
    /**
     * Position of the option bubble whose side was chosen; -1 means nothing is chosen and matches
     * no real position.
     */
    private int selectedPosition = -1;
    /**
     * Which side of selectedPosition was chosen. It is read only while binding that position.
     */
    private boolean selectedLeft;
    public BubbleRecyclerViewAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
        optionSelected = false;
    }

    public void addItem(BubbleItem item){
        items.add(item);
        // The new index is size()-1 after the add; for example, adding to a list of 3 notifies an
        // insertion at 3 and passes 3 to onAddItem, after the RecyclerView has been told.
        notifyItemInserted(items.size() - 1);
        if (listener != null){
            listener.onAddItem(items.size() - 1);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The cast holds because every holder this adapter hands out comes from
        // createBubbleViewHolder.
        recycleViewHolder((BubbleViewHolder) holder);
    }

    public void recycleViewHolder(BubbleViewHolder bindViewHolder){
        super.onViewRecycled(bindViewHolder);
    }

    public void setListener(OnAutoplayerAdaperClick listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBubbleViewHolder(parent,viewType);
    }

    // View types: 1 = contact, 2 = image, 3 = option
    public BubbleViewHolder createBubbleViewHolder(@NonNull ViewGroup parent, int viewType){
        if (viewType == 1){
            View view  = LayoutInflater.from(context).inflate(R.layout.mgmi_bubble_corner_item,parent,false);
            return new BubbleViewHolder(view);
        }else if (viewType == 2){
            View view = LayoutInflater.from(context).inflate(R.layout.mgmi_image_bubble_corner_item,parent,false);
            return new BubbleViewHolder(view);
        }else if (viewType == 3){
            View view = LayoutInflater.from(context).inflate(R.layout.mgmi_option_bubble_item,parent,false);
            return new BubbleViewHolder(view);
        }else {
            // Types outside 1 to 3 get no holder.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BubbleViewHolder) holder,position);
    }

    public void bindViewHolder(BubbleViewHolder holder,int position ){
        // Content is bound before the completion check. onBindComplete fires each time the last
        // index is bound, including rebinds after scrolling, not just once.
        holder.bindContent(position);
        if (listener != null){
            // The isEmpty guard keeps size()-1 from being -1; position can't be negative, so it
            // would never match anyway.
            if (!items.isEmpty()&& position == items.size() - 1){
                listener.onBindComplete();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // items is set in the constructor, so -1 is returned only if that field were nulled.
        if (items!= null){
            type = items.get(position).getType();
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position; because items are only appended, an item keeps the same id.
        return position;
    }

    /**
     * A holder is reused for many positions, so each bind must undo styling left from the previous
     * one.
     */
    class BubbleViewHolder extends RecyclerView.ViewHolder{
        private View rootView;
        /**
         * Records the option layout's original icons and text colors the first time this holder
         * binds a type-3 item, before selection styling can overwrite them.
         */
        private boolean defaultsCaptured;
        private Drawable defaultLeftIcon;
        private Drawable defaultRightIcon;
        private ColorStateList defaultLeftColor;
        private ColorStateList defaultRightColor;
        public BubbleViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
        }

        public void bindContent(int position){

            // Branches on the same type value that chose the layout in createBubbleViewHolder, so
            // the ids looked up below exist in the inflated view.
            if (items.get(position).getType() == 1){
                TextView contentTxv = rootView.findViewById(R.id.content);
                contentTxv.setText(items.get(position).getContent());
                TextView contactTitleTxv = rootView.findViewById(R.id.contactTitle);
                contactTitleTxv.setText(items.get(position).getContactTitle());
                ImageView contactIcon = rootView.findViewById(R.id.contactIcon);
                ImageLoadOptions options = ImageLoadOptions.builder(items.get(position).getContactIconUrl(), ImageLoadOptions.DEFAULT).setCircle(true).setScaleType(1).build();
                ImageUtil.loadUri(contactIcon, Uri.parse(items.get(position).getContactIconUrl()),options, null);
                // The listener is replaced on every bind and captures this bind's position, so a
                // click reports the item at that index.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onImageClick(items.get(position));
                        }
                    }
                });
            }else if (items.get(position).getType() == 2){
                TextView contactTitleTxv = rootView.findViewById(R.id.contactTitle);
                contactTitleTxv.setText(items.get(position).getContactTitle());
                ImageView contactIconImv = rootView.findViewById(R.id.contactIcon);
                ImageLoadOptions options = ImageLoadOptions.builder(items.get(position).getContactIconUrl(), ImageLoadOptions.DEFAULT).setCircle(true).setScaleType(1).build();
                ImageUtil.loadUri(contactIconImv, Uri.parse(items.get(position).getContactIconUrl()),options, null);
                // In the image layout, R.id.content is an ImageView, not the TextView used for
                // type 1.
                ImageView contentImage = rootView.findViewById(R.id.content);
                ImageLoadOptions contentOptions;
                // GIF URLs get the same rounded, corner-radius-30 options plus setGif(true).
                if (StringUtils2.isGifUrl(items.get(position).getImageUrl())){
                     contentOptions = ImageLoadOptions.builder(items.get(position).getContactIconUrl(), ImageLoadOptions.DEFAULT).setCornerRadius(30).setRoundCorner(true).setScaleType(0).setGif(true).build();
                }else {
                     contentOptions = ImageLoadOptions.builder(items.get(position).getContactIconUrl(), ImageLoadOptions.DEFAULT).setCornerRadius(30).setRoundCorner(true).setScaleType(0).build();
                }
                // The bubble's image comes from getImageUrl, while the icon above comes from
                // getContactIconUrl.
                ImageUtil.loadUri(contentImage, Uri.parse(items.get(position).getImageUrl()),contentOptions, null);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onImageClick(items.get(position));
                        }
                    }
                });
            }else if (items.get(position).getType() == 3){
                View leftLyt = rootView.findViewById(R.id.leftArea);
                TextView leftText = rootView.findViewById(R.id.leftText);
                leftText.setText(items.get(position).getLeftText());
                View rightLyt = rootView.findViewById(R.id.rightArea);
                TextView rightText = rootView.findViewById(R.id.rightText);
                rightText.setText(items.get(position).getRightText());
                View optionView = rootView.findViewById(R.id.bubble_option_item);
                ImageView leftIcon = rootView.findViewById(R.id.leftImage);
                ImageView rightIcon = rootView.findViewById(R.id.rightImage);
                // This must run before the resets below, or the defaults would capture
                // checked-state drawables.
                if (!defaultsCaptured){
                    defaultLeftIcon = leftIcon.getDrawable();
                    defaultRightIcon = rightIcon.getDrawable();
                    defaultLeftColor = leftText.getTextColors();
                    defaultRightColor = rightText.getTextColors();
                    defaultsCaptured = true;
                }
                // Restores defaults on both sides first, since a recycled holder may still show
                // the checked state from another position.
                leftIcon.setImageDrawable(defaultLeftIcon);
                rightIcon.setImageDrawable(defaultRightIcon);
                leftText.setTextColor(defaultLeftColor);
                rightText.setTextColor(defaultRightColor);
                // Only the stored row and side are highlighted again; for example,
                // selectedPosition 4 with selectedLeft true checks the left icon only when
                // position 4 is bound.
                if (position == selectedPosition){
                    ImageView chosenIcon = selectedLeft ? leftIcon : rightIcon;
                    TextView chosenText = selectedLeft ? leftText : rightText;
                    chosenIcon.setImageResource(R.drawable.mgmi_radio_checked);
                    chosenText.setTextColor(context.getResources().getColor(R.color.mgmi_bubble_yellow_color));
                }
                // Once any choice exists, every option bubble bound afterwards is drawn at 0.6
                // alpha with both sides unclickable.
                if (optionSelected){
                    ViewUtil.setAlpha(optionView,0.6f);
                    leftLyt.setClickable(false);
                    rightLyt.setClickable(false);
                }else {
                    // Stores the choice in the adapter fields first so later binds reproduce it.
                    // It then styles this row directly without waiting for a rebind, disables both
                    // sides and notifies the listener.
                    leftLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionSelected = true;
                            selectedPosition = position;
                            selectedLeft = true;
                            ImageView leftImg = rootView.findViewById(R.id.leftImage);
                            leftImg.setImageResource(R.drawable.mgmi_radio_checked);
                            leftText.setTextColor(context.getResources().getColor(R.color.mgmi_bubble_yellow_color));
                            ViewUtil.setAlpha(optionView,0.6f);
                            leftLyt.setClickable(false);
                            rightLyt.setClickable(false);
                            if (listener != null){
                                listener.leftClick();
                            }
                        }
                    });
                    // Mirrors the left handler, with selectedLeft false and rightClick.
                    rightLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionSelected = true;
                            selectedPosition = position;
                            selectedLeft = false;
                            ImageView rightImg = rootView.findViewById(R.id.rightImage);
                            rightImg.setImageResource(R.drawable.mgmi_radio_checked);
                            rightText.setTextColor(context.getResources().getColor(R.color.mgmi_bubble_yellow_color));
                            ViewUtil.setAlpha(optionView,0.6f);
                            rightLyt.setClickable(false);
                            leftLyt.setClickable(false);
                            if (listener != null){
                                listener.rightClick();
                            }
                        }
                    });
                }
            }
        }
    }



    /**
     * Callbacks for the host. onCloseClick is not called from this class.
     */
    public interface OnAutoplayerAdaperClick{

        public void onCloseClick();

        public void leftClick();

        public void rightClick();

        /**
         * Receives the index of the item just appended.
         */
        public void onAddItem(int position);

        public void onImageClick(BubbleItem bubbleItem);

        public void onBindComplete();

    }

}
