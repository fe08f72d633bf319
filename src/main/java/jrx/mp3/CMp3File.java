package jrx.mp3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.TreeSet;

import jrx.mp3.util.CMp3Toolkit;
import jrx.util.CFileToolkit;

/**
 * <p>Listet die wichtigsten Informationen einer mp3-Datei auf</p>
 * <p>Beispiel:<br>
 * <pre>
 * <code>CMp3File mp3 = new CMp3File("c:/schwupp.mp3");</code>
 * <code>mp3.startAnalyses();</code>
 * <code>System.out.println("Layer: " + mp3.getMp3Header().getMPEGLayer());</code>
 * <code>System.out.println("Samplingrate: " + mp3.getMp3Header().getFrequency());</code>
 * <code>System.out.println("Bitrate: " + mp3.getMp3Header().getBitrate());</code>
 * </pre>
 * </p>
 *
 *
 *
 */


public class CMp3File extends File
{

    // Infos
    private CMp3Header Mp3Header;
    private CID3v1TagInfo ID3v1Tag;
    private CID3v2TagInfo ID3v2Tag;

    // Analyse-Zeug
    private boolean bHeader;
    private boolean bID3v1;
    private boolean bID3v2;


    /**
     * <p>Konstruktor mit Normal-Modus.</p>
     * @param sFileName Der Dateiname einer mp3-Datei (absolut).
     */
    public CMp3File(String sFileName)
    {
        // The File part is set up before init(), because the helper objects get this instance and
        // use its path.
        super(sFileName);
        setNormalMode();
        init();
    } // !CMp3File()


    /**
     * <p>Konstruktor mit frei w\u00e4hlbaren Analysevariablen.</p>
     * @param sFileName Der Dateiname einer mp3-Datei (absolut).
     * @param bHeader Wenn <code>true</code>, wird der Mp3-Header analysiert.
     * @param bID3v1 Wenn <code>true</code>, wird der ID3v1-Tag analysiert.
     * @param bID3v2 Wenn <code>true</code>, wird der ID3v2-Tag analysiert.
     */
    public CMp3File(String sFileName, boolean bHeader, boolean bID3v1, boolean bID3v2)
    {
        super(sFileName);
        this.bHeader = bHeader;
        this.bID3v1 = bID3v1;
        this.bID3v2 = bID3v2;
        init();
    } // !CMp3File()


    /**
     * @see CMp3File#CMp3File(String)
     */
    public CMp3File(File f)
    {
        // f is the parent and the child name is empty, so this object names the same path as f.
        super(f, "");
        setNormalMode();
        init();
    } // !CMp3File()


    /**
     * @see CMp3File#CMp3File(String, boolean, boolean, boolean)
     */
    public CMp3File(File f, boolean bHeader, boolean bID3v1, boolean bID3v2)
    {
        super(f, "");
        this.bHeader = bHeader;
        this.bID3v1 = bID3v1;
        this.bID3v2 = bID3v2;
        init();
    } // !CMp3File()


    /**
     * Each helper keeps a reference to this file. They are built once here and reused by every
     * startAnalyses() call.
     */
    private void init()
    {
        Mp3Header = new CMp3Header(this);
        ID3v1Tag = new CID3v1TagInfo(this);
        ID3v2Tag = new CID3v2TagInfo(this);
    } // !init()


    /**
     * <p>Normal-Modus setzen (alles wird analysiert).</p>
     */
    public void setNormalMode()
    {
        bID3v2 = true;
        bID3v1 = true;
        bHeader = true;
    } // !setNormalMode()


    /**
     * <p>Analysewerte setzen.</p>
     * @param bHeader Wenn <code>true</code>, wird der Mp3-Header analysiert.
     * @param bID3v1 Wenn <code>true</code>, wird der ID3v1-Tag analysiert.
     * @param bID3v2 Wenn <code>true</code>, wird der ID3v2-Tag analysiert.
     */
    public void setAnalyseMode(boolean bHeader, boolean bID3v1, boolean bID3v2)
    {
        this.bHeader = bHeader;
        this.bID3v1 = bID3v1;
        this.bID3v2 = bID3v2;
    } // !setAnalyseMode()


    /**
     * <p>Startet die Analyse.</p>
     *
     * <p>Wurde das <code>File</code> nicht gefunden, so wird eine
     * FileNotFoundException geworfen.</p>
     */
    public void startAnalyses()
        throws IOException
    {
        // Existence is checked first. After that, each missing part is ignored, so a file without
        // a header can still have its tags read. Other IOExceptions still propagate.
        if (!exists())
            throw new FileNotFoundException(getAbsolutePath() + "(Datei wurde nicht gefunden)");

        if (bHeader)
        {
            try {
                Mp3Header.readHeader();
            } catch (NoMp3HeaderException nohe) {
            }
        } // !if

        if (bID3v1)
        {
            try {
                ID3v1Tag.readID3Tag();
            } catch (NoID3v1TagException noe) {
            }
        } // !if

        if (bID3v2)
        {
            try {
                // A missing tag and an unsupported tag version are both ignored. The ID3v2 object
                // keeps whatever state readID3Tag() left it in.
                ID3v2Tag.readID3Tag();
            } catch(NoID3v2TagException nov2e) {
            } catch(IllegalID3v2TagVersionException ve) {
            }
        } // !if
    } // !startAnalyses()


    /**
     * @see File#getName()
     */
    public String getMp3FileName()
    {
        return getName();
    } // !getMp3FileName()


    /**
     * @see File#getParent()
     */
    public String getMp3FileDir()
    {
        return getParent();
    } // !getMp3FileDir()


    /**
     * @see File#getAbsolutePath()
     */
    public String getMp3FilePath()
    {
        return getAbsolutePath();
    } // !getMp3FilePath()


    /**
     * <p>Gibt die L\u00e4nge des MP3-Songs in Sekunden zur\u00fcck.</p>
     * @return Die L\u00e4nge in Sekunden.
     */
    public long getMp3LengthInSeconds()
        throws NoMp3HeaderException
    {
        // Bytes times 8, divided by 1000, gives kilobits. Dividing that by the bitrate in kbit/s
        // gives seconds. Example: 4,000,000 bytes gives 32,000 kbit, and at 128 that is 250 s. The
        // division is integral, so fractions of a second are dropped before Math.round.
        long lKb = length() * 8 / 1000;
        int iBitrate = Mp3Header.getBitrate();
        // A bitrate of 0 returns 0 instead of dividing by zero.
        if (iBitrate == 0)
            return 0;
        return Math.round(lKb / iBitrate);
    } // !getMp3LengthInSeconds()


    /**
     * <p>Gibt die Sekundension im Format h:mm:ss zur\u00fcck.</p>
     * @return Die L\u00e4nge im Format h:mm:ss.
     */
    public String getMp3Length()
        throws NoMp3HeaderException
    {
        return CMp3Toolkit.convertSecondsToTimeString(getMp3LengthInSeconds());
    } // !getMp3Length()


    /**
     * <p>Gibt die Dateigr&ouml;sse in KB/MB/GB zur&uuml;ck (je nach Bedarf).</p>
     * @return Die Dateigr&ouml;sse
     */
    public String getFileSize()
    {
        return CFileToolkit.convertBytesToHumanString(length());
    } // !getFileSize()


    /**
     * <p>Liefert die Anzahl der Frames.</p>
     *
     * <p>Ist <b>kein</b> VBR im Mp3-File enthalten, wird eine <b>Sch\u00e4tzung</b> vorgenommen:<br>
     * Grundlage daf\u00fcr ist die Dateigr&ouml;sse.
     */
    public long getNumberOfFrames()
        throws NoMp3HeaderException
    {
        // VBR analysieren
        try {
            // A frame count from the VBR header takes priority. The estimate below is used only
            // when NoVBRException is thrown.
            return Mp3Header.getNumberOfVBRFrames();
        } catch (NoVBRException nve) {
        }

        // Ist kein VBR vorhanden, wird eine Sch\u00e4tzung errechnet.
        float fBitrateRatio = 1000.0F * Mp3Header.getBitrate() / Mp3Header.getFrequency();
        // Frame size is (12 for Layer 1, else 144) * bitrate * 1000 / frequency. Example: 128
        // kbit/s at 44100 Hz gives 2.9025 * 144 = 417.96, cast to 417. Then the padding bit is
        // added, plus 4 unless the protection bit is 1.
        int iFrameSize = (int) ((Mp3Header.getMPEGLayer() == 1 ? 12 : 144) * fBitrateRatio);
        iFrameSize += Mp3Header.getPaddingBit() +
        			  (Mp3Header.getProtectionBit() == 1 ? 0 : 4);

        // Audio bytes are the file length minus the ID3v2 tag body, its 10-byte header and, if
        // present, the 128-byte ID3v1 tag. Example: 5,000,000 - 2,000 - 10 - 128 = 4,997,862, and
        // divided by 417 that rounds to 11,985 frames.
        long lFileSize = length() - ID3v2Tag.getTagSizeOhneHeader() - 10;
        if (ID3v1Tag.hasTag())
            lFileSize -= 128;

        return Math.round((float) lFileSize / iFrameSize);
    } // !getNumberOfFrames()


    /**
     * <p>Gibt einen String-Array mit allen Musikrichtungen zur\u00fcck.</p>
     * @see CMp3File#getDefaultMusikrichtung()
     */
    public static Object[] getMusikrichtungen()
    {
        // sortiert die Musikrichtungen
        TreeSet ts = new TreeSet();
        // The TreeSet sorts the names and merges duplicates. The returned array holds Strings,
        // including the added empty entry.
        for(int i=0; i<CID3v1TagInfo.sMusikrichtungen.length; i++)
            ts.add(CID3v1TagInfo.sMusikrichtungen[i]);
        ts.add(""); // wird f\u00fcr die Playlists ben\u00f6tigt

        return ts.toArray();
    } // !getMusikrichtungen()


    /**
     * <p>Die Musikrichtung, die als Default genommen wird.</p>
     */
    public static String getDefaultMusikrichtung()
    {
        return "Other";
    } // !getDefaultMusikrichtung()


    /**
     * <p>Liefert ein CMp3Header-Objekt mit den mp3-Headerdaten.</p>
     * @see CMp3Header
     */
    public CMp3Header getMp3Header()
    {
        return Mp3Header;
    } // !getMp3Header()


    /**
     * <p>Liefert ein CID3v1TagInfo-Objekt mit den ID3v1-Daten.</p>
     * @see CID3v1TagInfo
     */
    public CID3v1TagInfo getID3v1TagInfo()
    {
        return ID3v1Tag;
    } // !getID3v1TagInfo()


    /**
     * <p>Liefert ein CID3v2TagInfo-Objekt mit den ID3v2-Daten.</p>
     * @see CID3v2TagInfo
     */
    public CID3v2TagInfo getID3v2TagInfo()
    {
        return ID3v2Tag;
    } // !getID3v2TagInfo()


    /**
     * <p>Freigabe der Objekt-Ressourcen.</p>
     * <p>Das aktuelle Objekt ist danach nicht mehr zu gebrauchen!</p>
     */
    public void close()
    {
        // After this, the getters return null, and startAnalyses() or the length and frame methods
        // throw NullPointerException.
        ID3v1Tag = null;
        ID3v2Tag = null;
        Mp3Header = null;
    } // !close()

} // !class CMp3File
