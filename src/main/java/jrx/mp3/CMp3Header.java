package jrx.mp3;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Sucht den ersten g\u00fcltigen MPEG-Frame-Header einer mp3-Datei und liest
 * Layer, Bitrate und Samplingrate aus.</p>
 * <p>Ein ID3v2-Tag am Dateianfang wird \u00fcbersprungen.</p>
 */


public class CMp3Header
{
    // Bitraten in kbit/s, Index = Bitrate-Index
    private static final int[][] iBitratesMpeg1 =
    {
        { 0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448 }, // Layer I
        { 0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384 },    // Layer II
        { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 }      // Layer III
    };
    private static final int[][] iBitratesMpeg2 =
    {
        { 0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256 },    // Layer I
        { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 },         // Layer II
        { 0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160 }          // Layer III
    };
    // Samplingraten in Hz, Index = Versions-ID (0 MPEG-2.5, 2 MPEG-2, 3 MPEG-1)
    private static final int[][] iFrequencies =
    {
        { 11025, 12000, 8000 }, null, { 22050, 24000, 16000 }, { 44100, 48000, 32000 }
    };

    private File f;
    private int iHeader;
    private long lPos;
    private boolean bValid = false;


    /**
     * @param f Die mp3-Datei.
     */
    public CMp3Header(File f)
    {
        this.f = f;
    } // !CMp3Header()


    /**
     * <p>Liest den ersten g\u00fcltigen Frame-Header.</p>
     * @throws NoMp3HeaderException Wenn die Datei keinen enth\u00e4lt.
     */
    public void readHeader()
        throws NoMp3HeaderException, IOException
    {
        bValid = false;

        try (InputStream in = new BufferedInputStream(new FileInputStream(f)))
        {
            // ID3v2-Tag \u00fcberspringen: 10 Bytes Header plus die Syncsafe-Gr\u00f6sse
            byte[] byTag = new byte[10];
            in.mark(10);
            lPos = 0;
            if (in.readNBytes(byTag, 0, 10) == 10 && byTag[0] == 'I' && byTag[1] == 'D' && byTag[2] == '3')
                lPos = 10 + in.skip(CID3v2TagInfo.getSyncsafeSize(byTag));
            else
                in.reset();

            // byteweise suchen, lPos zeigt danach auf das Byte nach dem Header
            int iByte;
            int iRead = 0;
            while ((iByte = in.read()) != -1)
            {
                iHeader = iHeader << 8 | iByte;
                lPos++;
                if (++iRead >= 4 && isValid(iHeader))
                {
                    bValid = true;
                    return;
                }
            } // !while
        }
        throw new NoMp3HeaderException();
    } // !readHeader()


    /**
     * 11 Sync-Bits, Version und Layer nicht reserviert, Bitrate-Index weder 0 noch 15,
     * Samplingrate-Index nicht 3.
     */
    private static boolean isValid(int iHeader)
    {
        return (iHeader & 0xFFE00000) == 0xFFE00000
            && (iHeader >> 19 & 3) != 1
            && (iHeader >> 17 & 3) != 0
            && (iHeader >> 12 & 0xF) != 0
            && (iHeader >> 12 & 0xF) != 15
            && (iHeader >> 10 & 3) != 3;
    } // !isValid()


    private void checkHeader()
        throws NoMp3HeaderException
    {
        if (!bValid)
            throw new NoMp3HeaderException();
    } // !checkHeader()


    /**
     * <p>Der MPEG-Layer (1, 2 oder 3).</p>
     */
    public int getMPEGLayer()
        throws NoMp3HeaderException
    {
        checkHeader();
        return 4 - (iHeader >> 17 & 3);
    } // !getMPEGLayer()


    /**
     * <p>Die Bitrate in kbit/s.</p>
     */
    public int getBitrate()
        throws NoMp3HeaderException
    {
        int[][] iBitrates = (iHeader >> 19 & 3) == 3 ? iBitratesMpeg1 : iBitratesMpeg2;
        return iBitrates[getMPEGLayer() - 1][iHeader >> 12 & 0xF];
    } // !getBitrate()


    /**
     * <p>Die Samplingrate in Hz.</p>
     */
    public int getFrequency()
        throws NoMp3HeaderException
    {
        checkHeader();
        return iFrequencies[iHeader >> 19 & 3][iHeader >> 10 & 3];
    } // !getFrequency()


    /**
     * <p>Das Padding-Bit (0 oder 1).</p>
     */
    public int getPaddingBit()
        throws NoMp3HeaderException
    {
        checkHeader();
        return iHeader >> 9 & 1;
    } // !getPaddingBit()


    /**
     * <p>Das Protection-Bit (0 oder 1).</p>
     */
    public int getProtectionBit()
        throws NoMp3HeaderException
    {
        checkHeader();
        return iHeader >> 16 & 1;
    } // !getProtectionBit()


    /**
     * <p>Die Anzahl der Frames aus dem VBR-Header (Xing).</p>
     * @throws NoVBRException Wenn kein VBR-Header vorhanden ist.
     */
    public int getNumberOfVBRFrames()
        throws NoVBRException, NoMp3HeaderException
    {
        checkHeader();
        return new CMp3VBR(f, lPos, iHeader >> 19 & 3, iHeader >> 6 & 3).getNumberOfFrames();
    } // !getNumberOfVBRFrames()

} // !class CMp3Header
