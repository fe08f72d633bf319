package jrx.mp3;

/**
 * <p>Diese Klasse enthält alle Informationen eines Felds im ID3v2-Header
 * (also mehr Daten, als nur der eigentliche Inhalt).</p>
 * <p>Mehr Details dazu im ID3v2.3-Standard.</p>
 *
 *
 */


public class TAGInfo
{
    /**
     * String fields start empty and byte arrays start null. The String setters call trim(), so a
     * null argument throws NullPointerException, and the String getters never return null.
     */
    private String sContent = "";
    private String sSubType = "";
    private byte[] byContent = null;
    private byte[] bySubType = null;
    private String sType = "";
    private String sDescription = "";
    private int    iEncoding = 0;


    /**
     * <p>Der Inhalt dieses Tags als Text.</p>
     */
    public String getTextContent()
    {
        return sContent;
    } // !getTextContent()


    /**
     * <p>Der Untertyp dieses Tags als Text.</p>
     */
    public String getTextSubType()
    {
        return sSubType;
    } // !getTextSubType()


    /**
     * <p>Der Inhalt dieses Tags als Bytes.</p>
     */
    public byte[] getByteContent()
    {
        return byContent;
    } // !getByteContent()


    /**
     * <p>Der Untertyp dieses Frames als Bytes.</p>
     */
    public byte[] getByteSubType()
    {
        return bySubType;
    } // !getByteSubType()


    /**
     * <p>Die Beschreibung dieses Tags.</p>
     */
    public String getDescription()
    {
        return sDescription;
    } // !getDescription()


    /**
     * <p>Der Typ dieses Frames.</p>
     */
    public String getType()
    {
        return sType;
    } // !getType()


    /**
     * <p>Kodierart dieses Tags.</p>
     * <ul>
     * <li><code>0</code> - ISO-8859-1 (Latin-1)</li>
     * <li><code>1</code> - UTF-16 (UNICODE mit BOM)</li>
     * </ul>
     */
    public int getEncoding()
    {
        return iEncoding;
    } // !getEncoding()


    /**
     * <p>Setzt den Inhalt des Tag-Feldes als Text.</p>
     */
    public void setContent(String sContent)
    {
        // trim() drops leading and trailing chars up to U+0020, including NUL padding bytes.
        this.sContent = sContent.trim();
    } // !setContent()


    /**
     * <p>Setzt den Inhalt des Tag-Feldes als Bytes.</p>
     */
    public void setContent(byte[] byContent)
    {
        // The array reference is stored as given, so later changes by the caller show through
        // getByteContent().
        this.byContent = byContent;
    } // !setContent()


    /**
     * <p>Setzt den Untertyp des Tag-Feldes als Text.</p>
     */
    public void setSubType(String sSubType)
    {
        this.sSubType = sSubType.trim();
    } // !setSubType()


    /**
     * <p>Setzt den Untertyp des Tag-Feldes als Bytes.</p>
     */
    public void setSubType(byte[] bySubType)
    {
        this.bySubType = bySubType;
    } // !setSubType()


    /**
     * <p>Setzt die Beschreibung des Tag-Feldes.</p>
     */
    public void setDescription(String sDescription)
    {
        this.sDescription = sDescription.trim();
    } // !setDescription()


    /**
     * <p>Setzt den Typ des Tag-Feldes.</p>
     */
    public void setType(String sType)
    {
        this.sType = sType.trim();
    } // !setType()


    /**
     * <p>Setzt die Kodierungsart des Tag-Feldes.</p>
     */
    public void setEncoding(int iEncoding)
    {
        // No range check is made. Only 0 and 1 are documented.
        this.iEncoding = iEncoding;
    } // !setEncoding()

} // !class TAGInfo
