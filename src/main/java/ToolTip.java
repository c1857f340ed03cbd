/*
 * Shows a tip window for each registered component once the pointer has rested on it. One instance
 * listens to every registered component. mouseEntered records the component in m_current and
 * starts a daemon thread that sleeps for DELAY, then asks the event thread to show the tip only if
 * m_current still names that component. mouseExited and mousePressed clear m_current and hide the
 * window, so a waiter still sleeping ends up doing nothing. One window and label, built on first
 * use, serve every component.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

/**
 * A tip for each registered component: when the pointer has rested on the component for a
 * moment, a small window with its text appears just below it. It goes when the pointer leaves or
 * the component is pressed.
 */
class ToolTip extends MouseAdapter {
    protected static final int DELAY = 750;   // milliseconds before the tip shows

    protected Frame m_owner;
    /**
     * Maps each component to its text; putting the same component again replaces its text.
     */
    protected Hashtable m_tips = new Hashtable();
    /**
     * Every pending waiter compares against this field, so clearing it cancels any tip that has
     * not appeared yet.
     */
    protected Component m_current;   // the component the pointer is on, if any
    /**
     * Created lazily by showTip and reused for every component.
     */
    protected Window m_window;
    protected Label m_label;

    public ToolTip(Frame owner, Component component, String text) {
        m_owner = owner;
        registerComponent(component, text);
    }

    public void registerComponent(Component component, String text) {
        m_tips.put(component, text);
        component.addMouseListener(this);
    }

    public void setTipText(Component component, String text) {
        m_tips.put(component, text);
        // The open window is changed only when it shows this component's tip; pack resizes it to
        // the new text.
        if (component == m_current && m_window != null && m_window.isShowing()) {
            m_label.setText(text);
            m_window.pack();
        }
    }

    public void mouseEntered(MouseEvent event) {
        final Component component = event.getComponent();
        m_current = component;
        // The delay runs on its own thread so the event thread is never blocked by the sleep.
        Thread waiter = new Thread() {
            public void run() {
                try {
                    sleep(DELAY);
                } catch (InterruptedException e) {
                    return;
                }
                // showTip touches AWT components, so it runs on the event queue. For example,
                // entering at 0 ms and leaving at 300 ms sets m_current to null, so at 750 ms
                // nothing shows.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        if (m_current == component)
                            showTip(component);
                    }
                });
            }
        };
        // Marked daemon so a waiter still sleeping does not keep the JVM running.
        waiter.setDaemon(true);
        waiter.start();
    }

    public void mouseExited(MouseEvent event) {
        hideTip();
    }

    public void mousePressed(MouseEvent event) {
        hideTip();
    }

    protected void showTip(Component component) {
        // getLocationOnScreen throws IllegalComponentStateException for a component that is not
        // showing.
        if (!component.isShowing())
            return;
        if (m_window == null) {
            m_window = new Window(m_owner);
            m_label = new Label();
            m_label.setBackground(new Color(255, 255, 225));
            m_window.add(m_label);
        }
        m_label.setText((String) m_tips.get(component));
        m_window.pack();
        Point location = component.getLocationOnScreen();
        // For example, a component at (100, 50) that is 20 high gets its tip at (110, 72).
        m_window.setLocation(location.x + 10, location.y + component.getSize().height + 2);
        m_window.setVisible(true);
    }

    protected void hideTip() {
        m_current = null;
        if (m_window != null)
            m_window.setVisible(false);
    }
}
