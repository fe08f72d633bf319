package jrx.mp3;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import jrx.util.CToolkit;

/**
 * Liesst einen ID3-Extended-Header aus bzw. stellt diesen auch bereit.
 */
public class CID3v2ExtendedHeader {

	private byte[] byHeader;
	private int    iPaddingSize;
	private int	   iCRC;
	private boolean bCRC;


	/**
	 * The extended header starts right after the 10-byte tag header, at file offset 10.
	 */
	CID3v2ExtendedHeader(File f) {
	    RandomAccessFile in;
	    byte[]           byCRC;
    
	    iPaddingSize = 0;
	    iCRC         = 0;
	    byHeader     = new byte[10];
	    byCRC        = new byte[4];

		try {
	    	in = new RandomAccessFile(f,"r");
		    in.seek(10);
			in.read(byHeader, 0, 10);
		} catch (IOException IOe) {
			System.err.println(IOe.toString());
			return;
		}
    
		// Extended header with CRC-32
		if ((byHeader[4] & 0xFF & 0x80) > 0) {
			// The high bit of the first flag byte, at offset 4, signals a 4-byte CRC after the 10
			// bytes.
			bCRC = true;
		} else {
			bCRC = false;
		}
    
		// Padding size is the 4 bytes at offset 6.
		iPaddingSize = CToolkit.byteToInt(byHeader, 6);

		// CRC einlesen
		if (bCRC) {
		    try {
				// Reads the 4 bytes directly after the header, at file offsets 20 to 23.
				in.read(byCRC, 0, 4);
			} catch (IOException IOe) {
				System.err.println(IOe.toString());
				return;
			}

			iCRC = CToolkit.byteToInt(byCRC, 0);
		}

		try {
			in.close();
		} catch (IOException IOe) {
			System.err.println(IOe.toString());
		}
	}
	
	/**
	 * iCRC is ignored when bCRC is false.
	 */
	public CID3v2ExtendedHeader(boolean bCRC, int iCRC, int iPaddingSize) {
		this.bCRC = bCRC;
		if (bCRC) {
			this.iCRC = iCRC;
		} else {
			this.iCRC = 0;
		}
		this.iPaddingSize = iPaddingSize;
	}

    /**
     * Gibt die aktuelle Größe der Header zurück.
     * @return Größe des Headers ( 10 Byte mit CRC,  6 Byte ohne )
     */
    public int getSize() {
        // Excludes the 4-byte size field: 6 bytes for flags and padding size, plus 4 for the CRC.
        return bCRC ? 10 : 6;
    }

    /**
     * @return Größe des Paddings
     */
    public int getPaddingSize() {
        return iPaddingSize;
    }

    /**
     * @return ob ein CRC vorhanden ist
     */
    public boolean hasCRC() {
        return bCRC;
    }

	/**
     * @return CRC-Wert
     */
    public long getCRC() {
        return iCRC;
    }

    /**
     * Layout: 4-byte size, 2 flag bytes, 4-byte padding size, then a 4-byte CRC if present; 14
     * bytes with CRC, 10 without.
     */
    public byte[] getBytes() {
		byte[] byResult;
		
		if (bCRC) {
			byResult = new byte[14];
			// Size without the size field itself
			byResult[0] = 0;
			byResult[1] = 0x00;
			byResult[2] = 0x00;
			byResult[3] = (byte) getSize();
			// Flags
			byResult[4] = (byte)0x80;
			byResult[5] = 0x00;
				
		} else {
			byResult = new byte[10];
			// Size without the size field itself
			byResult[0] = 0;
			byResult[1] = 0x00;
			byResult[2] = 0x00;
			byResult[3] = (byte) getSize();
			// Flags
			byResult[4] = 0x00;
			byResult[5] = 0x00;
		}
		
		byte[] byPadding = CToolkit.intToByte(iPaddingSize);
		System.arraycopy(byPadding, 0, byResult, 6, 4);
			
		if (bCRC) {
			byte[] byCRC = CToolkit.intToByte(iCRC);
			System.arraycopy(byCRC, 0, byResult, 10, 4);
		}
		
		return byResult;
	}
}
