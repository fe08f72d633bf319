package jrx.mp3;

/**
 * <p>Wird geworfen, wenn ein ID3v2-Frame nicht entpackt werden kann.</p>
 */


public class ID3v2DecompressionException extends Exception
{

    public ID3v2DecompressionException()
    {
    } // !ID3v2DecompressionException()

} // !class ID3v2DecompressionException
