/*
 * Builds a modal Options dialog that edits three stored settings: whether to retain or replace
 * face attributes, a default border colour and a default border size. setImageCubeProperties loads
 * these from an ImageCubeProperties object into the widgets, and saveImageCubeProperties writes
 * them back and saves to file. Close also copies the colour and size to FaceAttributes before it
 * disposes the dialog. The reset, colour and Apply Now buttons report to registered listeners
 * through action events whose command is one of the string constants below, and listeners read the
 * current values through getBorderColor and getBorderSize.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/* Class to display the Options Dialog */
public class PreferencesDialog extends Dialog implements ActionListener, 
            AdjustmentListener, WindowListener {
    //---------------------------------------------------------
    //  Static/Instance Variables
    //---------------------------------------------------------
    public static final String APPLYBORDERCOLOR  = "ApplyBorderColor";
    /**
     * These strings are the action commands of the events this dialog sends to its listeners, so
     * listeners compare event commands against them.
     */
    public static final String APPLYBORDERSIZE   = "ApplyBorderSize";
    public static final String RESETDEFAULTS     = "ResetDefaults";
    public static final String BORDERCOLORCHANGED= "BorderColorChanged";
    protected   Button          closeButton, resetDefaultsButton,
                                borderColorButton, borderColorApplyNowButton,
                                borderSizeApplyNowButton;
    protected Choice              borderSizeChoice;
    protected CheckboxGroup       retainAttributesCheckboxGroup;
    protected Checkbox            retainAttributesCheckbox, replaceAttributesCheckbox;
    protected Label               jpegValueLabel;
    protected Scrollbar           jpegValueScrollbar;
    /**
     * Set on first show, so only the first setVisible(true) packs and centres the dialog.
     */
    protected boolean             hasBeenVisible = false;
    /**
     * Must be supplied through setImageCubeProperties before Close, reset or the colour button is
     * used, since those handlers use it directly.
     */
    protected ImageCubeProperties m_applicationProps;

    // listener related 
    protected ActionListener     m_actionListener;

    //---------------------------------------------------------
    //  Constructors
    //---------------------------------------------------------
    PreferencesDialog(Frame parent) {
        // Modal with the title Options.
        super(parent, "Options", true);
        Label                label;
        addWindowListener(this);

        GridBagLayout        gridbag = new GridBagLayout();
        GridBagConstraints   c       = new GridBagConstraints();
        // One GridBagConstraints object is reused for every component, so any field not reassigned
        // carries over; for example, the REMAINDER gridwidth set for the first label also applies
        // to both checkboxes until it is set back to 1 for the colour row.
        setLayout(gridbag);

        label = new Label("When an image is dropped onto a position that already contains an image:");
        c.insets = new Insets(10,10,0,10);
        c.gridx = 0;
        // Rows are numbered with gaps (3, 4, 5, 8, 9, 10, 12, 13); GridBagLayout gives rows with
        // no components no height, so the gaps take no space.
        c.gridy = 3;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label, c);
        add(label);

        // retain/replace attributes checkboxes
        retainAttributesCheckboxGroup = new CheckboxGroup();
        retainAttributesCheckbox = new Checkbox("Retain existing face attributes ", retainAttributesCheckboxGroup, true);
        c.insets = new Insets(0,0,0,10);
        c.gridx = 1;
        c.gridy = 4;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(retainAttributesCheckbox, c);
        add(retainAttributesCheckbox);
        replaceAttributesCheckbox = new Checkbox("Replace existing face attributes with default values", retainAttributesCheckboxGroup, false);
        c.gridx = 1;
        c.gridy = 5;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(replaceAttributesCheckbox, c);
        add(replaceAttributesCheckbox);

        // border color button
        label = new Label("Default Border/Matte Color:");
        c.insets = new Insets(20,10,0,0);
        c.ipady=0;
        c.gridx = 0;
        c.gridy = 8;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label, c);
        add(label);
        // The blank label gives the button its width; its background is the chosen colour, and
        // getBorderColor and saveImageCubeProperties read it from there.
        borderColorButton = new Button("          ");
        borderColorButton.addActionListener(this);
        c.gridx = 1;
        c.gridy = 8;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(borderColorButton, c);
        add(borderColorButton);
        // The tooltip object is kept so the next components can be registered on it.
        ToolTip toolTip=new ToolTip(parent, borderColorButton, "Use this default color for all future images");
        borderColorApplyNowButton = new Button("Apply Now");
        borderColorApplyNowButton.addActionListener(this);
        c.gridx = 2;
        c.gridy = 8;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(borderColorApplyNowButton, c);
        add(borderColorApplyNowButton);
        // Any exception from registering a tip is discarded, so the dialog is still built without
        // that tip.
        try {
            toolTip.registerComponent(borderColorApplyNowButton,
                  "Use this color for existing images on this template");
        } catch (Exception e) {}

        // border size
        label = new Label("Default Border Size:");
        c.insets = new Insets(10,10,0,0);
        c.gridx = 0;
        c.gridy = 9;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label, c);
        add(label);
        // Items are added in order from no border to the thickest; getBorderSize returns the
        // selected item's text.
        borderSizeChoice = new Choice();
        borderSizeChoice.addItem(FaceAttributes.NONE);
        borderSizeChoice.addItem(FaceAttributes.THIN);
        borderSizeChoice.addItem(FaceAttributes.MEDIUM);
        borderSizeChoice.addItem(FaceAttributes.THICK);
        borderSizeChoice.addItem(FaceAttributes.VERYTHICK);
        c.gridx = 1;
        c.gridy = 9;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(borderSizeChoice, c);
        add(borderSizeChoice);
        try {
            toolTip.registerComponent(borderSizeChoice,
                  "Use this default size for all future images");
        } catch (Exception e) {}
        borderSizeApplyNowButton = new Button("Apply Now");
        borderSizeApplyNowButton.addActionListener(this);
        c.gridx = 2;
        c.gridy = 9;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(borderSizeApplyNowButton, c);
        add(borderSizeApplyNowButton);
        try {
            toolTip.registerComponent(borderSizeApplyNowButton,
                  "Use this size for existing images on this template");
        } catch (Exception e) {}

        // notice
        label = new Label("Note: Values can be changed individually using the Face Attributes window.");
        c.insets = new Insets(10,10,0,10);
        // ipady -7 makes the note's label shorter; it is set back to 0 for the reset button below.
        c.ipady=-7;
        c.gridx = 0;
        c.gridy = 10;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        gridbag.setConstraints(label, c);
        add(label);

        // reset defaults button
        resetDefaultsButton = new Button("Reset All Defaults");
        resetDefaultsButton.addActionListener(this);
        c.insets = new Insets(30,10,10,10);
        c.ipady=0;
        c.gridx = 0;
        c.gridy = 12;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(resetDefaultsButton, c);
        add(resetDefaultsButton);
        try {
            toolTip.registerComponent(resetDefaultsButton,
                  "Set all parameters back to their original default values");
        } catch (Exception e) {}

        // put the close button at the bottom centered
        Panel p = new Panel();
        // The Close button sits in a FlowLayout panel with 40-pixel gaps between items and 10
        // pixels above and below; fill BOTH stretches the panel across the dialog so the flow
        // layout can centre the button.
        p.setLayout(new FlowLayout(FlowLayout.CENTER, 40,10));
        c.insets = new Insets(10,10,10,10);
        c.gridx = 0;
        c.gridy = 13;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(p,c);
        add(p);
        closeButton = new Button("Close");
        closeButton.addActionListener(this);
        p.add(closeButton);
    }

    public void setVisible(boolean visible) { 
        // override setVisible so that the dialog is centered on the screen
        if (visible) {
            // on first display, pack so that preferred sizes are used
            if (!hasBeenVisible) {
                pack();
                Dimension dSize = getSize();
                Dimension screenSize = getToolkit().getScreenSize();
                // For example, a 1280x1024 screen and a 600x400 dialog give x = 640 - 300 = 340
                // and y = 512 - 200 = 312; the min and max steps below keep the dialog on screen.
                int newX = screenSize.width / 2 - dSize.width / 2;
                int newY = screenSize.height / 2 - dSize.height / 2;

                // make sure it doesn't go off the screen
                newX = Math.min(newX, screenSize.width - dSize.width);
                newY = Math.min(newY, screenSize.height - dSize.height);
                setBounds(Math.max(newX, 0), Math.max(newY, 0), dSize.width, dSize.height);
            }
            hasBeenVisible = true;
        }          
        super.setVisible(visible); // do the actual show
    }

    /**
     * Required by AdjustmentListener; no adjustment is acted on.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
    }

    public void actionPerformed(ActionEvent event) {
        Object evtSource = event.getSource();
        if (evtSource == closeButton) {
            // Close pushes the chosen colour and size into the FaceAttributes defaults, saves the
            // properties to file and disposes the dialog.
            FaceAttributes.setDefaultBorderColor(getBorderColor());
            FaceAttributes.setDefaultBorderSize(getBorderSize());
            saveImageCubeProperties();
            dispose();
        } else if (evtSource == resetDefaultsButton) {
            // If user clicks Yes, reset to defaults and allow certain values to be modified immediately
            QuestionDialog dialog = new QuestionDialog((Frame)getParent(), 
                          "\nThis will reset the default values for all\n"+
                          "settings on all of the screens.  The only\n"+
                          "exception is the face specific settings\n"+
                          "(URL, Caption, Border/Pad Color & Border Size).\n"+
                          "They will retain their current values.\n\n"+
                          "Do you really want to reset all to defaults?","3D ImageCube", true);
            dialog.setYesButtonLabel("  OK  ");
            dialog.setNoButtonLabel("Cancel");
            dialog.setVisible(true);
            if (dialog.getResponse()) {
                // Resets the stored properties, then reloads them so the widgets show the default
                // values before listeners are told through RESETDEFAULTS.
                m_applicationProps.setDefaults();
                setImageCubeProperties(m_applicationProps);
                // tell the listeners that we've set the defaults
                if (m_actionListener != null)
                    m_actionListener.actionPerformed(new ActionEvent(this, 
                                       ActionEvent.ACTION_PERFORMED, RESETDEFAULTS));
            }
        } else if (evtSource == borderColorButton) {  // choose border color
            Frame parent = (Frame)getParent();
            ColorSelectorDialog colorDialog = 
                      new ColorSelectorDialog(parent, true);
            // The colour dialog is seeded with the stored custom colours and starts on the current
            // button colour; show blocks because it is created modal.
            colorDialog.setShareCustomColors(true);
            m_applicationProps.getCustomColorArray();
            colorDialog.setCustomColors(m_applicationProps.getCustomColorArray());
            colorDialog.selectColor(borderColorButton.getBackground());
            colorDialog.show();
            // Custom colours are saved to file whether or not a colour was chosen, so edits to
            // them survive a cancel.
            m_applicationProps.saveCustomColors(colorDialog.getCustomColors());
            m_applicationProps.saveToFile();
            Color newColor = colorDialog.getSelectedColor();
            // A null result leaves the button, the stored property and the listeners untouched.
            if (newColor != null) {
                borderColorButton.setBackground(newColor);
                // Stored as the decimal getRGB value, which includes the alpha byte; for example,
                // opaque blue is 0xFF0000FF, stored as -16776961, and Color.decode in
                // setImageCubeProperties reads it back as blue.
                m_applicationProps.put("borderColor", Integer.toString(newColor.getRGB()));
                // tell the listeners that the border color changed
                if (m_actionListener != null)
                    m_actionListener.actionPerformed(new ActionEvent(this, 
                                       ActionEvent.ACTION_PERFORMED, BORDERCOLORCHANGED));
            }
        } else if (evtSource == borderColorApplyNowButton) {
            // tell any listeners about this
            if (m_actionListener != null)
                m_actionListener.actionPerformed(new ActionEvent(this, 
                                   ActionEvent.ACTION_PERFORMED, APPLYBORDERCOLOR));
        } else if (evtSource == borderSizeApplyNowButton) {
            // tell any listeners about this
            if (m_actionListener != null)
                m_actionListener.actionPerformed(new ActionEvent(this, 
                                   ActionEvent.ACTION_PERFORMED, APPLYBORDERSIZE));
        }
    }

    // WindowListener interface
    public void windowOpened(WindowEvent event)      {}
    public void windowClosing(WindowEvent event)     {
        // Closing through the window frame hides and disposes the dialog without the save and
        // FaceAttributes updates that the Close button performs.
        setVisible(false);
        dispose();
        ((Frame)getParent()).toFront();
    }
    public void windowClosed(WindowEvent event)      {}
    public void windowIconified(WindowEvent event)   {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowActivated(WindowEvent event)   {}
    public void windowDeactivated(WindowEvent event) {}

    // override to increase the border width 
    public Insets getInsets() {
        Insets ins = super.getInsets();
        // Adds 10 pixels at the top and 5 on each other side, returned as a new Insets object.
        return new Insets(ins.top + 10, ins.left + 5, ins.bottom + 5, ins.right + 5);
    }

    // listener related methods
    /**
     * Adds the specified action listener to receive action events from
     * this dialog.
     *
     * @param listener  the action listener for this event
     */
    public void addActionListener(ActionListener listener) {
        // Chains the new listener onto any already registered, so each one receives every event.
        m_actionListener = AWTEventMulticaster.add(m_actionListener, listener);
    }

    /**
     * Removes the specified action listener so that it no longer
     * receives action events from this dialog.
     *
     * @param listener  the current action listener for this event
     */
    public void removeActionListener(ActionListener listener) {
        m_actionListener = AWTEventMulticaster.remove(m_actionListener, listener);
    }

    /**
     * The button's background is the only place the chosen colour is held until it is saved.
     */
    public Color getBorderColor() {
        return borderColorButton.getBackground();
    }

    public String getBorderSize() {
        return borderSizeChoice.getSelectedItem();
    }

    //---------------------------------------------------------
    //  Public instance methods
    //---------------------------------------------------------
    public void setImageCubeProperties(ImageCubeProperties applicationProps) {
        // Any value of retainExistingAttributes other than "true", or no value at all, selects the
        // replace option.
        m_applicationProps = applicationProps;
        if (applicationProps.getProperty("retainExistingAttributes","").equals("true"))
            retainAttributesCheckbox.setState(true);
        else
            replaceAttributesCheckbox.setState(true);

        // A missing colour falls back to blue, stored in the same decimal getRGB form that the
        // save methods write.
        String def = applicationProps.getProperty("borderColor", Integer.toString(Color.blue.getRGB()));
        borderColorButton.setBackground(Color.decode(def));
        // A missing size falls back to the no-border item.
        borderSizeChoice.select(applicationProps.getProperty("borderSize", FaceAttributes.NONE));
    }

    public void saveImageCubeProperties() {
        // Writes all three settings and saves to file each time; it needs m_applicationProps set
        // beforehand.
        if (retainAttributesCheckbox.getState())
            m_applicationProps.put("retainExistingAttributes", "true");
        else
            m_applicationProps.put("retainExistingAttributes", "false");
        m_applicationProps.put("borderColor", Integer.toString(borderColorButton.getBackground().getRGB()));
        m_applicationProps.put("borderSize", borderSizeChoice.getSelectedItem());
        m_applicationProps.saveToFile();
    }
}
