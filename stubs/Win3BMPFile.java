// Stand-in for the Windows 3 BMP reader library the program was built with: it hands the file to
// javax.imageio, which reads Windows BMP files, and gives the pixels as an image source.

import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

class Win3BMPFile {
    protected BufferedImage m_image;

    public void read(InputStream in) throws IOException {
        m_image = ImageIO.read(in);
        if (m_image == null)
            throw new IOException("not a BMP file");
    }

    public MemoryImageSource makeImageSource() {
        int width = m_image.getWidth();
        int height = m_image.getHeight();
        int[] pixels = m_image.getRGB(0, 0, width, height, null, 0, width);
        return new MemoryImageSource(width, height, pixels, 0, width);
    }
}
