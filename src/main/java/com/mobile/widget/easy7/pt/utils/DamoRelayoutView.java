/*
 * A RelativeLayout whose three constructors each pass their arguments to RelativeLayout and then
 * run a shared init step. The code-only constructor passes null attributes, so init must accept a
 * null AttributeSet.
 */
package com.mobile.widget.easy7.pt.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DamoRelayoutView extends RelativeLayout {

	public DamoRelayoutView(Context context) {
		super(context);
		init(context, null);
	}

	public DamoRelayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DamoRelayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	private void init(Context context, AttributeSet attrs) {

		new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

}
