package jrx.util;

/**
 * <p>Hilfsroutinen f\u00fcr Strings.</p>
 */


public class CStringToolkit
{

    /**
     * <p>Ersetzt jedes Vorkommen von <code>sOld</code> durch <code>sNew</code>.</p>
     * @param sText Der Text.
     * @param sOld Der zu ersetzende Teil.
     * @param sNew Der neue Teil.
     */
    public static String replace(String sText, String sOld, String sNew)
    {
        return sText.replace(sOld, sNew);
    } // !replace()

} // !class CStringToolkit
