package jrx.ftp;

/**
 * Kapselt die Verbindungsdaten zu einem FTP-Server.
 * 
 */
public class FtpConnectInformation {
	private String sHost;
	private int iPort;
	private String sUser;
	private String sPassword;
	private int iServerSystem = 0;
	private String sListCommand = "LIST";

	/**
	 * Konstruktor
	 * 
	 * @param sHost Server
	 * @param iPort Port (meist 21)
	 * @param sUser Benutzer
	 * @param sPassword Passwort
	 */
	public FtpConnectInformation(String sHost, int iPort, String sUser, String sPassword) {
		this.sHost = sHost;
		this.iPort = iPort;
		this.sUser = sUser;
		this.sPassword = sPassword;
	}

	/** Server */
	public String getHost() {
		return sHost;
	}

	/** Port */
	public int getPort() {
		return iPort;
	}

	/** Benutzer */
	public String getUser() {
		return sUser;
	}

	/** Passwort */
	public String getPassword() {
		return sPassword;
	}

	/** Server-System (1 ist Unix), wird beim Verbinden aus der SYST-Antwort gesetzt. */
	public int getServerSystem() {
		return iServerSystem;
	}

	/** Setzt das Server-System. */
	public void setServerSystem(int iServerSystem) {
		this.iServerSystem = iServerSystem;
	}

	/** Befehl fuer Verzeichnislisten (Default "LIST"), so wie er gesetzt wurde. */
	public String getListCommand() {
		return sListCommand;
	}

	/** Setzt den Befehl fuer Verzeichnislisten, z.B. "LIST -aL". */
	public void setListCommand(String sListCommand) {
		this.sListCommand = sListCommand;
	}
}
