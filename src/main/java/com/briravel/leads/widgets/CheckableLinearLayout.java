/*
 * A LinearLayout that works as a checkable toggle: a click flips its checked state, adds the
 * checked drawable state and animates its child icon to the checked or unchecked image. It
 * registers itself as its own click listener in the constructor, so setOnClickListener stores the
 * caller's listener instead, and onClick calls that listener after toggling.
 */
package com.briravel.leads.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briravel.leads.escanlesassises.R;

public class CheckableLinearLayout extends LinearLayout implements View.OnClickListener, Checkable {
    /**
     * Merged into the drawable state while checked, so background selectors can style the checked
     * look.
     */
    private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
    private boolean checked = false;
    private View.OnClickListener externalClickListener;

    @TargetApi(14)
    private void animateIcon(final ImageView view, final int resId) {
        // A running icon animation is kept in the view's tag; ending it and restoring full alpha
        // lets the new animation start from a known state.
        if (view.getTag() != null && view.getTag() instanceof Animator) {
            ((Animator) view.getTag()).end();
            view.setAlpha(1f);
        }
        final int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Fades out over half the system short animation time, swaps the image once faded, then
        // fades in while scaling from 0 to 1 over the full time.
        final Animator animOut = ObjectAnimator.ofFloat(view, ALPHA, 0f);
        animOut.setDuration(duration / 2);
        animOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setImageResource(resId);
            }
        });

        AnimatorSet animIn = new AnimatorSet();
        animIn.setDuration(duration);
        animIn.playTogether(ObjectAnimator.ofFloat(view, ALPHA, 1f), ObjectAnimator.ofFloat(view, SCALE_X, 0f, 1f), ObjectAnimator.ofFloat(view, SCALE_Y, 0f, 1f));

        final AnimatorSet fullAnimation = new AnimatorSet();
        fullAnimation.playSequentially(animOut, animIn);
        fullAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the tag tells a later call that no animation is running.
                view.setTag(null);
            }
        });
        view.setTag(fullAnimation);
        fullAnimation.start();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        toggle();
        if (externalClickListener != null) {
            externalClickListener.onClick(v);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the checked state fits when merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // A call with the current state returns early, so no redraw or icon animation happens.
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        refreshDrawableState();

        // The layout must contain a child with this id, or the animation gets a null view.
        final ImageView bg = (ImageView) findViewById(R.id.checkable_linearlayout_icon);

        animateIcon(bg, checked ? R.drawable.checkable_linearlayout_button_icon_checked : R.drawable.checkable_linearlayout_button_icon_unchecked);
    }

    public void setExternalOnClickListener(View.OnClickListener listener) {
        externalClickListener = listener;
    }

    /**
     * Stores the listener rather than replacing this view as its own click handler, so toggling
     * still happens first.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        externalClickListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the super method because this class's override only stores an external listener.
        super.setOnClickListener(this);
    }
}
