/*
 * Base for the per-lead-type detail screens: subclasses create the editing view, fill it from a
 * Card and write it back as ContentValues. This class adds the product checklist inside that view
 * and a dirty flag that text edits raise. inflateView must run first, because it sets the
 * inflater, container and checked map that showProducts, markProducts and updateCheckedStates use.
 */
package com.briravel.leads.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briravel.leads.GLApplication;
import com.briravel.leads.escanlesassises.R;
import com.briravel.leads.exhibitor.Card;
import com.briravel.leads.provider.LeadProductColumn;
import com.briravel.leads.provider.ProductColumn;
import com.briravel.leads.util.CursorUtils;
import com.briravel.leads.widgets.CheckableLinearLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class ProductSelector<T extends Card> implements TextWatcher {



    /**
     * The lead whose product links the click listener inserts and deletes.
     */
    long leadId;
	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void fillValues(ContentValues values);

	public abstract void fillFields(T lead);


    public ProductSelector(long leadId) {
        this.leadId = leadId;
    }

	/**
	 * Uses the application's current lead type; the overload lists the accepted values.
	 */
	public static <T extends Card> ProductSelector<T> create(long leadId) {
		return create(GLApplication.getInstance().getLeadType(), leadId);
	}

	public static <T extends Card> ProductSelector<T> create(String leadType, long leadId) {
		ProductSelector selector;
		// "ce" and "std" are the only accepted types. Any other type throws
		// IllegalArgumentException, and a null type fails in the string switch with
		// NullPointerException.
		switch (leadType) {
			case "ce":
				selector = new LeadDetailsFragment2(leadId);
				break;
			case "std":
				selector = new LeadDetailsFragment(leadId);
				break;
			default:
				throw new IllegalArgumentException("Invalid type " + leadType);
		}
		return selector;
	}
	private ViewGroup container;

	private LayoutInflater inflater;
    /**
     * Maps product id to checked flag; a missing key counts as unchecked.
     */
    private Map<Long, Boolean> checkedProducts;

	private boolean dirty;

	private View.OnClickListener itemClickListener = new ProductClickListener(this);




	/**
	 * Assumes every child is a checkable row tagged with a product id, which holds because only
	 * showProducts adds children.
	 */
	private void updateCheckedStates() {
		for (int i = 0; i < container.getChildCount(); i++) {
			CheckableLinearLayout linearLayout = (CheckableLinearLayout) container.getChildAt(i);
			Long productId = (Long) linearLayout.getTag();
			linearLayout.setChecked(Boolean.TRUE.equals(checkedProducts.get(productId)));
		}
	}


	public void showProducts(Cursor cursor) {
		// Removing the rows first makes a reload replace the list instead of appending to it; an
		// empty cursor leaves the list empty.
		container.removeAllViews();
		if (cursor.moveToFirst()) {
			for(int i = 0; i < cursor.getCount(); i++){
				if(cursor.moveToPosition(i)){
					CheckableLinearLayout linearLayout = (CheckableLinearLayout) inflater.inflate(R.layout.include_checkable_linearlayout, container, false);
					TextView productNameView = (TextView) linearLayout.findViewById(R.id.checkable_linearlayout_text);
					productNameView.setText(CursorUtils.getString(cursor, ProductColumn.NAME.getIndex()));
					linearLayout.setTag(cursor.getLong(ProductColumn.ID.getIndex()));
					linearLayout.setOnClickListener(itemClickListener);
					container.addView(linearLayout);
				}
			}
			updateCheckedStates();
		}
	}


	protected void setTextOrHide(String text, TextView view) {
        // EditText views stay visible even when empty, so they can still be typed into; other
        // views hide when there is no text.
        if (!(view instanceof EditText)) {
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        if (TextUtils.isEmpty(text)) {
            view.setText(null);
        } else {
            view.setText(text);
        }
    }



	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	public boolean isDirty() {
		return dirty;
	}


	@Override
	public void afterTextChanged(Editable s) {
		setDirty(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	public final View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fresh map and a cleared flag mean each re-created view starts unchecked and unchanged
		// until the loaders deliver.
		checkedProducts = new HashMap<>();
		dirty = false;
		this.inflater = inflater;
		View view = createView(inflater, container, savedInstanceState);
		this.container = (ViewGroup) view.findViewById(R.id.container_products);

		return view;
	}
	public void markProducts(Cursor cursor) {
		checkedProducts.clear();
		// Only a non-empty cursor refreshes the rows; with no links, the rows keep the checked
		// state they already show.
		if (cursor.moveToFirst()) {
			for(int i = 0; i < cursor.getCount(); i++){
				if(cursor.moveToPosition(i)){
					checkedProducts.put(cursor.getLong(LeadProductColumn.ID_PRODUCT.getIndex()), true);
				}
			}
			updateCheckedStates();
		}
	}

}
