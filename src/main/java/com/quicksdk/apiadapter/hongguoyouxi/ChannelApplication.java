/*
 * Application subclass that starts the BM host SDK in attachBaseContext, after the base context is
 * attached and before Application.onCreate runs.
 */
package com.quicksdk.apiadapter.hongguoyouxi;

import android.app.Application;
import android.content.Context;

import com.torvenix.sdk.BmHostInit;

public class ChannelApplication extends Application {
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		BmHostInit.initBm(base);
	}

}
