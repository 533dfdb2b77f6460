package com.briravel.leads.widgets;

/**
 * Returning false keeps the bar's text selected for correction instead of clearing it or leaving
 * edit mode.
 */
public interface ProductCallbacks {
    /**
     * @param value The proposed product ref the user entered.
     * @return Whether the ref was valid and processed correctly.
     */
    boolean addProduct(String value);

    /**
     * @param id    The DB id for the product in question.
     * @param value The new product ref.
     * @return Whether the ref was valid and processed correctly.
     */
    boolean updateProduct(long id, String value);
}
