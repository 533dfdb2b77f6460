/*
 * A bottom bar with a text field, a cancel button and a flipping tick button for adding a product
 * or editing one. In NEW mode the tick button shows its add image and a press sends the text to
 * addProduct; startEdit enters EDIT mode, where it shows the tick image and a press sends the
 * stored id and text to updateProduct. The views are found in onFinishInflate, so the mode methods
 * must run only after inflation, and the callbacks from setCallbacks decide whether the text is
 * accepted.
 */
package com.briravel.leads.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.util.KeyboardUtil;

public class ProductsBottomBar extends LinearLayout implements TextWatcher {
    private ImageView cancelButton;
    private FlippableImageView tickButton;

    ProductCallbacks callbacks;

    BarMode mode = BarMode.NEW;
    private String editHint = getResources().getString(R.string.hint_edit_product), newHint = getResources().getString(R.string.hint_new_product);

    EditText editText;
    /**
     * Database id of the product being edited; only meaningful in EDIT mode.
     */
    long editingId;

    public ProductsBottomBar(Context ctx) {
        this(ctx, null);
    }

    public ProductsBottomBar(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public ProductsBottomBar(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    public void resetToNew() {
        mode = BarMode.NEW;
        cancelButton.setVisibility(GONE);
        tickButton.flip(false, true);
        // Clearing the text also disables the tick button through afterTextChanged.
        editText.setText(null);
    }

    public void startEdit(long id, String text) {
        mode = BarMode.EDIT;
        editingId = id;
        editText.setText(text);
        // Selects the whole current text so typing replaces it.
        editText.selectAll();
        editText.requestFocus();
        cancelButton.setVisibility(VISIBLE);
        tickButton.flip(true, true);

        showKeyboard();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The tick button is enabled only while the field has text, so an empty ref can't be sent
        // by a tap.
        tickButton.setEnabled(editable.length() > 0);
    }

    public void showKeyboard() {
        KeyboardUtil.showKeyboard(getContext(), editText);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(getContext(), editText.getWindowToken());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        cancelButton = (ImageView) findViewById(R.id.button_cancel_product);
        tickButton = (FlippableImageView) findViewById(R.id.button_new_tick_product);
        editText = (EditText) findViewById(R.id.edittext_new_product);

        tickButton.setResources(R.drawable.ic_action_new_holo_light, R.drawable.ic_action_tick_holo_light);

        // Event handling
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                resetToNew();
                hideKeyboard();
            }
        });

        tickButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without callbacks a tap does nothing. Accepted text clears the field in NEW
                // mode, or returns to NEW and hides the keyboard in EDIT mode; rejected text is
                // selected in full in both modes so the user can retype it.
                if (callbacks != null) {
                    if (mode == BarMode.NEW) {
                        if (callbacks.addProduct(editText.getText().toString())) {
                            editText.setText(null);
                        }
                        else {
                            editText.selectAll();
                        }
                    }
                    else if (mode == BarMode.EDIT) {
                        if (callbacks.updateProduct(editingId, editText.getText().toString())) {
                            resetToNew();
                            hideKeyboard();
                        }
                        else {
                            editText.selectAll();
                        }
                    }
                }
            }
        });

        editText.addTextChangedListener(this);
        // Sets the starting enabled state, since the watcher only fires on later changes.
        tickButton.setEnabled(editText.getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void setCallbacks(ProductCallbacks value) {
        this.callbacks = value;
    }
}
