/*
 * Accepts file names ending in a GIF, BMP or JPEG extension.
 */
import java.io.File;
import java.io.FilenameFilter;

class ImageFilenameFilter implements FilenameFilter
{
    public boolean accept(File directory, String name)
    {
        // Only all-lower or all-upper suffixes match, so "photo.Jpg" is rejected.
        if (name.endsWith(".gif") || name.endsWith(".GIF") ||
            name.endsWith(".bmp") || name.endsWith(".BMP") ||
            name.endsWith(".jpg") || name.endsWith(".JPG") ||
            name.endsWith(".jpeg") || name.endsWith(".JPEG")) {
            return(true);
        }
        return(false);
    }
}
