/*
 * Saves a product tick for the selector's lead when a product row is clicked. The row's tag is the
 * product id that showProducts set, and the row's checked state at click time decides the change.
 */
package com.briravel.leads.ui;

import android.content.ContentValues;
import android.view.View;

import com.briravel.leads.GLApplication;
import com.briravel.leads.provider.LeadProductColumn;
import com.briravel.leads.provider.LeadProductTable;
import com.briravel.leads.widgets.CheckableLinearLayout;

class ProductClickListener implements View.OnClickListener {
	final ProductSelector selector;

	ProductClickListener(ProductSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onClick(View v) {
		CheckableLinearLayout lin = (CheckableLinearLayout) v;
		Long productId = (Long) lin.getTag();
		boolean isChecked = lin.isChecked();

		// When checked, the listener adds a lead-product link row; when unchecked, it deletes
		// every link matching both the lead id and the product id. The selector's checked map is
		// not touched here.
		if(isChecked){
			ContentValues values = new ContentValues();
			values.put(LeadProductColumn.ID_LEAD.getColumnName(), selector.leadId);
			values.put(LeadProductColumn.ID_PRODUCT.getColumnName(), productId);
			GLApplication.getInstance().getContentResolver().insert(LeadProductTable.contentUri, values);
		}else{
			GLApplication.getInstance().getContentResolver().
					delete(LeadProductTable.contentUri,
					LeadProductColumn.ID_LEAD.getColumnName() + "=? AND " + LeadProductColumn.ID_PRODUCT.getColumnName() + "=?",
					new String[]{String.valueOf(selector.leadId), String.valueOf(productId)});
		}
	}
}
