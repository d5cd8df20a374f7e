/*
 * Shows a dialog with two CDN choices, marks the one matching the stored preference, lets the user
 * pick one by tapping, and saves the pick when the confirm view is clicked. onCreate binds the
 * views and adapter, then initData reads the stored type and fills mData, the list the adapter
 * shows. Item taps rewrite each entry's chosen flag and currentCdnType. The confirm click writes
 * currentCdnType back through PreferencesUtils and dismisses. If the stored type matches neither
 * key, no entry starts chosen, and confirming without a tap writes back the value that was read.
 */
package com.bellanor.iptv.utils.cdntest;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.utils.Log.W4Log;
import com.bellanor.iptv.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferDialog extends Dialog {
    private Context mContext;
    private ListView cdnList ;  //列表
    private TextView text;  //确认按钮
    private CdnListAdapter mAdapter;
    private List<CdnData> mData = new ArrayList<CdnData>();
    /**
     * Selected type, first loaded from preferences in initData, then replaced by each item tap,
     * and saved on confirm.
     */
    private String currentCdnType;

    public TransferDialog( Context context) {
        super(context);

        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdn_transfer_dialog_layout);
        setTitle("切换CDN");
        cdnList = (ListView) findViewById(R.id.cdn_list);
        text = (TextView)findViewById(R.id.cdn_list_button_ok);

        // initData runs after setAdapter so that its notifyDataSetChanged reaches an adapter
        // already bound to the list.
        mAdapter = new CdnListAdapter(mContext,mData );
        cdnList.setAdapter(mAdapter);
        initData();
        cdnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                W4Log.i("LICH","i:"+position);
                //由于每次都只有一个被选中, 所以只需要遍历修改原条目状态即可, 无需找出之前选中的条目(然后修改状态)
                for (int i = 0; i < mData.size(); i++) {
                    if (i != position) {
                        mData.get(i).setChosen(false);
                    } else {
                        mData.get(i).setChosen(true);
                        currentCdnType = mData.get(i).getType();
                    }

                }
                mAdapter.notifyDataSetChanged();
            }
        });
        text.setOnClickListener(clickListener);

    }
    private void initData() {

        getCdnConfig();
        W4Log.i("LICH","current:" + currentCdnType);
        // The constant is the receiver of equals, so a null stored type yields false instead of
        // throwing.
        CdnData  cdn_default =  new CdnData(CdnUtils.CDN_TYPE_DEFAULT, "默认",CdnUtils.CDN_TYPE_DEFAULT.equals(currentCdnType));
        mData.add(cdn_default);
        CdnData cdn_letv =  new CdnData(CdnUtils.CDN_TYPE_LETV, "letv",CdnUtils.CDN_TYPE_LETV.equals(currentCdnType));
        mData.add(cdn_letv);
        mAdapter.notifyDataSetChanged();
    }

    private void saveCdnConfig() {
        PreferencesUtils.saveCurrentCdnType(mContext,currentCdnType);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            saveCdnConfig();
            dismiss();
        }
    };

    private void getCdnConfig() {
        currentCdnType = PreferencesUtils.getCurrentCdnType(mContext);
    }

}
