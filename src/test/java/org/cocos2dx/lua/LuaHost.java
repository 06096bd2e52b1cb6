package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import accountserver.AccountServer;

import com.zenranex.official.sdk.utils.AssetUtils;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host for the README's start command, not a test: starts the account server stand-in and
 * AppActivity under Robolectric, then plays Lua's part, sending each line of the file named by
 * -Dlua.messages to AppActivity.sendMsg2Java and running the UI thread while the answers come.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaHost {

    @Test
    public void play() throws Exception {
        Object serverUrl = AssetUtils.getAssetJSONConfig(RuntimeEnvironment.getApplication(), "ljsdk.cfg").get("serverUrl");
        AccountServer.start(new URL(String.valueOf(serverUrl)).getPort());
        Robolectric.buildActivity(AppActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("lua.messages")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("from Lua: " + line);
            AppActivity.sendMsg2Java(line);
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
    }
}
