/*
 * Builds the text of one ZPL label. The header sets media tracking, label length and character
 * set; an optional centered title follows, then one row per ExhibitorRecord detail with its label
 * in a left column and its value in a right column, then the end command. Every command goes
 * through appendCommand and joinArgs, which render a ZplCommand as its name plus comma-joined
 * arguments. The vertical layout is computed twice, in build and in totalHeight, and the two must
 * stay in step so the ^LL length matches where the rows land.
 */
package com.briravel.leads.network.zpl;

import android.text.TextUtils;

import com.briravel.leads.exhibitor.ExhibitorRecord;
import com.briravel.leads.exhibitor.LabelField;

public class ZplLabel {

    /* Constants */
    private final String startCommand = "^XA";
    private final String endCommand = "^XZ";
    private final String mediaTrackingCommand = "^MN";
    private final String mediaTrackingMode = "N";
    private final String labelLengthCommand = "^LL";
    private final String encodingCode = "28";
    private final String charsetCommand = "^CI";
    private final String fontCommand = "^CF";
    private final String fieldOriginCommand = "^FO";
    private final String fieldHexCommand = "^FH";
    private final String fieldBlockCommand = "^FB";
    private final String fieldDataCommand = "^FD";
    private final String fieldSeparatorCommand = "^FS";
    private final String alignLeft = "L";
    private final String alignCenter = "C";
    private final String alignRight = "R";
    private final String alignJustify = "J";
    private final String graphicBoxCommand = "^GB";

    private final int fontHeight = 24;
    private final int fontWidth = 27;

    private final int topMargin = 50;
    private final int lineSpacing = 12;
    private final int labelWidth = 380;
    private final int lineHeight = 18;
    private final int smallFontHeight = 21;
    private final int padding = 12;
    private final int columnWidth = 140;

    /* Member Variables */
    private String title;
    private ExhibitorRecord labelContent;

    /**
     * Constructor
     */
    public ZplLabel() {
        this("", new ExhibitorRecord());
    }

    public ZplLabel(String title, ExhibitorRecord labelContent) {
        this.title = title;
        this.labelContent = labelContent;
    }

    public int rowHeight(int linesCount) {
        // Each row takes 18 per line plus 12 of spacing: a 2-line detail takes 2*18+12 = 48.
        return linesCount * lineHeight  + lineSpacing;
    }

    /**
     * Generate the ZPL for printing
     *
     * @return Generated ZPL label
     */
    public String build() {
        // Build the ZPL header
        int yPosition = topMargin;
        String buffer = "";
        buffer += appendCommand(new ZplCommand(this, startCommand), true);
        buffer += appendCommand(new ZplCommand(this, mediaTrackingCommand, new String[]{mediaTrackingMode}), true);
        // The length comes from totalHeight before any row is written, so it depends on the same
        // layout rules as the loop below.
        buffer += appendCommand(new ZplCommand(this, labelLengthCommand, new int[]{totalHeight()}), true);
        buffer += appendCommand(new ZplCommand(this, charsetCommand, new String[]{encodingCode}), true);

        // Build title text field
        if (title.length() > 0) {
            buffer += fontCommandFor(fontHeight, fontWidth);
            buffer += textField(title, 0, topMargin, labelWidth, 1, alignCenter);
            // With a title the rows start from 86 instead of topMargin (50); after the added
            // spacing the first row sits at 98, or at 62 without a title.
            yPosition = 86;
        }

        // Double line details
        yPosition += lineSpacing;
        for (int i = 0; i < labelContent.getDetailCount(); i++) {
            buffer += rowCommand(yPosition, labelWidth, i);
            // Moves down by this detail's row height so the next row starts below its last line.
            yPosition += rowHeight(labelContent.buildDetails().get(i).getLineCount());
        }

        // Build the ZPL footer
        buffer += appendCommand(new ZplCommand(this, endCommand), true);
        return buffer;
    }

    /**
     * Generate the ZPL font command
     *
     * @param height Font height
     * @param width  Font width
     * @return ZPL code for the font command
     */
    public String fontCommandFor(int height, int width) {
        // Uses font 0 at the given size; fontCommandFor(24, 27) gives "^CF0,24,27" and a newline.
        ZplCommand command = new ZplCommand(this, fontCommand, new int[]{0, height, width});
        return appendCommand(command, true);
    }

    public String rowCommand(int top, int width, int index) {
        String command = "";
        // Row text passes lineHeight as the font height and smallFontHeight as the width argument.
        command += fontCommandFor(lineHeight, smallFontHeight);
        LabelField field = labelContent.buildDetails().get(index);
        // With labelWidth 380 the label block starts at x=6 and is 134 wide, and the value block
        // starts at x=140 and is 240 wide; both allow the detail's line count.
        command += textField(field.getLabel(), padding / 2, top, columnWidth - padding / 2, field.getLineCount(), alignLeft);
        command += textField(field.getValue(), columnWidth, top, width - columnWidth, field.getLineCount(), alignLeft);
        return command;
    }

    /**
     * Append the ZPL Command to a string
     *
     * @param command Command
     * @param newLine Add a newline at the end of the command
     * @return Merged string
     */
    public String appendCommand(ZplCommand command, boolean newLine) {
        String buffer = "";
        // A command with no name gives an empty string, so nothing is emitted for it.
        if (TextUtils.isEmpty(command.getName()))
            return buffer;
        buffer += joinArgs(command.getName(), command.getArgs());
        if (newLine)
            buffer += "\n";
        return buffer;
    }

    /**
     * Generate the ZPL string for a text field
     *
     * @param text      Text Field Data
     * @param x         X-Position
     * @param y         Y-Position
     * @param width     Width
     * @param maxLines  Maximum number of lines
     * @param alignment Text justification in the field
     * @return Generated ZPL code
     */
    public String textField(String text, int x, int y, int width, int maxLines, String alignment) {
        String buffer = "";

        buffer += appendCommand(new ZplCommand(this, fieldOriginCommand, new int[]{x, y}), false);
        // Sets backslash as the hex escape character for this field, matching the escapes written
        // by escape().
        buffer += appendCommand(new ZplCommand(this, fieldHexCommand, new String[]{"\\"}), false);
        // The empty third argument keeps its comma in joinArgs, giving for example "^FB134,1,,L".
        buffer += appendCommand(new ZplCommand(this, fieldBlockCommand, new String[]{String.valueOf(width), String.valueOf(maxLines), "", alignment }), false);
        buffer += appendCommand(new ZplCommand(this, fieldDataCommand, new String[]{TextUtils.isEmpty(text)? "" : escape(text)}), false);
        // Only the separator ends with a newline, so one field is a single line such as
        // "^FO6,62^FH\^FB134,1,,L^FDName^FS".
        buffer += appendCommand(new ZplCommand(this, fieldSeparatorCommand, new String[]{}), true);

        return buffer;
    }

    /**
     * Writes the field's command characters as ^FH hex escapes, so they print as text.
     */
    private String escape(String text) {
        // Backslash is replaced first; if it came later, the "\5E" and "\7E" just inserted would
        // become "\5C5E" and "\5C7E".
        return text.replace("\\", "\\5C").replace("^", "\\5E").replace("~", "\\7E");
    }

    /**
     * Merge the command name with its arguments
     *
     * @param name Command name
     * @param args Arguments to merge
     * @return Formatted command
     */
    public String joinArgs(String name, String args[]) {
        String buffer = "";
        if (TextUtils.isEmpty(name))
            return buffer;
        buffer += name;
        // Null or empty args give the bare name, for example "^XA" or "^FS".
        if (args == null || args.length == 0)
            return buffer;
        for (int i = 0, len = args.length; i < len; i++) {
            String value = args[i];
            // An empty value is dropped but its comma stays, so later arguments keep their
            // positions.
            if (!TextUtils.isEmpty(value))
                buffer += value;
            if (i < len - 1)
                buffer += ",";
        }
        return buffer;
    }

    public int totalHeight() {
        int cutY = topMargin;
        if (title.length() > 0)
            cutY = 86;
        cutY += lineSpacing;
        for (int i = 0; i < labelContent.getDetailCount(); i++) {
            cutY += rowHeight(labelContent.buildDetails().get(i).getLineCount());
        }
        // Adds spacing below the last row; build writes nothing there, so the label ends one gap
        // past it.
        cutY += lineSpacing;
        return cutY;
    }

}
