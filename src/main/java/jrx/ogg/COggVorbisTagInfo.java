/*
 * Scans an Ogg file for the Vorbis comment header, a 0x03 byte followed by "vorbis", as soon as
 * the object is constructed. On a match it reads the next four bytes and prints the value built
 * from the first two. I/O errors are printed as a stack trace, and nothing is kept.
 */
package jrx.ogg;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import jrx.util.CToolkit;

/**
 * <p>Liest die Tag-Infos aus einem OGG-Stream.</p>
 *
 */

public class COggVorbisTagInfo
{
    private File f;

    public COggVorbisTagInfo(File f)
    {
        this.f = f;

        readTag();
    } // !COggVorbisTagInfo()


    private void readTag()
    {
        byte[] by = new byte[7];

        boolean bFound = false;
        RandomAccessFile raIn;
        try {
            raIn = new RandomAccessFile(f, "r");

            // sucht byteweise nach dem Vorbis-Kommentar-Header (0x03 + "vorbis")
            do {
                // Dateiende erreicht, ohne den Header zu finden
                if (raIn.read(by, 0, 7) < 7)
                    break;
                // On a mismatch the pointer moves back six bytes, so the seven-byte window slides
                // forward one byte at a time, for example from offset 0 to 1.
                if (by[0] == (byte) 0x03 &&
                    "vorbis".equals(new String(by, 1, 6)))
                {
                    raIn.read(by, 0, 4);
                    System.out.println(CToolkit.byteToInt(by, 0, 2));
                    bFound = true;
                }
                else
                    raIn.seek(raIn.getFilePointer() - 6);
            } while (!bFound);

            raIn.close();
        } catch (IOException IOe) {
            IOe.printStackTrace();
        }
    } // !readTag()

} // !class COggVorbisTagInfo
