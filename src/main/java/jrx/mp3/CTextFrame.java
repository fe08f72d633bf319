package jrx.mp3;

import jrx.mp3.util.CByteBuilder;
import jrx.mp3.util.CParser;
import jrx.mp3.util.ParseException;

/**
 * <p>Eine Vaterklasse f\u00fcr alle ID3v2-Frames, die Textinformationen enthalten.</p>
 *
 *
 */


public class CTextFrame
{
    protected CID3v2Frame frame;
    protected CID3v2TagInfo ID3v2;
    protected String sKZ;


    /**
     * <p>Leerer Konstruktor.</p>
     */
    public CTextFrame()
    {
    } // !CTextFrame()


    /**
     * <p>Erzeugt ein ID3v2-Frame.</p>
     * @param bEncoding Wenn <code>true</code> wird UNICODE verwendet.
     */
    public CTextFrame(boolean bEncoding, CID3v2TagInfo ID3v2, String sKZ, String sContent, boolean bCompression)
    	throws ID3v2TagFormatException
    {
        // A null content is rejected before any field is set.
        if (sContent == null)
        	throw new ID3v2TagFormatException();

        this.ID3v2 = ID3v2;
        this.sKZ = sKZ;


        // erzeuge den Frame-Content
        CByteBuilder byBuild = new CByteBuilder(bEncoding ? (byte) 0 : (byte) 0xFF,
        										bEncoding ? sContent.length() * 2 + 1 : sContent.length());
        byBuild.put(sContent);
        byte[] byCont = byBuild.getBytes();

        // Frame generieren
        try {
        // If ID3v2DecompressionException is thrown, it is ignored and frame stays null.
        frame = new CID3v2Frame(sKZ, byCont,
        						false, false, false,
        						bCompression ? CID3v2Frame.DO_COMPRESS : CID3v2Frame.NO_COMPRESSION,
        						(byte) 0, (byte) 0);
        } catch (ID3v2DecompressionException Ce) {
        }
    } // !CTextFrame()


    /**
     * <p>Der Frame wird gespeichert.</p>
     * <p>Er wird also in den ID3v2-Tag "eingebettet".</p>
     */
    public void write()
    {

        // Any existing frame with the same ID is removed first, so the tag holds only the new one.
        // This needs the full constructor, since the empty one leaves ID3v2 null.
        try {
            // Frame im ID3-Tag evtl. l\u00f6schen
            ID3v2.removeFrame(sKZ);
        } catch (ID3v2TagException Te) {
            // ... wenn nicht vorhanden dann auch egal
        }

        ID3v2.addFrame(frame); // platziere den Frame im Tag
    } // !write()


    /**
     * <p>Liest einen ID3v2-Frame und interpretiert es.</p>
     * @param bEncoding Wenn <code>true</code> wird UNICODE verwendet.
     * @return Ein <code>TAGInfo</code>-Objekt mit allen Infos.
     * @see TAGInfo
     */
    public static TAGInfo read(boolean bEncoding, CID3v2TagInfo ID3v2Tag, String sKZ)
        throws ID3v2FrameDamagedException
    {
        TAGInfo tiContent = new TAGInfo();

        try {
            // Only the first frame with this ID is read. A missing frame gives an empty TAGInfo,
            // empty content does the same, and null content counts as damaged.
            byte[] byContent = ((CID3v2Frame) ID3v2Tag.getFrame(sKZ).elementAt(0)).getContent();
            if (byContent == null)
            	throw new ID3v2FrameDamagedException();

            if (byContent.length == 0)
                return tiContent;

            CParser par = new CParser(byContent, bEncoding);

            try {
                tiContent.setContent(par.parseText());
            } catch (ParseException Pe) {
                throw new ID3v2FrameDamagedException();
            }
        } catch (ID3v2TagException Te) {
        }
        return tiContent;
    } // !read()

} // !class CTextFrame
