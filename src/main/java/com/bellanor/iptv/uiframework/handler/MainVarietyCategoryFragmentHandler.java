/*
 * Supplies the home-page variety category screen as a RecommendCategoryMainFragment. The fragment
 * is built on the first getFragment call from entry 4 of two parallel string resource arrays, then
 * kept and returned on every later call.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.RecommendCategoryMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

/**
 * 首页分类——综艺
 */

public class MainVarietyCategoryFragmentHandler extends BaseFragmentHandler{

    private RecommendCategoryMainFragment recommendCategoryMainFragment;


    public MainVarietyCategoryFragmentHandler() {
    }

    public static MainVarietyCategoryFragmentHandler newInstance(){
        return new MainVarietyCategoryFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (recommendCategoryMainFragment == null) {
            // The name and id are read at the same index of category_index and category_index_id,
            // so the arrays must stay aligned and hold at least 5 entries. The last two arguments
            // are null.
            recommendCategoryMainFragment = RecommendCategoryMainFragment.newInstance(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.category_index)[4],
                    WiseTVClientApp.getInstance().getResources().getStringArray(R.array.category_index_id)[4],null,null);
        }
        return recommendCategoryMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
