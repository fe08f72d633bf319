package jrx.mp3.util;

/**
 * <p>Hilfsroutinen f\u00fcr mp3-Dateien.</p>
 */


public class CMp3Toolkit
{

    /**
     * <p>Wandelt Sekunden in das Format h:mm:ss um.</p>
     * <p>Beispiel: 250 ergibt "0:04:10".</p>
     * @param lSeconds Die Sekunden.
     */
    public static String convertSecondsToTimeString(long lSeconds)
    {
        return String.format("%d:%02d:%02d", lSeconds / 3600, lSeconds / 60 % 60, lSeconds % 60);
    } // !convertSecondsToTimeString()

} // !class CMp3Toolkit
