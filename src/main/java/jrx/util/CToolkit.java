package jrx.util;

/**
 * <p>Allgemeine Hilfsroutinen f\u00fcr Bytes und Zahlen.</p>
 */


public class CToolkit
{

    /**
     * <p>Wandelt 4 Bytes (Big-Endian, ohne Vorzeichen) in einen int um.</p>
     * @param by Die Bytes.
     * @param iOffset Die Position des ersten Bytes.
     */
    public static int byteToInt(byte[] by, int iOffset)
    {
        return byteToInt(by, iOffset, 4);
    } // !byteToInt()


    /**
     * <p>Wandelt <code>iLength</code> Bytes (Big-Endian, ohne Vorzeichen) in einen int um.</p>
     * @param by Die Bytes.
     * @param iOffset Die Position des ersten Bytes.
     * @param iLength Die Anzahl der Bytes.
     */
    public static int byteToInt(byte[] by, int iOffset, int iLength)
    {
        int iValue = 0;
        for (int i = iOffset; i < iOffset + iLength; i++)
            iValue = (iValue << 8) | (by[i] & 0xFF);
        return iValue;
    } // !byteToInt()


    /**
     * <p>Wandelt einen int in 4 Bytes (Big-Endian) um.</p>
     * @param iValue Der Wert.
     */
    public static byte[] intToByte(int iValue)
    {
        return new byte[] { (byte) (iValue >>> 24), (byte) (iValue >>> 16),
                            (byte) (iValue >>> 8), (byte) iValue };
    } // !intToByte()

} // !class CToolkit
