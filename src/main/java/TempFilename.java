import java.io.File;

/**
 * Names for temporary files.
 */
class TempFilename {
    protected static int counter = 0;

    // A file name in dir that no file has yet
    public static synchronized String getFilename(String dir) {
        File file;
        do {
            file = new File(dir, "ic" + Long.toString(System.currentTimeMillis(), 36) + (counter++) + ".tmp");
        } while (file.exists());
        return file.getPath();
    }
}
