package jrx.lang;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 *  Klasse für Übernahme der Ausgabedaten eines Processes. 
 *  In diesem Fall eines Befehls
 */
public class ProcessReader {

	/**
	 * Each read method drains both process streams, so a second read method on the same process
	 * finds nothing.
	 */
	private Process proc;
	
	/**
	 * Konstruktor.
	 * 
	 * @param proc Process-Instanz
	 */
	public ProcessReader(Process proc) {
		this.proc = proc;
	}

	/*========================================================================
	 * Parameter
	 *========================================================================
	 */
    /**
     * Liest die Ausgabedaten eines Processes aus und gibt diese als String zurück.
     * (Holt sich den InputStream)
     * 
     * @return Ausgabedaten
     */
    public String getResult() {
    	// Standard output is read to its end first, while the error stream is buffered in the
    	// background so the process cannot block on it. The error output is used only when
    	// standard output gave no characters.
    	FutureTask<byte[]> ftError = readInBackground(proc.getErrorStream());
    	String sResult = getResult(proc.getInputStream());
    	if (sResult.equals(""))
    		sResult = getResult(getBuffer(ftError));
    	
    	return sResult;
    }

    /**
     * Liest die Ausgabedaten eines Processes aus und speichert diese
     * in eine Datei.
     * (Holt sich den InputStream)
     * 
     * @param sFile Filename
     */
    public void getResult(String sFile) throws IOException {
    	if (sFile == null) getResult((OutputStream)null);
    	else getResult(new File(sFile));
    }

    /**
     * Liest die Ausgabedaten eines Processes aus und speichert diese
     * in eine Datei.
     * (Holt sich den InputStream)
     * 
     * @param fOut Filename
     */
    public void getResult(File fOut) throws IOException {
    	getResult(new FileOutputStream(fOut));
    }

    /**
     * Liest die Ausgabedaten eines Processes aus und speichert diese
     * in einem OutputStream.
     * (Holt sich den InputStream)
     * 
     * @param out OutputStream
     */
    public void getResult(OutputStream out) throws IOException {
    	// Falls back to the error stream only when standard output produced no line at all.
    	FutureTask<byte[]> ftError = readInBackground(proc.getErrorStream());
    	try {
    		if (!getResult(proc.getInputStream(), out))
    			getResult(getBuffer(ftError), out);
    	} finally {
    		if (out != null) out.close();
    	}
    }


    /**
     * Liest die Ausgabedaten eines Processes aus und gibt diese als String zurück.
     * (Holt sich den ErrorStream)
     * 
     * @return Ausgabedaten
     */
    public String getErrorFirstResult() {
    	// Same as getResult, but the error stream is preferred.
    	FutureTask<byte[]> ftInput = readInBackground(proc.getInputStream());
    	String sResult = getResult(proc.getErrorStream());
    	if (sResult.equals(""))
    		sResult = getResult(getBuffer(ftInput));
    	
    	return sResult;
    }

    /**
     * Liest die Ausgabedaten eines Processes aus und speichert diese
     * in eine Datei.
     * (Holt sich den ErrorStream)
     * 
     * @param sFile Filename
     */
    public void getErrorFirstResult(String sFile) throws IOException {
    	if (sFile == null) getErrorFirstResult((OutputStream)null);
    	else getErrorFirstResult(new File(sFile));
    }

    /**
     * Liest die Ausgabedaten eines Processes aus und speichert diese
     * in eine Datei.
     * (Holt sich den ErrorStream)
     * 
     * @param fOut Filename
     */
    public void getErrorFirstResult(File fOut) throws IOException {
    	getErrorFirstResult(new FileOutputStream(fOut));
    }

    /**
     * Liest die Ausgabedaten eines Processes aus und speichert diese
     * in einem OutputStream.
     * (Holt sich den ErrorStream)
     * 
     * @param out OutputStream
     */
    public void getErrorFirstResult(OutputStream out) throws IOException {
    	FutureTask<byte[]> ftInput = readInBackground(proc.getInputStream());
    	try {
    		if (!getResult(proc.getErrorStream(), out))
    			getResult(getBuffer(ftInput), out);
    	} finally {
    		if (out != null) out.close();
    	}
    }

	/*========================================================================
	 * Hilfsroutinen
	 *========================================================================
	 */

	/**
     * Liest die Ausgabedaten eines Processes aus
     * 
     * @param in InputStream
     */
    private String getResult(InputStream in) {
    	BufferedReader read;
    	String sLine   = null;
    	String sResult = "";
    	
    	read = new BufferedReader(new InputStreamReader(in));
    	// Line breaks are dropped: "a\nb" becomes "ab". The platform default charset is used.
    	try {
	    	while ((sLine = read.readLine()) != null) sResult += sLine;
    	} catch (IOException IOe) {
    		// A read error replaces everything read so far with this fixed message.
    		sResult = "Fehler beim Lesen von InputStream!";
    	}
    	return sResult;
    }
    
	/**
     * Liest die Ausgabedaten eines Processes aus und speichert diese
     * in Outputstream.
     * 
     * @param in InputStream
     * @param out OutputStream
     * @return ob Daten gelesen wurden
     */
    private boolean getResult(InputStream in, OutputStream out) throws IOException {
    	BufferedReader read;
    	PrintWriter    write = null;
    	String sLine         = null;
    	boolean bData        = false;
    	
    	read  = new BufferedReader(new InputStreamReader(in));
		// With a null out the stream is still drained and only whether data came is reported.
		if (out != null) write = new PrintWriter(out);
    	while ((sLine = read.readLine()) != null) {
    		bData = true;
    		if (out != null) {
    			// Each line ends with the platform line separator and is flushed at once.
    			write.println(sLine);
    			write.flush();
    		}
    	}
    	// out stays open for the fallback; the public methods close it at the end.
    	return bData;
    }

	/**
     * Liest einen Stream im Hintergrund in einen Puffer, damit der Process nicht
     * an diesem Stream blockiert, während der andere gelesen wird.
     * 
     * @param in InputStream
     * @return Task mit dem Inhalt des Streams
     */
    private FutureTask<byte[]> readInBackground(InputStream in) {
    	FutureTask<byte[]> ftBuffer = new FutureTask<>(in::readAllBytes);
    	Thread thread = new Thread(ftBuffer);
    	thread.setDaemon(true);
    	thread.start();
    	return ftBuffer;
    }

	/**
     * Wartet auf den im Hintergrund gelesenen Inhalt. Ein Fehler dabei wird
     * erst beim Lesen des gelieferten Streams gemeldet.
     * 
     * @param ftBuffer Task aus readInBackground
     * @return InputStream über den Inhalt
     */
    private InputStream getBuffer(FutureTask<byte[]> ftBuffer) {
    	try {
    		return new ByteArrayInputStream(ftBuffer.get());
    	} catch (InterruptedException | ExecutionException e) {
    		return new InputStream() {
    			public int read() throws IOException {
    				throw new IOException(e);
    			}
    		};
    	}
    }
}
