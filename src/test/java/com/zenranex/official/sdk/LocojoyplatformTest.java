/*
 * Drives the Locojoyplatform singleton straight from Java and clicks its login and bind dialogs
 * under Robolectric, reading what each click sends on to Lua. Every click goes through click,
 * which clears the captured output, presses a dialog button and waits through settle until a reply
 * reaches Lua, so reply then parses only that click's messages. Cmd 2001 carries a login result
 * and 2005 a bind result, each JSON with code, accountid and token. The tests also check which
 * plugin gets an activity result, what logout and clearThirdCache keep, and how login listeners
 * are counted.
 */
package com.zenranex.official.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenranex.official.sdk.Locojoyplatform.PluginAction;
import com.zenranex.official.sdk.config.LoginOrBindType;
import com.zenranex.official.sdk.listener.LoginResultCallback;

import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.lua.GameTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Locojoyplatform's own calls, its login and bind dialogs and its plugins, as the game joins them. */
public class LocojoyplatformTest extends GameTest {

    private final Locojoyplatform platform = Locojoyplatform.getInstance();

    /**
     * Presses a button on the newest dialog and gives only what was printed from the press until a
     * reply reached Lua; the dialog must be showing before the press and dismissed after it, or
     * the test fails here.
     */
    private String click(int buttonId) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        output.reset();
        dialog.findViewById(buttonId).performClick();
        String printed = settle();
        assertFalse(dialog.isShowing());
        return printed;
    }

    @Test
    public void loginChooserLogsInAsGuestThenTheTokenDialogReachesTheSameAccount() throws Exception {
        platform.login();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.module_login_guest_bt).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.module_login_facebook_bt).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.module_login_google_bt).getVisibility());
        String account = reply(click(R.id.module_login_guest_bt), 2001).getString("accountid");
        assertEquals(account, platform.getUserID());

        platform.login();
        // Once logged in, the chooser has no guest button at all and offers the token button
        // instead.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.module_login_guest_bt) == null);
        assertEquals(account, reply(click(R.id.module_login_token_bt), 2001).getString("accountid"));
    }

    @Test
    public void bindChooserHidesGuestAndBindsFacebook() throws Exception {
        platform.login();
        String account = reply(click(R.id.module_login_guest_bt), 2001).getString("accountid");
        platform.bind();
        // In the bind chooser the guest button exists but is GONE, unlike the second login chooser
        // above, where it is absent.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.module_login_guest_bt).getVisibility());
        assertEquals("1", reply(click(R.id.module_login_facebook_bt), 2005).getString("code"));
        assertEquals(account, platform.getUserID());
    }

    @Test
    public void googleLoginFromTheChooserGivesTheAccountOfTheGoogleUser() throws Exception {
        platform.login();
        // The first Google login makes an account whose bind object already names the Google id.
        String google = reply(click(R.id.module_login_google_bt), 2001).getJSONObject("bind").getString("google");
        String account = platform.getUserID();
        platform.logout();
        platform.login();
        assertEquals(account, reply(click(R.id.module_login_google_bt), 2001).getString("accountid"));
        // The id bound at the first login must still be the one kept in the "google" preferences
        // after logout.
        assertEquals(google, activity.getSharedPreferences("google", Context.MODE_PRIVATE).getString("user_id", ""));
    }

    @Test
    public void activityResultReachesOnlyThePendingPlugin() throws Exception {
        output.reset();
        platform.setPluginAction(PluginAction.FACEBOOK);
        Intent signIn = new Intent("facebook.sign_in");
        // receiveResult hands RESULT_OK, which is -1, for this intent to the activity's
        // onActivityResult, so the Facebook line must read 64206 -1.
        activity.startActivityForResult(signIn, 64206);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
        String printed = settle();
        assertTrue(printed.contains("Facebook onActivityResult 64206 -1"));
        assertFalse(printed.contains("Google onActivityResult"));
        assertEquals(PluginAction.NONE, platform.getPluginAction());
        output.reset();
        platform.setPluginAction(PluginAction.GOOGLEPAY);
        platform.onActivityResult(10001, 0, null);
        // Only the first of these two results may reach Google, as with Facebook above, where one
        // result left the action NONE.
        platform.onActivityResult(10002, 0, null);
        printed = settle();
        assertTrue(printed.contains("Google onActivityResult 10001 0"));
        assertFalse(printed.contains("10002"));
    }

    @Test
    public void logoutSignsOutOfBothServicesAndClearThirdCacheKeepsTheLogin() throws Exception {
        reply(send("locojoybj", 1001, null), 2001);
        String token = platform.getToken();
        output.reset();
        // clearThirdCache signs out of Facebook and Google but keeps the token, while logout below
        // also empties the token and login type.
        platform.clearThirdCache();
        String printed = settle();
        assertTrue(printed.contains("Facebook logout") && printed.contains("Google signOut"));
        assertEquals(token, platform.getToken());
        output.reset();
        platform.logout();
        printed = settle();
        assertTrue(printed.contains("Facebook logout") && printed.contains("Google signOut"));
        assertEquals("", platform.getToken());
        assertEquals(LoginOrBindType.NONE, platform.getLoginType());
    }

    @Test
    public void listenersAreAddedOnceAndClearedAndOnlyCodeOneIsStored() {
        final AtomicInteger calls = new AtomicInteger();
        LoginResultCallback listener = new LoginResultCallback() {
            @Override
            public void loginResult(Boolean isLogin, int loginType, Object msg) {
                calls.incrementAndGet();
            }
        };
        // The same listener is set twice, yet one result below must count only once.
        platform.setLoginListeners(listener);
        platform.setLoginListeners(listener);
        String stored = "{\"code\":1,\"accountid\":\"7\",\"token\":\"t7\"}";
        platform.onLoginResult(true, LoginOrBindType.EXPRESS, stored);
        assertEquals(1, calls.get());
        platform.onLoginResult(true, LoginOrBindType.EXPRESS, "{\"code\":0,\"accountid\":\"8\",\"token\":\"t8\"}");
        assertEquals("7", platform.getUserID());
        assertEquals(LoginOrBindType.EXPRESS, platform.getLoginType());
        platform.clearListeners();
        platform.onLoginResult(false, LoginOrBindType.EXPRESS, "{\"code\":0}");
        // Of the three results sent, the code-0 one counted and the one after clearListeners did
        // not, giving 2.
        assertEquals(2, calls.get());
    }
}
