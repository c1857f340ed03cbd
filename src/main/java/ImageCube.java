/*
 * Starts the application: it locates the jar on the class path and shows a splash image read from
 * it. It then builds the main frame, loads the license record and shows the registration dialog
 * when the record is not registered. Finally it swaps the splash for the frame.
 */
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.StringTokenizer;

class ImageCube {
	public static void main(String argv[]) {

		start();
	}

	public static void start() {
		
		int widthMain = 640;
		int heightMain = 480;
		String strJar = "ImageCube.jar";
		
		String classpath = System.getProperty("java.class.path");
		// When the class path names the jar, strJar becomes the full matching entry so resources
		// can be read from it. With several matches the last one wins; with none, the bare name is
		// kept.
		if (classpath.indexOf(strJar) != -1) {
			StringTokenizer strToken = new StringTokenizer(classpath, File.pathSeparator);
			String curToken;
			while (strToken.hasMoreTokens()) {
				try {
					curToken = strToken.nextToken();
					if (curToken.indexOf(strJar) != -1) {
						strJar = curToken;
					}
				} catch (Exception loadfileerr) {
				}
			}
		} 
		
		// First splash window up to keep user occupied
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image splashImage = null;
		// Load the splash image
		Win3BMPFile win3BMPFile = new Win3BMPFile();
		// Any failure reading the splash bitmap is ignored, and splashImage stays null.
		try {
			InputStream bmpStream = new ByteArrayInputStream(
					JarExtractor.getResource(strJar, "splash.bmp"));
			win3BMPFile.read(bmpStream);
			bmpStream.close();
			splashImage = toolkit.createImage(win3BMPFile.makeImageSource());
		} catch (Exception e) {
		}
		SplashWindow splash = new SplashWindow(new Frame(), splashImage);
		splash.setVisible(true);
		splash.toFront();

		// Now create the actual frame
		ImageCubeFrame frame = new ImageCubeFrame("3D ImageCube", strJar);
		Image icon;

		RegInfo reginfo = new RegInfo();
		String licenseLocation = System.getProperty("java.home") + File.separator + "ImageCube" + File.separator;
		// Unlike the read in the registration dialog, a failure here only reports the error and
		// carries on with a freshly constructed RegInfo.
		try {
			FileInputStream lFileIn = new FileInputStream(licenseLocation
					+ "License.dat");
			ObjectInputStream lInfoIn = new ObjectInputStream(lFileIn);
			reginfo = (RegInfo) lInfoIn.readObject();
			reginfo.useCount++;
			lInfoIn.close();
		} catch (Exception ioe) {
			new MessageDialog((Frame) frame, "Error:\nUnable to read license file"
							, "3D ImageCube", true);
		}
		frame.setRegistered(reginfo);
		icon = toolkit.createImage(JarExtractor.getResource(strJar,"ic2icon32.gif"));
		frame.setIconImage(icon);
		frame.setBigIcon(icon);
		
		frame.setSplashImage(splashImage);
		
		Dimension screenSize = toolkit.getScreenSize();
		// Centers the 640x480 frame; on a 1024x768 screen it starts at (192, 144).
		frame.setBounds(screenSize.width / 2 - widthMain / 2, screenSize.height / 2 - heightMain / 2, widthMain,	heightMain);

		// The registration dialog is modal, so start waits here until the dialog is disposed or
		// exits the program, with the splash still showing.
		if (!reginfo.registered)
			(new ICDialogRegister(frame, true)).show();

		splash.setVisible(false);
		frame.setVisible(true);
		frame.toFront();
		splash.dispose();
	}
}
