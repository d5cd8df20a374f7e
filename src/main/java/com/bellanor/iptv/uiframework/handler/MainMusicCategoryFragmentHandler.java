/*
 * Supplies the home-page music category screen as a RecommendCategoryMainFragment. The fragment is
 * built on the first getFragment call from entry 8 of two parallel string resource arrays, then
 * reused for as long as this handler lives.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.category.fragment.RecommendCategoryMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class MainMusicCategoryFragmentHandler extends BaseFragmentHandler{

    private RecommendCategoryMainFragment recommendCategoryMainFragment;


    public MainMusicCategoryFragmentHandler() {
    }

    public static MainMusicCategoryFragmentHandler newInstance(){
        return new MainMusicCategoryFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        if (recommendCategoryMainFragment == null) {
            // The name and id come from the same index of category_index and category_index_id, so
            // the two arrays must stay aligned and hold at least 9 entries. The last two arguments
            // are null.
            recommendCategoryMainFragment = RecommendCategoryMainFragment.newInstance(WiseTVClientApp.getInstance().getResources().getStringArray(R.array.category_index)[8],
                    WiseTVClientApp.getInstance().getResources().getStringArray(R.array.category_index_id)[8],null,null);
        }
        return recommendCategoryMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
