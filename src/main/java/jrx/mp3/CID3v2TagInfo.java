package jrx.mp3;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * <p>Liest den ID3v2-Tag (Version 2.3) am Anfang einer mp3-Datei und verwaltet seine Frames.</p>
 */


public class CID3v2TagInfo
{
    private File f;
    private int iTagSize = 0;
    private Vector vFrames = new Vector();


    /**
     * @param f Die mp3-Datei.
     */
    public CID3v2TagInfo(File f)
    {
        this.f = f;
    } // !CID3v2TagInfo()


    /**
     * <p>Liest den Tag und alle seine Frames.</p>
     * @throws NoID3v2TagException Wenn die Datei nicht mit "ID3" beginnt.
     * @throws IllegalID3v2TagVersionException Wenn der Tag nicht die Version 2.3 hat.
     */
    public void readID3Tag()
        throws NoID3v2TagException, IllegalID3v2TagVersionException, IOException
    {
        byte[] byHead = new byte[10];
        byte[] byTag;

        iTagSize = 0;
        vFrames = new Vector();

        try (RandomAccessFile raIn = new RandomAccessFile(f, "r"))
        {
            if (raIn.read(byHead, 0, 10) < 10 || !"ID3".equals(new String(byHead, 0, 3)))
                throw new NoID3v2TagException();
            if (byHead[3] != 3)
                throw new IllegalID3v2TagVersionException();

            int iSize = getSyncsafeSize(byHead);
            byTag = new byte[(int) Math.min(iSize, raIn.length() - 10)];
            raIn.readFully(byTag);
            iTagSize = iSize;
        }

        ByteArrayInputStream in = new ByteArrayInputStream(byTag);
        // Extended-Header \u00fcberspringen (4 Bytes Gr\u00f6sse plus Inhalt)
        if ((byHead[5] & 0x40) != 0)
            in.skip(4 + new CID3v2ExtendedHeader(f).getSize());

        // Frames lesen bis zum Padding bzw. einem ung\u00fcltigen Frame oder bis kein ganzer Frame-Header mehr da ist
        while (in.available() >= 10)
        {
            CID3v2Frame frame = new CID3v2Frame(in);
            if (!frame.isValid())
                break;
            vFrames.add(frame);
        } // !while
    } // !readID3Tag()


    /**
     * Die Gr\u00f6sse aus den Bytes 6 bis 9 des Tag-Headers (Syncsafe: 4 x 7 Bits).
     */
    static int getSyncsafeSize(byte[] byHead)
    {
        return (byHead[6] & 0x7F) << 21 | (byHead[7] & 0x7F) << 14
             | (byHead[8] & 0x7F) << 7 | (byHead[9] & 0x7F);
    } // !getSyncsafeSize()


    /**
     * <p>Die Gr\u00f6sse des Tags ohne den 10-Byte-Header, 0 solange kein Tag gelesen wurde.</p>
     */
    public int getTagSizeOhneHeader()
    {
        return iTagSize;
    } // !getTagSizeOhneHeader()


    /**
     * <p>Liefert alle Frames mit dem Kennzeichen, in der Reihenfolge im Tag.</p>
     * @throws ID3v2TagException Wenn kein Frame mit dem Kennzeichen vorhanden ist.
     */
    public Vector getFrame(String sKZ)
        throws ID3v2TagException
    {
        Vector vFound = new Vector();
        for (Object frame : vFrames)
        {
            if (sKZ.equals(((CID3v2Frame) frame).getKZ()))
                vFound.add(frame);
        } // !for

        if (vFound.isEmpty())
            throw new ID3v2TagException();
        return vFound;
    } // !getFrame()


    /**
     * <p>Entfernt alle Frames mit dem Kennzeichen.</p>
     * @throws ID3v2TagException Wenn kein Frame mit dem Kennzeichen vorhanden ist.
     */
    public void removeFrame(String sKZ)
        throws ID3v2TagException
    {
        vFrames.removeAll(getFrame(sKZ));
    } // !removeFrame()


    /**
     * <p>H\u00e4ngt einen Frame an den Tag an.</p>
     */
    public void addFrame(CID3v2Frame frame)
    {
        vFrames.add(frame);
    } // !addFrame()

} // !class CID3v2TagInfo
