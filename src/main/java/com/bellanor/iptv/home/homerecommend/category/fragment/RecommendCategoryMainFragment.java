/*
 * Container for a recommend-tab category that holds a stack of child category fragments. onCreate
 * reads the type name, category id, content id and show type from the arguments. A lazily built
 * RecommendCategoryFragmentManager receives them and switches, caches and pops the child
 * fragments. On view creation the action bar is put into recommend mode and the manager's current
 * child is shown. Back presses pop the manager's stack, and title visibility is passed to the home
 * recommend fragment.
 */
package com.bellanor.iptv.home.homerecommend.category.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homerecommend.HomeRecommendFragment;
import com.bellanor.iptv.home.homerecommend.category.manager.RecommendCategoryFragmentManager;
import com.bellanor.iptv.home.manager.HomeActionBarManager;
import com.bellanor.iptv.uiframework.FrameWorkManager;
import com.bellanor.iptv.uiframework.handler.HomeRecommendFragmentHandler;

public class RecommendCategoryMainFragment extends CategoryBaseMainFragment {

    private View rootView;

    private RecommendCategoryFragmentManager categoryFragmentManager;
    private String mCategoryId;
    private String mTypeName;
    private String mShowType;

    private String contentId;

    public static RecommendCategoryMainFragment newInstance(String typeName, String categoryId, String contentId, String showType) {
        RecommendCategoryMainFragment fragment = new RecommendCategoryMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", typeName);
        bundle.putString("categoryId", categoryId);
        bundle.putString("showType", showType);
        bundle.putString("contentId", contentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getMCategoryId() {
        return mCategoryId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which newInstance ensures. All four values are read
        // before any call to getCategoryFragmentManager.
        mTypeName = getArguments().getString("type");
        mCategoryId = getArguments().getString("categoryId");
        contentId = getArguments().getString("contentId");
        mShowType = getArguments().getString("showType");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout root's own layout_ attributes are not applied from a
        // parent.
        return inflater.inflate(R.layout.category_main_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initActionBar();
        // The action bar is set before the current child is shown, and initActionBar fetches the
        // manager, so both steps use the same instance.
        getCategoryFragmentManager().showCurrentFragment();
    }

    @Override
    public void initActionBar() {
        HomeActionBarManager.getInstance().setMode(HomeActionBarManager.ActionBarEnum.ACTIONBAR_RECOMMEND);
        // Puts the home action bar into recommend mode first. If the current child is a sub page,
        // that child then installs its own title and back handler.
        if (getCategoryFragmentManager().getCurrentFragment() instanceof CategorySubPageFragment) {
            ((CategorySubPageFragment) getCategoryFragmentManager().getCurrentFragment()).initActionBar();
        }
    }


    public RecommendCategoryFragmentManager getCategoryFragmentManager() {
        // Built on first use with the argument fields as they are then, and reused after that. The
        // first use comes after onCreate has read them.
        if (categoryFragmentManager == null) {
            categoryFragmentManager = new RecommendCategoryFragmentManager(RecommendCategoryMainFragment.this,
                    mTypeName, mCategoryId, contentId, mShowType);
        }
        return categoryFragmentManager;
    }

    public boolean handleBackPressed() {
        // The result is whatever popBackStack reports; the caller decides from it whether the back
        // press was taken here.
        return getCategoryFragmentManager().popBackStack();
    }

    @Override
    public void showHomeParentTitleView(boolean show) {
        // Looks up the fragment registered for the home recommend handler. Title visibility
        // changes only if it is a HomeRecommendFragment.
        AbstractBaseFragment fragment = FrameWorkManager.getInstance().getFragment(HomeRecommendFragmentHandler.class.getName());
        if (fragment instanceof HomeRecommendFragment) {
            ((HomeRecommendFragment) fragment).showTitleView(show);
        }
    }

    @Override
    public void changeFragmentByCache(CategoryBaseFragment fragment, boolean isAdd) {
        // Child switching is left to the manager, which reuses cached fragment instances as its
        // name says.
        getCategoryFragmentManager().changeFragmentByCache(fragment, isAdd);
    }

    /**
     * Returns the same value as getMCategoryId.
     */
    public String getCategoryId() {
        return mCategoryId;
    }
}
