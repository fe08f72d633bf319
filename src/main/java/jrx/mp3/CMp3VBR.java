package jrx.mp3;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import jrx.util.CToolkit;

/**
 * <p>Analysiert einen Mp3-Frame und filtert VBR-Daten heraus.</p>
 *
 * <p>Die VBR-Infos werden nach dem Header abgespeichert (und zwar nach dem
 * Frameheader)</p>
 *
 */


public class CMp3VBR
{

    private RandomAccessFile in;
    private File f;
    private int iVBR;
    private long lPos;
    private int iVersion;
    private int iMode;
    private int iFrames;
    private boolean bValidVBR;


    /**
     * This constructor only stores the file and reads nothing. usingVBR() stays false and
     * getNumberOfFrames() throws.
     */
    public CMp3VBR(File f)
    {
        this.f = f;
    } // !CMp3VBR()


    /**
     * <p>Optionen f\u00fcr die Analyse setzen.</p>
     * @param f Das Datei-Objekt des MP3s.
     * @param lPos Die akt. Position im File an der der Header beginnt.
     * @param iVersion MPEG-Version
     * @param iMode Stereo-Mode
     */
    CMp3VBR(File f, long lPos, int iVersion, int iMode)
    {
        // This constructor reads right away. A missing Xing header is swallowed and shows only as
        // usingVBR() == false.
        this.f = f;
        this.lPos = lPos;
        this.iVersion = iVersion;
        this.iMode = iMode;

        try {
        	readVBR();
        } catch (NoVBRException e) {
        }
    } // !CMp3VBR()


    //------------------------------
    //  Infos fuer VBR auslesen
    //  lPos zeigt auf das erste Byte
    //  nach dem MP3-Header
    //------------------------------
    private void readVBR()
    	throws NoVBRException
    {
        byte[] byVBR = new byte[12];

        // Skips the side info after the frame header. MPEG-1 skips 17 bytes for mode 3 (single
        // channel) and 32 otherwise, while MPEG-2/2.5 skips 9 or 17. Example: with the header
        // ending at byte 4, an MPEG-1 stereo frame is read from byte 36.
        if (iVersion == 3)
        // MPEG-1
            lPos += iMode == 3 ? 17 : 32;
        else
        // MPEG-2 und MPEG-2.5
            lPos += iMode == 3 ? 9 : 17;

        // 4 Bytes -> Kennung
        // 4 Bytes -> Flags
        // 4 Bytes -> Anzahl der Frames

        try {
	        in = new RandomAccessFile(f, "r");
	        in.seek(lPos);
	        in.read(byVBR, 0, 12);
	        in.close();
        } catch (IOException IOe) {
            // An I/O error is only printed. The method then returns without throwing
            // NoVBRException, and bValidVBR stays false.
            System.err.println(IOe.toString());
            return;
        }

        // Ist VBR vorhanden?
        if (!(bValidVBR = loadHeader(byVBR)))
        	throw new NoVBRException();
    } // !readVBR()


    /**
     * <p>L\u00e4dt den VBR-Header.</p>
     */
    public boolean loadHeader(byte[] byVBR)
    {
        // Only the exact ASCII tag "Xing" counts as a VBR header.
        String sXing = new String(byVBR, 0, 4);
        // Ist kein VBR-Header vorhanden?
        if (!sXing.equals("Xing"))
        	return false;

        // Bit 0 of the flags says whether the frame-count field is present. Without it the count
        // is -1, and callers must handle that.
        int iFlags = CToolkit.byteToInt(byVBR, 4);

        // Anzahl der Frames
        if ((iFlags & 0x01) == 0x01)
            iFrames = CToolkit.byteToInt(byVBR, 8);
        else
            iFrames = -1;

        // VBR ist vorhanden
        return true;
    } // !loadHeader()


    /**
     * <p>Wurde VBR gefunden?</p>
     * @return <code>true</code>, wenn ja.
     */
    public boolean usingVBR()
    {
        return bValidVBR;
    } // !usingVBR()


    /**
     * <p>Gibt die Anzahl der Frames zur\u00fcck, wenn VBR vorhanden ist.</p>
     * @return Die Anzahl der Frames.<br><code>-1</code>, wenn die Anzahl nicht gespeichert ist.
     * @throws NoVBRException Wenn VBR nicht vorhanden ist.
     */
    public int getNumberOfFrames()
    	throws NoVBRException
    {
        if (bValidVBR)
        	return iFrames;
        throw new NoVBRException();
    } // !getNumberOfFrames()

} // !class CMp3VBR
