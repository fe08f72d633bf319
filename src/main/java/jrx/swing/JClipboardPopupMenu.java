package jrx.swing;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * <p>Ein Popup-Men\u00fc mit den Clipboard-Funktionen Ausschneiden, Kopieren, Einf\u00fcgen
 * und Alles markieren.</p>
 * @see JClipboardTextArea
 */


public class JClipboardPopupMenu extends JPopupMenu
{
    private JTextComponent tcThis;


    public JClipboardPopupMenu()
    {
        JMenuItem miCut = new JMenuItem("Ausschneiden");
        miCut.addActionListener(e -> tcThis.cut());
        add(miCut);

        JMenuItem miCopy = new JMenuItem("Kopieren");
        miCopy.addActionListener(e -> tcThis.copy());
        add(miCopy);

        JMenuItem miPaste = new JMenuItem("Einf\u00fcgen");
        miPaste.addActionListener(e -> tcThis.paste());
        add(miPaste);

        addSeparator();

        JMenuItem miSelectAll = new JMenuItem("Alles markieren");
        miSelectAll.addActionListener(e -> tcThis.selectAll());
        add(miSelectAll);
    } // !JClipboardPopupMenu()


    /**
     * <p>Die Aktionen wirken auf diese Komponente, die das Men\u00fc als Popup bekommt.</p>
     * @param tc Die Text-Komponente.
     */
    public void installComponent(JTextComponent tc)
    {
        tcThis = tc;
        tc.setComponentPopupMenu(this);
    } // !installComponent()

} // !class JClipboardPopupMenu
