/*
 * Feeds deep links to URLParseFilter.filterShareUri with a recording listener and compares the
 * first callback it makes, written as method name plus arguments, with the expected one. Links in
 * the app scheme pick their handler by the type parameter, and the scheme is matched in either
 * case. Plain http(s) links open the web callback with the passed title. Other schemes, unknown or
 * missing types, a null Uri and a null listener give no call.
 */
package com.bellanor.iptv.utils.urlParseUtils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deep links: each link type reaches its handler with the link's fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class URLParseFilterTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * A dynamic proxy implements every listener method; each call is logged as its name plus
     * Arrays.toString of the arguments, or "[]" when there are none, and the proxy returns null.
     */
    private OnURLParseOpenListener recorder() {
        return (OnURLParseOpenListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnURLParseOpenListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                    return null;
                });
    }

    /**
     * Only the first recorded call is returned, and "" when nothing was called.
     */
    private String parse(String link) {
        calls.clear();
        URLParseFilter.filterShareUri(Uri.parse(link), "title", recorder());
        return calls.isEmpty() ? "" : calls.get(0);
    }

    @Test
    public void vodLinkOpensTheFilmWithItsEpisodeAndPosition() {
        // The query values map in order: vodId 77, n 3, seriesFlag 1, subId 9, p 120, classify and
        // topic.
        assertEquals("onShareOpenVod[77, 3, 1, 9, 120, movie, 5]",
                parse("JilinTV://open?type=demand&vodId=77&n=3&seriesFlag=1&subId=9&p=120&classify=movie&topic=5"));
    }

    @Test
    public void webLinksOpenInTheBrowserAndForeignSchemesAreIgnored() {
        assertEquals("onShareOpenWeb[https://example.org/a, title]", parse("https://example.org/a"));
        // A web-type link takes its url and contentName from the query instead of using the passed
        // title.
        assertEquals("onShareOpenWeb[http://x.org/p, Shop]",
                parse("jilintv://open?type=web&url=http://x.org/p&contentName=Shop"));
        assertEquals("", parse("ftp://example.org/a"));
    }

    @Test
    public void radioLiveAndShortVideoLinksReachTheirPlayers() {
        assertEquals("onShareOpenRadio[r1, p2, 30, 1700000000]",
                parse("JilinTV://open?type=broadcast&broadcastId=r1&pid=p2&p=30&st=1700000000"));
        assertEquals("onShareOpenLive[ch-jl1, p9, 10, 1700000000, 电视]",
                parse("JilinTV://open?type=live&liveId=ch-jl1&pid=p9&p=10&st=1700000000&otype=电视"));
        assertEquals("onShareOpenPaikeVod[pv3]", parse("JilinTV://open?type=pvod&id=pv3"));
        assertEquals("onShareOpenPaikeGroundLiveStream[s5, room8]",
                parse("JilinTV://open?type=stream&id=s5&chatRoomId=room8"));
        assertEquals("onShareOpenHeadlineRecommend[h4]", parse("JilinTV://open?type=recommend&id=h4"));
    }

    @Test
    public void liveWithoutStartTimeStartsThirtyTwoSecondsAgoAsAnActivity() {
        // Taken before parsing, so the default start time must fall between this value and the
        // current time in seconds minus 32.
        long before = System.currentTimeMillis() / 1000 - 32;
        String call = parse("JilinTV://open?type=live&liveId=ch-jl2");
        // Splits the argument list at ", ", which works only while no argument contains that
        // sequence; args[3] is the start time and args[4] is the default type "活动".
        String[] args = call.substring(call.indexOf('[') + 1, call.length() - 1).split(", ");
        long start = Long.parseLong(args[3]);
        assertEquals("onShareOpenLive", call.substring(0, call.indexOf('[')));
        assertEquals("ch-jl2", args[0]);
        assertEquals("活动", args[4]);
        assertEquals(true, start >= before && start <= System.currentTimeMillis() / 1000 - 32);
    }

    @Test
    public void pagesCardsAndChannels() {
        assertEquals("openCategoryList[11, 栏目, 2]",
                parse("JilinTV://open?type=category&categoryId=11&categoryName=栏目&categoryType=2"));
        // Without a name, the card link gets the label "卡包消费".
        assertEquals("onOpenBusinessConsumeCardWeb[http://card.example/c, 卡包消费]",
                parse("JilinTV://open?type=card&url=http://card.example/c"));
        assertEquals("onCardListView[]", parse("JilinTV://open?type=openCardView"));
        assertEquals("changeChannel[c3, 都市]", parse("JilinTV://open?type=channel&channelId=c3&channelName=都市"));
        assertEquals("onShareChangeVideo[]", parse("JilinTV://open?type=changeVideo"));
    }

    @Test
    public void linksWithoutAKnownTypeOpenNothing() {
        assertEquals("", parse("JilinTV://open?id=1"));
        assertEquals("", parse("JilinTV://open?type=unknown"));
        // parse is bypassed here, so the log is cleared by hand before both calls, and neither
        // call may record anything.
        calls.clear();
        URLParseFilter.filterShareUri(null, "t", recorder());
        URLParseFilter.filterShareUri(Uri.parse("JilinTV://open?type=pvod&id=1"), "t", null);
        assertEquals(0, calls.size());
    }
}
