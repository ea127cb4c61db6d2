/*
 * Holds one static activity that init sets and the getters read; init must run before
 * getCocos2dxPackageName, because the field starts out null.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * The part of cocos2d-x's helper that the local notifications call: the running activity and
 * the app's package name.
 */
public class Cocos2dxHelper {
	private static Activity sActivity = null;

	public static void init(final Activity activity) {
		sActivity = activity;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static String getCocos2dxPackageName() {
		return sActivity.getPackageName();
	}
}
