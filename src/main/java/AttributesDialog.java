/*
 * Presents a non-modal editor for the attributes of one face: a link URL, two caption lines, a
 * border color and a border size, with a thumbnail preview. setFaceAttributes binds a
 * FaceAttributes object and fills the fields from it, or disables them when given null. After
 * binding, each text edit, size choice or color pick writes straight into that same object. Size
 * and color changes are also reported to listeners joined through addActionListener, as
 * ActionEvents whose command is SIZECHANGED or COLORCHANGED. Text edits are stored without notice.
 */
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.ImageObserver;

/**
 * The dialog listens to its own controls and window, and as an ImageObserver it is told how
 * loading of the thumbnail image is progressing.
 */
public class AttributesDialog extends Dialog implements ActionListener, ItemListener,
    TextListener, WindowListener, ImageObserver
{
    /**
     * These are the command strings sent to joined listeners, so a listener can tell them apart
     * with getActionCommand.
     */
    public static String COLORCHANGED = "Color Changed";
    public static String SIZECHANGED = "Size Changed";

    protected Label urlLabel, annotationLabel, borderColorLabel, borderSizeLabel;
    protected Button        closeButton, borderColorButton;
    protected TextField     urlTextField, annotationTextField, annotation2TextField;
    protected Choice        borderSizeChoice;
    protected ImageViewCanvas thumbnailCanvas;
    /**
     * Set on the first show so the dialog is centered only once; later shows keep whatever
     * position the window has.
     */
    protected boolean hasBeenVisible = false;
    /**
     * This is the attributes object being edited, shared with the caller, so edits change its
     * fields directly. A null value means no face is bound.
     */
    protected FaceAttributes m_faceAttributes;
    /**
     * Holds the head of an AWTEventMulticaster chain; it is null while no listener is joined.
     */
    protected ActionListener m_actionListener;
    /**
     * Supplies and stores the custom colors shared with the color picker.
     */
    protected ImageCubeProperties m_applicationProps;


    AttributesDialog(Frame parent, ImageCubeProperties inApplicationProps)
    {
        // Passing false makes the dialog non-modal, so the parent frame stays usable while the
        // dialog is open.
        super(parent,"Face Attributes",false);

        this.m_applicationProps = inApplicationProps;

        //listener
        this.addWindowListener(this);

        //layout
        BorderLayout dialogLayout = new BorderLayout();
        this.setLayout(dialogLayout);

        // --thumbnail---------------------------------

        thumbnailCanvas = new ImageViewCanvas();
        // The thumbnail canvas is given a fixed 64 by 64 pixel size.
        thumbnailCanvas.setSize(64,64);
        thumbnailCanvas.setSizeToFit(false);
        thumbnailCanvas.setCenter(true);
        thumbnailCanvas.setDrawBorder(true);

        Container thumbnailCanvasPanel = new Panel();
        thumbnailCanvasPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        thumbnailCanvasPanel.add(thumbnailCanvas);

        add("North", thumbnailCanvasPanel);

        // --field labels & fields---------------------------------

        Container fieldLabelAndFieldPanel = new Panel();
        add("Center", fieldLabelAndFieldPanel);

        GridBagLayout fieldLabelAndFieldLayout = new GridBagLayout();
        fieldLabelAndFieldPanel.setLayout(fieldLabelAndFieldLayout);
        // One constraints object serves the whole grid, so weights, insets and fill carry over to
        // each later component until they are reassigned.
        GridBagConstraints c = new GridBagConstraints();

        //url
        urlLabel = new Label("URL:");
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.insets = new Insets(5,0,5,0);
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        fieldLabelAndFieldLayout.setConstraints(urlLabel,c);
        fieldLabelAndFieldPanel.add(urlLabel);

        urlTextField = new TextField(32);
        urlTextField.addTextListener(this);
        c.gridx = 1;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        // Only the URL field stretches horizontally; the caption fields below reset fill to NONE.
        c.fill = GridBagConstraints.HORIZONTAL;
        fieldLabelAndFieldLayout.setConstraints(urlTextField,c);
        fieldLabelAndFieldPanel.add(urlTextField);

        // A single ToolTip is created for the URL field, and the other components are added to it
        // with registerComponent. Each of those calls is wrapped so that an exception loses only
        // that one tooltip.
        ToolTip tip = new ToolTip(parent, urlTextField, "Link face to this URL");

        //annotation
        annotationLabel = new Label("VRML Caption:");
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        fieldLabelAndFieldLayout.setConstraints(annotationLabel,c);
        fieldLabelAndFieldPanel.add(annotationLabel);

        annotationTextField = new TextField(32);
        annotationTextField.addTextListener(this);
        // The two caption fields sit in rows 1 and 2 with no gap between them, because the first
        // has only a top inset and the second only a bottom inset. The second field has no label
        // of its own.
        c.insets = new Insets(5,0,0,0);
        c.weighty = 0.0;
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        fieldLabelAndFieldLayout.setConstraints(annotationTextField,c);
        fieldLabelAndFieldPanel.add(annotationTextField);
        try
        {
            tip.registerComponent(annotationTextField, "Enter caption to appear above cube or carousel");
        }
        catch (Exception e) {}

        annotation2TextField = new TextField(32);
        annotation2TextField.addTextListener(this);
        c.insets = new Insets(0,0,5,0);
        c.weighty = 0.0;
        c.gridx = 1;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        fieldLabelAndFieldLayout.setConstraints(annotation2TextField,c);
        fieldLabelAndFieldPanel.add(annotation2TextField);
        try
        {
            tip.registerComponent(annotation2TextField, "Enter caption to appear above cube or carousel");
        }
        catch (Exception e) {}

        //borderColor
        borderColorLabel = new Label("Border/Matte Color:");
        // Restores the 5-pixel top and bottom insets and the row weight after the tighter caption
        // rows.
        c.insets = new Insets(5,0,5,0);
        c.weighty = 0.5;
        c.gridx = 0;
        c.gridy = 3;
        c.anchor = GridBagConstraints.WEST;
        fieldLabelAndFieldLayout.setConstraints(borderColorLabel,c);
        fieldLabelAndFieldPanel.add(borderColorLabel);

        // The color button carries no text; its background serves as the swatch of the current
        // border color.
        borderColorButton = new Button("          ");
        borderColorButton.addActionListener(this);
        c.gridx = 1;
        c.gridy = 3;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        fieldLabelAndFieldLayout.setConstraints(borderColorButton,c);
        fieldLabelAndFieldPanel.add(borderColorButton);
        try
        {
            tip.registerComponent(borderColorButton, "Select color of surrounding border");
        }
        catch (Exception e) {}

        //borderSize
        borderSizeLabel = new Label("Border Size:");
        c.gridx = 0;
        c.gridy = 4;
        c.anchor = GridBagConstraints.WEST;
        fieldLabelAndFieldLayout.setConstraints(borderSizeLabel,c);
        fieldLabelAndFieldPanel.add(borderSizeLabel);

        borderSizeChoice = new Choice();
        borderSizeChoice.addItemListener(this);

            //add choices
            borderSizeChoice.addItem(FaceAttributes.NONE);
            borderSizeChoice.addItem(FaceAttributes.THIN);
            borderSizeChoice.addItem(FaceAttributes.MEDIUM);
            borderSizeChoice.addItem(FaceAttributes.THICK);
            borderSizeChoice.addItem(FaceAttributes.VERYTHICK);

        c.gridx = 1;
        c.gridy = 4;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        fieldLabelAndFieldLayout.setConstraints(borderSizeChoice,c);
        fieldLabelAndFieldPanel.add(borderSizeChoice);
        try
        {
            tip.registerComponent(borderSizeChoice, "Select thickness of surrounding border");
        }
        catch (Exception e) {}

        // --button panel---------------------------------

        Container buttonPanel = new Panel();

        int hgap = 40;
        int vgap = 10;
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, hgap, vgap));

        c.gridx = 0;
        c.gridy = 6;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        fieldLabelAndFieldLayout.setConstraints(buttonPanel,c);

        // The panel holding the Close button fills the south edge of the dialog, under the grid.
        add("South", buttonPanel);

        closeButton = new Button("Close");
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);
        try
        {
            tip.registerComponent(closeButton, "Dismiss this window");
        }
        catch (Exception e) {}
    }

    /**
     * Add event listeners.
     */
    public void addActionListener(ActionListener pListener)
    {
        // AWTEventMulticaster chains listeners, so several may join and each one receives every
        // event.
        m_actionListener = AWTEventMulticaster.add(m_actionListener, pListener);
    }
    /**
     * Remove event listeners.
     */
    public void removeActionListener(ActionListener pListener)
    {
        m_actionListener = AWTEventMulticaster.remove(m_actionListener, pListener);
    }

    /**
     * Calling getWidth with this dialog as the observer makes imageUpdate be called as the image
     * data arrives, so the dialog can repack once the real size is known.
     */
    public void setThumbnailImage(Image inImage)
    {
        thumbnailCanvas.setImage(inImage);
        inImage.getWidth(this);
    }

    /**
     * Binds the dialog to the given attributes. With null it clears and disables the edit controls
     * and drops the thumbnail image, while Close stays enabled.
     */
    public void setFaceAttributes(FaceAttributes inFaceAttributes)
    {
        // Because the field is assigned first, any textValueChanged call caused by clearing the
        // fields below finds null and changes no object.
        m_faceAttributes = inFaceAttributes;
        if (m_faceAttributes == null)
        {
            setComponentsEnabled(false);

            urlTextField.setText("");
            annotationTextField.setText("");
            annotation2TextField.setText("");
            borderSizeChoice.select(FaceAttributes.NONE);
            borderColorButton.setBackground(Color.lightGray);

            thumbnailCanvas.setBackground(Color.lightGray);
            thumbnailCanvas.setImage(null);

            return;
        }

        setComponentsEnabled(true);

        urlTextField.setText(m_faceAttributes.url);
        annotationTextField.setText(m_faceAttributes.annotation1);
        annotation2TextField.setText(m_faceAttributes.annotation2);
        borderSizeChoice.select(m_faceAttributes.borderSize);
        borderColorButton.setBackground(m_faceAttributes.borderColor);
        thumbnailCanvas.setBackground(m_faceAttributes.borderColor);
        // The thumbnail scale follows the stored border size; for example, MEDIUM gives 0.85.
        setThumbnailBorderSize(m_faceAttributes.borderSize);
    }

    public FaceAttributes getFaceAttributes() { return(m_faceAttributes); }

    /**
     * The Close button is left out so the dialog can always be dismissed.
     */
    protected void setComponentsEnabled(boolean isEnabled)
    {
        urlLabel.setEnabled(isEnabled);
        annotationLabel.setEnabled(isEnabled);
        borderColorLabel.setEnabled(isEnabled);
        borderSizeLabel.setEnabled(isEnabled);
        borderColorButton.setEnabled(isEnabled);
        urlTextField.setEnabled(isEnabled);
        annotationTextField.setEnabled(isEnabled);
        annotation2TextField.setEnabled(isEnabled);
        borderSizeChoice.setEnabled(isEnabled);
    }

//-------------------------------------------------------------
// Overrides Dialog method
//-------------------------------------------------------------

    /**
     * Override operation forces position before being made visible.
     */
    public void setVisible(boolean isVisible)
    {
        // Every show repacks the dialog so the window fits its components, for example after a new
        // thumbnail is set.
        if (isVisible)
        {
            // Make sure it's sized to components.
            pack();

            // The dialog is centered on the screen only the first time it is shown. Example: a
            // 1024x768 screen and a 400x300 dialog give left 512-200 = 312 and top 384-150 = 234.
            // The min and max clamps put a dialog larger than the screen at 0,0.
            if (!hasBeenVisible)
            {
                // Position it before it's displayed.
                Dimension size = this.getSize();
                Dimension screenSize = getToolkit().getScreenSize();

                int centeredLeft = screenSize.width / 2 - size.width / 2;
                int centeredTop  = screenSize.height / 2 - size.height / 2;

                // Make sure that, if possible, all of the window is on screen.
                int left = Math.min(centeredLeft, screenSize.width - size.width);
                int top = Math.min(centeredTop, screenSize.height - size.height);

                this.setBounds(Math.max(left, 0),
                        Math.max(top, 0),
                        size.width,
                        size.height);
            }

            hasBeenVisible = true;
        }

        super.setVisible(isVisible);
    }

    /**
     * Thicker borders give smaller scale factors: VERYTHICK 0.65, THICK 0.75, MEDIUM 0.85 and THIN
     * 0.95. NONE or any other string gives 1.0.
     */
    public void setThumbnailBorderSize(String inBorderSize)
    {
        if (inBorderSize.equals(FaceAttributes.VERYTHICK))
            thumbnailCanvas.setScaleFactor(0.65f);
        else if (inBorderSize.equals(FaceAttributes.THICK))
            thumbnailCanvas.setScaleFactor(0.75f);
        else if (inBorderSize.equals(FaceAttributes.MEDIUM))
            thumbnailCanvas.setScaleFactor(.85f);
        else if (inBorderSize.equals(FaceAttributes.THIN))
            thumbnailCanvas.setScaleFactor(.95f);
        else
            thumbnailCanvas.setScaleFactor(1.0f);
    }

    /**
     * Called as the thumbnail image loads. Only when flags equal ALLBITS exactly and the image's
     * width or height differs from the canvas size does it repack the dialog and return false,
     * which stops further updates; in every other case it returns true, so updates keep coming.
     */
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
    {
        Dimension thumbnailSize = thumbnailCanvas.getSize();
        if ((flags == ALLBITS) && ((w != thumbnailSize.width) || (h != thumbnailSize.height)))
        {
            this.setSize(100, 100);
            this.pack();
            return(false);
        }
        return(true);
    }

//-------------------------------------------------------------
// ItemListener methods (for Choice items)
//-------------------------------------------------------------

    public void itemStateChanged(ItemEvent e)
    {
        // With no face bound, the choice change is ignored and no event is sent.
        if (m_faceAttributes != null)
        {
            // The new size is stored and the preview is updated before listeners are notified, so
            // listeners already see the new value.
            m_faceAttributes.borderSize = borderSizeChoice.getSelectedItem();
            setThumbnailBorderSize(m_faceAttributes.borderSize);

            if (m_actionListener != null)
                m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SIZECHANGED));
        }
    }

//-------------------------------------------------------------
// Action listener methods (for buttons)
//-------------------------------------------------------------

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // Close disposes the dialog without sending an event; edits are already in the bound
        // object.
        if (source == closeButton)
            this.dispose();

        else if (source == borderColorButton)
        {
            Frame frame = (Frame)this.getParent();
            // The color picker is modal, so the show call below blocks until the user closes it.
            ColorSelectorDialog csd = new ColorSelectorDialog(frame, true);
            csd.setShareCustomColors(true);
            csd.setCustomColors(m_applicationProps.getCustomColorArray());
            csd.selectColor(borderColorButton.getBackground());
            csd.show();
            // Custom colors are saved and written to file after every use of the picker, whether
            // or not a color was chosen.
            m_applicationProps.saveCustomColors(csd.getCustomColors());
            m_applicationProps.saveToFile();
            Color c = csd.getSelectedColor();
            // A null selection leaves the swatch, the thumbnail and the face unchanged.
            if (c != null)
            {
                // The swatch and the thumbnail background change even when no face is bound.
                borderColorButton.setBackground(c);
                thumbnailCanvas.setBackground(c);

                // Listeners hear COLORCHANGED only when a face is bound and the chosen color
                // differs from its current one; picking the same color sends nothing.
                if ((m_faceAttributes != null) && (!m_faceAttributes.borderColor.equals(c)))
                {
                    m_faceAttributes.borderColor = c;

                    if (m_actionListener != null)
                        m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, COLORCHANGED));

                }
            }
        }
    }

//-------------------------------------------------------------
// TextListener methods (for URL and caption TextFields)
//-------------------------------------------------------------

    public void textValueChanged(TextEvent pEvent)
    {
        // Each text event copies the whole text of the field into the matching attribute of the
        // bound face, so the object mirrors the fields without a save step. With nothing bound,
        // the change is dropped.
        if (m_faceAttributes != null)
        {
            Object source = pEvent.getSource();
            if (source == urlTextField)
                m_faceAttributes.url = urlTextField.getText();
            else if (source == annotationTextField)
                m_faceAttributes.annotation1 = annotationTextField.getText();
            else if (source == annotation2TextField)
                m_faceAttributes.annotation2 = annotation2TextField.getText();
        }
    }

//-------------------------------------------------------------
// Overrides Container method
//-------------------------------------------------------------

    /**
     * Add a 10-pixel inset at the top and 5 pixels on the other sides.
     */
    public Insets getInsets()
    {
        // Builds a new Insets instead of changing the one from super, adding 10 pixels on top and
        // 5 on each other side.
        Insets in = super.getInsets();
        return new Insets(in.top + 10, in.left + 5, in.bottom + 5, in.right + 5);
    }

    /**
     * Override operation
     */
    public Dimension getMinimumSize()
    {
        // Reports a fixed minimum of 200 by 200 pixels regardless of content.
        return(new Dimension(200, 200));
    }

//-------------------------------------------------------------
// Window Listener methods (for close button)
//-------------------------------------------------------------

    public void windowOpened(WindowEvent windowEvent) {}
    /**
     * The close box hides and disposes the dialog, like Close, without sending any event.
     */
    public void windowClosing(WindowEvent windowEvent)
    {
        setVisible(false);
        this.dispose();
    }
    public void windowClosed(WindowEvent windowEvent) {}
    public void windowIconified(WindowEvent windowEvent) {}
    public void windowDeiconified(WindowEvent windowEvent) {}
    public void windowActivated(WindowEvent windowEvent) {}
    public void windowDeactivated(WindowEvent windowEvent) {}
}
