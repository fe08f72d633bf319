package jrx.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * FTP-Client (RFC 959, passiver Modus) auf einer Steuer-Verbindung.
 * 
 */
public class Ftp {
	private FtpConnectInformation coninfo;
	private Socket sokControl = null;
	private BufferedReader read;
	private PrintStream write;

	/**
	 * Konstruktor
	 * 
	 * @param coninfo Verbindungsdaten
	 */
	public Ftp(FtpConnectInformation coninfo) {
		this.coninfo = coninfo;
	}

	/**
	 * Verbindet und meldet an (USER, PASS), danach wird das Server-System erfragt (SYST).
	 * 
	 * @throws IOException Bei Fehlern oder abgelehnter Anmeldung.
	 */
	public void connect() throws IOException {
		sokControl = new Socket(coninfo.getHost(), coninfo.getPort());
		read  = new BufferedReader(new InputStreamReader(sokControl.getInputStream(), StandardCharsets.UTF_8));
		write = new PrintStream(sokControl.getOutputStream(), true, StandardCharsets.UTF_8);
		try {
			checkReply(readReply());
			// 331: Passwort wird verlangt, 230: schon angemeldet
			if (checkReply(command("USER " + coninfo.getUser())).startsWith("331"))
				checkReply(command("PASS " + coninfo.getPassword()));
		} catch (IOException IOe) {
			sokControl.close();
			throw IOe;
		}
		// Nur Unix-Listen (Server-System 1) werden geparst
		if (command("SYST").toUpperCase().contains("UNIX"))
			coninfo.setServerSystem(1);
	}

	/**
	 * Meldet ab (QUIT) und schliesst die Verbindung.
	 * 
	 * @throws IOException Bei Fehlern.
	 */
	public void disconnect() throws IOException {
		if (!isConnected()) return;
		try {
			command("QUIT");
		} finally {
			sokControl.close();
		}
	}

	/**
	 * Ist die Steuer-Verbindung offen?
	 * 
	 * @return true, wenn verbunden.
	 */
	public boolean isConnected() {
		return sokControl != null && !sokControl.isClosed();
	}

	/**
	 * Liefert die Datei bzw. das Verzeichnis zum Pfad.
	 * 
	 * @param sAbsPath absoluter Pfad
	 * @return FtpFile
	 */
	public FtpFile getFile(String sAbsPath) {
		return new FtpFile(sAbsPath, this);
	}

	/**
	 * Liest die Verzeichnisliste (bzw. die Zeile einer Datei).
	 * 
	 * @param file Verzeichnis bzw. Datei
	 * @return Vector mit FtpFileInformation
	 * @throws IOException Bei Fehlern oder wenn der Server den Befehl ablehnt.
	 */
	public Vector getDirectoryInformation(FtpFile file) throws IOException {
		Vector vInfo = new Vector();
		String sLine;
		DataSocket sokData = openDataSocket((coninfo.getListCommand() + " " + file.getAbsolutePath()).trim());

		try (BufferedReader readList = new BufferedReader(new InputStreamReader(
				new FtpListInputStream(sokData.getInputStream(), sokData), StandardCharsets.UTF_8))) {
			while ((sLine = readList.readLine()) != null) {
				if (FtpFileInformation.isLineValid(sLine))
					vInfo.add(new FtpFileInformation(file.getAbsolutePath(), sLine, coninfo));
			}
		}
		return vInfo;
	}

	/**
	 * Loescht eine Datei (DELE).
	 * 
	 * @param sPath Pfad
	 * @return true, wenn geloescht.
	 */
	public boolean rm(String sPath) {
		return isOk("DELE " + sPath);
	}

	/**
	 * Loescht ein leeres Verzeichnis (RMD).
	 * 
	 * @param sPath Pfad
	 * @return true, wenn geloescht.
	 */
	public boolean rmdir(String sPath) {
		return isOk("RMD " + sPath);
	}

	/**
	 * Stream zum Hochladen (STOR) im Daten-Typ der Datei.
	 * 
	 * @param file Zieldatei
	 * @return FtpOutputStream, close() beendet den Transfer.
	 * @throws IOException Bei Fehlern.
	 */
	public FtpOutputStream getOutputStream(FtpFile file) throws IOException {
		checkReply(command("TYPE " + file.getDataType()));
		DataSocket sokData = openDataSocket("STOR " + file.getAbsolutePath());
		return new FtpOutputStream(sokData.getOutputStream(), sokData);
	}

	/**
	 * Stream zum Herunterladen (RETR) im Daten-Typ der Datei.
	 * 
	 * @param file Quelldatei
	 * @return FtpInputStream, close() beendet den Transfer.
	 * @throws IOException Bei Fehlern.
	 */
	public FtpInputStream getInputStream(FtpFile file) throws IOException {
		checkReply(command("TYPE " + file.getDataType()));
		DataSocket sokData = openDataSocket("RETR " + file.getAbsolutePath());
		return new FtpInputStream(sokData.getInputStream(), sokData);
	}

	/*========================================================================
	 * Hilfsroutinen
	 *========================================================================
	 */
	/**
	 * PASV, Verbindung zum genannten Port, dann der Befehl, der den Transfer startet.
	 */
	private DataSocket openDataSocket(String sCommand) throws IOException {
		String sReply = checkReply(command("PASV"));
		// 227 Entering Passive Mode (h1,h2,h3,h4,p1,p2)
		String[] sParts = sReply.substring(sReply.indexOf('(') + 1, sReply.indexOf(')')).split(",");
		Socket sokData = new Socket(sParts[0] + "." + sParts[1] + "." + sParts[2] + "." + sParts[3],
				Integer.parseInt(sParts[4]) * 256 + Integer.parseInt(sParts[5]));
		try {
			// 1xx: der Transfer beginnt
			sReply = command(sCommand);
			if (!sReply.startsWith("1"))
				throw new IOException(sReply);
		} catch (IOException IOe) {
			sokData.close();
			throw IOe;
		}
		return new DataSocket(sokData, this);
	}

	private boolean isOk(String sCommand) {
		try {
			checkReply(command(sCommand));
			return true;
		} catch (IOException IOe) {
			return false;
		}
	}

	private String command(String sCommand) throws IOException {
		if (!isConnected())
			throw new IOException("Nicht verbunden");
		write.print(sCommand + "\r\n");
		return readReply();
	}

	/**
	 * Liest eine Antwort, bei mehrzeiligen ("123-" bis "123 ") die letzte Zeile.
	 */
	String readReply() throws IOException {
		String sLine = read.readLine();
		if (sLine != null && sLine.length() > 3 && sLine.charAt(3) == '-') {
			String sEnd = sLine.substring(0, 3) + " ";
			do {
				sLine = read.readLine();
			} while (sLine != null && !sLine.startsWith(sEnd));
		}
		if (sLine == null)
			throw new IOException("Verbindung vom Server beendet");
		return sLine;
	}

	/**
	 * Eine Antwort 4xx oder 5xx gibt eine IOException.
	 */
	String checkReply(String sReply) throws IOException {
		if (sReply.startsWith("4") || sReply.startsWith("5"))
			throw new IOException(sReply);
		return sReply;
	}
}
