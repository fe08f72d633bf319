package jrx.mp3;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * <p>Liest den ID3v1-Tag (die letzten 128 Bytes) einer mp3-Datei aus.</p>
 */


public class CID3v1TagInfo
{
    /**
     * <p>Die Musikrichtungen des ID3v1-Standards, Index = Nummer der Musikrichtung.</p>
     */
    public static String[] sMusikrichtungen =
    {
        "Blues", "Classic Rock", "Country", "Dance", "Disco", "Funk", "Grunge", "Hip-Hop",
        "Jazz", "Metal", "New Age", "Oldies", "Other", "Pop", "R&B", "Rap", "Reggae", "Rock",
        "Techno", "Industrial", "Alternative", "Ska", "Death Metal", "Pranks", "Soundtrack",
        "Euro-Techno", "Ambient", "Trip-Hop", "Vocal", "Jazz+Funk", "Fusion", "Trance",
        "Classical", "Instrumental", "Acid", "House", "Game", "Sound Clip", "Gospel", "Noise",
        "AlternRock", "Bass", "Soul", "Punk", "Space", "Meditative", "Instrumental Pop",
        "Instrumental Rock", "Ethnic", "Gothic", "Darkwave", "Techno-Industrial", "Electronic",
        "Pop-Folk", "Eurodance", "Dream", "Southern Rock", "Comedy", "Cult", "Gangsta", "Top 40",
        "Christian Rap", "Pop/Funk", "Jungle", "Native American", "Cabaret", "New Wave",
        "Psychadelic", "Rave", "Showtunes", "Trailer", "Lo-Fi", "Tribal", "Acid Punk",
        "Acid Jazz", "Polka", "Retro", "Musical", "Rock & Roll", "Hard Rock"
    };

    private File f;
    private boolean bTag = false;
    private String sTitel = "";
    private String sInterpret = "";
    private String sAlbum = "";
    private String sJahr = "";
    private String sKommentar = "";
    private String sMusikrichtung = "";


    /**
     * @param f Die mp3-Datei.
     */
    public CID3v1TagInfo(File f)
    {
        this.f = f;
    } // !CID3v1TagInfo()


    /**
     * <p>Liest den ID3v1-Tag.</p>
     * @throws NoID3v1TagException Wenn die letzten 128 Bytes nicht mit "TAG" beginnen.
     */
    public void readID3Tag()
        throws NoID3v1TagException, IOException
    {
        byte[] byTag = new byte[128];

        bTag = false;
        try (RandomAccessFile raIn = new RandomAccessFile(f, "r"))
        {
            if (raIn.length() < 128)
                throw new NoID3v1TagException();
            raIn.seek(raIn.length() - 128);
            raIn.readFully(byTag);
        }

        if (!"TAG".equals(getText(byTag, 0, 3)))
            throw new NoID3v1TagException();

        sTitel = getText(byTag, 3, 30);
        sInterpret = getText(byTag, 33, 30);
        sAlbum = getText(byTag, 63, 30);
        sJahr = getText(byTag, 93, 4);
        sKommentar = getText(byTag, 97, 30);
        int iMusikrichtung = byTag[127] & 0xFF;
        sMusikrichtung = iMusikrichtung < sMusikrichtungen.length ? sMusikrichtungen[iMusikrichtung] : "";
        bTag = true;
    } // !readID3Tag()


    // ISO-8859-1, Nullbytes und Leerzeichen am Ende werden abgeschnitten
    private static String getText(byte[] by, int iOffset, int iLength)
    {
        return new String(by, iOffset, iLength, StandardCharsets.ISO_8859_1).replaceAll("[\\x00 ]+$", "");
    } // !getText()


    /**
     * <p>Wurde beim letzten Lesen ein Tag gefunden?</p>
     */
    public boolean hasTag()
    {
        return bTag;
    } // !hasTag()


    public String getTitel()
    {
        return sTitel;
    } // !getTitel()


    public String getInterpret()
    {
        return sInterpret;
    } // !getInterpret()


    public String getAlbum()
    {
        return sAlbum;
    } // !getAlbum()


    public String getJahr()
    {
        return sJahr;
    } // !getJahr()


    public String getKommentar()
    {
        return sKommentar;
    } // !getKommentar()


    /**
     * <p>Der Name der Musikrichtung, "" f\u00fcr eine Nummer, die die Liste nicht kennt.</p>
     */
    public String getMusikrichtung()
    {
        return sMusikrichtung;
    } // !getMusikrichtung()

} // !class CID3v1TagInfo
