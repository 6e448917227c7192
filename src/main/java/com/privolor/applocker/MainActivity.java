/*
 * Declares an Activity with no overridden lifecycle methods or content of its own.
 */
package com.privolor.applocker;

import android.app.Activity;

public class MainActivity extends Activity {

}
