/*
 * Tests drive the program through Program's helpers: it either starts in this JVM and is driven
 * through its dialogs with Gui, or, for paths that end in System.exit, runs in a child JVM whose
 * printed lines and exit code are compared. Each test first writes a trial license with a chosen
 * use count. keepLicense saves the license file's bytes and deletes the saved options before each
 * test, and restoreLicense writes those bytes back afterwards, so a use counted or a name saved in
 * one test never reaches the next.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The start, the trial and its registration dialog, the navigation, Help, About, Options and Exit
class StartTest {
	/**
	 * Per-test folder for the Create output and the fake browser script.
	 */
	@TempDir
	File dir;
	/**
	 * Raw License.dat bytes from before the test; readAllBytes throws if the file is missing, so a
	 * license must already exist when the tests start.
	 */
	byte[] license;

	@BeforeEach
	void keepLicense() throws Exception {
		license = Files.readAllBytes(Program.LICENSE.toPath());
		// The Options check reads icProperties, so only what this test saves may be in it.
		new File(Program.HOME, "icProperties").delete();
	}

	@AfterEach
	void restoreLicense() throws Exception {
		Gui.cleanUp();
		Files.write(Program.LICENSE.toPath(), license);
	}

	@Test
	void theTrialStartsAndCountsAUse() throws Exception {
		// the fifth use is the last of the trial
		Program.writeLicense(Program.trial(4));
		ICDialogRegister register = Program.start();
		assertEquals("This product is unregistered.", register.label1.getText());
		assertEquals("Free Trial", register.buttonContinue.getLabel());
		ImageCubeFrame frame = Program.freeTrial(register);
		assertTrue(frame.isShowing());
		assertEquals(5, Program.readLicense().useCount);
		assertFalse(Program.readLicense().registered);
		assertTrue(frame.registerbutton.isVisible());

		Gui.press(frame.aboutbutton);
		AboutDialog about = Gui.waitFor(AboutDialog.class);
		assertTrue(Gui.text(about).contains("Unregistered copy for evaluation by:"));
		Gui.pressAndWait(Gui.button(about, "Close"));

		Gui.press(frame.preferencesbutton);
		PreferencesDialog options = Gui.waitFor(PreferencesDialog.class);
		// Closing Options with a thin border is expected to write borderSize=THIN to icProperties.
		Gui.select(options.borderSizeChoice, FaceAttributes.THIN);
		Gui.pressAndWait(Gui.button(options, "Close"));
		Properties saved = new Properties();
		saved.load(new java.io.FileInputStream(new File(Program.HOME, "icProperties")));
		assertEquals(FaceAttributes.THIN, saved.getProperty("borderSize"));

		// the art is read out of the jar without leaving it open
		long open = openJars();
		for (int i = 0; i < 10; i++)
			assertNotNull(JarExtractor.getResource(Gui.JAR, "splash.bmp"));
		assertEquals(open, openJars());
	}

	/**
	 * Counts this process's open descriptors, as listed in /proc/self/fd, whose link target ends
	 * in ImageCube.jar. A descriptor that closes or can't be read while listing counts as zero.
	 */
	static long openJars() throws Exception {
		try (Stream<Path> files = Files.list(Path.of("/proc/self/fd"))) {
			return files.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).endsWith("ImageCube.jar");
				} catch (Exception e) {
					return false;
				}
			}).count();
		}
	}

	@Test
	void aWrongKeyLeavesTheCopyUnregistered() throws Exception {
		Program.writeLicense(Program.trial(2));
		ICDialogRegister register = Program.start();
		Gui.type(register.textFieldName, "Ann Example");
		Gui.type(register.textFieldCompany, "Example Ltd");
		Gui.type(register.textFieldRegistration, "12345");
		Gui.press(register.buttonRegister);
		MessageDialog message = Gui.waitFor(MessageDialog.class);
		assertTrue(Gui.text(message).startsWith("This product is still unregistered."));
		Gui.pressAndWait(Gui.button(message, "OK"));
		RegInfo saved = Program.readLicense();
		assertFalse(saved.registered);
		assertEquals("Ann Example", saved.username);
		assertEquals("Example Ltd", saved.company);
		assertEquals("Free Trial", register.buttonContinue.getLabel());
		// a blank name has no key either
		Gui.type(register.textFieldName, "");
		Gui.type(register.textFieldRegistration, "");
		Gui.press(register.buttonRegister);
		Gui.pressAndWait(Gui.button(Gui.waitFor(MessageDialog.class), "OK"));
		assertFalse(Program.readLicense().registered);
	}

	@Test
	void theScreensWalkForwardBackAndRestart() throws Exception {
		Program.writeLicense(Program.trial(0));
		ImageCubeFrame frame = Program.freeTrial(Program.start());
		assertSame(frame.ip, frame.visiblepanel);
		assertFalse(frame.backbutton.isEnabled());
		Gui.click(frame.ip.mediumButton);
		Gui.pressAndWait(frame.nextbutton);
		assertSame(frame.isp, frame.visiblepanel);
		// The frame is waited on until it is enabled again before the next press.
		Gui.until(frame::isEnabled);
		Gui.pressAndWait(frame.nextbutton);
		assertSame(frame.vop, frame.visiblepanel);
		Gui.type(frame.vop.htmlTitleTextField, "Walked");
		Gui.pressAndWait(frame.nextbutton);
		assertSame(frame.sp, frame.visiblepanel);
		assertEquals("Create", frame.nextbutton.getLabel());

		Gui.pressAndWait(frame.backbutton);
		assertSame(frame.vop, frame.visiblepanel);
		assertEquals("Walked", frame.vop.htmlTitleTextField.getText());
		Gui.pressAndWait(frame.backbutton);
		Gui.until(frame::isEnabled);
		Gui.pressAndWait(frame.backbutton);
		assertSame(frame.ip, frame.visiblepanel);
		assertTrue(frame.ip.mediumButton.getState());
		// The Medium choice made on the first screen is held in sceneData as MEDIUMSIZE.
		assertEquals(ImageSceneData.MEDIUMSIZE, frame.sceneData.sceneSize);

		// Help with no browser set says where the pages are
		if (System.getenv("BROWSER") == null) {
			Gui.press(frame.helpbutton);
			MessageDialog message = Gui.waitFor(MessageDialog.class);
			assertTrue(Gui.text(message).contains("You can view the Help files online"));
			Gui.pressAndWait(Gui.button(message, "OK"));
		}

		// Create, then Restart goes back to the first screen
		Gui.pressAndWait(frame.nextbutton);
		Gui.until(frame::isEnabled);
		Gui.pressAndWait(frame.nextbutton);
		Gui.pressAndWait(frame.nextbutton);
		// The output folder is set on the event thread; the browser checkbox is cleared so that
		// Create opens no page.
		Gui.edt(() -> frame.sp.directoryTextField.setText(dir.getPath()));
		Gui.check(frame.sp.updateBrowserCheckbox, false);
		Gui.pressAndWait(frame.nextbutton);
		// Create is done only once the frame is enabled and Restart is shown; the world
		// imgcube.wrl should then be in dir.
		Gui.until(() -> frame.isEnabled() && frame.restartbutton.isVisible());
		assertTrue(new File(dir, "imgcube.wrl").exists());
		Gui.pressAndWait(frame.restartbutton);
		assertSame(frame.ip, frame.visiblepanel);
		assertFalse(frame.backbutton.isEnabled());
		assertFalse(frame.restartbutton.isVisible());
	}

	@Test
	void anExpiredTrialOnlyExits() throws Exception {
		// trial(5) is expired: the child prints the dialog's label and the button's label Exit,
		// pressing it exits 0, and the use is still counted, 5 becoming 6.
		Program.writeLicense(Program.trial(5));
		List<String> output = Program.run("expired", null);
		assertEquals(List.of("Your trial has expired!", "Exit", "exit 0"), output);
		assertEquals(6, Program.readLicense().useCount);
	}

	@Test
	void closingTheRegistrationDialogExits() throws Exception {
		// Closing the dialog exits 0 before any use is counted, so 3 stays 3.
		Program.writeLicense(Program.trial(3));
		assertEquals(List.of("exit 0"), Program.run("close", null));
		assertEquals(3, Program.readLicense().useCount);
	}

	@Test
	void helpOpensEachScreensPageAndExitSavesTheSettings() throws Exception {
		Program.writeLicense(Program.trial(0));
		File opened = new File(dir, "opened.txt");
		File browser = new File(dir, "browser.sh");
		// The script appends each URL it is given to opened.txt, so the file lists the pages in
		// the order they were opened: register.htm, then help1 to help4.
		Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" >> " + opened.getPath() + "\n");
		browser.setExecutable(true);
		File temp = new File(Program.HOME, "tmp");
		// temp.list() is null when HOME/tmp is missing, and List.of would then throw, so that
		// folder must exist.
		List<String> before = List.of(temp.list());
		List<String> output = Program.run("help", browser.getPath());
		// The child's output is the failure message, so a failed exit shows what it printed.
		assertEquals("exit 0", output.get(output.size() - 1), output.toString());
		assertTrue(output.contains("This copy of 3D ImageCube is unregistered."), output.toString());
		String home = Program.HOME.getCanonicalPath() + "/help/";
		assertEquals(List.of("file://" + home + "register.htm", "file://" + home + "help1.htm", "file://" + home + "help2.htm",
				"file://" + home + "help3.htm", "file://" + home + "help4.htm"), Files.readAllLines(opened.toPath()));
		assertTrue(new File(Program.HOME, "icProperties").exists());
		// the faces' temporary images are gone
		assertEquals(before, List.of(temp.list()));
	}
}
