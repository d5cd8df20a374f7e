/*
 * Lazily builds one category fragment from entry 4 of the vip_index and vip_index_id string arrays
 * and returns that same instance on every later request; it offers no UI component manager.
 */
package com.bellanor.iptv.uiframework.handler;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.app.WiseTVClientApp;
import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;
import com.bellanor.iptv.home.homevip.category.fragment.VipCategoryMainFragment;
import com.bellanor.iptv.uiframework.manager.BaseUiManager;

public class VipChildCategoryFragmentHandler extends BaseFragmentHandler {
    private VipCategoryMainFragment  categoryMainFragment;

    public static VipChildCategoryFragmentHandler newInstance() {
        return new VipChildCategoryFragmentHandler();
    }

    @Override
    public AbstractBaseFragment getFragment() {
        // The null check means the fragment is created once; later calls return the cached
        // instance, so its state survives repeated lookups.
        if(categoryMainFragment== null) {
            // Uses entry 4 of vip_index and vip_index_id; both arrays need enough entries or
            // indexing throws ArrayIndexOutOfBoundsException.
            categoryMainFragment = VipCategoryMainFragment.newInstance(
                    WiseTVClientApp.getInstance().getResources().getStringArray(R.array.vip_index)[4],
                    WiseTVClientApp.getInstance().getResources().getStringArray(R.array.vip_index_id)[4]);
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
