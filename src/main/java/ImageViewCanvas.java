import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows an image over the canvas background, scaled to the canvas size times the scale factor,
 * in the top left corner or centred, with a line border if asked. With sizeToFit its preferred
 * size is the image's own size.
 */
class ImageViewCanvas extends Canvas {
    protected Image m_image;
    protected boolean m_sizeToFit = false;
    protected boolean m_center = false;
    protected boolean m_drawBorder = false;
    protected float m_scaleFactor = 1.0f;

    public ImageViewCanvas() {
    }

    public ImageViewCanvas(Image image, boolean sizeToFit) {
        m_image = image;
        m_sizeToFit = sizeToFit;
    }

    public void setImage(Image image) {
        m_image = image;
        repaint();
    }

    public void setSizeToFit(boolean sizeToFit) {
        m_sizeToFit = sizeToFit;
    }

    public void setCenter(boolean center) {
        m_center = center;
        repaint();
    }

    public void setDrawBorder(boolean drawBorder) {
        m_drawBorder = drawBorder;
        repaint();
    }

    public void setScaleFactor(float scaleFactor) {
        m_scaleFactor = scaleFactor;
        repaint();
    }

    public Dimension getPreferredSize() {
        if (m_sizeToFit && m_image != null && m_image.getWidth(this) > 0)
            return new Dimension(m_image.getWidth(this), m_image.getHeight(this));
        return getSize();
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        if (m_image != null) {
            int width = (int) (size.width * m_scaleFactor);
            int height = (int) (size.height * m_scaleFactor);
            int x = m_center ? (size.width - width) / 2 : 0;
            int y = m_center ? (size.height - height) / 2 : 0;
            g.drawImage(m_image, x, y, width, height, this);
        }
        if (m_drawBorder) {
            g.setColor(Color.black);
            g.drawRect(0, 0, size.width - 1, size.height - 1);
        }
    }
}
