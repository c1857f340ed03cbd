/*
 * Draws a preview of a framed picture: a one-pixel outline around the canvas and, inside it, a box
 * filled with the inner color whose size and position follow the size setting, edged with gray
 * dots. setInner and setInnerSize store a value and repaint, and paint reads both values on every
 * redraw.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Canvas containing a border and a filled inner "picture" box.
 */
class BgCanvas extends Canvas
{
    /**
     * The size codes come from ImageSceneData so that callers pass matching values; paint treats
     * any value other than SMALLSIZE or MEDIUMSIZE as the large box.
     */
    static public int LARGESIZE = ImageSceneData.LARGESIZE;
    static public int MEDIUMSIZE = ImageSceneData.MEDIUMSIZE;
    static public int SMALLSIZE = ImageSceneData.SMALLSIZE;


    Color m_innerColor;
    int m_innerSize;


    public BgCanvas()
    {
        super();
        // The inner color starts as the canvas foreground color.
        m_innerColor = getForeground();
        m_innerSize = LARGESIZE;
    }

    /**
     * Sets the color of inner "picture".
     */
    public void setInner(Color inNewColor)
    {
        m_innerColor = inNewColor;
        repaint();
    }
    /**
     * Returns the color of inner "picture".
     */
    public Color getInner() { return(m_innerColor); }

    /**
     * Sets the size of inner "picture".
     */
    public void setInnerSize(int inNewSize)
    {
        m_innerSize = inNewSize;
        repaint();
    }
    /**
     * Returns the size of inner "picture".
     */
    public int getInnerSize() { return(m_innerSize); }

    /**
     * Draws every other pixel along the four edges, starting one pixel in from the corner; for
     * example, a width of 10 puts dots at x offsets 1, 3, 5, 7 and 9. The right and bottom edges
     * sit at left+width and top+height, one pixel outside the filled area.
     */
    protected void drawDottedRect(Graphics g, int left, int top, int width, int height)
    {
        for (int i = 1;i <= width; i += 2)
        {
            g.drawLine(left + i, top, left + i, top);
            g.drawLine(left + i, top + height, left + i, top + height);
        }

        for (int i = 1;i <= height; i += 2)
        {
            g.drawLine(left, top + i, left, top + i);
            g.drawLine(left + width, top + i, left + width, top + i);
        }
    }

//-------------------------------------------------------------
// Overrides Canvas methods
//-------------------------------------------------------------

    /**
     * The draw method.
     */
    public void paint(Graphics g)
    {
        Rectangle rBox;
        Dimension size;

        // The outline uses width-1 and height-1 because drawRect covers one pixel more than the
        // size it is given.
        g.drawRect(0, 0, getSize().width-1, getSize().height-1);

        size = getSize();

        // Example for a 160 by 120 canvas: SMALL gives a 40 by 30 box at 60,20, MEDIUM an 80 by 60
        // box at 40,20, and LARGE a 120 by 90 box at 20,15.
        if (m_innerSize == SMALLSIZE)
            rBox = new Rectangle(size.width / 4 + size.width / 8, size.height / 6,
                                 size.width / 4,
                                 size.height / 6 + size.height / 12);
        else if (m_innerSize == MEDIUMSIZE)
            rBox = new Rectangle(size.width / 4, size.height / 6,
                                 size.width / 2,
                                 size.height / 3 + size.height / 6);
        else
            rBox = new Rectangle(size.width / 8, size.height / 8,
                                 size.width - size.width / 4,
                                 size.height - size.height / 4);

        g.setColor(m_innerColor);
        g.fillRect(rBox.x, rBox.y, rBox.width, rBox.height);
        // The dots are drawn in middle gray after the fill, so they stay visible against most
        // inner colors.
        g.setColor(new Color(0.5f, 0.5f, 0.5f));

        drawDottedRect(g, rBox.x, rBox.y, rBox.width, rBox.height);
    }
}
