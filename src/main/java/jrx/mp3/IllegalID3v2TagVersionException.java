package jrx.mp3;

/**
 * <p>Wird geworfen, wenn der ID3v2-Tag nicht die Version 2.3 hat.</p>
 */


public class IllegalID3v2TagVersionException extends Exception
{

    public IllegalID3v2TagVersionException()
    {
    } // !IllegalID3v2TagVersionException()

} // !class IllegalID3v2TagVersionException
