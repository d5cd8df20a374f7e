/*
 * Abstract base whose only method lets a subclass adjust UI components for a given current
 * fragment.
 */
package com.bellanor.iptv.uiframework.manager;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

public abstract class BaseUiManager {
    public abstract void switchUiComponent(AbstractBaseFragment currentFragment);

}
