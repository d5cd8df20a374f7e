/*
 * Base type for shake-screen fragments; ShakeMainFragment tests for it with instanceof.
 */
package com.bellanor.iptv.home.homefind.shake.ui;

import com.bellanor.iptv.home.abstracts.AbstractBaseFragment;

public class ShakeBaseFragment extends AbstractBaseFragment {

}
