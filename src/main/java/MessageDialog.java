/*
 * Shows a message as a stack of centred labels, one per line of text, with an optional extra
 * component below it and an optional single button at the bottom. Every constructor stores its
 * options in fields, registers the dialog as its own window listener, builds the content with
 * populate, packs it and shows it. populate reads those fields, so they must be set first. A modal
 * dialog blocks inside setVisible until it is hidden, so the constructor returns only after it is
 * dismissed. The button and the window close box both take the same path, and it is gated by
 * m_allowClose.
 */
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

/* Class to display a dialog with a single button and no Cancel */
class MessageDialog extends Dialog implements ActionListener, WindowListener {
    /**
     * Text for the single button; only the constructors that take okLabel replace it, and they
     * must do so before populate builds the button.
     */
    protected String       m_buttonLabel    = "OK";
    protected boolean      m_showOK         = true;
    /**
     * When false, both the button and the window close box do nothing, so the dialog stays up
     * until other code hides or disposes it.
     */
    protected boolean      m_allowClose     = true;
    protected Component    m_extraComponent;
    /**
     * Anchor and fill are GridBagConstraints constants applied only to m_extraComponent.
     */
    protected int          m_extraComponentAnchor = GridBagConstraints.CENTER;
    protected int          m_extraComponentFill   = GridBagConstraints.NONE;
    /**
     * Stays null until populate creates a button, so setMessage and setVisible check it before
     * use.
     */
    protected Button       m_okButton;

    /**
     * The dialog gets no title; this constructor and the others differ only in which fields they
     * set before populate runs.
     */
    public MessageDialog(Frame parent, String message, boolean modal) {
        super(parent, modal);
        addWindowListener(this);
        populate(message);
        pack();
        setVisible(true);
    }

    public MessageDialog(Frame parent, String message, String title, boolean modal) {
        super(parent, title, modal);
        addWindowListener(this);
        populate(message);
        pack();
        setVisible(true);
    }

    // allows a custom label for the OK button
    public MessageDialog(Frame parent, String message, String okLabel, String title, boolean modal) {
        super(parent, title, modal);
        // Field initializers run before the constructor body, so this assignment overrides the
        // "OK" default.
        m_buttonLabel = okLabel;
        addWindowListener(this);
        populate(message);
        pack();
        setVisible(true);
    }

    // used for messages without an OK button
    public MessageDialog(Frame parent, String message, String title, boolean modal, boolean showOK) {
        super(parent, title, modal);
        // With showOK false, populate adds no button, so closing the window is the only way to
        // dismiss the dialog from the user's side.
        this.m_showOK = showOK;
        addWindowListener(this);
        populate(message);
        pack();
        setVisible(true);
    }

    // used for messages without an OK button
    public MessageDialog(Frame parent, String message, String title, boolean modal, boolean showOK, boolean allowClose) {
        super(parent, title, modal);
        this.m_showOK = showOK;
        this.m_allowClose = allowClose;
        addWindowListener(this);
        populate(message);
        pack();
        setVisible(true);
    }

    // used for messages with an extra component below the message text
    public MessageDialog(Frame parent, String message, String okLabel, Component extraComponent, int position,
                         int extraFill, String title, boolean modal) {
        super(parent, title, modal);
        m_buttonLabel          = okLabel;
        m_extraComponent       = extraComponent;
        m_extraComponentAnchor = position;
        m_extraComponentFill   = extraFill;
        addWindowListener(this);
        populate(message);
        pack();
        setVisible(true);
    }

    /**
     * Detaches the old button before removeAll so it no longer sends events here, then rebuilds
     * the content with the same options. doLayout lays the new labels out within the current size,
     * because the dialog is not packed again.
     */
    public void setMessage(String message) {
        if (m_okButton != null)
            m_okButton.removeActionListener(this);
        removeAll();
        populate(message);
        doLayout();
    }

    protected void populate(String message) {
        GridBagLayout        gridbag     = new GridBagLayout();
        GridBagConstraints   c           = new GridBagConstraints();
        Label                label;
        int                  row          = 0;
        // A new GridBagLayout on every call lets setMessage rebuild the content from scratch.
        setLayout(gridbag);

        // display one label per line
        MultiLineString str = new MultiLineString(message);
        // A negative ipady shrinks each label's height by 5 pixels, which pulls the text lines
        // closer together; a one-line message keeps its normal height.
        if (str.numberLines() > 1)
            c.ipady = -5;     // tighten the spacing between the lines of text
        for (int i = 0; i < str.numberLines(); i++) {
            label     = new Label(str.getLine(i));
            c.gridx   = 0;
            c.gridy   = row;
            c.gridwidth = 1;
            c.fill    = GridBagConstraints.NONE;
            c.anchor  = GridBagConstraints.CENTER;
            gridbag.setConstraints(label, c);
            add(label);
            row++;
        }

        // optionally, display an extra component (like a checkbox)
        if (m_extraComponent != null) {
            c.gridx   = 0;
            c.gridy   = row;
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill    = m_extraComponentFill;
            c.anchor  = m_extraComponentAnchor;
            gridbag.setConstraints(m_extraComponent, c);
            add(m_extraComponent);
            row++;
        }

        if (m_showOK) {        
            // display a button
            m_okButton = new Button(m_buttonLabel);
            m_okButton.addActionListener(this);
            c.gridx   = 0;
            c.gridy   = row;
            c.gridwidth = 1;
            // ipady is reset here because the shared constraints may still carry -5 from the text
            // rows, and the insets add 15 pixels above the button.
            c.ipady   = 0;
            c.fill    = GridBagConstraints.NONE;
            c.anchor  = GridBagConstraints.CENTER;
            c.insets  = new Insets(15,0,0,0);
            gridbag.setConstraints(m_okButton, c);
            add(m_okButton);
        }
    }

    /**
     * Hides the dialog, brings the parent frame forward, then releases the dialog's resources; the
     * cast assumes the parent is a Frame, as every constructor requires.
     */
    public void actionPerformed(ActionEvent event) {
        if (m_allowClose) {
            setVisible(false);
            ((Frame)getParent()).toFront();
            dispose();
        }
    }

    // WindowListener interface
    public void windowOpened(WindowEvent event)      {}
    public void windowClosing(WindowEvent event)     {
        if (m_allowClose) {
            setVisible(false);
            ((Frame)getParent()).toFront();
            dispose();
        }
    }
    /**
     * The close sequence runs in windowClosing, so nothing is left to do once the window is
     * closed.
     */
    public void windowClosed(WindowEvent event)      {}
    public void windowIconified(WindowEvent event)   {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowActivated(WindowEvent event)   {}
    public void windowDeactivated(WindowEvent event) {}

    public void setVisible(boolean visible){
        if (visible) {
            Dimension   screenSize = getToolkit().getScreenSize();
            Rectangle   parRect    = getParent().getBounds();
            Dimension   dSize      = getSize();

            // Centres the dialog on its parent; for example, a parent at x=100 with width 400 and
            // a 200-wide dialog gives 100 + 200 - 100 = 200.
            int newX = parRect.x + parRect.width / 2 - dSize.width / 2;
            int newY = parRect.y + parRect.height / 2 - dSize.height / 2;

            // make sure it doesn't go off the screen
            newX = Math.min(newX, screenSize.width - dSize.width);
            newY = Math.min(newY, screenSize.height - dSize.height);
            setBounds(Math.max(newX, 0), Math.max(newY, 0), dSize.width, dSize.height);
            // Focus goes to the button so Enter or Space can dismiss the dialog at once.
            if (m_okButton != null)
                m_okButton.requestFocus();  // make sure the OK button has the focus
        }          
        super.setVisible(visible); // do the actual show
    }

    // override to increase the border width
    public Insets getInsets() {
        // Adds a 10-pixel margin on every side; for example, a top inset of 25 becomes 35.
        Insets ins = super.getInsets();
        ins.right += 10;
        ins.left  += 10;
        ins.bottom += 10;
        ins.top = ins.top + 10;
        return ins;
    }
}
