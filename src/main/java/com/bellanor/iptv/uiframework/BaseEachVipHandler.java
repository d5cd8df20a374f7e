/*
 * Supplies the page for one VIP category: it keeps the category name and id given at construction
 * and creates a single VipCategoryMainFragment from them on the first getFragment call, reusing
 * that fragment afterwards.
 */
package com.bellanor.iptv.uiframework;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homevip.category.fragment.VipCategoryMainFragment;
import com.bellanor.iptv.uiframework.handler.BaseFragmentHandler;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class BaseEachVipHandler extends BaseFragmentHandler
{


    private final String categoryName;
    private final String categoryId;

    public BaseEachVipHandler(String categoryName, String categoryId) {
        this.categoryName = categoryName;
        this.categoryId = categoryId;
    }

    private VipCategoryMainFragment instance;

    public static BaseEachVipHandler newInstance(String categoryName,String categoryId) {
        return new BaseEachVipHandler(categoryName,categoryId);
    }

    @Override
    public AbstractBaseFragment getFragment() {
        // The fragment is built once per handler, so every jump to this handler's node switches to
        // the same fragment object.
        if (instance==null)
            instance= VipCategoryMainFragment.newInstance(categoryName,categoryId);
        return instance;
    }

    @Override
    public BaseUiManager getUiComponentManager() {
        // No UI manager means this node cannot host child pages, because jumpToNode asks a node's
        // parent for the manager, so VIP category nodes are kept as leaves.
        return null;
    }
}
