/*
 * Declares an empty public class in the sdk package.
 */
package org.cocos2dx.lua.sdk;

public class SdkOneway {
}
