/*
 * Drives the running application window through its wizard screens as a trial user and checks what
 * Create writes. Before each test, the licence file is saved and replaced with a trial, stored
 * properties are deleted, and two 120x120 pictures are drawn. After each test, windows are cleaned
 * up and the licence bytes are restored. The helpers next, toImages and toSummary walk the
 * screens, message answers a message box and returns its text, and world unzips the written scene.
 * The tests cover output files, upload to an embedded FTP server and reloading a saved scene.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Create, Filename Details, Send to browser, Transfer Files and Load Existing File, in the trial
class CreateTest {
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards.
	 */
	@TempDir
	File dir;
	File pictures, out;
	byte[] license;
	ImageCubeFrame frame;

	@BeforeEach
	void start() throws Exception {
		// Kept as raw bytes so close can write the exact licence back, since each test overwrites
		// it with a trial.
		license = Files.readAllBytes(Program.LICENSE.toPath());
		// Removing the stored properties keeps settings from earlier runs, such as FTP fields, out
		// of this one.
		new File(Program.HOME, "icProperties").delete();
		Program.writeLicense(Program.trial(0));
		pictures = new File(dir, "pictures");
		pictures.mkdir();
		ImagesTest.picture(pictures, "red.jpg", 120, 120, Color.red);
		ImagesTest.picture(pictures, "green.jpg", 120, 120, Color.green);
		out = new File(dir, "out");
		frame = Program.freeTrial(Program.start());
	}

	@AfterEach
	void close() throws Exception {
		Gui.cleanUp();
		// Runs after cleanup so that no open window still holds the trial licence.
		Files.write(Program.LICENSE.toPath(), license);
	}

	void next() {
		Gui.pressAndWait(frame.nextbutton);
		Gui.until(frame::isEnabled);
	}

	void toImages() {
		Gui.facesMade(frame.isp, () -> Gui.pressAndWait(frame.nextbutton));
	}

	// From the Intro screen to the Summary screen, placing the faces on the way
	void toSummary(String... faces) {
		toImages();
		Gui.loadGallery(frame.isp, pictures);
		// A null entry leaves that face empty; for example, ("red.jpg", null, "green.jpg") fills
		// faces 0 and 2.
		for (int i = 0; i < faces.length; i++)
			if (faces[i] != null)
				Gui.drop(frame.isp, faces[i], i);
		next();
		next();
		// The text is set on the event thread, as AWT components expect.
		Gui.edt(() -> frame.sp.directoryTextField.setText(out.getPath()));
		Gui.type(frame.sp.prefixTextField, "cube");
	}

	// Answers the message with these words
	String message(String words) {
		// The text is read before OK is pressed, because the dialog is gone afterwards.
		MessageDialog message = Gui.message(words);
		String text = Gui.text(message);
		Gui.pressAndWait(Gui.button(message, "OK"));
		return text;
	}

	void create() {
		Gui.pressAndWait(frame.nextbutton);
		// Create is done once the frame is enabled again and the restart button shows.
		Gui.until(() -> frame.isEnabled() && frame.restartbutton.isVisible());
	}

	String world() throws Exception {
		// The scene file is gzip-compressed; ISO-8859-1 maps each byte to one char, so contains
		// checks can match quoted names.
		return new String(new GZIPInputStream(new FileInputStream(new File(out, "cube.wrl"))).readAllBytes(), "ISO-8859-1");
	}

	@Test
	void createWritesAMediumCube() throws Exception {
		Gui.click(frame.ip.mediumButton);
		toSummary("red.jpg", "green.jpg");
		// Browse for the output folder, an empty one
		out.mkdir();
		// The field points at the pictures first, so the folder chosen by browsing visibly
		// replaces it.
		Gui.edt(() -> frame.sp.directoryTextField.setText(pictures.getPath()));
		Gui.press(frame.sp.directoryBrowseButton);
		Gui.answerFileDialog(out);
		Gui.until(frame::isEnabled);
		// The browsed folder comes back with a trailing separator.
		assertEquals(out.getPath() + File.separator, frame.sp.directoryTextField.getText());
		Gui.type(frame.sp.prefixTextField, "");
		Gui.press(frame.nextbutton);
		message("Please enter a filename prefix");
		Gui.type(frame.sp.prefixTextField, "cube");

		// Filename Details lists the files Create writes
		Gui.press(frame.sp.detailsButton);
		ScrollingMessageDialog details = Gui.waitFor(ScrollingMessageDialog.class);
		// The same list is checked again after Create, to show that every announced file was
		// written.
		Vector names = frame.sp.getImageSceneData().getOutputFilenameVector();
		for (Object name : names)
			assertTrue(details.getText().contains(new File((String) name).getName()), (String) name);
		Gui.pressAndWait(Gui.button(details, "OK"));

		// Send to browser, with no browser set, says where the page is
		Gui.press(frame.nextbutton);
		// With no BROWSER variable set, the application shows where the page is instead of opening
		// a browser.
		if (System.getenv("BROWSER") == null)
			message("open the file called " + out.getPath() + "/cube.htm");
		Gui.until(() -> frame.isEnabled() && frame.restartbutton.isVisible());
		for (Object name : names)
			assertTrue(new File((String) name).exists(), (String) name);
		assertEquals(List.of("cube.htm", "cube.tic", "cube.wrl", "cube_2d.htm", "cube_m01.jpg", "cube_m02.jpg"),
				List.of(out.list()).stream().sorted().toList());
		assertTrue(world().contains("\"cube_m01.jpg\""));
		String montage = new File(out, "cube_m01.jpg").getPath();
		// The montage holds one 128-pixel cell per face: red first, green to its right, and the
		// empty third face comes out blue.
		ImagesTest.assertNear(Color.red, ImagesTest.pixel(montage, 64, 64));
		ImagesTest.assertNear(Color.green, ImagesTest.pixel(montage, 192, 64));
		ImagesTest.assertNear(Color.blue, ImagesTest.pixel(montage, 64, 192));
		assertTrue(frame.sp.ftpButton.isEnabled());
		try (ObjectInputStream tic = new ObjectInputStream(new FileInputStream(new File(out, "cube.tic")))) {
			// The save file is a serialized ImageSceneData that keeps each face's full source
			// path.
			ImageSceneData saved = (ImageSceneData) tic.readObject();
			assertEquals(ImageSceneData.MEDIUMSIZE, saved.sceneSize);
			assertEquals(new File(pictures, "green.jpg").getPath(), saved.imageFiles[1]);
		}

		// the same prefix again asks first; Cancel writes nothing
		new File(out, "cube_2d.htm").delete();
		Gui.press(frame.nextbutton);
		QuestionDialog replace = Gui.waitFor(QuestionDialog.class);
		assertTrue(Gui.text(replace).contains("has already been used in this directory."));
		Gui.pressAndWait(Gui.button(replace, "Cancel"));
		assertFalse(new File(out, "cube_2d.htm").exists());
	}

	@Test
	void createWritesALargeCarouselWithASecondFrame() throws Exception {
		Gui.click(frame.ip.outerCarouselButton);
		toImages();
		Gui.loadGallery(frame.isp, pictures);
		Gui.drop(frame.isp, "red.jpg", 0);
		Gui.drop(frame.isp, "green.jpg", 2);
		frame.isp.m_dropCanvas.m_faceAttributes[0].url = "www.example.com";
		next();
		// The second frame adds cube_fr.htm, and that page must link to cube_it.htm.
		Gui.select(frame.vop.secondFrameCheckbox);
		next();
		Gui.edt(() -> frame.sp.directoryTextField.setText(out.getPath()));
		Gui.type(frame.sp.prefixTextField, "cube");
		Gui.press(frame.nextbutton);
		if (System.getenv("BROWSER") == null)
			message("open the file called " + out.getPath() + "/cube_fr.htm");
		Gui.until(() -> frame.isEnabled() && frame.restartbutton.isVisible());
		assertEquals(List.of("cube.htm", "cube.tic", "cube.wrl", "cube_1.jpg", "cube_2d.htm", "cube_3.jpg", "cube_6.jpg",
				"cube_fr.htm", "cube_it.htm"), List.of(out.list()).stream().sorted().toList());
		// Face 2 is written as cube_3.jpg, so output numbers are face positions plus one.
		ImagesTest.assertNear(Color.green, ImagesTest.pixel(new File(out, "cube_3.jpg").getPath(), 128, 128));
		assertTrue(Files.readString(new File(out, "cube_fr.htm").toPath()).contains("cube_it.htm"));
		assertTrue(world().contains("\"cube_3.jpg\""));
		// a bare host name becomes a link
		assertTrue(world().contains("\"http://www.example.com\""));
	}

	String ftpError(FtpDialog ftp) {
		Gui.press(ftp.okButton);
		return message("Make sure");
	}

	@Test
	void transferFilesUploadsAllButTheSaveFile() throws Exception {
		File site = new File(dir, "ftp/site");
		site.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		// Port 21 is the standard FTP port, and the dialog is given no port.
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("ann");
		user.setPassword("secret");
		// The user's home is the ftp folder, so "site" exists under it and "missing" does not.
		user.setHomeDirectory(site.getParent());
		user.setAuthorities(List.of(new WritePermission()));
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();
		try {
			toSummary();
			// With the browser update off, Create raises no message box.
			Gui.check(frame.sp.updateBrowserCheckbox, false);
			create();
			Gui.press(frame.sp.ftpButton);
			FtpDialog ftp = Gui.waitFor(FtpDialog.class);
			// The .invalid top-level domain never resolves, which forces the hostname error.
			Gui.type(ftp.hostnameTextField, "no-such-host.invalid");
			assertTrue(ftpError(ftp).contains("valid hostname"));
			Gui.type(ftp.hostnameTextField, "localhost");
			Gui.type(ftp.usernameTextField, "ann");
			Gui.type(ftp.passwordTextField, "wrong");
			assertTrue(ftpError(ftp).contains("valid username and password"));
			Gui.type(ftp.passwordTextField, "secret");
			Gui.type(ftp.directoryTextField, "missing");
			assertTrue(ftpError(ftp).contains("valid directory"));
			// After each error the dialog stays open, so the fields can be corrected and sent
			// again.
			assertTrue(ftp.isShowing());
			Gui.type(ftp.directoryTextField, "site");
			Gui.press(ftp.okButton);
			Gui.gone(ftp);
			Gui.until(frame::isEnabled);
		} finally {
			server.stop();
		}
		// The upload is the output list without cube.tic.
		assertEquals(List.of("cube.htm", "cube.wrl", "cube_2d.htm", "cube_6.jpg"), List.of(site.list()).stream().sorted().toList());
		assertArrayEquals(Files.readAllBytes(new File(out, "cube.wrl").toPath()), Files.readAllBytes(new File(site, "cube.wrl").toPath()));
		ImageCubeProperties props = frame.applicationProps;
		assertEquals("localhost", props.getProperty("ftpHostname"));
		assertEquals("ann", props.getProperty("ftpUsername"));
		assertEquals("site", props.getProperty("ftpDirectory"));
		// The password is stored encoded, and getDecodedPassword gives back the typed text.
		assertNotEquals("secret", props.getProperty("ftpPassword"));
		assertEquals("secret", props.getDecodedPassword());
	}

	@Test
	void loadExistingFileBringsTheSceneBack() throws Exception {
		Gui.click(frame.ip.smallButton);
		Gui.click(frame.ip.innerCarouselButton);
		Gui.select(frame.ip.matteCheckbox);
		toImages();
		Gui.loadGallery(frame.isp, pictures);
		Gui.drop(frame.isp, "green.jpg", 0);
		ImageDropCanvas faces = frame.isp.m_dropCanvas;
		faces.m_faceAttributes[0].url = "http://example.com/green";
		Gui.press(frame.isp.editButton);
		TVImageEdit.Editor editor = Gui.waitFor(TVImageEdit.Editor.class);
		// Dragging from (10, 10) to (70, 70) marks a region in the editor, and its edit parameters
		// are kept for face 0.
		Gui.mouse(editor.m_view, MouseEvent.MOUSE_PRESSED, 10, 10);
		Gui.mouse(editor.m_view, MouseEvent.MOUSE_RELEASED, 70, 70);
		Gui.pressAndWait(Gui.button(editor, "OK"));
		Gui.until(() -> faces.m_editParams[0] != null && frame.isEnabled());
		String params = faces.m_editParams[0];
		next();
		Gui.type(frame.vop.htmlTitleTextField, "Loaded");
		Gui.select(frame.vop.vcrCheckbox);
		next();
		Gui.edt(() -> frame.sp.directoryTextField.setText(out.getPath()));
		Gui.type(frame.sp.prefixTextField, "cube");
		Gui.check(frame.sp.updateBrowserCheckbox, false);
		create();

		Gui.pressAndWait(frame.restartbutton);
		// Choices that differ from the saved ones are made on purpose, so the load must visibly
		// replace them.
		Gui.click(frame.ip.largeButton);
		Gui.click(frame.ip.cubeButton);
		Gui.select(frame.ip.cropCheckbox);
		Gui.press(frame.ip.loadButton);
		Gui.answerFileDialog(out, "cube.tic");
		Gui.until(frame::isEnabled);
		assertTrue(frame.ip.smallButton.getState());
		assertTrue(frame.ip.innerCarouselButton.getState());
		assertTrue(frame.ip.matteCheckbox.getState());

		toImages();
		assertEquals(new File(pictures, "green.jpg").getPath(), faces.m_filenames[0]);
		assertEquals(params, faces.m_editParams[0]);
		assertEquals("http://example.com/green", faces.m_faceAttributes[0].url);
		// The reloaded temporary copy of the face is 64 pixels wide, not the source's 120.
		assertEquals(64, javax.imageio.ImageIO.read(new File(faces.m_tmpFilenames[0])).getWidth());
		next();
		assertEquals("Loaded", frame.vop.htmlTitleTextField.getText());
		assertTrue(frame.vop.vcrCheckbox.getState());
	}
}
