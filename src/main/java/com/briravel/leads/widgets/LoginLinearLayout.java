/*
 * A LinearLayout that builds a login input row, an icon plus an EditText, from a merge layout and
 * sets them up from its own icon, hint and inputType attributes. The attributes are read and the
 * layout inflated in the constructor, the views are found and given those values in
 * onFinishInflate, and a click anywhere on the row focuses the field and opens the keyboard.
 */
package com.briravel.leads.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briravel.leads.Styleable;
import com.briravel.leads.escanlesassises.R;

public class LoginLinearLayout extends LinearLayout implements View.OnClickListener {
    private Drawable icon;
    private int inputType;
    private String hint;

    private EditText editText;

    @Override
    public void onClick(View clicked) {
        View focusView = findViewById(R.id.login_linearlayout_edittext);
        focusView.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        editText = (EditText) findViewById(R.id.login_linearlayout_edittext);
        ImageView iconView = (ImageView) findViewById(R.id.login_linearlayout_icon);

        // A missing icon or hint attribute gives null here, which leaves the icon and the hint
        // empty.
        iconView.setImageDrawable(icon);
        editText.setHint(hint);
        editText.setInputType(inputType);

        // Clicking anywhere on the layout focuses the text field.
        setOnClickListener(this);
    }

    public LoginLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    @TargetApi(11)
    public LoginLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.LoginLinearLayout);
        icon = a.getDrawable(Styleable.LoginLinearLayout_loginlinearlayout_icon);
        hint = a.getString(Styleable.LoginLinearLayout_loginlinearlayout_hint);

        // Defaults to 0, InputType.TYPE_NULL, when android:inputType is not set.
        inputType = a.getInt(Styleable.LoginLinearLayout_android_inputType, 0);
        a.recycle();

        // Adds the merge layout's children straight to this view, so onFinishInflate can find them
        // by id.
        inflate(context, R.layout.merge_loginlinearlayout, this);
    }
}
