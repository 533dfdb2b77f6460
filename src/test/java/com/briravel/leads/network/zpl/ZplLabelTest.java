/*
 * Checks the ZPL text that ZplLabel builds for an ExhibitorRecord: its header and footer, where
 * the title and detail fields go, and that the declared label length matches the rows laid out.
 */
package com.briravel.leads.network.zpl;

import static org.junit.Assert.*;

import com.briravel.leads.exhibitor.ExhibitorRecord;
import com.briravel.leads.ui.LeadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZplLabelTest {
    @Before
    public void setUp() {
        // The static context is set before each test and cleared after it, so it does not leak
        // into other tests.
        LeadFragment.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        LeadFragment.context = null;
    }

    @Test
    public void titleComesFirstCentredAndLabelLengthIsTotalHeight() {
        ExhibitorRecord record = new ExhibitorRecord();
        record.setCompany("Acme Industries");
        ZplLabel label = new ZplLabel("Leads", record);
        String zpl = label.build();

        // ^XA opens the format, ^LL must equal totalHeight and ^CI28 selects UTF-8, and the format
        // must close with ^XZ.
        assertTrue(zpl, zpl.startsWith("^XA\n^MNN\n^LL" + label.totalHeight() + "\n^CI28\n"));
        assertTrue(zpl, zpl.endsWith("^XZ\n"));
        String firstField = zpl.substring(zpl.indexOf("^FO"), zpl.indexOf("^FS") + 3);
        // The title sits at y 50 across the full 380-dot width, on one centred line; ^FH makes '\'
        // the hex escape marker in the data.
        assertEquals("^FO0,50^FH\\^FB380,1,,C^FDLeads^FS", firstField);
        // The company value may wrap on two lines of its row.
        assertTrue(zpl, zpl.contains("^FB240,2,,L^FDAcme Industries^FS"));
    }

    @Test
    public void heightGrowsByRowHeightOfEachDetail() {
        ExhibitorRecord record = new ExhibitorRecord();
        // The label reads the record when it is measured, so later changes to the record still
        // change totalHeight.
        ZplLabel label = new ZplLabel("", record);
        // Only the id row: top margin, spacing, one single-line row, spacing.
        int bare = label.totalHeight();
        assertEquals(50 + 12 + label.rowHeight(1) + 12, bare);
        // A non-empty title adds 36 to the height.
        assertEquals(bare + 36, new ZplLabel("Leads", record).totalHeight());

        record.setCompany("Acme Industries");
        record.setLastName("Martin");
        // The company adds a two-line row and the last name adds a one-line row; rowHeight(2) is
        // 48.
        assertEquals(bare + label.rowHeight(2) + label.rowHeight(1), label.totalHeight());
        assertEquals(2 * 18 + 12, label.rowHeight(2));
        // The rows are laid out where totalHeight counts them: the last one (last name) ends
        // one spacing above the label's end.
        String zpl = label.build();
        int lastRowY = label.totalHeight() - 12 - label.rowHeight(1);
        assertTrue(zpl, zpl.contains("^FO140," + lastRowY + "^FH\\^FB240,1,,L^FDMartin^FS"));
    }
}
