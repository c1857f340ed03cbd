/*
 * Builds a modal notice laid out as a single GridBag column: the splash picture, four lines of
 * text that include the current use count, and an OK button. Each component is added with gridx 0
 * and the default relative gridy, so each one lands below the previous one. The dialog closes by
 * disposing itself, either from OK or from the window's close box. After pack it is centred on the
 * screen.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The notice shown on leaving the trial: the splash picture, that this copy is unregistered and
 * how often it has been used, and how to register.
 */
class UnRegDialog extends Dialog implements ActionListener {
    public UnRegDialog(Frame parent, Image splash, RegInfo regInfo) {
        // Because the dialog is modal, showing it blocks the caller until it is disposed.
        super(parent, "3D ImageCube", true);
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(gridbag);
        c.gridx = 0;
        c.anchor = GridBagConstraints.CENTER;

        ImageViewCanvas picture = new ImageViewCanvas(splash, true);
        gridbag.setConstraints(picture, c);
        add(picture);

        String[] lines = {
            "This copy of 3D ImageCube is unregistered.",
            "It has been used " + regInfo.useCount + " of the 5 times of the free trial.",
            "To register, select the Register button, or visit",
            "http://www.vendor.example/products/3dimagecube"
        };
        // The negative internal padding pulls the text lines closer together than a Label's
        // natural height.
        c.ipady = -5;
        for (int i = 0; i < lines.length; i++) {
            Label label = new Label(lines[i]);
            // Only the first line gets a 10-pixel gap, which sets the text apart from the picture.
            c.insets = new Insets(i == 0 ? 10 : 0, 0, 0, 0);
            gridbag.setConstraints(label, c);
            add(label);
        }

        Button closeButton = new Button("  OK  ");
        closeButton.addActionListener(this);
        // The padding goes back to zero so the button keeps its full height, with a 15-pixel gap
        // above it.
        c.ipady = 0;
        c.insets = new Insets(15, 0, 0, 0);
        gridbag.setConstraints(closeButton, c);
        add(closeButton);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                dispose();
            }
        });
        // pack must run first so that getSize returns the laid-out size. For example, 400x300 on a
        // 1024x768 screen lands at (312, 234). max(0) keeps the top-left corner on screen when the
        // dialog is bigger than the screen.
        pack();
        Dimension size = getSize();
        Dimension screenSize = getToolkit().getScreenSize();
        setLocation(Math.max(0, (screenSize.width - size.width) / 2), Math.max(0, (screenSize.height - size.height) / 2));
    }

    public void actionPerformed(ActionEvent event) {
        dispose();
    }

    // override to increase the border width
    public Insets getInsets() {
        // Adds 10 pixels on every side, so pack makes the dialog 20 pixels wider and taller.
        Insets ins = super.getInsets();
        return new Insets(ins.top + 10, ins.left + 10, ins.bottom + 10, ins.right + 10);
    }
}
