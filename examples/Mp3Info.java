/*
 * Command-line example that analyses the mp3 file named by the first argument and prints its MPEG
 * header values, length, size, frame count and, if present, the ID3v1 title and artist.
 */
import java.io.FileNotFoundException;

import jrx.mp3.CMp3File;
import jrx.mp3.NoMp3HeaderException;

/**
 * <p>Das Beispiel aus CMp3File: gibt die wichtigsten Informationen einer mp3-Datei aus.</p>
 * <p>Aufruf nach <code>mvn -B compile</code>:
 * <code>java -cp target/classes examples/Mp3Info.java DATEI.mp3</code></p>
 */


public class Mp3Info
{

    public static void main(String[] args)
        throws Exception
    {
        // A missing argument makes args[0] throw before any file is opened.
        CMp3File mp3 = new CMp3File(args[0]);
        try {
            mp3.startAnalyses();
        } catch (FileNotFoundException fnfe) {
            // A missing file ends the program with just its message; other exceptions leave main.
            System.out.println(fnfe.getMessage());
            return;
        }

        // A NoMp3HeaderException skips the remaining lines of this block, but the ID3v1 check
        // below still runs.
        try {
            System.out.println("Layer: " + mp3.getMp3Header().getMPEGLayer());
            System.out.println("Samplingrate: " + mp3.getMp3Header().getFrequency());
            System.out.println("Bitrate: " + mp3.getMp3Header().getBitrate());
            System.out.println("L\u00e4nge: " + mp3.getMp3Length());
            System.out.println("Dateigr\u00f6sse: " + mp3.getFileSize());
            System.out.println("Frames: " + mp3.getNumberOfFrames());
        } catch (NoMp3HeaderException nohe) {
            System.out.println("Kein mp3-Header gefunden");
        }

        if (mp3.getID3v1TagInfo().hasTag())
        {
            System.out.println("Titel: " + mp3.getID3v1TagInfo().getTitel());
            System.out.println("Interpret: " + mp3.getID3v1TagInfo().getInterpret());
        } // !if
    } // !main()

} // !class Mp3Info
