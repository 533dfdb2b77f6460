/*
 * An ImageButton subclass whose four constructors match ImageButton's so it can be inflated with
 * or without a style; each one then calls init, which does nothing.
 */
package com.briravel.leads.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context)
    {
        super(context);
        init(context);
    }

    public FloatingActionButton(Context context, AttributeSet attr)
    {
        super(context, attr);
        init(context);
    }

    public FloatingActionButton(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
        init(context);
    }

    /**
     * The four-argument super constructor exists only from Lollipop, hence the API marker.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatingActionButton(Context context, AttributeSet attr, int defStyle, int defStyleResource)
    {
        super(context, attr, defStyle, defStyleResource);
        init(context);
    }

    private void init(Context ctx)
    {
    }
}
