/*
 * Reads what analytics and Sentry sent as printed maps. Analytics sends an appview hit for the
 * screen, then an event hit that also carries the dimension set after it. Sentry sends one event
 * per level with its JSON extras and device tags.
 */
package jp.ixdaro.Yggdrasil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReportTest extends AppTest {

    @Test
    public void analyticsHitsCarryTheScreenNameAndLaterTheDimension() {
        GoogleAnalyticsHelper.sendView("Home");
        // Set after sendView, so only the later event hit carries cd1.
        GoogleAnalyticsHelper.setUserDimension("u1");
        GoogleAnalyticsHelper.sendEvent("battle", "win", "boss", 3L);
        assertEquals("analytics hit {&cd=Home, &t=appview, &tid=UA-00000000-1}", sent().get(0));
        assertEquals("analytics hit {&cd=Home, &cd1=u1, &ea=win, &ec=battle, &el=boss, &ev=3, &t=event, &tid=UA-00000000-1}", sent().get(1));
    }

    @Test
    public void sentryEventsCarryLevelMessageExtrasAndTags() {
        SentryHelper.sendSimpleErrorMsg("e", "{\"stage\":\"3\"}");
        SentryHelper.sendSimpleFatalMsg("f", "{\"stage\":\"3\"}");
        SentryHelper.sendSimpleMsg("i", "{\"stage\":\"3\"}");
        SentryHelper.sendSimpleWarnMsg("w", "{\"stage\":\"3\"}");
        String[] levels = {"ERROR message=e", "FATAL message=f", "INFO message=i", "WARNING message=w"};
        for (int i = 0; i < levels.length; i++) {
            String event = sent().get(i);
            assertTrue(event, event.startsWith("Sentry event " + levels[i] + " extra={stage=3} tags={"));
            // Tags are matched with contains, so their order does not matter; donwloaded from is
            // UNKNOWN because no installer package matches here.
            assertTrue(event, event.contains("App version=1.0") && event.contains("Build version=1.0")
                    && event.contains("donwloaded from=UNKNOWN") && event.contains("Device model =robolectric"));
        }
    }

    @Test
    public void malformedExtrasAreLeftOut() {
        // Extras that are not JSON give extra=null, and the event is still sent.
        SentryHelper.sendSimpleErrorMsg("boom", "{not json");
        assertTrue(sent().get(0).startsWith("Sentry event ERROR message=boom extra=null tags={"));
    }
}
