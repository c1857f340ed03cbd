import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Window;

/**
 * The picture shown in the middle of the screen while the main window is built; a blank window
 * when there is no picture.
 */
class SplashWindow extends Window {
    protected Image m_image;

    public SplashWindow(Frame owner, Image image) {
        super(owner);
        m_image = image;
        int width = 400;
        int height = 250;
        if (image != null) {
            MediaTracker tracker = new MediaTracker(this);
            tracker.addImage(image, 0);
            try {
                tracker.waitForAll();
            } catch (InterruptedException e) {
            }
            if (image.getWidth(this) > 0) {
                width = image.getWidth(this);
                height = image.getHeight(this);
            }
        }
        Dimension screenSize = getToolkit().getScreenSize();
        setBounds(screenSize.width / 2 - width / 2, screenSize.height / 2 - height / 2, width, height);
    }

    public void paint(Graphics g) {
        if (m_image != null)
            g.drawImage(m_image, 0, 0, this);
    }
}
