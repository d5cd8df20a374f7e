package com.bellanor.iptv.home.homeuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The card bag (issue 12, G) and the new-card pop-up (K3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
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
        assertTrue(Me.fetchPost("http://203.0.113.10:9681/__test/users/" + phone + "/cards?title="
                + URLEncoder.encode(title, "UTF-8") + "&url=" + URLEncoder.encode(url, "UTF-8")
                + "&activityPriceName=" + URLEncoder.encode("满30减10", "UTF-8")).startsWith("200"));
    }

    static long cardsOf(String phone) {
        String id = AppRun.server().store().userByPhone(phone).id;
        synchronized (AppRun.server().store()) {
            return AppRun.server().store().records("cards").stream()
                    .filter(c -> id.equals(c.get("userId").getAsString())).count();
        }
    }

    static RecyclerView cardList(HomeActivity home) {
        CardBagMainFragment bag = Me.top(home, CardBagMainFragment.class);
        RecyclerView list = bag.getView().findViewById(R.id.recycler_view);
        return list;
    }

    static String title(RecyclerView list, int position) {
        Me.waitFor("card row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_item_title))
                .getText().toString();
    }

    /** G1 and G3: Me tab → card bag lists my cards, newest first; a tap opens the card's page. */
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
        assertEquals("流量包", title(list, 0));
        assertEquals("观影月卡", title(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        View bag = Me.top(home, CardBagMainFragment.class).getView();
        Me.waitFor("the card's page", () -> Me.find(bag, WebView.class) != null
                && shadowOf(Me.find(bag, WebView.class)).getLastLoadedUrl() != null);
        assertTrue(shadowOf(Me.find(bag, WebView.class)).getLastLoadedUrl().startsWith("http://card.example/cards/month.html"));
    }

    /** G2: edit, remove a card: it leaves the list and the server. */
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
        home.findViewById(R.id.right_menu_iv).performClick(); // edit
        title(list, 0);
        View remove = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_item_remove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        Me.waitFor("the card removed on the server", () -> cardsOf(phone) == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("观影月卡", title(list, 0));
    }

    /** K3: a new card waiting: after the login the pop-up says so, and its button opens the card bag. */
    @Test
    public void theNewCardPopUpLeadsToTheCardBag() throws Exception {
        String phone = "13800000503";
        AppRun.server().store().user(phone);
        grant(phone, "新人礼包", "http://card.example/cards/gift.html");
        HomeActivity home = Me.launch();
        Me.logIn(home, phone);
        Me.waitFor("the new-card pop-up", () -> ShadowDialog.getLatestDialog() instanceof MessageShowDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog popUp = ShadowDialog.getLatestDialog();
        popUp.findViewById(R.id.btn_goto_cardbag_list).performClick();
        assertTrue(!popUp.isShowing());
        RecyclerView list = cardList(home);
        Me.waitFor("the card", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("新人礼包", title(list, 0));
    }
}
