/*
 * Declares a broadcast receiver whose onReceive handler accepts every intent and does nothing with
 * it.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoReceiver extends BroadcastReceiver {

	//通知标识
	private static final int NOTIFICATION_FLAG = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		
	}

}
