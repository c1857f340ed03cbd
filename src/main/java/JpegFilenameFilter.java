/*
 * Accepts file names ending in .jpg or .jpeg in any letter case; the directory is ignored.
 */
import java.io.File;
import java.io.FilenameFilter;

class JpegFilenameFilter implements FilenameFilter
{
    public boolean accept(File directory, String name)
    {
        String lowerName = name.toLowerCase();
        return lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg");
    }
}
