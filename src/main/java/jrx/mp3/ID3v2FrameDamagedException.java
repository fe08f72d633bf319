package jrx.mp3;

/**
 * <p>Wird geworfen, wenn ein ID3v2-Frame besch\u00e4digt ist.</p>
 */


public class ID3v2FrameDamagedException extends Exception
{

    public ID3v2FrameDamagedException()
    {
    } // !ID3v2FrameDamagedException()

} // !class ID3v2FrameDamagedException
