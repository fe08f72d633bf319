package jrx.mp3;

/**
 * <p>Wird geworfen, wenn die Datei keinen ID3v2-Tag enth\u00e4lt.</p>
 */


public class NoID3v2TagException extends Exception
{

    public NoID3v2TagException()
    {
    } // !NoID3v2TagException()

} // !class NoID3v2TagException
