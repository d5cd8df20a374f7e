/*
 * Drives the profile avatar screens end to end under Robolectric, on a 360x640dp xhdpi screen with
 * native graphics. The class starts a server once before the first test and stops it after the
 * last. The first test opens the large avatar, long-presses it and saves it, then expects exactly
 * one PNG in a folder on external storage. The second picks a made-up album picture, crops it, and
 * passes its result back by hand. It then checks that three things agree on the new avatar: the
 * server's store, the app's stored user info, and a fetch of the new thumbnail address.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.home.homeuser.user.ui.UserChoosePhotoActivity;
import com.bellanor.iptv.utils.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** My avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalAvatarTest {

    @BeforeClass
    public static void server() throws Exception {
        // Me.freshProcess is called here as well as in the @After hook, so the first test is
        // preceded by the same call as every later one.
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

    /** Profile → my avatar shown large → long press → save: a PNG of it lands in the phone's WiseTv folder. */
    @Test
    public void viewMyAvatarLargeAndSaveIt() throws Exception {
        // External storage is set to mounted before the app launches, because the saved file is
        // looked for under Environment.getExternalStorageDirectory() further down.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800001001");
        Me.tap(Me.meTab(home).findViewById(R.id.imgUserHeader));
        LoginActivity profile = Me.started(home, LoginActivity.class);
        // A nonzero width means a layout pass has run, so the visibility checks on the bar's back
        // image and title are made against real bounds.
        Me.waitFor("the profile's bar laid out", () -> profile.findViewById(R.id.user_action_bar_title).getWidth() > 0);
        assertTrue("back seen", Me.seenOnBar(profile, R.id.user_action_bar_left_image));
        assertTrue("title seen", Me.seenOnBar(profile, R.id.user_action_bar_title));
        profile.findViewById(R.id.imgHeader).performClick();
        Me.waitFor("the large avatar", () -> profile.findViewById(R.id.user_icon_Image) != null
                && profile.findViewById(R.id.user_icon_Image).getWidth() > 0);
        View large = profile.findViewById(R.id.user_icon_Image);
        // The long-click handler may sit on an ancestor rather than on the image. The loop climbs
        // parents until it reaches a long-clickable view or a parent that is not a View, such as
        // the view root. performLongClick must return true, meaning some handler took the press.
        View page = large.getRootView().findViewById(R.id.user_icon_Image);
        while (page.getParent() instanceof View && !page.isLongClickable()) {
            page = (View) page.getParent();
        }
        assertTrue(page.performLongClick());
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.save_btn).performClick();
        // Idling the main looper runs the work posted by the save click before the folder is
        // listed.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Only names of the form wisetv_*.png count. listFiles gives null when the folder is
        // absent, and the ternary turns that into a count of 0, so the assertion fails cleanly
        // instead of throwing.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "WiseTv")
                .listFiles((d, n) -> n.startsWith("wisetv_") && n.endsWith(".png"));
        assertEquals(1, saved == null ? 0 : saved.length);
        byte[] png = java.nio.file.Files.readAllBytes(saved[0].toPath());
        // A PNG file begins with one non-ASCII byte followed by the letters P, N, G, so bytes 1 to
        // 3 are compared. The length must exceed the 8-byte signature.
        assertTrue(png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
    }

    /**
     * Profile → avatar row → "album" → a picture picked and cropped → the 320×320 PNG goes up to the upload
     * host; the server keeps it and its new address lands in my stored user info.
     */
    @Test
    public void changeMyAvatarFromTheAlbum() throws Exception {
        HomeActivity home = Me.launch();
        String phone = "13800001002";
        Me.logIn(home, phone);
        Me.tap(Me.meTab(home).findViewById(R.id.imgUserHeader));
        LoginActivity profile = Me.started(home, LoginActivity.class);
        profile.findViewById(R.id.header_layout).performClick();
        // The latest dialog is the one opened by the avatar-row click, and its column icon is the
        // album choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.user_choose_column_iv).performClick();
        UserChoosePhotoActivity chooser = Me.started(profile, UserChoosePhotoActivity.class);
        // The chooser must have started an ACTION_PICK activity for a result. The test answers
        // that request itself, so no gallery app is involved.
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 600x400 solid-colour bitmap is written as PNG into the chooser's external cache dir.
        // It is then returned as a file Uri with RESULT_OK, playing the picked album picture.
        File picture = new File(chooser.getExternalCacheDir(), "deer.png"); // a picture in the phone's album
        Bitmap drawn = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.rgb(200, 80, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop view is waited on until it has a width, so the done button acts on a laid-out
        // frame.
        Me.waitFor("the crop frame laid out", () -> chooser.findViewById(R.id.clipSquareIV).getWidth() > 0);
        chooser.findViewById(R.id.doneBtn).performClick();
        // Robolectric does not carry a finished activity's result back to its caller. The
        // chooser's code (REQ_PHOTOEDIT) and result intent are therefore forwarded to the profile
        // by hand.
        assertEquals(UserChoosePhotoActivity.REQ_PHOTOEDIT, shadowOf(chooser).getResultCode());
        shadowOf(profile).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());

        Store.User me = AppRun.server().store().userByPhone(phone);
        // The condition is polled until the server's thumbnail address is nonempty and equal to
        // the one in PreferencesUtils' stored user info. The big picture address must then match
        // too.
        Me.waitFor("the new avatar stored", () -> !me.thumbnailUrl.isEmpty()
                && me.thumbnailUrl.equals(PreferencesUtils.getUserInfo(home).getThumbnailUrl()));
        assertEquals(me.bigPicUrl, PreferencesUtils.getUserInfo(home).getBigPicUrl());
        assertEquals(profile.getString(R.string.paike_upload_success), ShadowToast.getTextOfLatestToast());
        String kept = Me.fetch(me.thumbnailUrl);
        // The fetched text must open with a 200 status and contain PNG. It is also the assertion
        // message, so a failure shows what came back.
        assertTrue(kept, kept.startsWith("200 ") && kept.contains("PNG"));
    }
}
