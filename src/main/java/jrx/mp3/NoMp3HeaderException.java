package jrx.mp3;

/**
 * <p>Wird geworfen, wenn kein g\u00fcltiger Mp3-Frame-Header gefunden wurde.</p>
 */


public class NoMp3HeaderException extends Exception
{

    public NoMp3HeaderException()
    {
    } // !NoMp3HeaderException()

} // !class NoMp3HeaderException
