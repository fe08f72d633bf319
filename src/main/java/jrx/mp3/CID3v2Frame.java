/*
 * Models one ID3v2 frame and converts it to and from bytes. The stream constructor reads a 10-byte
 * header (four-character identifier, size, status flags and format flags), then the optional
 * decompressed size, encryption byte and group byte, then the body, which it inflates when the
 * compression flag is set; the other constructor builds a frame from content already in memory.
 * Content is kept twice, raw in byContent and zlib-deflated in byContentCompressed, and
 * bCompression decides which of the two getLength and getBytes use. getBytes deflates again before
 * sizing, so a frame whose content does not shrink is written uncompressed.
 */
package jrx.mp3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import jrx.util.CToolkit;

/**
 *		Diese Klasse liest einen Frame von 'InputStream' aus bzw.
 *		schreibt diesen.
 */	

public class CID3v2Frame {

	/**
	 * Modes for the building constructor: DO_COMPRESS deflates the given content, IS_COMPRESSED
	 * treats it as already deflated and inflates it, and any other value keeps it as given.
	 */
	public final static byte NO_COMPRESSION  = 0;
	public final static byte IS_COMPRESSED   = 1;
	public final static byte DO_COMPRESS     = 2;

    /**
     * Status flags live in header byte 8 and format flags in byte 9, so the same bit values are
     * reused; (byte)(1<<7) is negative, but the header byte is masked with 0xFF first, so the test
     * still checks only bit 7.
     */
    private final static byte FLAG_TAG_ALTER_PRESERVATION  = (byte)(1<<7);
    private final static byte FLAG_FILE_ALTER_PRESERVATION = (byte)(1<<6);
    private final static byte FLAG_READ_ONLY               = (byte)(1<<5);
    private final static byte FLAG_COMPRESSION             = (byte)(1<<7);
    private final static byte FLAG_ENCRYPTION              = (byte)(1<<6);
    private final static byte FLAG_GROUPING                = (byte)(1<<5);

    // Immer vorhandene Felder
    private String sKZ;              // Kennzeichen (1. HeaderFeld)
    private String sTagAlterPreservation;

    // Flags werden intern als boolean verwaltet
    private boolean bTagAlterPreservation;
    private boolean bFileAlterPreservation;
    private boolean bReadOnly;
    private boolean bCompression;
    private boolean bEncryption;
    private boolean bGrouping;

    private byte byEncryption;       // Falls 'Encryption' gesetzt ist, wird hier gespeichert
                                    // welche Verschlüsselungsmethode benutzt wurde
    private byte[] byContent;        // Nutzdaten
    private byte[] byContentCompressed;
    private byte   byGroup;
    /**
     * Declared inflated size; decompressContent fails once the output would grow past it, and a
     * value of zero disables that limit.
     */
    private int iDecompressed;    // falls komprimiert

    // Gibt an, ob der Initialisierungskonstruktor erfolgreich war
    private boolean bIsValid;
    
    
    /**
     * Konstruktor, der einen Frame initialisiert 
     * 
     * @param sKZ
     * @param byContent
     * @param bTagAlterPreservation
     * @param bFileAlterPreservation
     * @param bReadOnly
     * @param byCompressionTyp
     * @param byEncryption
     * @param byGroup
     * @throws ID3v2DecompressionException
     */
    public CID3v2Frame(String sKZ, byte[] byContent, boolean bTagAlterPreservation,
        boolean bFileAlterPreservation, boolean bReadOnly, byte byCompressionTyp,
        byte byEncryption, byte byGroup)
        throws ID3v2DecompressionException {
            
        this.sKZ         = sKZ;
        this.byContent   = byContent;
        this.bTagAlterPreservation  = bTagAlterPreservation;
        this.bFileAlterPreservation = bFileAlterPreservation;
        this.bReadOnly   = bReadOnly;
		this.bCompression = (byCompressionTyp == DO_COMPRESS || 
			byCompressionTyp == IS_COMPRESSED);
        this.byEncryption = byEncryption;
        this.byGroup = byGroup;
        
        // The raw size is recorded before deflating; compressContent may clear bCompression when
        // deflating does not make the data smaller.
        if (byCompressionTyp == DO_COMPRESS) {
			iDecompressed = byContent.length;
            compressContent();
        } else if (byCompressionTyp == IS_COMPRESSED) {
			// Here the caller's bytes become the compressed copy and byContent is replaced by the
			// inflated result; iDecompressed is still zero while inflating, so no size limit
			// applies.
			byContentCompressed = byContent;
            decompressContent();
            iDecompressed = byContent.length;
		} else {
			iDecompressed = byContent.length;
			byContentCompressed = byContent;
		}
    }

    public CID3v2Frame(InputStream in) {
        byte[] byHead = new byte[10];
        
		this.bIsValid = false;

		this.bReadOnly = false;
		this.bFileAlterPreservation = false;
		this.bTagAlterPreservation = false;
		this.bGrouping = false;
		this.bEncryption = false;
		this.bCompression = false;

       	// On a read failure the constructor returns with bIsValid still false.
       	try {
	        in.read(byHead, 0, 10);
        } catch (IOException IOe) {
            System.err.println(IOe.toString());
            return;
        }

		parseProperties(in, byHead);
    }

    /**
     * Parsed nur die Frame-Header-Properties
     *  
     * @param in Stream
     * @param byHead 10-Byte-Array.
     */
    private void parseProperties(InputStream in, byte[] byHead) {
        
        int iLength = 0;
        
		// A zero first byte means the header is padding rather than a frame, so parsing stops
		// there.
		if (byHead[0] == 0) {
			this.bIsValid = false;
			return;
    	} 

		this.bIsValid = true;

        // The identifier may contain only A to Z and 0 to 9; any other character marks the frame
        // invalid before the body is read.
        sKZ = new String(byHead, 0, 4);
		bIsValid = checkKZ(sKZ);
		if (!bIsValid) return;

        // The size counts everything after the 10-byte header, so the optional extra bytes read
        // below are subtracted to leave the body length; for example, a size of 20 with
        // compression and grouping leaves 15.
        iLength = CToolkit.byteToInt(byHead, 4);

        // Byte 8 holds the status flags and byte 9 the format flags.
        if ((byHead[8] & 0xFF & FLAG_TAG_ALTER_PRESERVATION ) > 0) bTagAlterPreservation  = true;
        if ((byHead[8] & 0xFF & FLAG_FILE_ALTER_PRESERVATION) > 0) bFileAlterPreservation = true;
        if ((byHead[8] & 0xFF & FLAG_READ_ONLY              ) > 0) bReadOnly              = true;
        if ((byHead[9] & 0xFF & FLAG_COMPRESSION            ) > 0) bCompression           = true;
        if ((byHead[9] & 0xFF & FLAG_ENCRYPTION             ) > 0) bEncryption            = true;
        if ((byHead[9] & 0xFF & FLAG_GROUPING               ) > 0) bGrouping              = true;

        // Decompressed-Size
        if (bCompression) {
            byte[] byDecompressed = new byte[4];
            try {
            	in.read(byDecompressed, 0, 4);
        	} catch (IOException IOe) {
            	System.err.println(IOe.toString());
            	return;
        	}

            iDecompressed = CToolkit.byteToInt(byDecompressed, 0);
            iLength -= 4;
            
        }

        // Encryption-Info
        if (bEncryption) {
	        try {
            	byEncryption = (byte) in.read();
	        	iLength--;
        	} catch (IOException IOe) {
            	System.err.println(IOe.toString());
            	return;
        	}
        }

        // Grouping-Info
        if (bGrouping) {
	        try {
            	byGroup = (byte) in.read();
	        	iLength--;
        	} catch (IOException IOe) {
            	System.err.println(IOe.toString());
            	return;
        	}
        } else {
            byGroup = 0;
        }

        // A negative length means the extra bytes took more than the declared size.
        if (iLength < 0) {
            this.bIsValid = false;
            return;
        }

        ByteArrayOutputStream bosContent = new ByteArrayOutputStream();
        // Reads the body in chunks of at most 8192 bytes until the declared length is reached or
        // the stream ends; a short stream keeps what arrived, and iLength is then reset to that
        // real count. A length of zero gives an empty buffer and skips the loop.
        byte[] byBuffer = new byte[Math.min(iLength, 8192)];
        try {
            int iRead;
            int iRemaining = iLength;
            while (iRemaining > 0 &&
                   (iRead = in.read(byBuffer, 0, Math.min(byBuffer.length, iRemaining))) > 0) {
                bosContent.write(byBuffer, 0, iRead);
                iRemaining -= iRead;
            }
        } catch (IOException IOe) {
            byContent = bosContent.toByteArray();
            System.err.println(IOe.toString());
            return;
        }
        byContent = bosContent.toByteArray();
        iLength = byContent.length;
		
		// The body as read is the deflated form; it is copied first because decompressContent
		// overwrites byContent with the inflated bytes.
		if (bCompression) {
			byContentCompressed = new byte[iLength];
			System.arraycopy(byContent, 0, byContentCompressed, 0, iLength);
			try {
				// A frame that cannot be decompressed is invalid.
				decompressContent();
			} catch (ID3v2DecompressionException e){
				bIsValid = false;
			}
		}
    }

    /**
     * Inflates byContentCompressed into byContent one byte at a time. With iDecompressed at 100,
     * reading byte 101 throws, so a body that inflates past its declared size is rejected; an I/O
     * error from the inflater is reported the same way.
     */
    private void decompressContent()
        throws ID3v2DecompressionException {
        ByteArrayInputStream bis = new ByteArrayInputStream(byContentCompressed);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int iHelper = 0;
    
        try {
		    InflaterInputStream zlibIS = new InflaterInputStream(bis);

            while ((iHelper = zlibIS.read()) != -1) {
                if (iDecompressed > 0 && bos.size() >= iDecompressed) {
                    throw new ID3v2DecompressionException();
                }
                bos.write(iHelper);
            }
        } catch (IOException e) {
            throw new ID3v2DecompressionException();
        }
        byContent = bos.toByteArray();
    }

    /**
     * Deflates byContent into byContentCompressed and keeps compression only if the result is
     * smaller; for example, if 20 bytes deflate to 28, bCompression is cleared and the frame is
     * later written raw.
     */
    private boolean compressContent() {
 		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
        try {
		    DeflaterOutputStream zlibOS = new DeflaterOutputStream(bos);
            zlibOS.write(byContent, 0, byContent.length);

			zlibOS.close();
  			byContentCompressed = bos.toByteArray();

			if (byContent.length > byContentCompressed.length)
				return true;
			else {
				bCompression = false;
				return false;
			}			
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		}        
    }
	
	/**
     * @param sKZ Kennzeichen
     */
    private boolean checkKZ(String sKZ) {
        char[] ch = sKZ.toCharArray();
        
        for (int i = 0; i < ch.length; i++) {
        	if ((ch[i] < 'A' || ch[i] > 'Z') && 
        	    (ch[i] < '0' || ch[i] > '9')) {
        	    return false;	
         	}
        }
        
        return true;
    }


    /**
     * Gibt an, ob der Frame gültig eingelesen wurde.
     * @return ( in den meisten Fällen eigentlich immer )
     */
    public boolean isValid() {
        return bIsValid;
    }

    /**
     * Gibt das Kennzeichen des Frames zurück
     * @return Kennzeichen
     */
    public String getKZ() {
        return sKZ;
    }

    /**
     * Gibt den Inhalt des Frames zurück
     * @return Inhalt
     */
    public byte[] getContent() {
        return byContent;
    }

    /**
     * Written size: 10 header bytes, 4 for the decompressed size when compressed, one each for a
     * non-zero encryption or group byte, plus the active content form; a 5-byte uncompressed body
     * with neither extra byte gives 15.
     */
    public int getLength() {
        int iLength = 10;
        
        if (bCompression) iLength += 4;
        if (byEncryption != 0) iLength++;
        if (byGroup != 0) iLength++;
			if (bCompression) {
			iLength += (byContentCompressed.length);
		} else {
			iLength += (byContent.length);
		}
        
		return iLength;
    }
    
    public byte[] getBytes() {
		byte[] byResult;
		short sContOffset = 10;	
		byte byFlag1 = 0x00;
		byte byFlag2 = 0x00;
			
		// WICHTIG: Muss aufgerufen werden! Sonst kommt hier 
		// kein 'Compressed-Content'
		// heraus.
		
		if (bCompression)
			compressContent();
		
		// getLength must run after compressContent, because deflating can change both the
		// compressed length and bCompression.
		byResult = new byte[getLength()];
	
		if (bCompression) {
			byte[] byDecompSize = CToolkit.intToByte(byContent.length);
			System.arraycopy(byDecompSize, 0, byResult, sContOffset, 4);
			sContOffset +=4;
		}

		// Encryption and group bytes are written only when non-zero, matching getLength, so a
		// value of zero drops both the byte and its flag.
		if (byEncryption != 0) byResult[sContOffset++] = byEncryption;
		if (byGroup != 0) byResult[sContOffset++] = byGroup;			
			
		if (bCompression) {
			try {
				System.arraycopy(byContentCompressed, 0, byResult, sContOffset, byContentCompressed.length);
			} catch (ArrayStoreException e) {
			} catch (IndexOutOfBoundsException e) {
			}
		} else {
			System.arraycopy(byContent, 0, byResult, sContOffset, byContent.length);
		}
		
		// Kennung
		for (int i = 0; i < 4; i++) {
			// Each identifier character is cast to a single byte; a shorter identifier is padded
			// with zero bytes and characters after the fourth are dropped.
			if (sKZ.length() <= i) {
				byResult[i] = 0x00;
			} else {
				byResult[i] = (byte)(sKZ.charAt(i));
			}
		}
			
		// Größe (ohne header)
		byte[] bySize = CToolkit.intToByte(getLength() - 10);
		// The stored size excludes the 10-byte header, the same rule parseProperties applies when
		// reading.
		System.arraycopy(bySize, 0, byResult, 4, 4);
	
		// Flag1
		if (bTagAlterPreservation) {
			byFlag1 |= FLAG_TAG_ALTER_PRESERVATION;
		}
		
		if (bFileAlterPreservation) {
			byFlag1 |= FLAG_FILE_ALTER_PRESERVATION;
		}
	
		if (bReadOnly) {
			byFlag1 |= FLAG_READ_ONLY;
		}
	
		// The flag bytes are rebuilt from the booleans and the byte fields rather than copied from
		// any header read earlier.
		byResult[8] = byFlag1;
	
		// Flag2
		if (bCompression) {
			byFlag2 |= FLAG_COMPRESSION;
		}
	
		if (byEncryption != 0) {
			byFlag2 |= FLAG_ENCRYPTION;
		}
	
		if (byGroup != 0) {
			byFlag2 |= FLAG_GROUPING;
		}
	
		byResult[9] = byFlag2;
		
    	return byResult;
    }
}
