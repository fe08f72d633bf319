package jrx.mp3.util;

import java.nio.charset.StandardCharsets;

/**
 * <p>Liest den Text aus dem Inhalt eines Text-Frames.</p>
 */


public class CParser
{
    private byte[] byContent;
    private boolean bEncoding;


    /**
     * @param byContent Der Inhalt des Frames.
     * @param bEncoding Wenn <code>true</code>, ist das erste Byte das Kodierungs-Byte und der Rest
     * UTF-16 (mit Byte-Order-Mark oder Big-Endian); sonst ist jedes Byte ein ISO-8859-1-Zeichen.
     */
    public CParser(byte[] byContent, boolean bEncoding)
    {
        this.byContent = byContent;
        this.bEncoding = bEncoding;
    } // !CParser()


    /**
     * <p>Liefert den Text.</p>
     * @throws ParseException Wenn der UTF-16-Teil eine ungerade Anzahl Bytes hat.
     */
    public String parseText()
        throws ParseException
    {
        if (!bEncoding)
            return new String(byContent, StandardCharsets.ISO_8859_1);

        if (byContent.length % 2 == 0)
            throw new ParseException();
        // UTF_16 wertet ein Byte-Order-Mark aus, ohne eines gilt Big-Endian
        return new String(byContent, 1, byContent.length - 1, StandardCharsets.UTF_16);
    } // !parseText()

} // !class CParser
