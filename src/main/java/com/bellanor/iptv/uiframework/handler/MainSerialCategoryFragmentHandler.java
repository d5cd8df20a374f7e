/*
 * Supplies the home-page serial category screen as a RecommendCategoryMainFragment. The fragment
 * is built on the first getFragment call from entry 3 of two parallel string resource arrays, then
 * reused for as long as this handler lives.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.RecommendCategoryMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class MainSerialCategoryFragmentHandler extends BaseFragmentHandler{

    private RecommendCategoryMainFragment recommendCategoryMainFragment;


    public MainSerialCategoryFragmentHandler() {
    }

    public static MainSerialCategoryFragmentHandler newInstance(){
        return new MainSerialCategoryFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (recommendCategoryMainFragment == null) {
            // The name and id are read at the same index of category_index and category_index_id,
            // so the arrays must stay aligned and hold at least 4 entries. The last two arguments
            // are null.
            recommendCategoryMainFragment = RecommendCategoryMainFragment.newInstance(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.category_index)[3],
                    WiseTVClientApp.getInstance().getResources().getStringArray(R.array.category_index_id)[3],null,null);
        }
        return recommendCategoryMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
