package jrx.ftp;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream-Wrapper fuer FTP-Daten-Transfer.
 * 
 */
public class FtpInputStream extends InputStream {
	/**
	 * The data connection is owned by this stream and is closed by close().
	 */
	private DataSocket sokData;
	private InputStream in;

	/**
	 * Erzeugt einen InputStream-Wrapper fuer FTP
	 * 
	 * @param in InputStream
	 * @param sokData Data-Socket
	 */
	public FtpInputStream(InputStream in, DataSocket sokData) {
		this.in = in;
		this.sokData = sokData;
	}

	/**
	 * Liest Bytes aus dem darunterliegenden Stream.
	 * 
	 * @param by Puffer
	 * @param iOffset offset
	 * @param iLength laenge
	 * @return Anzahl gelesener Bytes, -1 am Ende
	 * @throws IOException bei Fehlern.
	 */
	public int read(byte[] by, int iOffset, int iLength) throws IOException {
		return in.read(by, iOffset, iLength);
	}

	/**
	 * Liest ein Byte aus dem darunterliegenden Stream.
	 * 
	 * @return Byte oder -1 am Ende
	 * @throws IOException bei Fehlern.
	 */
	public int read() throws IOException {
		return in.read();
	}

	/**
	 * Schliesst den Stream und den Data-Socket.
	 * 
	 * @throws IOException	Bei Fehlern.
	 */
	public void close() throws IOException {
		if (in != null) in.close();
		if (sokData != null) sokData.close();
	}
}
