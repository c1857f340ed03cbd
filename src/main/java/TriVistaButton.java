import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A push button showing an image on a raised face. It is drawn sunken while it is pressed or
 * while its state is on; a click sends an ActionEvent to its listeners.
 */
class TriVistaButton extends Canvas implements MouseListener {
    protected static final int BORDER = 4;

    protected Image m_image;
    protected boolean m_state = false;
    protected boolean m_pressed = false;
    protected ActionListener m_actionListener;

    public TriVistaButton(Image image) {
        m_image = image;
        addMouseListener(this);
    }

    public void setState(boolean state) {
        m_state = state;
        repaint();
    }

    public boolean getState() {
        return m_state;
    }

    public void addActionListener(ActionListener listener) {
        m_actionListener = AWTEventMulticaster.add(m_actionListener, listener);
    }

    public Dimension getPreferredSize() {
        // An image that has not loaded yet has no size; it is given 16x16.
        int width = Math.max(m_image.getWidth(this), 16);
        int height = Math.max(m_image.getHeight(this), 16);
        return new Dimension(width + 2 * BORDER, height + 2 * BORDER);
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        boolean sunken = m_pressed || m_state;
        g.setColor(getBackground());
        g.fill3DRect(0, 0, size.width, size.height, !sunken);
        g.draw3DRect(1, 1, size.width - 3, size.height - 3, !sunken);
        // The image moves one pixel down and right when the button is sunken.
        int offset = sunken ? 1 : 0;
        g.drawImage(m_image, BORDER + offset, BORDER + offset,
                    size.width - 2 * BORDER, size.height - 2 * BORDER, this);
    }

    public void mousePressed(MouseEvent event) {
        m_pressed = true;
        repaint();
    }

    public void mouseReleased(MouseEvent event) {
        boolean clicked = m_pressed && contains(event.getX(), event.getY());
        m_pressed = false;
        repaint();
        if (clicked && m_actionListener != null)
            m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
    }

    public void mouseExited(MouseEvent event) {
        m_pressed = false;
        repaint();
    }

    public void mouseClicked(MouseEvent event) {}
    public void mouseEntered(MouseEvent event) {}
}
