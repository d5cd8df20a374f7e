/*
 * Exercises the card bag reached from the Me tab: the list order, opening a card's page, removal
 * in edit mode, the new-card pop-up after login, and giving a card to a fan or being refused.
 * grant creates cards through a POST to the server's test path. cardsOf counts a user's records in
 * the server's cards collection, so tests can set what the UI compares against the server's copy.
 * cardList and title read the topmost CardBagMainFragment's rows once their holders exist.
 * withText searches a view tree by exact text. filesAllowed grants the storage app op before the
 * share flow. Each test uses its own phone number against one server shared by the whole class.
 */
package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homeuser.about.MessageShowDialog;
import com.bellanor.iptv.home.homeuser.cardbag.fragment.CardBagMainFragment;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The card bag and the new-card pop-up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCardsTest {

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

    /** A card for the phone's user, as an activity's page hands one out (the server's test call). */
    static void grant(String phone, String title, String url) throws Exception {
        // Each query value is URL-encoded as UTF-8, so the Chinese titles and the card address
        // travel intact. Every granted card gets the same price name, and the reply must begin
        // with 200.
        assertTrue(Me.fetchPost("http://203.0.113.10:9681/__test/users/" + phone + "/cards?title="
                + URLEncoder.encode(title, "UTF-8") + "&url=" + URLEncoder.encode(url, "UTF-8")
                + "&activityPriceName=" + URLEncoder.encode("满30减10", "UTF-8")).startsWith("200"));
    }

    static long cardsOf(String phone) {
        // The user id is looked up by phone first. The card records are then streamed while
        // holding the store's monitor, the same lock the tests take when they change records.
        String id = AppRun.server().store().userByPhone(phone).id;
        synchronized (AppRun.server().store()) {
            return AppRun.server().store().records("cards").stream()
                    .filter(c -> id.equals(c.get("userId").getAsString())).count();
        }
    }

    static RecyclerView cardList(HomeActivity home) {
        CardBagMainFragment bag = Me.top(home, CardBagMainFragment.class);
        return bag.getView().findViewById(R.id.recycler_view);
    }

    static String title(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is bound and laid out, so it
        // is polled first. The position in the wait label tells which row timed out.
        Me.waitFor("card row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_item_title))
                .getText().toString();
    }

    /** Me tab → card bag lists my cards, newest first; a tap opens the card's page. */
    @Test
    public void myCardsAreListedAndOneOpens() throws Exception {
        String phone = "13800000501";
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        grant(phone, "观影月卡", "http://card.example/cards/month.html");
        grant(phone, "流量包", "http://card.example/cards/data.html");

        Me.tap(Me.meTab(home).findViewById(R.id.my_own_cardbag));
        RecyclerView list = cardList(home);
        Me.waitFor("two cards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The month card was granted before the data card, yet row 0 shows the data card, so the
        // list must put the newest card first.
        assertEquals("流量包", title(list, 0));
        assertEquals("观影月卡", title(list, 1));
        // The three bar views (back, title, edit) are each checked in turn. Any failure names the
        // view by its resource entry name.
        for (int id : new int[]{R.id.action_bar_menu, R.id.title_text, R.id.right_menu_iv}) { // back, 我的卡包, edit
            assertTrue("seen on the white bar: " + home.getResources().getResourceEntryName(id), Me.seenOnBar(home, id));
        }

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        View bag = Me.top(home, CardBagMainFragment.class).getView();
        Me.waitFor("the card's page", () -> Me.find(bag, WebView.class) != null
                && shadowOf(Me.find(bag, WebView.class)).getLastLoadedUrl() != null);
        // Row 1 is the month card. Its WebView must load that card's address, compared by prefix
        // so extra query text still passes.
        assertTrue(shadowOf(Me.find(bag, WebView.class)).getLastLoadedUrl().startsWith("http://card.example/cards/month.html"));
    }

    /** Edit, remove a card: it leaves the list and the server. */
    @Test
    public void aCardRemovedInEditMode() throws Exception {
        String phone = "13800000502";
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        grant(phone, "观影月卡", "http://card.example/cards/month.html");
        grant(phone, "流量包", "http://card.example/cards/data.html");

        Me.tap(Me.meTab(home).findViewById(R.id.my_own_cardbag));
        RecyclerView list = cardList(home);
        Me.waitFor("two cards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The bar's right icon switches the list to edit mode. The title(list, 0) call that
        // follows is only there to wait until row 0's holder exists.
        home.findViewById(R.id.right_menu_iv).performClick(); // edit
        title(list, 0);
        View remove = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_item_remove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // The removal must reach the server, taking this user's cards from 2 to 1. The adapter
        // must then also hold 1 row, and that row is the older month card.
        Me.waitFor("the card removed on the server", () -> cardsOf(phone) == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("观影月卡", title(list, 0));
    }

    /** A new card waiting: after the login the pop-up says so, and its button opens the card bag. */
    @Test
    public void theNewCardPopUpLeadsToTheCardBag() throws Exception {
        String phone = "13800000503";
        // The user is created in the store before the app starts, so the card is already waiting
        // when the login happens.
        AppRun.server().store().user(phone);
        grant(phone, "新人礼包", "http://card.example/cards/gift.html");
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        Me.waitFor("the new-card pop-up", () -> ShadowDialog.getLatestDialog() instanceof MessageShowDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog popUp = ShadowDialog.getLatestDialog();
        View card = (View) popUp.findViewById(R.id.btn_goto_cardbag_list).getParent();
        Me.waitFor("the pop-up laid out", () -> card.getWidth() > 0);
        // The button's parent is the pop-up's card. At xhdpi the density is 2.0, so its 280dp must
        // come out as Math.round(280 * 2.0) = 560 px.
        assertEquals(Math.round(280 * home.getResources().getDisplayMetrics().density), card.getWidth()); // its 280dp
        popUp.findViewById(R.id.btn_goto_cardbag_list).performClick();
        // The button must close the pop-up as well as opening the card bag.
        assertTrue(!popUp.isShowing());
        RecyclerView list = cardList(home);
        Me.waitFor("the card", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("新人礼包", title(list, 0));
    }

    /** Opens the card bag's first card (a tap on its row) and waits for its page. */
    static void openFirstCard(HomeActivity home) {
        Me.tap(Me.meTab(home).findViewById(R.id.my_own_cardbag));
        RecyclerView list = cardList(home);
        // Exactly one card is expected. The wait ends once the WebView is shown, without waiting
        // for a loaded URL.
        Me.waitFor("the card", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        title(list, 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        View bag = Me.top(home, CardBagMainFragment.class).getView();
        Me.waitFor("the card's page", () -> Me.find(bag, WebView.class) != null && Me.find(bag, WebView.class).isShown());
    }

    /** The view under root showing that text, or null. */
    static View withText(View root, String text) {
        // A depth-first, pre-order search that can return root itself. Subclasses of TextView such
        // as Button also match, and the full text must be equal.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The phone lets the app manage its files (the share sheet asks for it first). */
    static void filesAllowed() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Adds an sdcard external dir, then sets OPSTR_MANAGE_EXTERNAL_STORAGE to MODE_ALLOWED for
        // the app's own uid and package in the shadow AppOpsManager.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard"); // the phone's shared storage, which the check asks about
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Card page → "转赠" → share sheet → the app's own "wisetv friend" entry → my fans → pick one → confirm:
     * the card is theirs (new to them), and the card bag is back on its list.
     */
    @Test
    public void aCardGivenToAFan() throws Exception {
        String phone = "13800000511";
        String me = AppRun.server().store().user(phone).id;
        String fan = AppRun.server().store().user("13800000512").id;
        // Both users exist before launch. The fan's member call names my id as its last argument,
        // and the fan list below must hold just this one fan.
        PersonalFriendsTest.member(me, "卡主", null);
        PersonalFriendsTest.member(fan, "小鹿", me);
        filesAllowed();
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        grant(phone, "观影月卡", "http://card.example/cards/month.html");
        openFirstCard(home);

        // On a card's page the same right bar icon that means edit on the list starts the give
        // flow.
        home.findViewById(R.id.right_menu_iv).performClick(); // 转赠
        String friendLabel = home.getString(R.string.wisetv_friend);
        // The polling continues until a showing dialog's decor view holds a view whose text equals
        // the app's own friend label. That view is then clicked.
        Me.waitFor("the share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), friendLabel) != null);
        View friendEntry = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), friendLabel);
        friendEntry.performClick();

        View bag = Me.top(home, CardBagMainFragment.class).getView();
        Me.waitFor("my fans", () -> bag.findViewById(R.id.fun_list) != null && bag.findViewById(R.id.fun_list).isShown()
                && ((RecyclerView) bag.findViewById(R.id.fun_list)).getAdapter().getItemCount() == 1);
        RecyclerView fans = bag.findViewById(R.id.fun_list);
        Me.waitFor("the fan's row", () -> fans.findViewHolderForAdapterPosition(0) != null);
        View row = fans.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小鹿", ((TextView) row.findViewById(R.id.card_send_item_name)).getText().toString());
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.card_send_confirm).performClick();

        // A completed give moves the card: my count drops to 0 and the fan's becomes 1.
        Me.waitFor("the card given", () -> cardsOf(phone) == 0);
        assertEquals(1, cardsOf("13800000512"));
        // Back on the list means the card recycler is shown again and the fan list is not.
        Me.waitFor("back on the card list", () -> bag.findViewById(R.id.recycler_view) != null
                && bag.findViewById(R.id.recycler_view).isShown() && !fans.isShown());
        assertEquals(home.getString(R.string.card_send_success), ShadowToast.getTextOfLatestToast());
    }

    /** A card the server no longer lets go (used meanwhile) is refused with a toast, and no sheet opens. */
    @Test
    public void aCardNoLongerFreeIsNotGiven() throws Exception {
        String phone = "13800000513";
        filesAllowed();
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        grant(phone, "观影月卡", "http://card.example/cards/month.html");
        openFirstCard(home);
        String id = AppRun.server().store().userByPhone(phone).id;
        // Under the store lock, every card record of this user gets status 1, which stands for the
        // card being used elsewhere.
        synchronized (AppRun.server().store()) { // used on another phone meanwhile
            AppRun.server().store().records("cards").stream().filter(c -> id.equals(c.get("userId").getAsString()))
                    .forEach(c -> c.addProperty("status", 1));
        }
        // The latest dialog is remembered before the give. After the refusal toast it must be the
        // same object, so no share sheet opened, and the card stays with its owner.
        Dialog before = ShadowDialog.getLatestDialog();

        home.findViewById(R.id.right_menu_iv).performClick(); // 转赠
        Me.waitFor("the refusal", () -> home.getString(R.string.bestow_failed_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals(1, cardsOf(phone));
    }
}
