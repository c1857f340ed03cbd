/*
 * Copies the file at path src to path dst with java.nio, overwriting any file already at dst.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a file, replacing the destination.
 */
class FileCopier {
    public static void copyFile(String src, String dst) throws IOException {
        Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
