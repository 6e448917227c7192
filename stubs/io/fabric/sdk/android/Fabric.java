package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Fabric crash-reporting SDK, which can't be had here: it logs which kits it was
 * started with. Nothing is collected or sent anywhere.
 */
public class Fabric {

	/** A service that Fabric starts. */
	public static class Kit {
	}

	/**
	 * Returns void, unlike the real Fabric.with, which returns a Fabric.
	 */
	public static void with(Context context, Kit... kits) {
		for (Kit kit : kits) {
			Log.i("Fabric", "started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
		}
	}
}
