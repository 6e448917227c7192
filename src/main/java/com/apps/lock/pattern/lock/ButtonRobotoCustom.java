/*
 * A Button that loads its typeface from the fonts/RobotoRegular.ttf asset when it is inflated from
 * XML.
 */
package com.apps.lock.pattern.lock;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the bundled fonts/RobotoRegular.ttf.
 */
public class ButtonRobotoCustom extends Button {

	public ButtonRobotoCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A new Typeface is loaded from the asset for every instance constructed.
		setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/RobotoRegular.ttf"));
	}
}
