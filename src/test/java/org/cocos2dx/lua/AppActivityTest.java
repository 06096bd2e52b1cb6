/*
 * Plays Lua's side of the locojoybj commands through send and post, then parses the replies that
 * reach Lua with reply. Login answers cmd 2001, payment 2002, share 2003, bind 2005 and logout
 * 2006; the first four carry code "1" on success. The account server behind these commands gives
 * each guest id one account, a fresh random token on every login, and refuses a token it never
 * issued or a third-party id held by another account.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenranex.official.sdk.Locojoyplatform;
import com.zenranex.sdk.google.Google;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The SDK commands that Lua sends through AppActivity's entry, read as Lua gets the replies. */
public class AppActivityTest extends GameTest {

    @Test
    public void guestLoginKeepsTheAccountOfTheInstallWithANewToken() throws Exception {
        JSONObject first = reply(send("locojoybj", 1001, null), 2001);
        JSONObject second = reply(send("locojoybj", 1001, null), 2001);
        assertEquals("1", first.getString("code"));
        assertEquals(first.getString("accountid"), second.getString("accountid"));
        // Each login gets a new UUID token from the server, while the guest id maps to the account
        // made at the first login.
        assertNotEquals(first.getString("token"), second.getString("token"));
        assertEquals(second.getString("accountid"), Locojoyplatform.getInstance().getUserID());
    }

    @Test
    public void tokenLoginSurvivesANewActivityAndFailsWithoutAGoodToken() throws Exception {
        // With no login yet there is no token the server knows, so it refuses with code 0.
        assertEquals("0", reply(send("locojoybj", 1003, null), 2001).getString("code"));
        String account = reply(send("locojoybj", 1001, null), 2001).getString("accountid");
        // The fresh activity is initialised with 1000 as Lua would, and the token kept from before
        // still logs in.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        send("locojoybj", 1000, null);
        assertEquals(account, reply(send("locojoybj", 1003, null), 2001).getString("accountid"));
        // A token the server never issued is refused.
        Locojoyplatform.getInstance().setLoginResult("{\"code\":1,\"accountid\":\"1\",\"token\":\"forged\"}");
        assertEquals("0", reply(send("locojoybj", 1003, null), 2001).getString("code"));
    }

    @Test
    public void bindToFacebookThenFacebookLoginReachTheSameAccount() throws Exception {
        String account = reply(send("locojoybj", 1001, null), 2001).getString("accountid");
        assertEquals("1", reply(send("locojoybj", 1040, null), 2005).getString("code"));
        JSONObject relogin = reply(send("locojoybj", 1003, null), 2001);
        String facebookId = relogin.getJSONObject("bind").getString("facebook");
        assertEquals(account, relogin.getString("accountid"));
        JSONObject facebook = reply(send("locojoybj", 1002, null), 2001);
        assertEquals(account, facebook.getString("accountid"));
        // Facebook.login keeps its user id in the "facebook" preferences, so the bind and the
        // later login send the same id.
        assertEquals(facebookId, activity.getSharedPreferences("facebook", Context.MODE_PRIVATE).getString("user_id", ""));
    }

    @Test
    public void bindOfAFacebookIdThatAnotherAccountHoldsIsRefused() throws Exception {
        reply(send("locojoybj", 1002, null), 2001);
        Locojoyplatform.getInstance().logout();
        // With the SDK preferences cleared, the guest login that follows lands on an account other
        // than the Facebook one, so the bind finds the Facebook id held elsewhere and is refused.
        activity.getSharedPreferences("zenranex_sdk", Context.MODE_PRIVATE).edit().clear().commit();
        send("locojoybj", 1000, null);
        reply(send("locojoybj", 1001, null), 2001);
        String printed = send("locojoybj", 1040, null);
        assertTrue(printed, printed.contains("bandingshibai"));
        assertFalse(printed.contains("\"cmd\":2005"));
    }

    @Test
    public void payAnswersUnpaidUnlessBillingIsPaid() throws Exception {
        assertEquals("0", reply(send("locojoybj", 1010, "{\"sku\":\"com.cyletec.msonline.gpbuy1\"}"), 2002).getString("code"));
        // Google.paid is static, so the finally block puts it back for the tests that follow.
        Google.paid = true;
        try {
            assertEquals("1", reply(send("locojoybj", 1010, "{\"sku\":\"gpbuy3\"}"), 2002).getString("code"));
        } finally {
            Google.paid = false;
        }
        assertTrue(post("locojoybj", 1011, null).contains("查漏单成功--[]"));
    }

    @Test
    public void achievementIsUnlockedThroughGoogle() {
        assertTrue(post("locojoybj", 1012, "{\"achievement\":\"CgkI_first_win\"}").contains("Google unlockAchievement CgkI_first_win"));
        // Unlocking an achievement leaves GOOGLEGAME as the pending plugin action.
        assertEquals(Locojoyplatform.PluginAction.GOOGLEGAME, Locojoyplatform.getInstance().getPluginAction());
    }

    @Test
    public void shareNeedsAllFourFields() throws Exception {
        String share = "{\"link\":\"https://game.test/invite\",\"title\":\"t\",\"content\":\"c\"";
        assertEquals("1", reply(send("locojoybj", 1020, share + ",\"extension\":\"e\"}"), 2003).getString("code"));
        // Without extension nothing is shared, and settle then waits its full two seconds with no
        // reply reaching Lua.
        String printed = post("locojoybj", 1020, share + "}");
        assertFalse(printed.contains("Facebook share"));
        assertFalse(settle().contains("to Lua"));
    }

    @Test
    public void logoutTellsLuaAndForgetsTheToken() throws Exception {
        reply(send("locojoybj", 1001, null), 2001);
        // The logout reply's param is an empty object.
        assertEquals(0, reply(send("locojoybj", 1041, null), 2006).length());
        assertEquals("", Locojoyplatform.getInstance().getToken());
    }

    @Test
    public void toastShowsAndUnknownIdsAreIgnored() {
        post("locojoybj", 3003, null);
        assertEquals("ddddddddddddddd", ShadowToast.getTextOfLatestToast());
        // An id other than locojoybj, such as cocos, prints nothing while handled.
        assertEquals("", post("cocos", 1001, null));
    }
}
