/*
 * A TextView that draws an optional icon from its HomeButton styled attribute, centred over the
 * text, and darkens that icon while pressed, activated or focused.
 */
package com.briravel.leads.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.briravel.leads.Styleable;

public class HomeButton extends TextView {
	
	private Drawable icon;

	public HomeButton(Context ctx) {
		this(ctx, null);
	}
	
	public HomeButton(Context ctx, AttributeSet attrs) {
		this(ctx, attrs, 0);
	}
	
	public HomeButton(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		
		if (attrs != null) {
			// The icon stays null when no attributes are given; each later use checks for that.
			final TypedArray values = ctx.obtainStyledAttributes(attrs, Styleable.HomeButton, defStyle, 0);
			icon = values.getDrawable(Styleable.HomeButton_icon);
			values.recycle();
		}
	}
	
	@Override
    protected void drawableStateChanged() {
		super.drawableStateChanged();
		
		final int states[] = getDrawableState();
		
		// Pressed or activated gives the stronger tint and stops; focused gives the lighter one. A
		// state matching neither clears the tint and the loop goes on, so a later matching state
		// still wins.
		for (int i=0,n=states.length; i<n; ++i) {
			if (states[i] == android.R.attr.state_activated || states[i] == android.R.attr.state_pressed) {
				// add a stronger dark tint
				if (icon != null) icon.setColorFilter(0x55000000, PorterDuff.Mode.SRC_ATOP);
				break;
			}
			if (states[i] == android.R.attr.state_activated || states[i] == android.R.attr.state_focused) {
				// add a lighter dark tint
				if (icon != null) icon.setColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP);
				break;
			}
			if (icon != null) icon.clearColorFilter();
		}
		
		// Redraws so the new tint shows, since onDraw paints the icon itself.
		invalidate();
	}

	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (icon != null) {
			final int w = canvas.getWidth();
			final int h = canvas.getHeight();
			final int wi = icon.getIntrinsicWidth();
			final int hi = icon.getIntrinsicHeight();
			// Centres the icon at its intrinsic size; for example a 48 by 48 icon on a 200 by 100
			// canvas gets bounds 76, 26, 124, 74.
			icon.setBounds((w-wi)/2, (h-hi)/2, (w+wi)/2, (h+hi)/2);
			icon.draw(canvas);
		}
	}
}
