import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * The install step, run with the program's own runtime: writes a fresh, unregistered
 * License.dat into java.home's ImageCube folder when none is there yet.
 */
class Install {
	public static void main(String argv[]) throws Exception {
		File license = new File(System.getProperty("java.home") + File.separator + "ImageCube"
				+ File.separator + "License.dat");
		if (!license.exists()) {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(license));
			out.writeObject(new RegInfo());
			out.close();
		}
	}
}
