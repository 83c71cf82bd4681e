/*
 * Robolectric tests check that the Facebook wrapper's event helpers and the activity's Adjust
 * helper each log the expected event. Each test starts with a fresh activity and a cleared log,
 * and reads the messages back from the AppEvents and Adjust tags.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookWrapperTest {

    @Before
    public void start() {
        Robolectric.buildActivity(LumberIdleActivity.class).setup();
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void appEventsReachFacebook() {
        FacebookWrapper.logCompleteTutorialEvent();
        FacebookWrapper.logEventPurchase("EUR", 2.5f);
        FacebookWrapper.logEvent("level_up");

        List<String> events = logs("AppEvents");
        assertEquals(3, events.size());
        // Bundle entries have no fixed order, so both sides are compared as sorted lists of words.
        assertEquals(sortedWords("fb_mobile_tutorial_completion fb_content=tutorial fb_content_id=tutorial fb_success=1"), sortedWords(events.get(0)));
        assertEquals(sortedWords("fb_mobile_purchase 2.5 fb_currency=EUR fb_content_type=product"), sortedWords(events.get(1)));
        // A plain event is logged with null parameters.
        assertEquals("level_up null", events.get(2));
    }

    private static List<String> sortedWords(String log) {
        // Strips the "Bundle[{" and "}]" wrappers and the commas, then splits on spaces; for
        // example "Bundle[{a=1, b=2}]" becomes [a=1, b=2].
        return Arrays.stream(log.replaceAll("Bundle\\[\\{|\\}\\]|,", "").split(" ")).sorted().collect(Collectors.toList());
    }

    @Test
    public void adjustEventLogSendsEvent() {
        LumberIdleActivity.adjustEventLog("abc123");

        // AdjustEvent's toString gives only the token when no revenue is set, so nothing follows
        // "abc123".
        assertEquals(Arrays.asList("event abc123"), logs("Adjust"));
    }
}
