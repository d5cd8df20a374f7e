/*
 * Binds a list of DetailItem rows, giving every row the same code-built layout: a vertical
 * LinearLayout with a title TextView over a text TextView. The row's content is chosen by the
 * item's type, and a null item is bound as an error row. setData and setShowError only store
 * values, so the caller must notify the adapter for a change to appear. Taps on an error row go to
 * onRetryItemChildClick; taps on a video row go to onItemChildClick with that item.
 */
package com.cyvenor.ssp.playdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvenor.ssp.DetailItem;
import com.cyvenor.ssp.R;
import com.cyvenor.ssp.adapter.listener.OnItemChildClickListener;
import com.cyvenor.ssp.bean.VideoDetailInfoBean;
import com.cyvenor.ssp.bean.VideoInfoBean;

import java.util.List;

/**
 * Rows of the play-detail list: the video's description, the ad slot, an error row (its message
 * and a retry) and the recommended videos (a tap plays one).
 */
public class SspPlayDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Compared with DetailItem.type; any value other than 0, 1 or 2 is bound as a recommended
     * video row.
     */
    public static final int TYPE_DESC = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_ITEM = 3;

    private final Context context;
    private List<DetailItem> items;
    private OnItemChildClickListener listener;
    /**
     * When false, error rows are still bound, but both texts are hidden and the row keeps only its
     * padding and its retry tap.
     */
    private boolean showError;

    /**
     * One holder class serves every type, since all rows share one layout.
     */
    private static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView text;

        RowHolder(LinearLayout root, TextView title, TextView text) {
            super(root);
            this.title = title;
            this.text = text;
        }
    }

    public SspPlayDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DetailItem> items) {
        this.items = items;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    /** Whether the error row is shown (or left empty). */
    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item counts as an error row, matching onBindViewHolder.
        DetailItem item = items.get(position);
        return item == null ? TYPE_ERROR : item.type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 12 dp converted to pixels: 12 on the sides and half that at top and bottom, for example
        // 24 px and 12 px at density 2.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        root.addView(title);
        TextView text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        root.addView(text);
        return new RowHolder(root, title, text);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowHolder h = (RowHolder) holder;
        final DetailItem item = items.get(position);
        // Holders are reused across types, so the click listener and visibility are reset before
        // each bind; otherwise a recycled video row would keep its old tap.
        h.itemView.setOnClickListener(null);
        h.itemView.setVisibility(View.VISIBLE);
        int type = item == null ? TYPE_ERROR : item.type;
        if (type == TYPE_DESC) {
            // Title and text (actors, then description) are hidden for a placeholder or a missing
            // detail.
            VideoDetailInfoBean detail = item.detailInfo;
            set(h.title, detail == null || item.placeholder ? null : detail.getTitle());
            set(h.text, detail == null || item.placeholder ? null : join(detail.getActors(), detail.getDesc()));
        } else if (type == TYPE_AD) {
            set(h.title, null);
            set(h.text, null);
        } else if (type == TYPE_ERROR) {
            // Falls back to the page_empty string when the item is null or has no message.
            String msg = item == null || TextUtils.isEmpty(item.message)
                    ? context.getString(R.string.page_empty) : item.message;
            set(h.title, showError ? msg : null);
            set(h.text, showError ? context.getString(R.string.ssp_retry) : null);
            // The retry tap is set even when showError is false.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetryItemChildClick();
                    }
                }
            });
        } else {
            // Without a video the title is hidden, but a tap still sends the item.
            VideoInfoBean video = item.videoBean == null ? null : item.videoBean.getVideo();
            set(h.title, video == null ? null : video.getTitle());
            set(h.text, null);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemChildClick(item);
                    }
                }
            });
        }
    }

    /**
     * Joins with a newline and skips an empty part; when a is empty, b is returned as it is, even
     * if null or empty, and set then hides the view.
     */
    private static String join(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        return TextUtils.isEmpty(b) ? a : a + "\n" + b;
    }

    /**
     * Empty or null text hides the view with GONE, so it takes no space.
     */
    private static void set(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives 0 rows rather than failing.
        return items == null ? 0 : items.size();
    }
}
