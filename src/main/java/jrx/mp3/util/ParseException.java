package jrx.mp3.util;

/**
 * <p>Wird geworfen, wenn ein Text nicht gelesen werden kann.</p>
 */


public class ParseException extends Exception
{

    public ParseException()
    {
    } // !ParseException()

} // !class ParseException
