package jrx.mp3;

/**
 * <p>Wird geworfen, wenn die Datei keinen ID3v1-Tag enth\u00e4lt.</p>
 */


public class NoID3v1TagException extends Exception
{

    public NoID3v1TagException()
    {
    } // !NoID3v1TagException()

} // !class NoID3v1TagException
