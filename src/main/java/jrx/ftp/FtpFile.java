package jrx.ftp;

import java.io.IOException;
import java.util.Enumeration;

import jrx.util.CFileToolkit;
import jrx.util.CStringToolkit;

/**
 * Diese Klasse wird für DATEN-Transfer verwendet.
 * 
 */
public class FtpFile {
	/** Konstante für Datentyp ASCII. */
	public static final String ASCII = "A";
	/** Konstante für Datentyp BINARY. */
	public static final String BINARY = "I";
	/** Konstante für Datentyp EMPTY. */
	public static final String EMPTY = "E";
	
	private static final String USER = "U";
	
	private Ftp ftp = null;
	private String sAbsPath;
	private String sFileName;
	private String sParent;
	/**
	 * Starts as USER, so the extension decides the type until setDataType is called.
	 */
	private String sDataType = USER;
	private FtpFileInformation fi = null;
	// Dateiendungen, die als ASCII übertragen werden
	private String sAsciiExtensions = "txt html htm xml cpp c bak php java bat css dhtml shtml js pl sql 4gl sh awk";
	
	/**
	 * Erstellt eine neue Instanz von FtpFile mit leerem Pfad.
	 */
	protected FtpFile() {
		this.sAbsPath = "";
	}

	/**
	 * Erstellt eine neue Instanz von FtpFile.
	 * 
     * @param		sAbsPath Verzeichnis bzw. Datei.
	 * @param		ftp	FTP-Verbindung
	 */
	protected FtpFile(String sAbsPath, Ftp ftp) {
		this.sAbsPath  = sAbsPath;
		this.ftp	   = ftp;
		init();
	}

	/**
	 * Erstellt eine neue Instanz von FtpFile.
	 * 
     * @param		sParent Das Verzeichnis in welchem sich die Datei befindet.
     * @param		sFileName Der Dateiname.
	 * @param		ftp	FTP-Verbindung
	 */
	protected FtpFile(String sParent, String sFileName,  Ftp ftp) {
		this.ftp  			  = ftp;
		// Only a non-blank parent gets a separator. Example: "/pub" and "a.txt" give "/pub/a.txt";
		// "/" and "a.txt" give "//a.txt", which the replace turns into "/a.txt".
		if (!sParent.trim().equals("")) sParent += "/";
		this.sAbsPath = CStringToolkit.replace((sParent + sFileName), "//", "/");
		init();
	}
	
	/**
	 * Splits at the last slash. Example: "/pub/a.txt" gives name "a.txt" and parent "/pub";
	 * "a.txt" and "/a.txt" both give parent "".
	 */
	private void init() {
		// Nur den Filenamen vom Pfad nehmen
		int iPos = sAbsPath.lastIndexOf("/");
		sFileName = sAbsPath.substring((iPos >= 0 ? iPos + 1: 0), sAbsPath.length());
		sParent = sAbsPath.substring(0, (iPos  >= 0 ? iPos : 0));
	}
	
	/**
	 * Retourniert den kompletten Pfad (Verzeichnis und Datei.
	 * 
	 * @return String
	 */
	public String toString() {
		return sAbsPath;
	}

	/**
	 * Retourniert den kompletten Pfad (Verzeichnis und Datei.
	 * 
	 * @return String
	 */
	public String getAbsolutePath() {
		return sAbsPath;
	}

	/**
	 * Returns the current Datatype for Transfer (ASCII, BINARY).
	 * @return Type der Datei
	 */
	public String getDataType() {
		// Example: with no explicit type, "readme.txt" is sent as ASCII and "song.mp3" as BINARY.
		if (USER.equals(sDataType)) {
			if (CFileToolkit.hasValidExtension(sAbsPath, sAsciiExtensions))
				return ASCII;
			else
				return BINARY;
		} else {
			return sDataType;
		}
	}
	
	/**
	 * Retourniert, ob Folder oder File existieren.
	 * 
	 * @return	Ob Folder oder File existieren.
	 */
	public boolean exists() {
		return (isFile() || isDirectory());
	}

	/**
	 * Testet ob die von <code>FtpFile</code> repräsentierte Ressource
	 * ein "Normales File" ist.
	 * @return	Ob die Ressource ein normales File ist. 
	 */
	public boolean isFile() {
		return getFileInformation() && fi.isFile();
	}

	/**
	 * Testet ob die von <code>FtpFile</code> repräsentierte Ressource
	 * ein Directory ist.
	 * @return	Ob die Ressource ein Directory ist.
	 */
	public boolean isDirectory() {
		return getFileInformation() && fi.isDirectory();
	}
	
	/**
	 * Ermittelt die "FtpFileInformation" der repräsentierten Ressource.
	 */
	private synchronized boolean getFileInformation() {
		// Finds and caches this entry's listing line once, and later calls return at once. It
		// returns false only when there is no connected ftp, and fi is not set in that case.
		Enumeration en;
		FtpFileInformation fi = null;
			
		if (this.fi != null) return true;

		if (ftp != null && ftp.isConnected()) {
			try {
				// Listing the path itself finds a file's own entry. For a directory it yields the
				// contents, so there is no match and the parent is listed below.
				en = ftp.getDirectoryInformation(this).elements();
				while (en.hasMoreElements()) {
					fi = (FtpFileInformation)en.nextElement();
					if (fi.getFileName().equals(sFileName)) {
						this.fi = fi;
						return true;
					}
				} 
			} catch (IOException IOe) {
				// A failed listing is cached as an empty information, so isFile and isDirectory
				// both report false and no listing is sent again.
				this.fi = new FtpFileInformation();
				return true;
			}

			// Falls versucht wurde ein Verzeichnis auszulesen
			if (this.fi == null) {
				try {
					en = ftp.getDirectoryInformation(new FtpFile(sParent, ftp)).elements();
					while (en.hasMoreElements()) {
						fi = (FtpFileInformation)en.nextElement();
						if (fi.getFileName().equals(sFileName)) {
							this.fi = fi;
							return true;
						}
					} 	
				} catch (IOException IOe) {
					IOe.printStackTrace();
				}
			}
			
			// If the entry is found in neither listing, an empty information is cached so exists()
			// is false.
			if (this.fi == null) this.fi = new FtpFileInformation();
			
			return true;
		} 
		return false;
	}	

	/**
	 * Liefert den Dateinamen der von <code>FtpFile</code>
	 * repräsentierten Ressource.
	 * @return	Der Dateiname.
	 */
	public String getName() {
		return sFileName;
	}

	/**
	 * Liefert das Parent-Directory der von <code>FtpFile</code>
	 * repräsentierten Ressource.
	 * @return	Das Parent-Directory.
	 */
	public String getParent(){
	  return sParent;
	}

	/**
	 * Löscht das File bzw. das Directory.
	 * @return	Retourniert, ob die Datei gelöscht wurde oder nicht.
	 */
	public boolean delete() {

		// Anything that is not a regular file, including a path that does not exist, is removed
		// with rmdir.
		if (isFile()) 
			return ftp.rm(this.sAbsPath);
		else
			return ftp.rmdir(this.sAbsPath);
	}

	/**
	 * Setzt den Daten-Typ (ASCII oder BINARY) für das
	 * Senden von Daten.
	 * @param sDataType
	 */
	public void setDataType(String sDataType) {
		// null restores detection by extension.
		if (sDataType == null)
			this.sDataType = USER;
		else
			this.sDataType = sDataType;
	}
}
