package jrx.mp3;

/**
 * <p>Wird geworfen, wenn ein Frame im ID3v2-Tag nicht vorhanden ist.</p>
 */


public class ID3v2TagException extends Exception
{

    public ID3v2TagException()
    {
    } // !ID3v2TagException()

} // !class ID3v2TagException
