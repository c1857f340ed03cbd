/*
 * Reads one named entry of a zip or JAR file into a byte array, scanning the entries in order and
 * returning the first whose name matches. It returns null when no entry matches or when reading
 * fails.
 */
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
  * This class extracts an item from a JAR file directly to memory.
*/
final public class JarExtractor
{
    public static byte [] getResource(String jarName, String resourceName)
    {
	try (FileInputStream fis = new FileInputStream(jarName);
	     BufferedInputStream bis = new BufferedInputStream(fis);
	     ZipInputStream zis = new ZipInputStream(bis)) {
	    ZipEntry entry = null;
	    while(true) {
		if((entry = zis.getNextEntry()) == null)
		    break;
		if(entry.getName().equals(resourceName)) {
		    int entryLen = (int)entry.getSize();
		    // An entry read from the stream may report size -1 when its local header does not
		    // record it, so the size is taken from the archive's central directory through
		    // ZipFile.
		    if(entryLen == -1) {
			ZipFile zf = new ZipFile(jarName);
			ZipEntry ze = zf.getEntry(resourceName);
			entryLen = (int)ze.getSize();
			zf.close();
		    }
		    byte[] byteArray = new byte[entryLen];
		    int bytesRead = 0;
		    while(entryLen - bytesRead > 0) {
			int thisRead = zis.read(byteArray, bytesRead, entryLen - bytesRead);
			// If the stream ends early the loop stops and the unread tail of the array stays zero.
			if(thisRead == -1)
			    break; // Premature end of archive
			bytesRead += thisRead;
		    }
		    return byteArray;
		}
	    }
	}
	catch (NullPointerException npe) {}
	catch (FileNotFoundException fnfe) {
	    fnfe.printStackTrace();
	}
	catch (IOException ioe) {
	    ioe.printStackTrace();
	}

	return null;
    }

}
