/*
 * Builds a category screen from the homepage channel data, choosing the list entry by position.
 * Create it with newInstance for an index offset of 2, or with newInstanceLeft for no offset. Then
 * call setPostion, then getFragment, which fixes the fragment on its first call using that entry's
 * name, id, content id and poster type.
 */
package com.bellanor.iptv.uiframework.handler;

import android.util.Log;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.HomeRecommendChannelInfoBean;
import com.bellanor.iptv.home.homerecommend.category.fragment.RecommendCategoryMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;
import com.bellanor.iptv.utils.HomeRecommendChannelInfoBeanUtils;

import java.util.List;

public class RepetitionFragmentHanadle extends BaseFragmentHandler {

    static final String TAG=RepetitionFragmentHanadle.class.getSimpleName();
    private RecommendCategoryMainFragment recommendCategoryMainFragment;
    /**
     * This is the data index read by getFragment. It starts at 2, and setLeft resets it to 0.
     */
    private int createFragment=2;
    private boolean left=false;//true: position is used as the data index directly, otherwise offset by 2

    public void setLeft() {
        this.createFragment = 0;
        this.left=true;
    }

    public static RepetitionFragmentHanadle newInstance() {
        return new RepetitionFragmentHanadle();
    }

    public static RepetitionFragmentHanadle newInstanceLeft() {
        RepetitionFragmentHanadle repetitionFragmentHanadle=new RepetitionFragmentHanadle();
        repetitionFragmentHanadle.setLeft();
        return repetitionFragmentHanadle;
    }


    @Override
    public void setPostion(int postion) {
        // Example: position 3 gives index 5 in the normal mode and index 3 in left mode.
        this.createFragment = left?postion:postion+2;
    }

    @Override
    public AbstractBaseFragment getFragment() {
        // The fragment is built only once, so calling setPostion after the first getFragment
        // changes nothing. An index past the end of the data list makes data.get throw
        // IndexOutOfBoundsException.
        if (recommendCategoryMainFragment == null) {
            List<HomeRecommendChannelInfoBean.DataBean> data= HomeRecommendChannelInfoBeanUtils.getHomepageInfoBean().getData();
            HomeRecommendChannelInfoBean.DataBean dataBean = data.get(createFragment);
            Log.e(TAG,dataBean.toString());
            recommendCategoryMainFragment = RecommendCategoryMainFragment.newInstance(data.get(createFragment).getCategoryName(),
                    data.get(createFragment).getCategoryId(),data.get(createFragment).getContentId(),data.get(createFragment).getPosterType());
        }
        return recommendCategoryMainFragment;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
