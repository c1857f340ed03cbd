/*
 * Asks a yes-or-no question: the message becomes centred label rows across two columns, with Yes
 * and No buttons side by side below them. The constructors only build and pack the content, so the
 * caller shows the dialog and, when it is modal, reads getResponse after setVisible returns. The
 * response is true only after a Yes click; a No click or closing the window sets it to false.
 * Every show re-packs the dialog and centres it on the screen. Both button labels can be changed
 * before showing, and an arbitrary object can be attached for the caller.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/* Class to display a dialog with two buttons (Yes & No) */
class QuestionDialog extends Dialog implements ActionListener, WindowListener {

    private Button  yesButton;
    private Button  noButton;
    /**
     * Held only for the caller; the dialog never reads it.
     */
    private Object  m_userData;    // user defined data
              // this class returns the value as a result of the button
    private boolean m_response = false;

    /**
     * Unlike MessageDialog, these constructors do not show the dialog.
     */
    public QuestionDialog(Frame parent, String message, boolean modal) {
        super(parent, modal);
        populate(message);
    }

    public QuestionDialog(Frame parent, String message, String title, boolean modal) {
        super(parent, title, modal);
        populate(message);
    }

    protected void populate(String message) {
        addWindowListener(this);

        GridBagLayout        gridbag = new GridBagLayout();
        GridBagConstraints   c       = new GridBagConstraints();
        setLayout(gridbag);

        // The weights share any extra space among the cells, and the negative ipady shortens each
        // label so the message lines sit closer together.
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.ipady   = -5;
        c.insets  = new Insets(0,10,0,10);
        MultiLineString str = new MultiLineString(message);
        for (int i = 0; i < str.numberLines(); i++) {
            Label        label = new Label(str.getLine(i));
            c.gridx   = 0;
            // Text rows start at 1, and the buttons go in row numberLines + 2; the empty rows
            // between have no height. For example, three lines use rows 1 to 3 and the buttons row
            // 5.
            c.gridy   = i + 1;
            c.gridwidth = 2;
            c.fill    = GridBagConstraints.NONE;
            c.anchor  = GridBagConstraints.CENTER;
            gridbag.setConstraints(label, c);
            add(label);
        }

        // add buttons
        c.insets  = new Insets(15,5,15,5);
        yesButton = new Button("Yes");
        yesButton.addActionListener(this);
        c.gridx   = 0;
        c.gridy   = str.numberLines() + 2;
        // ipady is reset so the buttons keep their full height, and the insets put 15 pixels above
        // and below them.
        c.ipady   = 0;
        c.gridwidth = 1;
        c.fill    = GridBagConstraints.NONE;
        c.anchor  = GridBagConstraints.CENTER;
        gridbag.setConstraints(yesButton, c);
        add(yesButton);
    
        noButton = new Button("No");
        noButton.addActionListener(this);
        c.gridx   = 1;
        c.gridy   = str.numberLines() + 2;
        c.gridwidth = 1;
        c.fill    = GridBagConstraints.NONE;
        c.anchor  = GridBagConstraints.CENTER;
        gridbag.setConstraints(noButton, c);
        add(noButton);
        // Packing here means the label setters can be called before the dialog is shown; center
        // packs again for the new labels.
        pack();
    }

    public void setUserData(Object obj) {
        m_userData = obj;
    }

    public Object getUserData() {
        return m_userData;
    }

    public void setYesButtonLabel(String label) {
        yesButton.setLabel(label);
    }
    public String getYesButtonLabel() {
        return yesButton.getLabel();
    }

    public void setNoButtonLabel(String label) {
        noButton.setLabel(label);
    }
    public String getNoButtonLabel() {
        return noButton.getLabel();
    }
 
    public boolean getResponse() {
        return m_response;
    }

    /**
     * Any source other than Yes counts as No.
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == yesButton) {
            m_response = true;
        } else {
            m_response = false;
        }
        // Only a dialog on screen is disposed and the parent brought forward; the response is
        // recorded either way.
        if (isShowing()) {
            dispose();
            ((Frame)getParent()).toFront();
        }
    }

    // WindowListener interface
    public void windowClosing(WindowEvent event)     {
        // Closing the window counts as No.
        m_response = false;
        if (isShowing()) {
            dispose();
            ((Frame)getParent()).toFront();
        }
    }

    public void windowClosed(WindowEvent event)      {}
    public void windowOpened(WindowEvent event)      {}
    public void windowIconified(WindowEvent event)   {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowActivated(WindowEvent event)   {}
    public void windowDeactivated(WindowEvent event) {}

    /**
     * Centring runs before each show, so the dialog reappears at the screen centre even if it was
     * moved.
     */
    public void setVisible(boolean visible){
        if (visible)
            center();
        super.setVisible(visible);
    }

    /**
     * The deprecated show path is centred too, so both ways of showing the dialog place it the
     * same way.
     */
    public void show() {
        center();
        super.show();
    }

    protected void center() {
        // Packing first makes getSize reflect the current labels, then the dialog is centred on
        // the screen and kept within its edges; a dialog larger than the screen is pinned at 0,0.
        pack();
        Dimension   dSize      = getSize();
        Dimension   screenSize = getToolkit().getScreenSize();

        int newX = screenSize.width / 2 - dSize.width / 2;
        int newY = screenSize.height / 2 - dSize.height / 2;

        // make sure it doesn't go off the screen
        newX = Math.min(newX, screenSize.width - dSize.width);
        newY = Math.min(newY, screenSize.height - dSize.height);
        setBounds(Math.max(newX, 0), Math.max(newY, 0), dSize.width, dSize.height);
    }
}
