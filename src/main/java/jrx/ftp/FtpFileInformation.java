package jrx.ftp;

import java.util.StringTokenizer;

/**
 *   Kapselt FileInformation.
 */	
public class FtpFileInformation {
	private static final char FILE		= '-';
	private static final char DIRECTORY = 'd';
	private static final char LINK		= 'l';
	private static final char SPECIAL	= 'c';
	
	private String sInfoLine;
	/**
	 * Nine '?' make every isX test false for entries that were never parsed.
	 */
	private String sAccess = "?????????";                 // Zugriffsrechte
	private String sUser   = "";	                     // Eigentuemer
	private String sGroup  = "";                         // Gruppen-Zugriff
	private String sFileSize = "";                       // Dateigroesse
	private String sCreateTime = "";                     // Jahr, Datum, Stunde
	private String sParent = null;
	private String sFileName = null; 	   				// FileName
	
	private FtpConnectInformation coninfo;
	
	/**
	 * Konstruktor
	 * 
	 */
	public FtpFileInformation() {
	}

	/**
	 * Konstruktor
	 * 
	 * @param sParent Parent-Directory.
	 * @param sInfoLine Info
	 * @param coninfo Connection-Information
	 */
	public FtpFileInformation(String sParent, String sInfoLine, FtpConnectInformation coninfo) {
		this.sInfoLine = sInfoLine;
		this.coninfo   = coninfo;
		this.sParent   = sParent;
		parseInfoLine(sInfoLine);
	}
	
	/*========================================================================
	 * Hilsroutinen
	 *========================================================================
	 */
	/**
	 * Information-Line parsen
	 * 
	 * @param sInfoLine Input-String.
	 */
	private void parseInfoLine(String sInfoLine) {
		StringTokenizer tok = new StringTokenizer(sInfoLine," ");
		
		// Only server system 1 is parsed; for any other value all fields keep their defaults.
		if (coninfo.getServerSystem() == 1) {
			// Zeile von -aL
			if (coninfo.getListCommand() == "LIST" ||
				coninfo.getListCommand() == "LIST -aL" ||
				coninfo.getListCommand() == "NLST -al") {
				// Expects a long listing line: access, link count, user, group, size, then three
				// date fields of which only the third is kept. Example: "-rw-r--r-- 1 u g 120 Jan
				// 5 2003 my file.txt" gives size "120", time "2003" and name "my file.txt".
				sAccess = (String)tok.nextElement();
				tok.nextElement();
				sUser   = (String)tok.nextElement();
				sGroup  = (String)tok.nextElement();
				sFileSize = (String)tok.nextElement();
				tok.nextElement();
				tok.nextElement();
				sCreateTime = (String)tok.nextElement();
				sFileName   = "";
				// Rejoins the remaining tokens with single spaces so names with spaces survive;
				// runs of spaces collapse to one.
				while (tok.hasMoreElements()) {
					sFileName += " " + tok.nextElement();
				}
				sFileName = sFileName.trim();
			// NLST
			} else {
				sFileName = sInfoLine;
			}
		}
	}
	
	/**
	 * Prüft ob eine Zeile für eine gültige Information interessant ist oder nicht
	 * 
	 * @param sLine InputString
	 * @return boolean true bedeutet gültig.
	 */
	public static boolean isLineValid(String sLine) {
		// Drops the "total" summary line and the "." and ".." entries.
		if (sLine.startsWith("total"))
			return false;

		if (sLine.endsWith(" ."))
			return false;

		if (sLine.endsWith(" .."))
			return false;
		
		return true;
	}
		
	/** Ist es ein File? */
	public boolean isFile() {
		return (sAccess.charAt(0) == FILE);
	}

	/** Ist es ein Verzeichnis? */
	public boolean isDirectory() {
		return (sAccess.charAt(0) == DIRECTORY);
	}

	/** Ist es ein Link? */
	public boolean isLink() {
		return (sAccess.charAt(0) == LINK);
	}

	/** Ist es ein Spezial-File? */
	public boolean isSpecial() {
		return (sAccess.charAt(0) == SPECIAL);
	}
	
	/** 
	 * Gibt den File-Namen zurueck.
	 * @return FileName
	 */
	public String getFileName() {
		return sFileName;
	}

	/** 
	 * Gibt den File-Parent-Dir zurueck.
	 * @return Parent-Directory
	 */
	public String getParent() {
		return this.sParent;
	}
}
