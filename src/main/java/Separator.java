import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * An etched horizontal line across the middle of the component; width and height are its
 * preferred size. The third argument, 0 at every caller, is not used.
 */
class Separator extends Canvas {
    protected Dimension m_size;

    public Separator(int width, int height, int unused) {
        m_size = new Dimension(width, height);
    }

    public Dimension getPreferredSize() {
        return m_size;
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        int y = size.height / 2;
        g.setColor(Color.gray);
        g.drawLine(0, y - 1, size.width - 1, y - 1);
        g.setColor(Color.white);
        g.drawLine(0, y, size.width - 1, y);
    }
}
