/*
 * A colour picker dialog. Clicks on swatches and typed values in the three fields both set
 * m_color, which the sample shows; OK copies it into m_selectedColor before the dialog hides and
 * disposes itself. Custom colours live in m_customColors, which setCustomColors replaces by the
 * caller's array or a copy of it, and showCustomColors rebuilds the custom swatches after each
 * change. Callers set sharing, then the custom colours, then call show(), and read
 * getSelectedColor() and getCustomColors() once it is closed.
 */
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Colour chooser: a palette of basic colours, the custom colours handed in (an empty slot is
 * white, stored as -1), the red, green and blue values of the current colour with a sample, and
 * Add to Custom Colors, which puts the current colour in the next custom slot. After show()
 * returns, getSelectedColor() is the colour chosen with OK, or null.
 */
class ColorSelectorDialog extends Dialog implements ActionListener, TextListener, WindowListener {
    /**
     * The colour being built; it starts white and is what OK hands out.
     */
    protected Color m_color = Color.white;
    /**
     * Stays null until OK; show() resets it, so Cancel or closing the window leaves null.
     */
    protected Color m_selectedColor;
    /**
     * Sixteen slots for the 2x8 custom grid. The constructor fills them with Color(-1), white with
     * getRGB() == -1, which Add treats as empty.
     */
    protected Color[] m_customColors = new Color[16];
    protected boolean m_shareCustomColors = false;
    /**
     * The slot to overwrite once none is empty; for 16 slots it cycles 0, 1, ..., 15, 0, and
     * setCustomColors resets it.
     */
    protected int m_nextCustom = 0;

    protected Panel m_customPanel;
    protected Canvas m_sample;
    protected TextField m_redField, m_greenField, m_blueField;
    protected Button m_addButton, m_okButton, m_cancelButton;

    // Fills a slot of the palette; a click on it makes its colour the current one.
    protected class Swatch extends Canvas {
        Swatch(Color color) {
            setBackground(color);
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent event) {
                    // Calls the dialog's selectColor, so a basic or custom swatch sets the fields
                    // and the sample.
                    selectColor(getBackground());
                }
            });
        }

        public Dimension getPreferredSize() {
            return new Dimension(20, 16);
        }
    }

    public ColorSelectorDialog(Frame parent, boolean modal) {
        super(parent, "Color", modal);
        addWindowListener(this);
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);
        c.gridx = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;

        Label label = new Label("Basic colors:");
        gridbag.setConstraints(label, c);
        add(label);
        // eight hues in five shades, then a row of greys from black to white
        Panel basicPanel = new Panel(new GridLayout(6, 8, 3, 3));
        // Row 0 is a pale tint (half saturation, full brightness); rows 1 to 4 are fully saturated
        // and darken from 1.0 to 0.25, giving 48 swatches with the greys.
        float[] saturation = {0.5f, 1.0f, 1.0f, 1.0f, 1.0f};
        float[] brightness = {1.0f, 1.0f, 0.75f, 0.5f, 0.25f};
        for (int row = 0; row < 5; row++)
            for (int hue = 0; hue < 8; hue++)
                basicPanel.add(new Swatch(Color.getHSBColor(hue / 8.0f, saturation[row], brightness[row])));
        // Integer division gives the greys 0, 36, 72, 109, 145, 182, 218, 255.
        for (int grey = 0; grey < 8; grey++)
            basicPanel.add(new Swatch(new Color(grey * 255 / 7, grey * 255 / 7, grey * 255 / 7)));
        gridbag.setConstraints(basicPanel, c);
        add(basicPanel);

        label = new Label("Custom colors:");
        gridbag.setConstraints(label, c);
        add(label);
        m_customPanel = new Panel(new GridLayout(2, 8, 3, 3));
        gridbag.setConstraints(m_customPanel, c);
        add(m_customPanel);
        for (int i = 0; i < m_customColors.length; i++)
            m_customColors[i] = new Color(-1);
        showCustomColors();

        Panel valuePanel = new Panel();
        m_redField = addValueField(valuePanel, "Red:");
        m_greenField = addValueField(valuePanel, "Green:");
        m_blueField = addValueField(valuePanel, "Blue:");
        m_sample = new Canvas();
        m_sample.setSize(40, 25);
        valuePanel.add(m_sample);
        c.insets = new Insets(10, 0, 0, 0);
        gridbag.setConstraints(valuePanel, c);
        add(valuePanel);

        m_addButton = new Button("Add to Custom Colors");
        m_addButton.addActionListener(this);
        c.insets = new Insets(5, 0, 0, 0);
        c.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(m_addButton, c);
        add(m_addButton);

        Panel buttonPanel = new Panel();
        m_okButton = new Button("  OK  ");
        m_okButton.addActionListener(this);
        buttonPanel.add(m_okButton);
        m_cancelButton = new Button("Cancel");
        m_cancelButton.addActionListener(this);
        buttonPanel.add(m_cancelButton);
        c.insets = new Insets(10, 0, 0, 0);
        gridbag.setConstraints(buttonPanel, c);
        add(buttonPanel);

        // This runs only after the three fields and m_sample exist, since selectColor writes to
        // all of them; pack() gives the size that show() centres.
        selectColor(m_color);
        pack();
    }

    protected TextField addValueField(Panel panel, String name) {
        panel.add(new Label(name));
        TextField field = new TextField(3);
        field.addTextListener(this);
        panel.add(field);
        return field;
    }

    protected void showCustomColors() {
        // Old swatches go before new ones are added, and validate() lays out the replaced
        // children.
        m_customPanel.removeAll();
        for (int i = 0; i < m_customColors.length; i++)
            m_customPanel.add(new Swatch(m_customColors[i] == null ? Color.white : m_customColors[i]));
        m_customPanel.validate();
    }

    // With sharing on, the caller's array itself is changed by Add to Custom Colors.
    public void setShareCustomColors(boolean share) {
        m_shareCustomColors = share;
    }

    public void setCustomColors(Color[] colors) {
        // Without sharing, the clone keeps Add to Custom Colors out of the caller's array; colors
        // must not be null on either path.
        m_customColors = m_shareCustomColors ? colors : (Color[]) colors.clone();
        m_nextCustom = 0;
        showCustomColors();
        pack();
    }

    /**
     * Returns the live array, the caller's own when sharing is on, so later Adds appear in it.
     */
    public Color[] getCustomColors() {
        return m_customColors;
    }

    public void selectColor(Color color) {
        m_color = color;
        m_redField.setText(Integer.toString(color.getRed()));
        m_greenField.setText(Integer.toString(color.getGreen()));
        m_blueField.setText(Integer.toString(color.getBlue()));
        m_sample.setBackground(color);
        m_sample.repaint();
    }

    public Color getSelectedColor() {
        return m_selectedColor;
    }

    /**
     * Example: on a 1024x768 screen a 300x400 dialog goes to (362, 184); Math.max keeps a dialog
     * larger than the screen at its top or left edge.
     */
    public void show() {
        m_selectedColor = null;
        Dimension dSize = getSize();
        Dimension screenSize = getToolkit().getScreenSize();
        setLocation(Math.max(screenSize.width / 2 - dSize.width / 2, 0),
                    Math.max(screenSize.height / 2 - dSize.height / 2, 0));
        super.show();
    }

    // A typed value from 0 to 255 changes the current colour; anything else is ignored.
    public void textValueChanged(TextEvent event) {
        // All three fields are read together, so one bad field holds back the change. The catch
        // covers NumberFormatException for an empty or non-numeric field and Color's
        // IllegalArgumentException for a value such as 300, leaving m_color and the sample
        // unchanged.
        try {
            int red = Integer.parseInt(m_redField.getText().trim());
            int green = Integer.parseInt(m_greenField.getText().trim());
            int blue = Integer.parseInt(m_blueField.getText().trim());
            m_color = new Color(red, green, blue);
            m_sample.setBackground(m_color);
            m_sample.repaint();
        } catch (IllegalArgumentException e) {
        }
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == m_addButton) {
            // the first empty (white) slot, else the slots in turn
            int slot = -1;
            // Scanning downward, each hit overwrites slot, so the lowest empty index wins: with 2
            // and 5 empty, slot is 2. A slot holding a chosen white also counts as empty.
            for (int i = m_customColors.length - 1; i >= 0; i--)
                if (m_customColors[i] == null || m_customColors[i].getRGB() == -1)
                    slot = i;
            if (slot == -1) {
                slot = m_nextCustom;
                m_nextCustom = (m_nextCustom + 1) % m_customColors.length;
            }
            m_customColors[slot] = m_color;
            showCustomColors();
        } else {
            // Cancel falls through to hide and dispose with m_selectedColor still null.
            if (source == m_okButton)
                m_selectedColor = m_color;
            setVisible(false);
            dispose();
        }
    }

    // WindowListener interface
    public void windowOpened(WindowEvent event)      {}
    /**
     * Closing the window acts like Cancel.
     */
    public void windowClosing(WindowEvent event)     {
        setVisible(false);
        dispose();
    }
    public void windowClosed(WindowEvent event)      {}
    public void windowIconified(WindowEvent event)   {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowActivated(WindowEvent event)   {}
    public void windowDeactivated(WindowEvent event) {}

    // override to increase the border width
    public Insets getInsets() {
        // Ten extra pixels on every side.
        Insets ins = super.getInsets();
        return new Insets(ins.top + 10, ins.left + 10, ins.bottom + 10, ins.right + 10);
    }
}
