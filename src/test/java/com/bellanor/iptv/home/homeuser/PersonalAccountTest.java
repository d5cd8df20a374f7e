/*
 * Drives the personal tab's account flows through the app's real screens against one local server
 * per class: SMS login and its refusals, the slider check that joins a send after three sends, the
 * about page, profile edits, logging out and deleting the account. Every test starts with
 * Me.launch, and four of them then log in with Me.logIn and open the Me tab with Me.meTab.
 * Me.freshProcess clears the singletons and database helpers that outlive a test's app, so each
 * test's app starts from them afresh. Steps are checked by reading the server's store. The two
 * tests that end the process catch that exit with a SecurityManager that records the call and
 * blocks it.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.about.AboutFragment;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.splashscreen.customxpopup.SimpleWebViewActivity;
import com.bellanor.iptv.home.homeuser.user.bean.UserInfo;
import com.bellanor.iptv.home.widget.DialogSendFail;
import com.bellanor.iptv.utils.PreferencesUtils;
import com.bellanor.iptv.utils.TokenUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Account jobs of the personal tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalAccountTest {

    @BeforeClass
    public static void server() throws Exception {
        Me.freshProcess();
        AppRun.startServer();
    }

    /**
     * The reset runs after each test rather than before, so the next test's new app registers its
     * tables with helpers that are already emptied.
     */
    @After
    public void endOfTheProcess() {
        Me.freshProcess();
    }


    /**
     * All tests share one server, so its store keeps what earlier tests wrote; each test uses its
     * own phone number so lookups by phone stay apart.
     */
    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    /** The login page of LoginActivity (opened as the Me tab's avatar opens it) refuses a wrong code, takes the right one. */
    @Test
    public void loginPageRefusesAWrongCodeAndLogsInWithTheSmsCode() {
        HomeActivity home = Me.launch();
        // LoginActivity is built directly from home, the way the avatar opens it, instead of
        // through the Me tab's login dialog.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(home, LoginActivity.class)).setup().get();
        String phone = "13800000101";
        ((EditText) login.findViewById(R.id.phone_number_edit_text)).setText(phone);
        login.findViewById(R.id.send_validate).performClick();
        // smsArrived waits until the stored code's request id matches the one the app holds, so
        // the code read here is the one the app will check against.
        Store.Sms sms = Me.smsArrived(phone);
        // The wrong code only has to differ from the sent one: if the server sent 000000, the test
        // types 111111; otherwise it types 000000.
        String wrong = sms.code.equals("000000") ? "111111" : "000000";

        ((EditText) login.findViewById(R.id.validate_edit_text)).setText(wrong);
        login.findViewById(R.id.register_text).performClick();
        // Any toast ends this wait; its text is checked at the end, because the login that follows
        // shows no toast that replaces it.
        Me.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(home.isLogin());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.validate_edit_text)).setText(sms.code);
        login.findViewById(R.id.register_text).performClick();
        // A successful login finishes the activity. Me.waitFor lets the main looper run in 20 ms
        // rounds so the server's reply can be handled.
        Me.waitFor("the login", login::isFinishing);
        assertTrue(home.isLogin());
        // The login must also be stored in preferences, not only in the home screen's state.
        UserInfo user = PreferencesUtils.getUserInfo(login);
        assertTrue(user.isLogIn());
        assertEquals(phone, user.getUserName());
        // The latest toast is still the earlier refusal, and it must end with the server's
        // Store.WRONG error in parentheses.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("(" + Store.WRONG + ")"));
    }

    /** A code typed in before any was asked for is refused, and the wait spinner goes away. */
    @Test
    public void loginPageRefusesACodeThatWasNeverSent() {
        HomeActivity home = Me.launch();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(home, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.phone_number_edit_text)).setText("13800000106");
        ((EditText) login.findViewById(R.id.validate_edit_text)).setText("123456");
        // No code was ever requested, so the refusal happens without a server round trip, and its
        // toast can be read right after the click with no wait.
        login.findViewById(R.id.register_text).performClick();
        assertEquals(login.getString(R.string.validate_code_error), ShadowToast.getTextOfLatestToast());
        Dialog spinner = ShadowDialog.getLatestDialog();
        // The latest dialog must be the progress spinner, created for the attempt and no longer
        // showing once the refusal appears.
        assertTrue(spinner instanceof com.module.basecommon.dialog.CustomProgressDialog);
        assertFalse(spinner.isShowing());
        assertFalse(home.isLogin());
    }

    /** The login dialog after three sends in five minutes: the slider check comes first, and what it gives goes with the send. */
    @Test
    public void theSliderCheckGoesWithTheSendAfterThreeSends() {
        HomeActivity home = Me.launch();
        // While logged out, the personal tab opens the login dialog instead of the page.
        home.findViewById(R.id.home_bottom_tab_personal_rl).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        String phone = "13800000107";
        ((EditText) login.findViewById(R.id.phone_number_edit_text)).setText(phone);
        for (int sent = 0; sent < 3; sent++) {
            Me.tap(login.findViewById(R.id.send_validate));
            // Advancing 61 s gets past each send's 60 s countdown, so the button works again. The
            // three sends take 3 × 61 = 183 s, which stays inside five minutes (300 s).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the send, then its 60 s countdown
        }
        Me.tap(login.findViewById(R.id.send_validate));
        // The fourth send within that window opens DialogSendFail instead of sending.
        DialogSendFail check = (DialogSendFail) ShadowDialog.getLatestDialog();
        // The session id, signature and token from this answer must reach the server together with
        // the phone on the send that follows.
        check.getSlideData("{\"sessionid\":\"s-1\",\"sig\":\"sig-1\",\"nc_token\":\"tk-1\"}"); // the slider page's answer
        Me.waitFor("the send after the check", () -> AppRun.server().store().records("captchas").size() == 1);
        com.google.gson.JsonObject got = AppRun.server().store().records("captchas").get(0);
        // All four fields are joined into one string, so a failure shows every value at once.
        assertEquals(phone + " s-1 sig-1 tk-1", got.get("phone").getAsString() + " " + got.get("sessionId").getAsString()
                + " " + got.get("sig").getAsString() + " " + got.get("token").getAsString());
    }

    /** Me tab → about: version, the two agreements, the ICP record opened and copied. */
    @Test
    public void aboutShowsTheVersionOpensTheAgreementsAndTheIcpRecord() {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000102");
        View page = Me.meTab(home);
        // tap presses the view first, because the tab's rows ignore clicks on a view that is not
        // pressed.
        Me.tap(page.findViewById(R.id.app_about_layout));
        // top waits until AboutFragment is the current page and has a view, and reports the page's
        // state if the wait fails.
        AboutFragment about = Me.top(home, AboutFragment.class);
        View v = about.getView();
        // The label is the fixed prefix followed by the package's version name.
        assertEquals("版本 v" + home.getPackageVersionNAME(), ((TextView) v.findViewById(R.id.textView2)).getText().toString());

        TextView links = v.findViewById(R.id.layout_privacy);
        // The text holds exactly two clickable spans, the agreement first and the privacy policy
        // second. Each one starts SimpleWebViewActivity with a url extra.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(links);
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://agreement.example/agreement.html", agreement.getStringExtra("url"));
        spans[1].onClick(links);
        assertEquals("https://agreement.example/privacy2.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));

        // A click opens the record site through an ACTION_VIEW intent. A long click copies the
        // record number, and returns true only when a listener consumed it.
        v.findViewById(R.id.layout_beianhao).performClick();
        Intent icp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, icp.getAction());
        assertEquals("https://beian.miit.gov.cn/", icp.getDataString());
        assertTrue(v.findViewById(R.id.layout_beianhao).performLongClick());
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("吉ICP备20000331号-15A", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Me tab avatar → my profile: nickname (empty refused), gender and signature saved on the server. */
    @Test
    public void profileShowsMyAccountAndSavesNicknameGenderAndSignature() {
        HomeActivity home = Me.launch();
        String phone = "13800000103";
        Me.logIn(home, phone);
        // On a logged-in user, the avatar opens LoginActivity as the profile page.
        Me.tap(Me.meTab(home).findViewById(R.id.imgUserHeader));
        // started skips any earlier starts of other activities until it finds a LoginActivity.
        LoginActivity profile = Me.started(home, LoginActivity.class);
        assertEquals(phone, Me.text(profile, R.id.account));
        // The server's record is fetched once here, and its fields are read after each later save.
        Store.User user = AppRun.server().store().userByPhone(phone);

        profile.findViewById(R.id.nickname_layout).performClick();
        Dialog nickDialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty nickname brings up a toast, and the dialog stays open for
        // another try.
        nickDialog.findViewById(com.baidu.paysdk.lib.R.id.confirm).performClick();
        assertEquals(profile.getString(R.string.nickname_is_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(nickDialog.isShowing());
        ((EditText) nickDialog.findViewById(R.id.nickname_edit_text)).setText("小鹿");
        nickDialog.findViewById(com.baidu.paysdk.lib.R.id.confirm).performClick();
        Me.waitFor("the new nickname", () -> "小鹿".equals(Me.text(profile, R.id.nickname)));
        assertEquals("小鹿", user.nick);
        assertEquals("小鹿", PreferencesUtils.getUserInfo(profile).getNick());

        profile.findViewById(R.id.sex_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.woman).performClick();
        Me.waitFor("the gender", () -> profile.getString(R.string.girl).equals(Me.text(profile, R.id.sex)));
        // The gender is kept on the server as UserInfo.WOMAN's integer.
        assertEquals(Integer.valueOf(UserInfo.WOMAN), user.gender);

        profile.findViewById(R.id.sign_layout).performClick();
        Dialog signDialog = ShadowDialog.getLatestDialog();
        ((EditText) signDialog.findViewById(R.id.sign_edit_text)).setText("爱看纪录片");
        signDialog.findViewById(com.baidu.paysdk.lib.R.id.confirm).performClick();
        Me.waitFor("the signature", () -> "爱看纪录片".equals(Me.text(profile, R.id.sign)));
        assertEquals("爱看纪录片", user.sign);

        profile.finish();
        // Finishing the profile hands back result code 1006, with the flag that says the user's
        // details changed.
        assertEquals(1006, shadowOf(profile).getResultCode());
        assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra(LoginActivity.IS_CHANGE_USER_INFO, false));
    }

    /** Profile → log out → confirm: the token ends on the server, the stored login is gone, the app closes. */
    @Test
    public void logOutEndsTheTokenClearsTheLoginAndClosesTheApp() {
        HomeActivity home = Me.launch();
        Me.logIn(home, "13800000104");
        // The token is read before logging out, so the server can afterwards be asked whether it
        // still knows it.
        String token = TokenUtil.getToken().getAccess_token();
        Me.tap(Me.meTab(home).findViewById(R.id.imgUserHeader));
        LoginActivity profile = Me.started(home, LoginActivity.class);
        profile.findViewById(R.id.logoff).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        boolean[] exited = {false};
        // checkPermission allows everything, so only the exit is caught. checkExit records the
        // call and throws, which keeps the test JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("the app exits here");
            }
        });
        try {
            // The exit may run inside the click on this same thread, in which case its
            // SecurityException arrives here. Or it may run later on the looper, during the wait.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Me.waitFor("the app to exit", () -> exited[0]);
        } catch (SecurityException expected) {
            // HomeActivity.exit() ends the process: here the exit is stopped and seen
        } finally {
            // The previous manager is restored in finally, so later tests run without the catching
            // one.
            System.setSecurityManager(before);
        }
        assertTrue(exited[0]);
        assertTrue(profile.isFinishing());
        assertTrue(home.isFinishing());
        assertFalse(home.isLogin());
        assertFalse(PreferencesUtils.getUserInfo(home).isLogIn());
        // After the logout, the server no longer resolves the old token to any user.
        assertEquals(null, AppRun.server().store().userByToken(token));
    }

    /** About → delete my account → the terms → confirm: the server takes the request, the token ends, the app exits. */
    @Test
    public void deleteMyAccountFromTheAboutPage() {
        HomeActivity home = Me.launch();
        String phone = "13800000105";
        Me.logIn(home, phone);
        String token = TokenUtil.getToken().getAccess_token();
        Me.tap(Me.meTab(home).findViewById(R.id.app_about_layout));
        AboutFragment about = Me.top(home, AboutFragment.class);
        // The delete row starts UserDeleteActivity, which shows the terms.
        about.getView().findViewById(R.id.delete_name).performClick();
        com.bellanor.iptv.home.homeuser.user.activity.UserDeleteActivity terms =
                Me.started(home, com.bellanor.iptv.home.homeuser.user.activity.UserDeleteActivity.class);
        // Agreeing to the terms opens a confirm dialog, and the request is only sent by that
        // dialog's own btn_sure.
        terms.findViewById(R.id.btn_sure).performClick();
        Dialog mention = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("the app exits here");
            }
        });
        try {
            mention.findViewById(R.id.btn_sure).performClick();
            Me.waitFor("the app to exit", () -> exited[0]);
        } catch (SecurityException expected) {
            // UserDeleteActivity.exit() ends the process: here the exit is stopped and seen
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited[0]);
        // Exactly one deletion request must reach the server. No other test in the class writes to
        // this record list.
        assertEquals(1, AppRun.server().store().records("accountDeletions").size());
        assertEquals(null, AppRun.server().store().userByToken(token));
    }
}
