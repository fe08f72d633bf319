package jrx.mp3;

/**
 * <p>Wird geworfen, wenn kein VBR-Header (Xing) vorhanden ist.</p>
 */


public class NoVBRException extends Exception
{

    public NoVBRException()
    {
    } // !NoVBRException()

} // !class NoVBRException
