/*
 * Shows a fixed, read-only list of agreement text lines. onCreate sets the layout, builds a
 * toolbar whose back arrow finishes the activity, and then fills a ListView with eleven string
 * resources through an ArrayAdapter. The order matters: the content view must be set before
 * initListView looks up the list view.
 */
package com.bellanor.iptv.home.homepaike.uploadPaike.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.AppToolbarManager;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, and only the toolbar back button is wired to it.
 */
public class PaikeAgreenmentDetail extends AbstractBaseActivity implements View.OnClickListener{
    ListView agreenmentListView;
    List<String> mAgreenment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initListView, which finds agreenment_list in this layout. Without it,
        // findViewById returns null and setAdapter throws.
        setContentView(R.layout.activity_paike_agreenment_detail_layout);
        initActionBar();
        initListView();
    }

    private void initActionBar() {
        int defaultActionBarBg = R.color.home_actionbar_color;
        // customView is read back from the manager right after this call, so it relies on this
        // call having installed the action_bar_agreenment view.
        AppToolbarManager.getInstance().initToolBar(this,
                R.layout.action_bar_agreenment, defaultActionBarBg);
        View customView = AppToolbarManager.getInstance().getCustomView();
        // getColor turns the resource id into a colour int. Passing the id itself would be read as
        // a colour value.
        customView.setBackgroundColor((getResources().getColor(defaultActionBarBg)));
        customView.findViewById(R.id.back_btn).setOnClickListener(this);
        MaterialMenuView back = customView.findViewById(R.id.back_btn);
        // Draws the material menu icon as a back arrow instead of its other states.
        back.setState(MaterialMenuDrawable.IconState.ARROW);
    }

    private void initListView() {
        // The order of the adds is the order of the rows. The ten numbered strings come first,
        // then the "else" string, for eleven rows.
        mAgreenment = new ArrayList<>();
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_1));
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_2));
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_3));
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_4));
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_5));
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_6));
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_7));
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_8));
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_9));
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_10));
        mAgreenment.add(WiseTVClientApp.getInstance().getResources().getString(R.string.paike_update_agreenment_else));
        agreenmentListView = findViewById(R.id.agreenment_list);
        // Each string is shown in the agreenment_item TextView inside
        // paike_agreenment_detail_list_item. The adapter is used as a raw type.
        ArrayAdapter simpleAdapter = new ArrayAdapter(this, R.layout.paike_agreenment_detail_list_item, R.id.agreenment_item, mAgreenment);
        agreenmentListView.setAdapter(simpleAdapter);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Other view ids are ignored, so only the back button closes the screen.
        if (id == R.id.back_btn) {
            finish();
        }
    }
}
