/*
 * An ImageView that measures normally, then sets its width equal to its measured height, so it is
 * always square.
 */
package com.briravel.leads.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    public SquareImageView(Context ctx) {
        super(ctx);
    }

    public SquareImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public SquareImageView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example a view measured 300 wide and 120 high ends up 120 by 120.
        int size = getMeasuredHeight();
        setMeasuredDimension(size, size);
    }
}
