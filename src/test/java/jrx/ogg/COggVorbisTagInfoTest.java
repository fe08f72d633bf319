/*
 * Checks by the value COggVorbisTagInfo prints to standard output whether it finds the Vorbis
 * comment header in a file.
 */
package jrx.ogg;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Suche nach dem Vorbis-Kommentar-Header.
 */
class COggVorbisTagInfoTest
{
    @TempDir
    Path dir;

    String read(byte[] by) throws Exception
    {
        Path p = dir.resolve("test.ogg");
        Files.write(p, by);
        PrintStream psOut = System.out;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer and restored in finally, so a throwing
        // constructor cannot leave it redirected.
        System.setOut(new PrintStream(bos, true));
        try {
            new COggVorbisTagInfo(p.toFile());
        } finally {
            System.setOut(psOut);
        }
        return bos.toString().trim();
    }

    @Test
    void findsCommentHeaderOrNothing() throws Exception
    {
        byte[] by = new byte[40];
        // Packet type 3 and "vorbis" sit at offset 15, followed by 0x01 and 0x02; the expected 258
        // is 1 × 256 + 2.
        System.arraycopy(new byte[] { 3, 'v', 'o', 'r', 'b', 'i', 's', 0x01, 0x02, 0, 0 }, 0, by, 15, 11);
        assertEquals("258", read(by));

        // Without the marker, nothing is printed.
        assertEquals("", read(new byte[40]));
    }
}
