/*
 * A LinearLayout that caps its width and height at optional maximums read from its styled
 * attributes, then measures as usual.
 */
package com.briravel.leads.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.briravel.leads.Styleable;

public class MaxWidthHeightLinearLayout extends LinearLayout {

	public MaxWidthHeightLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
	}

	private int maxWidth, maxHeight;

	private void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.MaxWidthHeightLinearLayout);

		// -1 marks an unset limit; only positive values are applied.
		maxHeight = a.getDimensionPixelSize(Styleable.MaxWidthHeightLinearLayout_maxwidthheightlinearlayout_maxheight, -1);
		maxWidth = a.getDimensionPixelSize(Styleable.MaxWidthHeightLinearLayout_maxwidthheightlinearlayout_maxwidth, -1);
		
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = this.maxWidth;
		int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
		
		// Shrinks only the size in the spec and keeps its mode; for example a max of 300 with 500
		// available becomes 300, while 200 available stays 200.
		if (maxWidth > 0 && maxWidth < availableWidth) {
			int currentMode = MeasureSpec.getMode(widthMeasureSpec);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, currentMode);
		}

		int maxHeight = this.maxHeight;
		int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (maxHeight > 0 && maxHeight < availableHeight ) {
			int currentMode = MeasureSpec.getMode(heightMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, currentMode);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
