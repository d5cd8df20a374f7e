/*
 * Runs under Robolectric with a plain Application so that Utility gets a real Context. It checks
 * the key-based object store: a stored list comes back, storing null removes it, and an object
 * that cannot be serialized is not kept. It also checks that Base64Util round-trips bytes with no
 * line breaks.
 */
package com.bellanor.iptv.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The object store behind the tab caches, and the Base64 text encoding. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedObjectsComeBackUntilNullRemovesThem() {
        ArrayList<String> tabs = new ArrayList<>(Arrays.asList("推荐", "VIP", "直播"));
        Utility.addObject(context, "SAVE_HOMEPAGE_CHANNEL_KEY", tabs);
        // The list read back is compared with equals, so an equal list is enough to pass.
        assertEquals(tabs, Utility.findObject(context, "SAVE_HOMEPAGE_CHANNEL_KEY"));

        Utility.addObject(context, "SAVE_HOMEPAGE_CHANNEL_KEY", null);
        // Once null has been stored, the key reads the same as a key never used.
        assertNull(Utility.findObject(context, "SAVE_HOMEPAGE_CHANNEL_KEY"));
        assertNull(Utility.findObject(context, "never-stored"));
    }

    @Test
    public void objectsThatCannotBeSerializedAreNotStored() {
        // A plain Object is not Serializable, so addObject must not throw and must leave nothing
        // under the key.
        Utility.addObject(context, "bad", new Object());
        assertNull(Utility.findObject(context, "bad"));
    }

    @Test
    public void base64RoundTripsWithoutLineBreaks() {
        // 200 bytes holding 0 to 199 encode to 268 characters, longer than a 76-character MIME
        // line, so a wrapping encoder would have put a newline in the text.
        byte[] data = new byte[200];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        String text = Base64Util.encode(data);
        assertEquals(-1, text.indexOf('\n'));
        assertArrayEquals(data, Base64Util.decode(text));
    }
}
