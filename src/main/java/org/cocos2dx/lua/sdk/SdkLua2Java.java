/*
 * Holds a static activity field and a lazily unset static instance, with an initSDK that ignores
 * its context.
 */
package org.cocos2dx.lua.sdk;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SdkLua2Java
{
    private static Cocos2dxActivity mActivity; 

    public static SdkLua2Java getInstance()
    {
        return instance;
    }

    public static void initSDK(Context context)
    {

    }

    private static SdkLua2Java instance = null;
}
