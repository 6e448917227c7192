package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;

/**
 * Stand-in for the Crashlytics crash-reporting kit, which can't be had here: a kit that Fabric
 * starts, with no reporting of its own.
 */
public class Crashlytics extends Fabric.Kit {
}
