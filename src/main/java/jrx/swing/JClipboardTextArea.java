package jrx.swing;

import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>Ein TextArea mit Clipboard-Funktionen.</p>
 * @see JClipboardPopupMenu
 *
 *
 */


public class JClipboardTextArea extends JScrollPane
{
    private JClipboardPopupMenu popClipboard;
    /**
     * All text operations go to this inner area, which is the viewport view.
     */
    private JTextArea taThis;
    private boolean bAutoScroll = false;
    private int iMaxLines = -1;


    /**
     * @see JScrollPane#JScrollPane()
     */
    public JClipboardTextArea()
    {
        taThis = new JTextArea();
        init();

    } // !JClipboardTextArea()


    /**
     * @see JScrollPane#JScrollPane(int, int)
     */
    public JClipboardTextArea(int iVPolicy, int iHPolicy)
    {
        super(iVPolicy, iHPolicy);

        taThis = new JTextArea();
        init();
    }


    /**
     * @see JTextArea#JTextArea(int, int)
     */
    public JClipboardTextArea(int iVPolicy, int iHPolicy, int iRows, int iCols)
    {
        super(iVPolicy, iHPolicy);

        taThis = new JTextArea(iRows, iCols);
        init();
    } // !JClipboardTextArea()


    private void init()
    {
        // Must run after taThis is created, since both the viewport and the popup menu use it.
        setViewportView(taThis);

        popClipboard = new JClipboardPopupMenu();
        popClipboard.installComponent(taThis);
    } // !init()


    /**
     * @see JTextArea#append(String)
     */
    public void append(String sText)
    {
        taThis.append(sText);
        // Lines are trimmed before scrolling, so the caret is set to the final text length.
        checkMaxLines();
        autoScroll();
    } // !append()


    /**
     * @see JTextArea#setText(String)
     */
    public void setText(String sText)
    {
        taThis.setText(sText);
        checkMaxLines();
        autoScroll();
    } // !setText()


    /**
     * @see JTextArea#getText()
     */
    public String getText()
    {
        return taThis.getText();
    } // !getText()


    /**
     * @see JTextArea#setEditable(boolean)
     */
    public void setEditable(boolean bEditable)
    {
        taThis.setEditable(bEditable);
    } // !setEditable()


    /**
     * @see JComponent#setFont(java.awt.Font)
     */
    @Override
    public void setFont(Font f)
    {
        super.setFont(f);
        // setFont can run inside the JScrollPane constructor, before taThis is assigned.
        if (taThis != null)
            taThis.setFont(f);
    } // !setFont()


    /**
     * @see JComponent#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean bEnabled)
    {
        // Only the inner text area is enabled or disabled. The scroll pane itself is left as is.
        taThis.setEnabled(bEnabled);
    } // !setEnabled()


    private void autoScroll()
    {
        if (bAutoScroll)
        {
            // Moving the caret to the end of the text makes the newest text visible.
            taThis.getCaret().setDot(taThis.getText().length());
            scrollRectToVisible(taThis.getVisibleRect());
        } // !if
    } // !autoScroll()


    /**
     * <p>Aktiviert (bzw. entfernt) das Auto-Scrolling.</p>
     * @param bAutoScroll Wenn <code>true</code> wird das Auto-Scrolling aktiviert.
     */
    public void setAutoScroll(boolean bAutoScroll)
    {
        this.bAutoScroll = bAutoScroll;
    } // !setAutoScroll()


    /**
     * <p>Setzt die max. Zeilenanzahl.</p>
     * <p>Es werden solange von Anfang an Zeilen weggel\u00f6scht,
     * bis die Anzahl erreicht ist.</p>
     * <p>Sollte diese Methode nicht verwendet werden, oder
     * man will die ML-Funktion ausschalten, so muss <code>-1</code>
     * als Anzahl \u00fcbergeben werden.</p>
     */
    public void setMaxLines(int iMaxLines)
    {
        this.iMaxLines = iMaxLines;
    } // !setMaxLines()


    private void checkMaxLines()
    {
        // A value of 0 or less, such as -1, turns the limit off.
        if (iMaxLines > 0)
        {
            // Lines are removed from the start until iMaxLines are left, shown or not. Example:
            // with 120 lines and 100 as maximum, the first 20 lines are removed.
            if (taThis.getLineCount() > iMaxLines)
            {
                try {
                    taThis.replaceRange("", 0, taThis.getLineStartOffset(taThis.getLineCount() - iMaxLines));
                } catch(Exception Le) {
                    Le.printStackTrace();
                }
            } // !if
        } // !if
    } // !checkMaxLines()


} // !class JClipboardTextArea
