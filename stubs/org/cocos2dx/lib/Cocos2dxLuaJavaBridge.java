package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x Lua bridge: there is no Lua behind it, so it prints each message that
 * Java sends to Lua.
 */
public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("to Lua " + luaFunctionName + ": " + value);
        return 0;
    }
}
