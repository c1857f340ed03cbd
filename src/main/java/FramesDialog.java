/*
 * Holds the frame layout in the FramesWidget and keeps the checkboxes in step with it: the setters
 * update both, and itemStateChanged pushes the checkbox states into the widget. The getters read
 * the widget, so a caller sets the values, shows the modal dialog and reads the values once OK or
 * closing hides it. The dialog is hidden but not disposed, so one instance can be shown again with
 * its settings kept.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Modal dialog for the Second Frame page: two frames, one with the VRML page and one that is the
 * target of the links. The FramesWidget shows them; dragging the VRML or Target label onto the
 * other frame swaps them. The frames are stacked (horizontal border) or side by side (vertical
 * border), with or without a visible border between them.
 */
class FramesDialog extends Dialog implements ActionListener, ItemListener, WindowListener {
    /**
     * These equal the widget's constants, so getOrientation's result compares directly against
     * them.
     */
    public static final int HORIZONTAL = FramesWidget.HORIZONTAL;
    public static final int VERTICAL = FramesWidget.VERTICAL;

    protected FramesWidget framesWidget;
    protected Checkbox horizontalCheckbox, verticalCheckbox, borderCheckbox;
    protected Button okButton;
    /**
     * Set on the first show; later shows skip pack and centring and keep the dialog's place and
     * size.
     */
    protected boolean hasBeenVisible = false;

    FramesDialog(Frame parent) {
        super(parent, "Frames Settings", true);
        addWindowListener(this);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);

        Label label = new Label("Drag VRML or Target onto the other frame to swap them.");
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label, c);
        add(label);

        // The frame sizes are fixed by the page that is written, so only the labels move.
        framesWidget = new FramesWidget();
        framesWidget.setAllowSashDrag(false);
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(5, 0, 5, 0);
        gridbag.setConstraints(framesWidget, c);
        add(framesWidget);

        label = new Label("Border:");
        c.gridy = 2;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 0, 0, 0);
        gridbag.setConstraints(label, c);
        add(label);

        // The group makes the two orientation boxes exclusive; Vertical starts checked.
        CheckboxGroup orientationGroup = new CheckboxGroup();
        horizontalCheckbox = new Checkbox("Horizontal", orientationGroup, false);
        horizontalCheckbox.addItemListener(this);
        c.gridx = 1;
        gridbag.setConstraints(horizontalCheckbox, c);
        add(horizontalCheckbox);
        verticalCheckbox = new Checkbox("Vertical", orientationGroup, true);
        verticalCheckbox.addItemListener(this);
        c.gridx = 2;
        gridbag.setConstraints(verticalCheckbox, c);
        add(verticalCheckbox);

        borderCheckbox = new Checkbox("Show the border between the frames", true);
        borderCheckbox.addItemListener(this);
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(borderCheckbox, c);
        add(borderCheckbox);

        okButton = new Button("  OK  ");
        okButton.addActionListener(this);
        c.gridy = 4;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(15, 0, 0, 0);
        gridbag.setConstraints(okButton, c);
        add(okButton);
    }

    public int getOrientation() {
        return framesWidget.getOrientation();
    }

    public void setOrientation(int orientation) {
        framesWidget.setOrientation(orientation);
        // Both boxes are set so the radio pair matches an orientation given by the caller, not
        // only one chosen by a click.
        horizontalCheckbox.setState(orientation == HORIZONTAL);
        verticalCheckbox.setState(orientation == VERTICAL);
    }

    public int getVRMLFrameNumber() {
        return framesWidget.getVRMLFrameNumber();
    }

    // The Target label goes in the other of the two frames.
    public void setVRMLFrameNumber(int frameNumber) {
        // Clearing Target first means no step puts both labels on one frame: from VRML 0 and
        // Target 1, a call with 1 goes Target -1, VRML 1, Target 0. Frame numbers are 0 or 1.
        framesWidget.setTargetFrameNumber(-1);
        framesWidget.setVRMLFrameNumber(frameNumber);
        framesWidget.setTargetFrameNumber(1 - frameNumber);
    }

    // 0 for no border, 1 for a border
    public int getFramesBorder() {
        // Any border type other than RAISEDBORDER reads as 0.
        return framesWidget.getFrameBorderType() == FramesWidget.RAISEDBORDER ? 1 : 0;
    }

    public void setFramesBorder(int border) {
        // Any nonzero value gives the raised border and checks the box.
        framesWidget.setFrameBorderType(border == 0 ? FramesWidget.DOTTEDBORDER : FramesWidget.RAISEDBORDER);
        borderCheckbox.setState(border != 0);
    }

    public void itemStateChanged(ItemEvent event) {
        // Whichever box changed, both settings are recomputed from all the boxes, so the widget
        // ends up matching them.
        framesWidget.setOrientation(horizontalCheckbox.getState() ? HORIZONTAL : VERTICAL);
        framesWidget.setFrameBorderType(borderCheckbox.getState() ? FramesWidget.RAISEDBORDER : FramesWidget.DOTTEDBORDER);
    }

    /**
     * Only OK is registered; hiding without disposing returns control to the caller of the modal
     * setVisible(true).
     */
    public void actionPerformed(ActionEvent event) {
        setVisible(false);
    }

    // WindowListener interface
    public void windowOpened(WindowEvent event)      {}
    /**
     * Closing acts as OK: there is no cancel, so changes made in the dialog stay.
     */
    public void windowClosing(WindowEvent event)     {
        setVisible(false);
    }
    public void windowClosed(WindowEvent event)      {}
    public void windowIconified(WindowEvent event)   {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowActivated(WindowEvent event)   {}
    public void windowDeactivated(WindowEvent event) {}

    public void setVisible(boolean visible) {
        // centred on the screen the first time it is shown
        if (visible && !hasBeenVisible) {
            pack();
            Dimension dSize = getSize();
            Dimension screenSize = getToolkit().getScreenSize();
            // The min with the free screen width and the max with 0 keep the dialog on screen: on
            // a screen 800 wide, a 300-wide dialog gets x = 250 and a 900-wide one x = 0.
            int newX = Math.min(screenSize.width / 2 - dSize.width / 2, screenSize.width - dSize.width);
            int newY = Math.min(screenSize.height / 2 - dSize.height / 2, screenSize.height - dSize.height);
            setBounds(Math.max(newX, 0), Math.max(newY, 0), dSize.width, dSize.height);
            hasBeenVisible = true;
        }
        super.setVisible(visible);
    }

    // override to increase the border width
    public Insets getInsets() {
        // Ten extra pixels on each side.
        Insets ins = super.getInsets();
        return new Insets(ins.top + 10, ins.left + 10, ins.bottom + 10, ins.right + 10);
    }
}
