package jrx.ftp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream-Wrapper fuer FTP-Daten-Transfer.
 * 
 */
public class FtpOutputStream extends OutputStream {
	/**
	 * The data connection is owned by this stream and is closed by close().
	 */
	private DataSocket sokData;
	private OutputStream os;

	/**
	 * Erzeugt einen OutputStream-Wrapper fuer FTP
	 * 
	 * @param os OutputStream
	 * @param sokData Data-Socket
	 */
	public FtpOutputStream(OutputStream os, DataSocket sokData) {
		this.os	   = os;
		this.sokData = sokData;
	}

	/**
	 * Schreibt die Bytes in den darunterliegenden Stream.
	 * 
	 * @param by input-bytes
	 * @param iOffset offset
	 * @param iLength laenge
	 * @throws IOException bei Fehlern.
	 */
	public void write(byte[] by, int iOffset, int iLength) throws IOException { 
		// Passes the whole range on, so no call is made per byte.
		os.write(by, iOffset, iLength);
	}
	
	/**
	 * Schreibt die Bytes in den darunterliegenden Stream.
	 * 
	 * @param by input-bytes
	 * @throws IOException bei Fehlern.
	 */   
	public void write(byte[] by) throws IOException { 
		os.write(by);
	};   
	
	/**
	 * Schreibt ein Byte in den darunterliegenden Stream.
	 * 
	 * @param iValue int-Wert
	 * @throws IOException bei Fehlern.
	 */
	public void write(int iValue) throws IOException {
		os.write(iValue);
	};
 
	/**
	 * Gleichbedeutend mit flush.
	 * 
	 * @throws IOException	Bei Fehlern.
	 */
	public void flush() throws IOException{
		os.flush();
	};
 

	/**
	 * Schliesst den Stream und den Data-Socket.
	 * 
	 * @throws IOException	Bei Fehlern.
	 */
	public void close() throws IOException{
		// The wrapped stream is closed before the data socket so anything it still holds can go
		// out before the connection ends. Either may be null.
		if (os != null) os.close();
		if (sokData != null) sokData.close();
	};
}
