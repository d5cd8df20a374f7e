package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** My avatar (issue 12, A6). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalAvatarTest {

    @BeforeClass
    public static void server() throws Exception {
        Me.freshProcess();
        AppRun.startServer();
    }

    @After
    public void endOfTheProcess() {
        Me.freshProcess();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** A6: profile → my avatar shown large → long press → save: a PNG of it lands in the phone's WiseTv folder. */
    @Test
    public void viewMyAvatarLargeAndSaveIt() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800001001");
        Me.tap(Me.meTab(home).findViewById(R.id.imgUserHeader));
        LoginActivity profile = Me.started(home, LoginActivity.class);
        profile.findViewById(R.id.imgHeader).performClick();
        Me.waitFor("the large avatar", () -> profile.findViewById(R.id.user_icon_Image) != null
                && profile.findViewById(R.id.user_icon_Image).getWidth() > 0);
        View large = profile.findViewById(R.id.user_icon_Image);
        View page = large.getRootView().findViewById(R.id.user_icon_Image);
        while (page.getParent() instanceof View && !((View) page).isLongClickable()) {
            page = (View) page.getParent();
        }
        assertTrue(page.performLongClick());
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.save_btn).performClick();
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "WiseTv")
                .listFiles((d, n) -> n.startsWith("wisetv_") && n.endsWith(".png"));
        assertEquals(1, saved == null ? 0 : saved.length);
        byte[] png = java.nio.file.Files.readAllBytes(saved[0].toPath());
        assertTrue(png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
    }
}
