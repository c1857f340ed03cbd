import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Makes TriVistaButtons act as radio buttons: a click on one turns it on and the others off.
 */
class TriVistaRadioButtonGroup implements ActionListener {
    protected Vector m_buttons = new Vector();

    public void addButton(TriVistaButton button) {
        m_buttons.addElement(button);
        button.addActionListener(this);
    }

    public void setSelectedTriVistaButton(TriVistaButton selected) {
        for (int i = 0; i < m_buttons.size(); i++) {
            TriVistaButton button = (TriVistaButton) m_buttons.elementAt(i);
            button.setState(button == selected);
        }
    }

    // The button that is on, or null if none is
    public TriVistaButton getSelectedTriVistaButton() {
        for (int i = 0; i < m_buttons.size(); i++) {
            TriVistaButton button = (TriVistaButton) m_buttons.elementAt(i);
            if (button.getState())
                return button;
        }
        return null;
    }

    public void actionPerformed(ActionEvent event) {
        setSelectedTriVistaButton((TriVistaButton) event.getSource());
    }
}
