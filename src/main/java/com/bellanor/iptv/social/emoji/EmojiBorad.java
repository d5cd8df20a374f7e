/*
 * Builds a seven-column grid of emoji cells from a fixed code-point table followed by one delete
 * cell. A tap on any cell goes to the listener set through setOnEmojiItemClickListener. The
 * adapter and the click handler both index the same mEmojis list, so a cell's position is also its
 * list index.
 */
package com.bellanor.iptv.social.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：一格一个表情，最后一格是删除键。点击一格通知OnEmojiItemClickListener。
 */
public class EmojiBorad extends GridView {

    /**
     * 表情点击监听
     */
    public interface OnEmojiItemClickListener {
        void onItemClick(EmojiBean emoji);
    }

    /**
     * There are 34 code points, so with the delete cell the grid holds 35 cells, which is five
     * full rows of seven.
     */
    private static final int[] EMOJI_CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60E, 0x1F60D, 0x1F618, 0x1F61C, 0x1F61D,
            0x1F612, 0x1F614, 0x1F622, 0x1F62D, 0x1F621, 0x1F631, 0x1F633,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x263A,
            0x2600, 0x2B50, 0x1F389, 0x1F339, 0x1F3B5, 0x1F4FA};

    private static final String DELETE_LABEL = "\u232B";

    private final List<EmojiBean> mEmojis = new ArrayList<EmojiBean>();

    private OnEmojiItemClickListener mListener;

    public EmojiBorad(Context context) {
        super(context);
        init();
    }

    public EmojiBorad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the list is filled once per view. The delete entry is added
     * after the table so it stays in the last cell.
     */
    private void init() {
        for (int codePoint : EMOJI_CODE_POINTS) {
            mEmojis.add(EmojiBean.fromCodePoint(codePoint));
        }
        mEmojis.add(new EmojiBean(EmojiBean.DELETE));
        setNumColumns(7);
        setAdapter(new EmojiAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are dropped.
                if (mListener != null) {
                    mListener.onItemClick(mEmojis.get(position));
                }
            }
        });
    }

    public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
        mListener = listener;
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mEmojis.size();
        }

        @Override
        public EmojiBean getItem(int position) {
            return mEmojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are plain TextViews built below. A new one gets centered 22sp text
            // and 8dp vertical padding, which is 16px at density 2.
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
                cell.setPadding(0, pad, 0, pad);
            }
            String emoji = getItem(position).getEmoji();
            // The delete entry shows its own label in place of the marker word.
            cell.setText(EmojiBean.DELETE.equals(emoji) ? DELETE_LABEL : emoji);
            return cell;
        }
    }
}
