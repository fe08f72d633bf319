package jrx.ftp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Der FTP-Client gegen einen Apache FtpServer auf 127.0.0.1.
 */
class FtpTest {
	/**
	 * Static so that one folder can serve as the home of the class-wide server user; whatever one
	 * test leaves there is still present for the next.
	 */
	@TempDir
	static Path home;
	static FtpServer server;
	static int iPort;
	Ftp ftp;

	@BeforeAll
	static void startServer() throws Exception {
		// Port 0 lets the operating system choose a free port; the socket is closed again before
		// the server binds that port.
		try (ServerSocket sok = new ServerSocket(0)) {
			iPort = sok.getLocalPort();
		}
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(iPort);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("jrx");
		user.setPassword("geheim");
		user.setHomeDirectory(home.toString());
		// The upload and delete tests below depend on this write permission.
		user.setAuthorities(List.of(new WritePermission()));
		UserManager users = factory.getUserManager();
		users.save(user);
		server = factory.createServer();
		server.start();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@BeforeEach
	void connect() throws IOException {
		ftp = new Ftp(new FtpConnectInformation("127.0.0.1", iPort, "jrx", "geheim"));
		ftp.connect();
	}

	@AfterEach
	void disconnect() throws IOException {
		ftp.disconnect();
	}

	@Test
	void fileFolderAndMissingPath() throws IOException {
		Files.writeString(home.resolve("a.txt"), "Hallo");
		Files.createDirectories(home.resolve("ordner"));

		FtpFile file = ftp.getFile("/a.txt");
		assertTrue(file.exists());
		assertTrue(file.isFile());
		assertFalse(file.isDirectory());

		FtpFile folder = ftp.getFile("/ordner");
		assertTrue(folder.exists());
		assertTrue(folder.isDirectory());
		assertFalse(folder.isFile());

		assertFalse(ftp.getFile("/fehlt.txt").exists());
	}

	@Test
	void listsFolder() throws IOException {
		Files.createDirectories(home.resolve("liste/unter"));
		Files.writeString(home.resolve("liste/mit leer.txt"), "x");

		// Exactly two entries are expected for one subfolder and one file, so the listing must
		// leave out the "." and ".." lines; the file name containing a space must survive parsing
		// intact.
		Vector vInfo = ftp.getDirectoryInformation(ftp.getFile("/liste"));
		assertEquals(2, vInfo.size());
		for (Object o : vInfo) {
			FtpFileInformation fi = (FtpFileInformation) o;
			assertEquals("/liste", fi.getParent());
			if (fi.getFileName().equals("unter"))
				assertTrue(fi.isDirectory());
			else {
				assertEquals("mit leer.txt", fi.getFileName());
				assertTrue(fi.isFile());
			}
		}
	}

	@Test
	void uploadsAndDownloadsBinary() throws IOException {
		// Mixes LF, CRLF, a zero byte and 0xFF, so any line-end translation or sign loss in the
		// transfer fails the byte-for-byte comparisons.
		byte[] byData = { 'a', '\n', 'b', '\r', '\n', 0, (byte) 0xFF };
		FtpFile file = ftp.getFile("/daten.bin");
		try (OutputStream out = ftp.getOutputStream(file)) {
			out.write(byData);
		}
		assertArrayEquals(byData, Files.readAllBytes(home.resolve("daten.bin")));
		try (InputStream in = ftp.getInputStream(file)) {
			assertArrayEquals(byData, in.readAllBytes());
		}
		// die Steuer-Verbindung ist danach wieder frei
		assertTrue(ftp.getFile("/daten.bin").isFile());
	}

	@Test
	void deletesFileAndEmptyFolder() throws IOException {
		Files.writeString(home.resolve("weg.txt"), "x");
		Files.createDirectories(home.resolve("leer"));

		assertTrue(ftp.getFile("/weg.txt").delete());
		assertTrue(ftp.getFile("/leer").delete());
		assertFalse(ftp.getFile("/weg.txt").exists());
		assertFalse(ftp.getFile("/leer").exists());
	}

	@Test
	void wrongPasswordAndDisconnectedFtp() throws IOException {
		Ftp ftpWrong = new Ftp(new FtpConnectInformation("127.0.0.1", iPort, "jrx", "falsch"));
		// A rejected login must surface as an IOException from connect.
		assertThrows(IOException.class, ftpWrong::connect);

		Files.writeString(home.resolve("da.txt"), "x");
		// After disconnect, getFile still returns an object whose queries all report false instead
		// of throwing, even though da.txt exists on the server.
		ftp.disconnect();
		FtpFile file = ftp.getFile("/da.txt");
		assertFalse(file.exists());
		assertFalse(file.isFile());
		assertFalse(file.isDirectory());
	}

	@Test
	void parsesListLinesAndDataType() {
		FtpConnectInformation coninfo = new FtpConnectInformation("127.0.0.1", iPort, "jrx", "geheim");
		coninfo.setServerSystem(1);
		FtpFileInformation fi = new FtpFileInformation("/pub",
				"-rw-r--r--   1 user group          120 Jan  5  2003 mein  Lied.mp3", coninfo);
		assertTrue(fi.isFile());
		assertEquals("mein Lied.mp3", fi.getFileName());
		// A summary line and the "." and ".." entries are rejected as file lines.
		assertFalse(FtpFileInformation.isLineValid("total 12"));
		assertFalse(FtpFileInformation.isLineValid("drwxr-xr-x   2 user group 4096 Jan  5  2003 ."));
		assertFalse(FtpFileInformation.isLineValid("drwxr-xr-x   2 user group 4096 Jan  5  2003 .."));

		// None of these files exist, so the data type follows the name alone: a TXT ending in any
		// letter case gives ASCII, while mp3 and a name without an extension give BINARY.
		assertEquals(FtpFile.ASCII, ftp.getFile("/readme.TXT").getDataType());
		assertEquals(FtpFile.BINARY, ftp.getFile("/song.mp3").getDataType());
		assertEquals(FtpFile.BINARY, ftp.getFile("/Makefile").getDataType());
		FtpFile file = ftp.getFile("/song.mp3");
		// An explicit setDataType overrides the type derived from the name.
		file.setDataType(FtpFile.ASCII);
		assertEquals(FtpFile.ASCII, file.getDataType());
	}
}
