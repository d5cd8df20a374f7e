/*
 * A bottom-sheet dialog that lists CdnLineBean lines in a RecyclerView and colours the current
 * line differently. show() always resets to the empty-message state, so updateLinesData must be
 * called after show() to reveal the list; calling it earlier would be undone. Choosing an item
 * makes it current, hides the dialog and passes the line string to the registered listener. Every
 * constructor runs the same view setup.
 */
package com.bellanor.iptv.home.widget.radio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.fdl.bean.CdnLineBean;
import com.bellanor.iptv.video.adapter.SelectLineAdapter;

import java.util.ArrayList;

public class RadioSettingSelectLineDialog extends Dialog implements SelectLineAdapter.OnItemClickListener {

    private RecyclerView selectLineRecyclerView;
    private TextView emptyLineTextView;
    private RadioSelectLineAdapter selectLineAdapter;
    private Context context;
    private OnLineItemClickListener listener;

    public RadioSettingSelectLineDialog(Context context) {
        super(context, R.style.ActionSheet);
        this.context = context;
        initView();
    }

    public RadioSettingSelectLineDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    public RadioSettingSelectLineDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    /**
     * requestWindowFeature has to come before setContentView, because Android rejects window
     * features once content has been added.
     */
    private void initView(){
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.radio_setting_select_line_dialog_layout);

        //调整dialog背景大小
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.WRAP_CONTENT);

        Window w = this.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(lp);
        this.setCanceledOnTouchOutside(true);

        emptyLineTextView = (TextView) findViewById(R.id.empty_line_text_view);
        // Hidden at first; show() makes it visible and updateLinesData removes it.
        emptyLineTextView.setVisibility(View.INVISIBLE);
        selectLineRecyclerView = (RecyclerView) findViewById(R.id.select_line_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectLineRecyclerView.setLayoutManager(linearLayoutManager);

        selectLineAdapter = new RadioSelectLineAdapter(context);
        selectLineAdapter.setListener(this);
        selectLineRecyclerView.setAdapter(selectLineAdapter);
    }

    /**
     * Replaces the list and the current line, then rebinds every row. The list becomes visible
     * even when lineList is empty.
     */
    public void updateLinesData(ArrayList<CdnLineBean> lineList, String currentLine){
        emptyLineTextView.setVisibility(View.GONE);
        selectLineRecyclerView.setVisibility(View.VISIBLE);
        selectLineAdapter.updateLinesData(lineList);
        selectLineAdapter.updateCurrentLine(currentLine);
        selectLineAdapter.notifyDataSetChanged();
    }

    /**
     * Each show starts from the empty message with the list hidden, until new data arrives.
     */
    @Override
    public void show() {
        emptyLineTextView.setVisibility(View.VISIBLE);
        selectLineRecyclerView.setVisibility(View.GONE);
        super.show();
    }

    @Override
    public void onItemClick(String line) {
        selectLineAdapter.updateCurrentLine(line);
        selectLineAdapter.notifyDataSetChanged();
        // hide() keeps the dialog instance so it can be shown again with the same adapter.
        this.hide();
        if(listener != null){
            listener.onLineItemClick(line);
        }
    }
    public void setLineItemClickListener(OnLineItemClickListener lineItemClickListener){
        listener = lineItemClickListener;
    }

    public interface OnLineItemClickListener{
        void onLineItemClick(String line);
    }

    /**
     * After the base binding, this adapter recolours each row's name: the selection colour when
     * getCdn() exactly equals currentLine, and black otherwise.
     */
    class RadioSelectLineAdapter extends SelectLineAdapter{

        public RadioSelectLineAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CdnLineBean cdnLineBean = lineList.get(position);
            MyViewHolder mHoder = (MyViewHolder) holder;
            if(cdnLineBean.getCdn().equals(currentLine)){
                mHoder.lineNameTv.setTextColor(ContextCompat.getColor(RadioSettingSelectLineDialog.this.context,R.color.radio_setting_select_line_item_font_select_color));
            } else{
                mHoder.lineNameTv.setTextColor(ContextCompat.getColor(RadioSettingSelectLineDialog.this.context, R.color.black));
            }
        }


    }
}
