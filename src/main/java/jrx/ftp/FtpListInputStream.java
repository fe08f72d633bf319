package jrx.ftp;

import java.io.InputStream;

/**
 * Fuer List-Daten-Transfer
 * 
 *
 */
public class FtpListInputStream extends FtpInputStream {
	
	/**
	 * Erzeugt einen InputStream-Wrapper fuer FTP
	 * 
	 * @param in InputStream
	 * @param sokData Data-Socket
	 */
	public FtpListInputStream(InputStream in, DataSocket sokData) {
		// Adds no behaviour to FtpInputStream.
		super(in, sokData);
	}
}
