/*
 * An ImageView that swaps between a normal and a flipped image, either at once or with a turn
 * about its vertical axis. setResources must be called first with both image ids; flip then moves
 * the state through FlipState, where FLIPPING and UNFLIPPING mark a running animation and FLIPPED
 * and NORMAL its result.
 */
package com.briravel.leads.widgets;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlippableImageView extends ImageView {
    FlipState state = FlipState.NORMAL;
    private ValueAnimator flipAnimator;
    int normalResId, flippedResId;

    public FlippableImageView(Context context) {
        this(context, null);
    }

    public FlippableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlippableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setResources(int normalResId, int flippedResId) {
        this.normalResId = normalResId;
        this.flippedResId = flippedResId;
    }

    public void flip(final boolean flipToBack, boolean animate) {
        // Flipping toward a side the view is already on or turning to does nothing; for example
        // flip(true, ...) while FLIPPING returns at once.
        if ((flipToBack ? state == FlipState.FLIPPED || state == FlipState.FLIPPING : state == FlipState.UNFLIPPING || state == FlipState.NORMAL)) {
            return;
        }
        // Cancel any flip animation still running, so its end listener can't overwrite the state
        // set below.
        if (flipAnimator != null) {
            flipAnimator.cancel();
        }

        if (!animate) {
            state = flipToBack ? FlipState.FLIPPED : FlipState.NORMAL;
            setImageResource(flipToBack ? flippedResId : normalResId);
            return;
        }

        // Animates a value from 0 to 180 over 330 ms.
        flipAnimator = ValueAnimator.ofFloat(0, 180).setDuration(330);
        flipAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // The first half turns the view edge on, 0 to 90 degrees; the second turns it back
                // from 90 to 0 with the new image, so the image never shows mirrored. At value 120
                // the rotation is 60.
                if (value <= 90) {
                    setRotationY(value);
                }
                else {
                    setRotationY(180 - value);
                    // Picks the image from the state set in onAnimationStart.
                    setImageResource(state == FlipState.FLIPPING ? flippedResId : normalResId);
                }
            }
        });
        flipAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Returns the view to flat when a flip is cancelled partway.
                setRotationY(0f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                state = flipToBack ? FlipState.FLIPPING : FlipState.UNFLIPPING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                state = flipToBack ? FlipState.FLIPPED : FlipState.NORMAL;
            }
        });
        flipAnimator.start();
    }
}
