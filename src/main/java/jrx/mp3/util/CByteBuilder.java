package jrx.mp3.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * <p>Baut den Inhalt eines Text-Frames zusammen.</p>
 * <p>Ist <code>byEncoding</code> nicht <code>0xFF</code>, steht es als Kodierungs-Byte vorne,
 * und jedes Zeichen wird mit zwei Bytes (Big-Endian) geschrieben. Mit <code>0xFF</code>
 * gibt es kein Kodierungs-Byte, und jedes Zeichen ist ein ISO-8859-1-Byte.</p>
 */


public class CByteBuilder
{
    private ByteArrayOutputStream bosContent;
    private boolean bUnicode;


    /**
     * @param byEncoding Das Kodierungs-Byte, <code>0xFF</code> f\u00fcr ISO-8859-1 ohne Kodierungs-Byte.
     * @param iLength Die erwartete L\u00e4nge in Bytes.
     */
    public CByteBuilder(byte byEncoding, int iLength)
    {
        bosContent = new ByteArrayOutputStream(iLength);
        bUnicode = byEncoding != (byte) 0xFF;
        if (bUnicode)
            bosContent.write(byEncoding);
    } // !CByteBuilder()


    /**
     * <p>H\u00e4ngt einen Text an.</p>
     */
    public void put(String sText)
    {
        bosContent.writeBytes(sText.getBytes(bUnicode ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1));
    } // !put()


    /**
     * <p>Die bisher gebauten Bytes.</p>
     */
    public byte[] getBytes()
    {
        return bosContent.toByteArray();
    } // !getBytes()

} // !class CByteBuilder
