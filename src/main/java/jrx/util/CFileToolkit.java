package jrx.util;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * <p>Hilfsroutinen f\u00fcr Dateien.</p>
 */


public class CFileToolkit
{
    private static final String[] sUnits = { "Bytes", "KB", "MB", "GB" };


    /**
     * <p>Pr\u00fcft, ob die Dateiendung (nach dem letzten Punkt) eine der Endungen ist.</p>
     * @param sFileName Der Dateiname.
     * @param sExtensions Die Endungen, durch Leerzeichen getrennt (ohne Punkt).
     * @return <code>true</code>, wenn die Endung dabei ist (Gro\u00df-/Kleinschreibung egal).
     */
    public static boolean hasValidExtension(String sFileName, String sExtensions)
    {
        int iPos = sFileName.lastIndexOf('.');
        if (iPos < 0)
            return false;

        String sExtension = sFileName.substring(iPos + 1);
        StringTokenizer tok = new StringTokenizer(sExtensions, " ");
        while (tok.hasMoreTokens())
        {
            if (tok.nextToken().equalsIgnoreCase(sExtension))
                return true;
        } // !while
        return false;
    } // !hasValidExtension()


    /**
     * <p>Gibt die Gr\u00f6sse in Bytes, KB, MB oder GB zur\u00fcck (je nach Bedarf).</p>
     * <p>Beispiel: 500 ergibt "500 Bytes", 4000000 ergibt "3.81 MB".</p>
     * @param lBytes Die Gr\u00f6sse in Bytes.
     */
    public static String convertBytesToHumanString(long lBytes)
    {
        double dSize = lBytes;
        int iUnit = 0;
        while (dSize >= 1024 && iUnit < sUnits.length - 1)
        {
            dSize /= 1024;
            iUnit++;
        } // !while

        if (iUnit == 0)
            return lBytes + " " + sUnits[0];
        return String.format(Locale.US, "%.2f %s", dSize, sUnits[iUnit]);
    } // !convertBytesToHumanString()

} // !class CFileToolkit
