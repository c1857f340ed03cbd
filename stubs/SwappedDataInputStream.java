// Stand-in for the little-endian input stream of the BMP reader library. The program only opens
// and closes it around Win3BMPFile.read, and javax.imageio reads the BMP's little-endian fields
// itself, so it passes the bytes through unchanged.

import java.io.FilterInputStream;
import java.io.InputStream;

class SwappedDataInputStream extends FilterInputStream {
    public SwappedDataInputStream(InputStream in) {
        super(in);
    }
}
