package jrx.mp3;

/**
 * <p>Wird geworfen, wenn ein ID3v2-Frame nicht erzeugt werden kann.</p>
 */


public class ID3v2TagFormatException extends Exception
{

    public ID3v2TagFormatException()
    {
    } // !ID3v2TagFormatException()

} // !class ID3v2TagFormatException
