package com.briravel.leads.widgets;

/**
 * Represents the 2 UI modes the {@link com.briravel.leads.widgets.ProductsBottomBar} UI can be in. {@link #NEW} is the default UI mode, and the {@link com.briravel.leads.widgets.ProductsBottomBar} enters {@link #EDIT} mode
 * when editing an existing product, and returns back to {@link #NEW} when the editing has finished.
 *
 */
enum BarMode {
    NEW,
    /**
     * Only in this mode does the tick button use the editing id.
     */
    EDIT
}
