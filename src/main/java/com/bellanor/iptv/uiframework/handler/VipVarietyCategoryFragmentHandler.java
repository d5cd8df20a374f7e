/*
 * Lazily builds one category fragment from entry 3 of the vip_index and vip_index_id string arrays
 * and returns that same instance on every later request.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homevip.category.fragment.VipCategoryMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class VipVarietyCategoryFragmentHandler extends BaseFragmentHandler {
    private VipCategoryMainFragment  categoryMainFragment;

    public static VipVarietyCategoryFragmentHandler newInstance() {
        return new VipVarietyCategoryFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        // Created on the first call only; index 3 of both arrays is read, so each array needs at
        // least four entries.
        if(categoryMainFragment== null) {
            categoryMainFragment = VipCategoryMainFragment.newInstance(
                    WiseTVClientApp.getInstance().getResources().getStringArray(R.array.vip_index)[3],
                    WiseTVClientApp.getInstance().getResources().getStringArray(R.array.vip_index_id)[3]);
        }
        return categoryMainFragment;
    }

    /**
     * Returns null, so this handler supplies no manager for switching UI components.
     */
    @Override
    public BaseUiManager getUiComponentManager() {
        return null;
    }
}
