package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import accountserver.AccountServer;

import com.zenranex.official.sdk.utils.AssetUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the account server stand-in at the address of ljsdk.cfg and the game, inits the SDK as
 * Lua does, and reads what reaches Lua.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    private final PrintStream console = System.out;
    protected final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        System.setOut(new PrintStream(output, true));
        Object serverUrl = AssetUtils.getAssetJSONConfig(RuntimeEnvironment.getApplication(), "ljsdk.cfg").get("serverUrl");
        AccountServer.start(new URL(String.valueOf(serverUrl)).getPort());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertTrue(send("locojoybj", 1000, null).contains("\"cmd\":2000"));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    /** Sends a message as Lua does; gives what was printed until a reply reached Lua. */
    protected String send(String id, int cmd, String param) throws Exception {
        post(id, cmd, param);
        return settle();
    }

    /** Sends a message as Lua does; gives what was printed while it was handled. */
    protected String post(String id, int cmd, String param) {
        output.reset();
        AppActivity.sendMsg2Java("{\"id\":\"" + id + "\",\"cmd\":" + cmd + (param == null ? "" : ",\"param\":" + param) + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return output.toString();
    }

    /** Runs the UI thread until a message reaches Lua (or two seconds pass), then a little more. */
    protected String settle() throws Exception {
        for (int i = 0; i < 100 && !output.toString().contains("to Lua"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return output.toString();
    }

    /** The param of the last reply with this cmd that reached Lua. */
    protected JSONObject reply(String printed, int cmd) throws Exception {
        JSONObject param = null;
        for (String line : printed.split("\n")) {
            if (line.startsWith("to Lua") && line.contains("\"cmd\":" + cmd)) {
                param = new JSONObject(line.substring(line.indexOf('{'))).getJSONObject("param");
            }
        }
        assertTrue("no reply " + cmd + " in:\n" + printed, param != null);
        return param;
    }
}
