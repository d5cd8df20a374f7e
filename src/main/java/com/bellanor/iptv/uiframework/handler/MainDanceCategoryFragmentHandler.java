/*
 * Supplies a RecommendCategoryMainFragment for one category and takes its name and id from entry
 * 10 of the category_index and category_index_id string arrays. The fragment is built on the first
 * request and cached.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.RecommendCategoryMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class MainDanceCategoryFragmentHandler extends BaseFragmentHandler {
    private RecommendCategoryMainFragment recommendCategoryMainFragment;

    public static MainDanceCategoryFragmentHandler newInstance() {
        return new MainDanceCategoryFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (recommendCategoryMainFragment==null){
            // Index 10 needs both arrays to hold at least 11 entries, or an
            // ArrayIndexOutOfBoundsException is thrown. The name and id are paired by position,
            // and the last two arguments are null.
            recommendCategoryMainFragment = RecommendCategoryMainFragment.newInstance(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.category_index)[10],
                    WiseTVClientApp.getInstance().getResources().getStringArray(R.array.category_index_id)[10], null, null);
        }
        return recommendCategoryMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }


}
