/*
 * Builds ID3v2 tags byte by byte with the frame helper and CMp3FileTest's id3v2, frames and concat
 * helpers. It writes them in front of MPEG frames into a temporary file and reads them back
 * through CMp3File. The tests cover text and binary frames, replacing a text frame, rejected tag
 * versions, damaged frames, and the round trip of a single compressed frame through its byte form.
 */
package jrx.mp3;

import static jrx.mp3.CMp3FileTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.DeflaterOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ID3v2.3-Tags: lesen durch CMp3File, Text-Frames schreiben, Frame-Bytes.
 */
class CID3v2TagInfoTest
{
    @TempDir
    Path dir;

    /** Frame-Bytes: Kennzeichen, Gr\u00f6sse, zwei Flag-Bytes (0), Inhalt. */
    static byte[] frame(String sKZ, byte[] byContent)
    {
        // The frame is 10 header bytes plus the content; ByteBuffer writes the size as a
        // big-endian int, so a 3-byte content gives size bytes 0, 0, 0, 3.
        return ByteBuffer.allocate(10 + byContent.length).put(sKZ.getBytes())
            .putInt(byContent.length).putShort((short) 0).put(byContent).array();
    }

    CID3v2TagInfo analyse(byte[] by) throws Exception
    {
        File f = dir.resolve("test.mp3").toFile();
        Files.write(f.toPath(), by);
        CMp3File mp3 = new CMp3File(f);
        mp3.startAnalyses();
        return mp3.getID3v2TagInfo();
    }

    @Test
    void readsTagWithExtendedHeaderAndWritesTextFrames() throws Exception
    {
        // The fourth byte must equal the header length minus the four bytes of the size field
        // itself.
        byte[] byExtended = new CID3v2ExtendedHeader(true, 0x12345678, 20).getBytes();
        assertEquals(byExtended.length - 4, byExtended[3]);
        // TIT2 carries encoding byte 0 with ISO-8859-1 text, and TPE1 carries encoding byte 1 with
        // a byte-order mark and UTF-16LE text. PRIV holds raw bytes, and zero bytes close the tag.
        byte[] byTag = concat(byExtended,
            frame("TIT2", concat(new byte[] { 0 }, "Caf\u00e9".getBytes(StandardCharsets.ISO_8859_1))),
            frame("TPE1", concat(new byte[] { 1 }, "\uFEFFK\u00fcnstler".getBytes(StandardCharsets.UTF_16LE))),
            frame("PRIV", new byte[] { 1, 2, 3 }),
            new byte[20]);
        // Flag 0x40 is the ID3v2.3 extended-header bit, so the reader has to step over that header
        // before it reaches the first frame.
        CID3v2TagInfo tag = analyse(concat(id3v2(3, 0x40, byTag), frames(3)));

        assertEquals(byTag.length, tag.getTagSizeOhneHeader());
        assertEquals("Caf\u00e9", CTextFrame.read(false, tag, "TIT2").getTextContent());
        assertEquals("K\u00fcnstler", CTextFrame.read(true, tag, "TPE1").getTextContent());
        assertArrayEquals(new byte[] { 1, 2, 3 }, CBinaryFrame.read(tag, "PRIV").getByteContent());

        new CTextFrame(false, tag, "TIT2", "Neuer Titel", false).write();
        // Writing a frame id that already exists replaces the old frame rather than adding a
        // second one.
        assertEquals(1, tag.getFrame("TIT2").size());
        assertEquals("Neuer Titel", CTextFrame.read(false, tag, "TIT2").getTextContent());

        String sLong = "Ein langer Titel, ".repeat(10);
        // A last argument of true makes the written frame carry bit 0x80 in its second flag byte,
        // the ID3v2.3 compression bit; the text reads back without its trailing space.
        new CTextFrame(true, tag, "TIT2", sLong, true).write();
        CID3v2Frame frame = (CID3v2Frame) tag.getFrame("TIT2").elementAt(0);
        assertEquals(0x80, frame.getBytes()[9] & 0x80);
        assertEquals(sLong.trim(), CTextFrame.read(true, tag, "TIT2").getTextContent());
    }

    @Test
    void missingOrOtherTagVersionAndDamagedFrame() throws Exception
    {
        // For a file without a tag and for a version-4 tag, getFrame throws, while CTextFrame.read
        // yields empty text instead.
        for (byte[] by : new byte[][] { frames(2), id3v2(4, 0, frame("TIT2", new byte[] { 0, 'a' })) })
        {
            CID3v2TagInfo tag = analyse(by);
            assertThrows(ID3v2TagException.class, () -> tag.getFrame("TIT2"));
            assertEquals("", CTextFrame.read(false, tag, "TIT2").getTextContent());
        }

        // Encoding byte 1 announces UTF-16, but the three bytes after it have no byte-order mark
        // and an odd count.
        CID3v2TagInfo tag = analyse(id3v2(3, 0, frame("TIT2", new byte[] { 1, 0, 'a', 0 })));
        assertThrows(ID3v2FrameDamagedException.class, () -> CTextFrame.read(true, tag, "TIT2"));
    }

    @Test
    void frameBytesReadBackTheSame() throws Exception
    {
        byte[] byContent = "Inhalt, der sich packen l\u00e4sst. ".repeat(5).getBytes(StandardCharsets.ISO_8859_1);
        byte[] byFrame = new CID3v2Frame("TXXX", byContent, true, false, true,
            CID3v2Frame.DO_COMPRESS, (byte) 3, (byte) 0x90).getBytes();

        CID3v2Frame frame = new CID3v2Frame(new ByteArrayInputStream(byFrame));
        assertTrue(frame.isValid());
        assertArrayEquals(byContent, frame.getContent());
        // Parsing the bytes and serialising them again must give identical bytes, and getLength
        // counts the whole frame, header included.
        assertArrayEquals(byFrame, frame.getBytes());
        assertEquals(byFrame.length, frame.getLength());

        // Gepackt mit zlib, wie andere Programme schreiben; nicht entpackbar ist ung\u00fcltig
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (DeflaterOutputStream zlibOS = new DeflaterOutputStream(bos))
        {
            zlibOS.write(byContent);
        }
        for (byte[] byPacked : new byte[][] { bos.toByteArray(), { 1, 2, 3, 4 } })
        {
            // The 14 bytes are the 10-byte header plus the 4-byte decompressed size that precedes
            // packed data. The size field counts those 4 bytes plus the packed data, and flag
            // 0x0080 marks compression.
            byte[] byPackedFrame = ByteBuffer.allocate(14 + byPacked.length).put("TXXX".getBytes())
                .putInt(4 + byPacked.length).putShort((short) 0x80).putInt(byContent.length).put(byPacked).array();
            frame = new CID3v2Frame(new ByteArrayInputStream(byPackedFrame));
            // Only the real zlib output, which is longer than 4 bytes, is expected to unpack; the
            // four arbitrary bytes must make the frame invalid.
            assertEquals(byPacked.length > 4, frame.isValid());
            if (frame.isValid())
                assertArrayEquals(byContent, frame.getContent());
        }
    }
}
