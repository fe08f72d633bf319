/*
 * Builds MPEG audio files in memory from a run of identical frame headers plus optional ID3v2 and
 * ID3v1 tags, and writes each to a temporary file. It then checks what CMp3File derives: header
 * fields, length, size, frame count, ID3v1 fields and the genre list. CID3v2TagInfoTest reuses the
 * static helpers.
 */
package jrx.mp3;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Analyse einer im Test erzeugten mp3-Datei durch CMp3File.
 */
class CMp3FileTest
{
    @TempDir
    Path dir;

    /** iFrames Frames MPEG-1 Layer III, 128 kbit/s, 44100 Hz, ohne CRC: je 417 Bytes. */
    static byte[] frames(int iFrames)
    {
        // FF FB 90 is a frame sync for MPEG-1 Layer III without CRC, at 128 kbit/s, 44100 Hz and
        // no padding. 144 × 128000 / 44100 ≈ 417.96, which gives 417 bytes per frame; the rest of
        // each frame stays zero.
        byte[] by = new byte[417 * iFrames];
        for (int i = 0; i < iFrames; i++)
        {
            by[i * 417] = (byte) 0xFF;
            by[i * 417 + 1] = (byte) 0xFB;
            by[i * 417 + 2] = (byte) 0x90;
        }
        return by;
    }

    /** ID3v2-Tag: 10-Byte-Header (Version 3, Flags) und Inhalt. */
    static byte[] id3v2(int iVersion, int iFlags, byte[] byBody)
    {
        int iSize = byBody.length;
        // The size is synchsafe, 7 bits per byte, so a 200-byte body gives 0, 0, 1, 0x48. Byte 4
        // is the revision and stays 0.
        byte[] byHead = { 'I', 'D', '3', (byte) iVersion, 0, (byte) iFlags, (byte) (iSize >> 21 & 0x7F),
                          (byte) (iSize >> 14 & 0x7F), (byte) (iSize >> 7 & 0x7F), (byte) (iSize & 0x7F) };
        return concat(byHead, byBody);
    }

    static byte[] id3v1(String sTitel, String sInterpret, int iGenre)
    {
        // The title goes at offset 3, the artist at 33, the year at 93 and the genre in the last
        // byte; the album field at 63 stays zero. The copies use the string length, so only
        // single-byte characters fit.
        byte[] by = new byte[128];
        System.arraycopy("TAG".getBytes(), 0, by, 0, 3);
        System.arraycopy(sTitel.getBytes(), 0, by, 3, sTitel.length());
        System.arraycopy(sInterpret.getBytes(), 0, by, 33, sInterpret.length());
        System.arraycopy("2003".getBytes(), 0, by, 93, 4);
        by[127] = (byte) iGenre;
        return by;
    }

    static byte[] concat(byte[]... by)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (byte[] b : by)
            bos.writeBytes(b);
        return bos.toByteArray();
    }

    CMp3File analyse(byte[] by) throws Exception
    {
        File f = dir.resolve("test.mp3").toFile();
        Files.write(f.toPath(), by);
        CMp3File mp3 = new CMp3File(f.getPath());
        mp3.startAnalyses();
        return mp3;
    }

    @Test
    void analysesHeaderLengthSizeFramesAndID3v1() throws Exception
    {
        // 2 Bytes Tag-Inhalt (Padding), 100 Frames, ID3v1-Tag: 12 + 41700 + 128 = 41840 Bytes
        CMp3File mp3 = analyse(concat(id3v2(3, 0, new byte[2]), frames(100), id3v1("Titel", "Interpret", 17)));

        assertEquals(3, mp3.getMp3Header().getMPEGLayer());
        assertEquals(44100, mp3.getMp3Header().getFrequency());
        assertEquals(128, mp3.getMp3Header().getBitrate());
        // 41700 frame bytes at 128 kbit/s play about 2.6 seconds, and the expected 2 shows that
        // the fraction is dropped.
        assertEquals(2, mp3.getMp3LengthInSeconds());
        assertEquals("0:00:02", mp3.getMp3Length());
        // 41840 / 1024 = 40.859, so the whole file is counted in 1024-byte units and shown with
        // two decimals.
        assertEquals("40.86 KB", mp3.getFileSize());
        assertEquals(100, mp3.getNumberOfFrames());

        CID3v1TagInfo v1 = mp3.getID3v1TagInfo();
        assertEquals("Titel", v1.getTitel());
        assertEquals("Interpret", v1.getInterpret());
        assertEquals("", v1.getAlbum());
        assertEquals("2003", v1.getJahr());
        // Genre byte 17 is Rock in the ID3v1 genre list.
        assertEquals("Rock", v1.getMusikrichtung());

        Object[] oGenres = CMp3File.getMusikrichtungen();
        Object[] oSorted = oGenres.clone();
        Arrays.sort(oSorted);
        // The list must already come sorted, starting with the empty entry.
        assertArrayEquals(oSorted, oGenres);
        assertEquals("", oGenres[0]);
        assertTrue(Arrays.asList(oGenres).contains(CMp3File.getDefaultMusikrichtung()));
    }

    @Test
    void xingHeaderNoHeaderAndMissingFile() throws Exception
    {
        // Xing-Header im ersten Frame (MPEG-1 Stereo: 4 + 32 Bytes nach dem Frame-Anfang)
        byte[] by = frames(10);
        // Offset 36 is the 4-byte frame header plus 32 bytes of MPEG-1 stereo side information.
        // Flag value 1 marks the frame count as present, and 0x04D2 = 1234 must win over the ten
        // frames actually written.
        System.arraycopy(new byte[] { 'X', 'i', 'n', 'g', 0, 0, 0, 1, 0, 0, 0x04, (byte) 0xD2 }, 0, by, 36, 12);
        assertEquals(1234, analyse(by).getNumberOfFrames());

        // weder Frame-Header noch Tags: die Analyse l\u00e4uft, die L\u00e4nge nicht
        CMp3File mp3 = analyse(new byte[5000]);
        assertFalse(mp3.getID3v1TagInfo().hasTag());
        assertThrows(NoMp3HeaderException.class, mp3::getMp3LengthInSeconds);

        assertThrows(FileNotFoundException.class, () -> new CMp3File(dir.resolve("fehlt.mp3").toFile()).startAnalyses());
    }
}
