package com.bellanor.iptv;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launcher, privacy dialog, home screen and its five tabs, against the backend stand-in; a picture of
 * each screen goes to target/screens. README: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @Test
    public void launcherLeadsToTheHomeScreenAndItsTabs() throws Exception {
        HomeActivity home = AppRun.launchToHome();
        AppRun.picture(home, "1-home");
        int[] tabs = {R.id.home_bottom_tab_vip_rl, R.id.home_bottom_tab_online_rl, R.id.home_bottom_tab_find_rl,
                R.id.home_bottom_tab_personal_rl, R.id.home_bottom_tab_recommend_rl};
        String[] names = {"2-vip", "3-online", "4-find", "5-personal", "6-recommend"};
        for (int i = 0; i < tabs.length; i++) {
            View tab = home.findViewById(tabs[i]);
            assertTrue(tab.isShown());
            tab.performClick();
            AppRun.waitFor("tab " + names[i], () -> true);
            AppRun.picture(home, names[i]);
        }
    }
}
