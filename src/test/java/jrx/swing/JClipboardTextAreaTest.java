/*
 * Drives JClipboardTextArea, a scroll pane around a JTextArea, through the German labels of its
 * popup menu, and checks auto-scroll and the line limit.
 */
package jrx.swing;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/**
 * JClipboardTextArea mit seinem Popup-Men\u00fc (headless: Swing nimmt ein eigenes Clipboard).
 */
class JClipboardTextAreaTest
{
    static void click(JTextArea ta, String sItem)
    {
        // Every menu item with the given text is clicked; a label that is not in the menu does
        // nothing.
        for (var c : ta.getComponentPopupMenu().getComponents())
        {
            if (c instanceof JMenuItem && sItem.equals(((JMenuItem) c).getText()))
                ((JMenuItem) c).doClick();
        }
    }

    @Test
    void clipboardPopupAndAutoScroll()
    {
        JClipboardTextArea area = new JClipboardTextArea();
        JTextArea ta = (JTextArea) area.getViewport().getView();
        area.setText("Hallo");

        ta.select(0, 5);
        click(ta, "Kopieren");
        // Pasting at the end after copying the whole text doubles it.
        ta.setCaretPosition(5);
        click(ta, "Einf\u00fcgen");
        assertEquals("HalloHallo", area.getText());

        click(ta, "Alles markieren");
        assertEquals("HalloHallo", ta.getSelectedText());
        ta.select(0, 5);
        click(ta, "Ausschneiden");
        assertEquals("Hallo", area.getText());

        // With auto-scroll on, append moves the caret to the end even from position 0.
        area.setAutoScroll(true);
        ta.setCaretPosition(0);
        area.append("\nWelt");
        assertEquals(area.getText().length(), ta.getCaretPosition());
    }

    @Test
    void maxLinesKeepTheLastLines()
    {
        JClipboardTextArea area = new JClipboardTextArea();
        area.setMaxLines(3);
        area.append("1");
        for (int i = 2; i <= 5; i++)
            area.append("\n" + i);
        assertEquals("3\n4\n5", area.getText());

        // A value of -1 lifts the limit, so setText keeps all five lines.
        area.setMaxLines(-1);
        area.setText("1\n2\n3\n4\n5");
        assertEquals("1\n2\n3\n4\n5", area.getText());
    }
}
