/*
 * Shows a list of VodMediaVodDetailBean entries as a grid of square cells, numbered from 1 by
 * position, and passes a tapped entry to an IAdapter listener. The adapter keeps one selected
 * index. setSelected finds that index by foreign id and rebinds every cell, and each bind marks a
 * cell's text as selected when its position equals the index.
 */
package mongo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.homerecommend.player.bean.VodMediaVodDetailBean;

import java.util.List;

public class MongoSerialItemAdapter extends RecyclerView.Adapter<MongoSerialItemAdapter.SerialHolder> {

    private List<VodMediaVodDetailBean> list;
    private IAdapter listener;

    /**
     * -1 means no cell is selected; other values are 0-based adapter positions.
     */
    private int selected = -1;

    public interface IAdapter {

        void click(VodMediaVodDetailBean bean);

    }

    public MongoSerialItemAdapter(List<VodMediaVodDetailBean> list) {
        this.list = list;
    }

    public MongoSerialItemAdapter(List<VodMediaVodDetailBean> list, int selected) {
        this.list = list;
        this.selected = selected;
    }

    public void setListener(IAdapter listener) {
        this.listener = listener;
    }

    /**
     * indexOf returns the first equal element, so duplicates resolve to the earliest one. With no
     * matching id the old index stays, and a null id throws NullPointerException from equals.
     */
    public void setSelected(String vodForeignId) {
        for(VodMediaVodDetailBean info: list) {
            int index = list.indexOf(info);
            if(vodForeignId.equals(info.getVodForeignId())) {
                selected = index;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SerialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SerialHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mongo_serial, null));
    }

    @Override
    public void onBindViewHolder(@NonNull SerialHolder holder, int position) {
        holder.setBean(position + 1, selected);
        // The lambda captures the position of this bind, and it fires only when the view reports
        // pressed and a listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (v.isPressed() && listener != null) {
                listener.click(list.get(position));
            }
        });
        // This runs after setBean, so this 0-based comparison decides the text view's final
        // selected state.
        holder.itemView.findViewById(R.id.serialTxt).setSelected(selected == position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return list != null ? list.size(): 0;
    }

    static class SerialHolder extends RecyclerView.ViewHolder {

        private final TextView serialTxt;
        private final TextView serialVipMark;

        public SerialHolder(@NonNull View itemView) {
            super(itemView);
            serialTxt = itemView.findViewById(R.id.serialTxt);
            serialVipMark = itemView.findViewById(R.id.serial_vip_mark);
            // The VIP mark is hidden in every cell this adapter creates.
            serialVipMark.setVisibility(View.GONE);
            resetItemSize(serialTxt);
        }

        public void setBean(int position, int checked) {
            serialTxt.setText(String.valueOf(position));
            serialTxt.setSelected(checked == position);
        }

        private void resetItemSize(View view) {
            Context context = view.getContext();
            // Six square cells share the screen width after five textsize_8_dip gaps and two
            // alivc_common_padding_16 paddings. For example, width 1080 px, gap 24 px and padding
            // 48 px give (1080 - 120 - 96) / 6 = 144 px.
            int w = (context.getResources().getDisplayMetrics().widthPixels
                    - context.getResources().getDimensionPixelOffset(R.dimen.textsize_8_dip) * 5
                    - context.getResources().getDimensionPixelOffset(com.aliyun.svideo.base.R.dimen.alivc_common_padding_16) * 2) / 6;
            view.getLayoutParams().width = w;
            view.getLayoutParams().height = w;
        }

    }

}
