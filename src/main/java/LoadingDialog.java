/*
 * Shows a packed dialog with a message label above a Stop button, and turns each press of Stop
 * into an ActionEvent sent to every listener added with addActionListener. The window's close
 * control only beeps, so the dialog stays open until code hides it. Each time it is shown, it
 * first centers itself over the component given to setLocationRelativeTo, or over the whole
 * screen, and moves focus to the Stop button.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
  * This class defines a message window with a Stop button that notifies
  * registered action listeners when pressed.
*/
class LoadingDialog extends Dialog implements ActionListener, WindowListener
{
    protected Button m_stopButton;
    protected Label m_messageLabel;
    protected Component m_relativeToComponent;
    /**
     * Listener chain built by AWTEventMulticaster; null while no listener is registered.
     */
    protected ActionListener m_actionListener;

    public LoadingDialog(Frame parent, String message, boolean modal)
    {
        super(parent, modal);
	populate(message);
    }

    public LoadingDialog(Frame parent, String message, String title, boolean modal)
    {
	super(parent, title, modal);
	populate(message);
    }

    protected void populate(String message)
    {
        addWindowListener(this);
        GridBagLayout gridBagLayout = new GridBagLayout();
        this.setLayout(gridBagLayout);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // Add message label
	m_messageLabel = new Label(message);
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagConstraints.anchor = GridBagConstraints.CENTER;
	gridBagLayout.setConstraints(m_messageLabel, gridBagConstraints);
	this.add(m_messageLabel);

        // Add stop button
	m_stopButton = new Button("Stop");
	m_stopButton.addActionListener(this);
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = 1;
        gridBagConstraints.ipady = 0;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagConstraints.anchor = GridBagConstraints.CENTER;
	gridBagConstraints.insets = new Insets(15, 0,0,0);
	gridBagLayout.setConstraints(m_stopButton, gridBagConstraints);
        this.add(m_stopButton);
	// pack fixes the dialog's size here, and center later uses that size to place it.
	this.pack();
    }

    public String getMessageString()
    {
	return m_messageLabel.getText();
    }

    public void setMessageString(String message)
    {
	m_messageLabel.setText(message);
    }

    /**
     * Replaces the positioning of Window's own method: this only records the component, and the
     * dialog is moved in center when it is shown.
     */
    public void setLocationRelativeTo(Component component)
    {
        m_relativeToComponent = component;
    }

    public void actionPerformed(ActionEvent evt)
    {
	if(m_actionListener != null) {
	    // A new event is sent with this dialog as its source, id ACTION_FIRST and no command
	    // string, so listeners see the dialog rather than the Stop button.
	    m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, null));
	}
    }

    // Window listener methods
    public void windowOpened(WindowEvent evt) {}

    public void windowClosing(WindowEvent evt)
    {
        // Beeping without hiding or disposing keeps the dialog open when the user tries to close
        // it.
        getToolkit().beep();
    }

    public void windowClosed(WindowEvent evt) {}

    public void windowIconified(WindowEvent evt) {}

    public void windowDeiconified(WindowEvent evt) {}

    public void windowActivated(WindowEvent evt) {}

    public void windowDeactivated(WindowEvent evt) {}

    /**
     * Centers the dialog and focuses the Stop button before showing it.
     */
    public void show()
    {
        center();
	m_stopButton.requestFocus();
	super.show();
    }

    public void setVisible(boolean flag)
    {
        if(flag) {
	    center();
	    m_stopButton.requestFocus();
	}
        super.setVisible(flag);
    }

    protected void center()
    {
        // Find the center of the relative component, or of the screen
        Dimension screenSize = this.getToolkit().getScreenSize();
        Dimension dialogSize = this.getSize();
        Rectangle relativeBounds;
        if(m_relativeToComponent != null)
            relativeBounds = new Rectangle(m_relativeToComponent.getLocationOnScreen(), m_relativeToComponent.getSize());
        else
            relativeBounds = new Rectangle(0, 0, screenSize.width, screenSize.height);
	// Example: a component at (100, 100) sized 400x300 with a 200x100 dialog gives x = 100 + 200 -
	// 100 = 200 and y = 100 + 150 - 50 = 200.
	int dialogXA = relativeBounds.x + (relativeBounds.width/2) - (dialogSize.width/2);
	int dialogYA = relativeBounds.y + (relativeBounds.height/2) - (dialogSize.height/2);
	// Keep on screen
        dialogXA = Math.min(dialogXA, (screenSize.width - dialogSize.width));
	dialogYA = Math.min(dialogYA, (screenSize.height - dialogSize.height));
	dialogXA = Math.max(dialogXA, 0);
	dialogYA = Math.max(dialogYA, 0);
	this.setBounds(dialogXA, dialogYA, dialogSize.width, dialogSize.height);
    }

    public Insets getInsets()
    {
	// Adds a 10-pixel margin on every side between the dialog's border and its label and button.
	Insets insets = super.getInsets();
	insets.right += 10;
	insets.left += 10;
	insets.bottom += 10;
	insets.top += 10;
	return insets;
    }

    public void addActionListener(ActionListener listener)
    {
	// AWTEventMulticaster.add returns the other argument when either one is null, so the first
	// listener added is simply stored as it is.
	m_actionListener = AWTEventMulticaster.add(m_actionListener, listener);
    }

    public void removeActionListener(ActionListener listener)
    {
	m_actionListener = AWTEventMulticaster.remove(m_actionListener, listener);
    }
}
