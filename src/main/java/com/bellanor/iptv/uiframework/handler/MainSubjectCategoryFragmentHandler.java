/*
 * Supplies the home-page topic category screen as a RecommendCategoryMainFragment. The fragment is
 * built on the first getFragment call from entry 9 of two parallel string resource arrays, then
 * kept and returned on later calls.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.RecommendCategoryMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class MainSubjectCategoryFragmentHandler extends BaseFragmentHandler{

    private RecommendCategoryMainFragment recommendCategoryMainFragment;


    public MainSubjectCategoryFragmentHandler() {
    }

    public static MainSubjectCategoryFragmentHandler newInstance(){
        return new MainSubjectCategoryFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (recommendCategoryMainFragment == null) {
            // The name and id are read at the same index of category_index and category_index_id,
            // so the arrays must stay aligned and hold at least 10 entries. The last two arguments
            // are null.
            recommendCategoryMainFragment = RecommendCategoryMainFragment.newInstance(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.category_index)[9],
                    WiseTVClientApp.getInstance().getResources().getStringArray(R.array.category_index_id)[9],null,null);
        }
        return recommendCategoryMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
