package com.bellanor.iptv.video;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.bellanor.iptv.AppRun;
import com.bellanor.iptv.activity.R;
import com.bellanor.iptv.home.ShellRun;
import com.bellanor.iptv.home.activity.HomeActivity;
import com.bellanor.iptv.home.homerecommend.DeviceGeocoder;
import com.bellanor.iptv.home.homerecommend.RecRun;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * The live game of a TV channel's chat room.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DeviceGeocoder.class)
public class GameJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    @AfterClass
    public static void stop() {
        AppRun.stopServer();
    }

    @After
    public void leave() {
        RecRun.end();
    }

    /** The shown view of the id under the activity's window. */
    static View shown(HomeActivity home, int id) {
        return RecRun.all(home.getWindow().getDecorView(), id).stream().filter(View::isShown).findFirst().orElse(null);
    }

    /** Opens a bet on the survey's answer and waits for the stakes the points cover. */
    static Dialog bet(View game, String answer) {
        RecRun.tapItem(RecRun.all(game, R.id.online_chat_room_game_answers_recycler_view).get(0), answer);
        RecRun.waitFor("the stakes", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.online_game_bet_commit_btn).isEnabled());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * 综合频道's room shows its game bar; the viewer opens the game, supports a team (a second support is
     * refused), and bets points: refused when the points no longer cover the stake, then spent.
     */
    @Test
    public void supportATeamInALiveGame() throws Exception {
        String phone = "13900004001";
        HomeActivity home = ChatRoomJobsTest.watch(phone, "央视", 0, "live-ch-cc1");
        Store store = AppRun.server().store();
        Store.User me = store.userByPhone(phone);
        store.scoreBill(me, "SIGN", "签到", 20, 0);
        RecRun.waitFor("the game bar", () -> shown(home, R.id.online_chat_room_game_title_layout) != null);
        shown(home, R.id.online_chat_room_game_title_layout).performClick();
        RecRun.waitFor("the game", () -> shown(home, R.id.online_game_header_left_praise_iv) != null);
        View game = shown(home, R.id.chat_room_game_layout);
        AppRun.picture(home, "game-j40-open");

        shown(home, R.id.online_game_header_left_praise_iv).performClick();
        RecRun.waitFor("the support counted", () -> RecRun.shows(game, "1") && store.mine("gameVotes", me.id).stream()
                .anyMatch(v -> "team-cn".equals(v.get("teamId").getAsString())));
        shown(home, R.id.online_game_header_right_praise_iv).performClick();
        ShellRun.expectToast(home.getString(R.string.online_chat_room_game_has_supported));

        // the points run short (spent elsewhere) while the bet sheet is open: the server refuses the stake
        Dialog sheet = bet(game, "中国队");
        store.scoreBill(me, "SHOP", "兑换", 0, 18);
        sheet.findViewById(R.id.online_game_bet_commit_btn).performClick();
        ShellRun.expectToast(home.getString(R.string.online_chat_room_game_score_not_enough));
        assertEquals(2, store.points(me.id));

        store.scoreBill(me, "SIGN", "签到", 20, 0);
        bet(game, "中国队").findViewById(R.id.online_game_bet_commit_btn).performClick();
        ShellRun.expectToast(home.getString(R.string.game_add_survey_success));
        assertEquals(17, store.points(me.id));
        assertEquals(1, store.mine("gameBets", me.id).size());
        AppRun.picture(home, "game-j40-bet");
    }
}
