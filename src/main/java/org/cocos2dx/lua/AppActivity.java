/*
 * Cocos2d-x Lua activity that relays between Lua and the SDK layers. Lua's JSON messages are
 * routed by id to one of three SDK singletons, answers go back to Lua on the GL thread, and
 * activity results and achievement requests go to the Zenranex modules.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.zenranex.official.sdk.Locojoyplatform;
import com.zenranex.official.sdk.module.LJGooglePlugin;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.sdk.SdkAppsflyer;
import org.cocos2dx.lua.sdk.SdkTalkingData;
import org.cocos2dx.lua.sdk.SdkZenranexBJ;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity. Lua reaches Java through sendMsg2Java and gets its answers through the Lua
 * global function onJavaMsg.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkZenranexBJ.getInstance().setmActivity(this);
        SdkAppsflyer.getInstance().initSdk(this);
        SdkTalkingData.getInstance().initSdk(this);
    }

    /**
     * Routes Lua's JSON message by its "id"; another id is ignored.
     */
    public static void sendMsg2Java(String msg) {
        try {
            // A message without an id, or text that is not JSON, throws JSONException and is only
            // logged.
            String id = new JSONObject(msg).getString("id");
            if ("locojoybj".equals(id)) {
                // The raw message string, not the parsed object, is passed on, so each handler
                // parses it again.
                SdkZenranexBJ.getInstance().handle(msg);
            } else if ("appsflyer".equals(id)) {
                SdkAppsflyer.getInstance().doSDKLogic(msg);
            } else if ("talkingdata".equals(id)) {
                SdkTalkingData.getInstance().doSDKLogic(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendMsg2Lua(final String msg) {
        // The Lua call is queued onto the GL thread, so sendMsg2Lua can be called from any thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onJavaMsg", msg);
            }
        });
    }

    public void requestGoogleAchievement(String achievementID) {
        LJGooglePlugin.getInstance().unlockAchievement(achievementID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, and then Locojoyplatform gets every result unfiltered.
        Locojoyplatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
