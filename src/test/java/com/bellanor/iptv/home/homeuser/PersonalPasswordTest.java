/*
 * Checks the login screen's password flows: logging in with a password, registering with one, and
 * resetting a forgotten one by SMS. Each test builds LoginActivity from the home screen with
 * Robolectric, types into its fields and clicks its buttons, then checks the latest toast, the
 * user saved through PreferencesUtils and the server's store. Pages are located on
 * UserMainFragment's own fragment stack through top and page, and SMS codes are read back with
 * Me.smsArrived. Accounts that need an existing password get it first through the server's
 * /__test/ endpoint. The server runs for the whole class, and Me.freshProcess runs after each
 * test.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.user.activity.LoginActivity;
import com.bellanor.iptv.home.homeuser.user.ui.UserLoginFragment;
import com.bellanor.iptv.home.homeuser.user.ui.UserMainFragment;
import com.bellanor.iptv.home.homeuser.user.ui.UserPasswordRegisterFragment;
import com.bellanor.iptv.utils.PreferencesUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The account (password) login, registering with a password and resetting a forgotten one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalPasswordTest {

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

    /** The page on top of the login screen's own stack. */
    static Fragment top(LoginActivity login) {
        // Searches the activity's fragments for the UserMainFragment and returns the top of that
        // fragment's inner stack. It returns null while no such fragment has been added.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMainFragment) {
                return ((UserMainFragment) f).getUserFragmentManager().getStackTopFragment();
            }
        }
        return null;
    }

    /**
     * Waits until the top page is of the given type and has a view, then returns that view. top is
     * evaluated again on each check, so the page can change while this waits.
     */
    static <T extends Fragment> View page(LoginActivity login, Class<T> type) {
        Me.waitFor(type.getSimpleName(), () -> type.isInstance(top(login)) && top(login).getView() != null);
        return top(login).getView();
    }

    /** The login screen as the Me tab's avatar opens it, on the SMS login page, then its "登录". */
    static LoginActivity accountLogin(HomeActivity home) {
        // setup() takes the activity through to resumed, so its views exist before the click. The
        // intent starts from home, as the Me tab's avatar would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(home, LoginActivity.class)).setup().get();
        // On the SMS login page the action bar's right text leads to the account login. Pressed
        // again on the account page, the same button opens the register page.
        login.findViewById(R.id.user_action_bar_right_text).performClick();
        page(login, UserLoginFragment.class);
        return login;
    }

    /** SMS login page → "登录" (account login) → "注册": SMS code and a password register me and log me in. */
    @Test
    public void registerWithAPasswordFromTheAccountLogin() {
        HomeActivity home = Me.launch();
        LoginActivity login = accountLogin(home);
        // The second press of the right text moves from the account login to the register page.
        login.findViewById(R.id.user_action_bar_right_text).performClick();
        View register = page(login, UserPasswordRegisterFragment.class);
        String phone = "13800001301";
        ((EditText) register.findViewById(R.id.phone_number_edit_text)).setText(phone);
        register.findViewById(R.id.send_validate).performClick();
        // Me.smsArrived returns the code the server sent to this phone after send_validate was
        // clicked.
        Store.Sms sms = Me.smsArrived(phone);
        ((EditText) register.findViewById(R.id.validate_edit_text)).setText(sms.code);
        ((EditText) register.findViewById(R.id.password_edit_text)).setText("deer2026");
        register.findViewById(R.id.register_text).performClick();
        // If the wait fails, the error is rethrown with the latest toast text added, so a rejected
        // registration shows the app's own message.
        try {
            Me.waitFor("the registration", () -> PreferencesUtils.getUserInfo(home).isLogIn());
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (toast: " + ShadowToast.getTextOfLatestToast() + ")", e);
        }
        assertEquals(login.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isLogin());
        assertTrue(PreferencesUtils.getUserInfo(home).isLogIn());
        assertEquals(phone, PreferencesUtils.getUserInfo(home).getUserName());
        // The account exists on the server too, not only in the app's saved preferences.
        assertNotNull(AppRun.server().store().userByPhone(phone));
    }

    /** The account login wants a phone number and a password; a wrong password logs nobody in. */
    @Test
    public void theAccountLoginChecksItsInput() {
        HomeActivity home = Me.launch();
        LoginActivity login = accountLogin(home);
        // The view is read directly, because accountLogin has already waited for
        // UserLoginFragment.
        View page = top(login).getView();
        ((EditText) page.findViewById(R.id.account_edit_text)).setText("1380000");
        ((EditText) page.findViewById(R.id.password_edit_text)).setText("deer2026");
        page.findViewById(R.id.login).performClick();
        // "1380000" has only seven digits, so the number is rejected with please_input_phone_num
        // even though a password was given.
        assertEquals(login.getString(R.string.please_input_phone_num), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.account_edit_text)).setText("13800001302");
        ((EditText) page.findViewById(R.id.password_edit_text)).setText("");
        page.findViewById(R.id.login).performClick();
        // A valid phone with an empty password gets phone_or_password_is_empty instead.
        assertEquals(login.getString(R.string.phone_or_password_is_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.password_edit_text)).setText("wrong123");
        // The log size is noted before the click, so the search below looks only at requests made
        // after it.
        int asked = AppRun.server().router().requestLog().size();
        page.findViewById(R.id.login).performClick();
        // Waits for the login request itself to reach the server, so the checks below see the
        // answer to a wrong password and not a click that was never sent.
        Me.waitFor("the server's answer", () -> AppRun.server().router().requestLog().subList(asked,
                AppRun.server().router().requestLog().size()).stream().anyMatch(l -> l.contains("/v1/user/login")));
        Me.waitFor("the answer handled", () -> true);
        // After a failed login the login screen stays open and the home screen is still logged
        // out.
        assertFalse(login.isFinishing());
        assertFalse(home.isLogin());
    }

    /** Account login with "记住密码": the box keeps phone and password for the form; the saved user keeps no password. */
    @Test
    public void theAccountLoginRemembersThePasswordOnlyForTheForm() throws Exception {
        String phone = "13800001304";
        // Sets this account's password on the server through its test endpoint. The reply must
        // begin with status 200 before the app is launched.
        assertTrue(Me.fetchPost("http://203.0.113.10:9681/__test/users/" + phone + "/password?password=deer2028").startsWith("200"));
        HomeActivity home = Me.launch();
        LoginActivity login = accountLogin(home);
        View page = top(login).getView();
        ((EditText) page.findViewById(R.id.account_edit_text)).setText(phone);
        ((EditText) page.findViewById(R.id.password_edit_text)).setText("deer2028");
        page.findViewById(R.id.user_login_remember_pwd_check_box).performClick();
        page.findViewById(R.id.login).performClick();
        Me.waitFor("the login", () -> PreferencesUtils.getUserInfo(home).isLogIn());
        assertEquals(phone, PreferencesUtils.getUserInfo(home).getUserName());
        // With the box checked, the phone and password are kept for refilling the form. The saved
        // user object still has a null password.
        assertEquals(phone, PreferencesUtils.getLoginInfoPhone(home));
        assertEquals("deer2028", PreferencesUtils.getLoginInfoPassword(home));
        assertNull(PreferencesUtils.getUserInfo(home).getPassword());
    }

    /** Account login → "忘记密码": an SMS code and a new password reset it and log me in; the new one logs in later. */
    @Test
    public void forgotPasswordResetBySms() throws Exception {
        String phone = "13800001303";
        // Gives the account an old password first, so the test can show the reset replaced it.
        assertTrue(Me.fetchPost("http://203.0.113.10:9681/__test/users/" + phone + "/password?password=old12345").startsWith("200"));
        HomeActivity home = Me.launch();
        LoginActivity login = accountLogin(home);
        // The forgotten-password link opens the same UserPasswordRegisterFragment that registering
        // uses, and here it saves a new password instead of creating an account.
        top(login).getView().findViewById(R.id.user_login_forget_pwd_tv).performClick();
        View reset = page(login, UserPasswordRegisterFragment.class);
        ((EditText) reset.findViewById(R.id.phone_number_edit_text)).setText(phone);
        reset.findViewById(R.id.send_validate).performClick();
        Store.Sms sms = Me.smsArrived(phone);
        ((EditText) reset.findViewById(R.id.validate_edit_text)).setText(sms.code);
        ((EditText) reset.findViewById(R.id.password_edit_text)).setText("deer2027");
        reset.findViewById(R.id.register_text).performClick();
        Me.waitFor("the reset", () -> PreferencesUtils.getUserInfo(home).isLogIn());
        assertEquals(login.getString(R.string.save_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isLogin());
        assertEquals(phone, PreferencesUtils.getUserInfo(home).getUserName());
        // Calls the server's login endpoint directly, with phone and password as query parameters.
        // Only the new password should get "code":200 back, and the old one should not.
        String base = "http://203.0.113.10:9681/v1/user/login?phone=" + phone + "&password=";
        assertTrue(Me.fetchPost(base + "deer2027").contains("\"code\":200"));
        assertFalse(Me.fetchPost(base + "old12345").contains("\"code\":200"));
    }
}
