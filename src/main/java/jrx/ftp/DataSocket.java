package jrx.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Die Daten-Verbindung eines Transfers.
 * 
 */
public class DataSocket {
	private Socket sok;
	private Ftp ftp;

	/**
	 * Konstruktor
	 * 
	 * @param sok Verbundener Socket (passiv)
	 * @param ftp FTP-Verbindung, auf deren Steuer-Verbindung die Schluss-Antwort kommt
	 */
	DataSocket(Socket sok, Ftp ftp) {
		this.sok = sok;
		this.ftp = ftp;
	}

	InputStream getInputStream() throws IOException {
		return sok.getInputStream();
	}

	OutputStream getOutputStream() throws IOException {
		return sok.getOutputStream();
	}

	/**
	 * Schliesst die Daten-Verbindung und liest die Schluss-Antwort des Transfers,
	 * damit der naechste Befehl sauber beginnt.
	 * 
	 * @throws IOException Bei Fehlern oder wenn der Server den Transfer ablehnt.
	 */
	public void close() throws IOException {
		sok.close();
		ftp.checkReply(ftp.readReply());
	}
}
