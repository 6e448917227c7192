/*
 * Registers Crashlytics crash reporting through Fabric when the application process starts, after
 * the base onCreate has run.
 */
package com.privolor.applocker;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AppLockerApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		Fabric.with(this, new Crashlytics());
	}

}
