/*
 * Posts AppsFlyer and TalkingData messages as Lua would, through post, and checks the lines the
 * tracking classes print. Map values print with keys sorted because trackEvent and onEvent pass
 * them through a TreeMap.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** AppsFlyer and TalkingData messages from Lua, read from what their stand-ins logged. */
public class AnalyticsTest extends GameTest {

    @Test
    public void appsFlyerTracksCustomEventsAndPurchases() {
        assertTrue(post("appsflyer", 1001, "{\"eventId\":\"level_up\",\"eventInfo\":{\"level\":5,\"map\":\"forest\"}}")
                .contains("AppsFlyer trackEvent level_up {level=5, map=forest}"));
        assertTrue(post("appsflyer", 1002, "{\"orderID\":\"GPA.11-22\"}")
                .contains("AppsFlyer trackEvent af_purchase {af_content_id=GPA.11-22}"));
    }

    @Test
    public void talkingDataSetsTheAccountWithItsFields() {
        String printed = post("talkingdata", 1001, "{\"playerId\":\"p1\",\"playerName\":\"Ann\",\"gender\":1,\"age\":20}");
        assertTrue(printed.contains("TalkingData account [p1] name Ann"));
        assertTrue(printed.contains("TalkingData account [p1] gender MALE"));
        assertTrue(printed.contains("TalkingData account [p1] age 20"));
        // Without playerId the account id prints empty, and gender 0, 1 and 2 give UNKNOW, MALE
        // and FEMALE.
        assertTrue(post("talkingdata", 1001, "{\"gender\":0}").contains("TalkingData account [] gender UNKNOW"));
        assertTrue(post("talkingdata", 1001, "{\"playerId\":\"p2\",\"gender\":2}").contains("[p2] gender FEMALE"));
    }

    @Test
    public void talkingDataRecordsChargesAndEvents() {
        // The empty brackets show empty currency and payment types, and 60 prints as 60.0 because
        // the amount is passed as a double.
        assertTrue(post("talkingdata", 1002, "{\"orderId\":\"o1\",\"iapId\":\"gem\",\"currencyAmount\":0.99,\"virtualCurrencyAmount\":60}")
                .contains("TalkingData onChargeRequest o1 gem 0.99 [] 60.0 []"));
        assertTrue(post("talkingdata", 1003, "{\"orderId\":\"o1\"}").contains("TalkingData onChargeSuccess o1"));
        assertTrue(post("talkingdata", 1004, "{\"eventId\":\"boss\",\"eventInfo\":{\"id\":3}}")
                .contains("TalkingData onEvent boss {id=3}"));
        // A 1004 message without param must print no TalkingData line at all.
        assertFalse(post("talkingdata", 1004, null).contains("TalkingData "));
    }
}
