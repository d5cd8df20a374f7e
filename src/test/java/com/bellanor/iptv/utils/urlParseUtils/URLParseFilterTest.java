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

    private OnURLParseOpenListener recorder() {
        return (OnURLParseOpenListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnURLParseOpenListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                    return null;
                });
    }

    private String parse(String link) {
        calls.clear();
        URLParseFilter.filterShareUri(Uri.parse(link), "title", recorder());
        return calls.isEmpty() ? "" : calls.get(0);
    }

    @Test
    public void vodLinkOpensTheFilmWithItsEpisodeAndPosition() {
        assertEquals("onShareOpenVod[77, 3, 1, 9, 120, movie, 5]",
                parse("JilinTV://open?type=demand&vodId=77&n=3&seriesFlag=1&subId=9&p=120&classify=movie&topic=5"));
    }

    @Test
    public void webLinksOpenInTheBrowserAndForeignSchemesAreIgnored() {
        assertEquals("onShareOpenWeb[https://example.org/a, title]", parse("https://example.org/a"));
        assertEquals("onShareOpenWeb[http://x.org/p, Shop]",
                parse("jilintv://open?type=web&url=http://x.org/p&contentName=Shop"));
        assertEquals("", parse("ftp://example.org/a"));
    }
}
