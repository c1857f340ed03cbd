import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// The whole program, started as ImageCube.main starts it: in the test's JVM, or in its own JVM
// (for the paths that end in System.exit), driven there by main below.
class Program {
	static final File HOME = new File(System.getProperty("java.home"), "ImageCube");
	static final File LICENSE = new File(HOME, "License.dat");

	static RegInfo readLicense() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(LICENSE))) {
			return (RegInfo) in.readObject();
		}
	}

	static void writeLicense(RegInfo regInfo) throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(LICENSE))) {
			out.writeObject(regInfo);
		}
	}

	static RegInfo trial(int useCount) {
		RegInfo regInfo = new RegInfo();
		regInfo.useCount = useCount;
		return regInfo;
	}

	// ImageCube.start, as `java -jar ImageCube.jar` runs it; it waits in the registration dialog.
	static ICDialogRegister start() {
		System.setProperty("java.class.path", Gui.JAR);
		return startOnClassPath();
	}

	// ImageCube.start with the class path this JVM was started with
	static ICDialogRegister startOnClassPath() {
		Gui.background(() -> {
			ImageCube.start();
			return null;
		});
		return Gui.waitFor(ICDialogRegister.class);
	}

	static ImageCubeFrame freeTrial(ICDialogRegister register) {
		Gui.press(register.buttonContinue);
		ImageCubeFrame frame = Gui.waitFor(ImageCubeFrame.class);
		Gui.until(frame::isEnabled);
		return frame;
	}

	// Runs main below in the program's runtime; returns what it printed, and its exit code last.
	static List<String> run(String scenario, String browser) throws Exception {
		File java = new File(System.getProperty("java.home"), "bin/java");
		ProcessBuilder builder = new ProcessBuilder(java.getPath(), "--add-exports", "java.base/sun.net.ftp=ALL-UNNAMED",
				"-cp", Gui.JAR + File.pathSeparator + "target/test-classes", "Program", scenario);
		builder.environment().remove("BROWSER");
		if (browser != null)
			builder.environment().put("BROWSER", browser);
		builder.redirectErrorStream(true);
		File output = File.createTempFile("program", ".txt");
		builder.redirectOutput(output);
		Process process = builder.start();
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("the program did not end: " + Files.readString(output.toPath()));
		}
		List<String> lines = new ArrayList<>(Files.readAllLines(output.toPath()));
		lines.add("exit " + process.exitValue());
		output.delete();
		return lines;
	}

	// Started by run with the jar and the tests on its class path
	public static void main(String[] args) throws Exception {
		ICDialogRegister register = startOnClassPath();
		if (args[0].equals("expired")) {
			System.out.println(register.label1.getText());
			System.out.println(register.buttonContinue.getLabel());
			Gui.press(register.buttonContinue);
		} else if (args[0].equals("close")) {
			Gui.later(() -> register.dispatchEvent(new java.awt.event.WindowEvent(register, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		} else if (args[0].equals("help")) {
			// Register, Help on each screen, then Exit
			ImageCubeFrame frame = freeTrial(register);
			Gui.pressAndWait(frame.registerbutton);
			Gui.sleep(500);
			for (int screen = 1; screen <= 4; screen++) {
				Gui.pressAndWait(frame.helpbutton);
				Gui.sleep(500);
				if (screen < 4) {
					Gui.pressAndWait(frame.nextbutton);
					Gui.until(frame::isEnabled);
				}
			}
			Gui.press(frame.cancelbutton);
			Gui.pressAndWait(Gui.button(Gui.waitFor(QuestionDialog.class), "OK"));
			UnRegDialog notice = Gui.waitFor(UnRegDialog.class);
			System.out.print(Gui.text(notice));
			Gui.pressAndWait(Gui.button(notice, "OK"));
		}
		Thread.sleep(30000);
		System.out.println("still running");
		System.exit(1);
	}
}
