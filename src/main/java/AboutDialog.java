/*
 * Shows a modal information box with an image, fixed text lines, lines that depend on registration
 * and the registered user's name and company, then waits for the user to dismiss it. The
 * constructor builds every component through populate, which packs the dialog, and then calls
 * show. show centers the packed dialog over its parent frame and clamps it to the screen before
 * displaying it. Because the dialog is modal, show blocks until the Close button or the window's
 * close box hides and disposes it, and both paths then raise the parent frame.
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
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The dialog is its own listener for the Close button and for window events.
 */
class AboutDialog extends Dialog implements ActionListener, WindowListener
{
    /**
     * Spaces pad the Close button so it is wider than its word.
     */
    protected String m_buttonLabel = "     Close     ";

    /**
     * Builds the modal about box and shows it.
     */
    public AboutDialog(Frame parent, Image image, RegInfo regInfo)
    {
        // Passing true makes the dialog modal, so the show call below does not return until the
        // dialog is hidden.
        super(parent, "About 3D ImageCube", true);
        // populate must run before show, because show positions the dialog from the size that
        // populate's pack call sets; before packing that size is zero.
        populate(image, regInfo);
        show();
    }

    /**
     * A single GridBagConstraints object is reused for every component, and each later component
     * inherits every setting not reassigned. Changing a setting for one row therefore affects
     * every following row until it is reset.
     */
    protected void populate(Image image, RegInfo regInfo)
    {
        //listener
        this.addWindowListener(this);

        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();

        // The image spans rows 0 and 1 in column 0, anchored right, with 40 pixels of inset on its
        // left and 20 on its right, beside the title and version lines.
        ImageViewCanvas canvas = new ImageViewCanvas(image, true);
        canvas.setDrawBorder(false);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 2;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(0,40,0,20);
        gridbag.setConstraints(canvas,c);
        add(canvas);

        Label pIC = new Label("3D ImageCube(TM)");
        c.gridx = 1;
        c.gridy = 0;
        // A negative ipady shrinks each label's height by 5 pixels, which tightens the text rows;
        // it stays in effect for every label until the Close button resets it to 0.
        c.ipady = -5;
        c.anchor = GridBagConstraints.WEST;
        // REMAINDER makes each text line take the rest of its row, and this carries over to every
        // later label.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0,0,0,0);
        gridbag.setConstraints(pIC,c);
        add(pIC);

        Label pVer = new Label("Version 2.0");
        c.gridy = 1;
        gridbag.setConstraints(pVer,c);
        add(pVer);

        Label pL5 = new Label("");
        // From here on, rows start at column 0 and are centered, spanning the full width under the
        // image.
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(pL5,c);
        add(pL5);

        Label pL0 = new Label("Copyright 1998 by Northwind Imaging Corp.(TM)");
        c.gridy = 3;
        gridbag.setConstraints(pL0,c);
        add(pL0);

        Label pL1 = new Label("100 Example Street, Suite 1,");
        c.gridy = 4;
        gridbag.setConstraints(pL1,c);
        add(pL1);

        Label pL2 = new Label("Anytown, St. 00000.");
        c.gridy = 5;
        gridbag.setConstraints(pL2,c);
        add(pL2);

        Label pL3 = new Label("All rights reserved.");
        c.gridy = 6;
        gridbag.setConstraints(pL3,c);
        add(pL3);

        Label pL4 = new Label(" ");
        c.gridy = 7;
        gridbag.setConstraints(pL4,c);
        add(pL4);

        Label pL6 = new Label("3D ImageCube is a trademark of Northwind Imaging Corp.");
        c.gridy = 8;
        gridbag.setConstraints(pL6,c);
        add(pL6);

        Label pL7 = new Label(" ");
        c.gridy = 9;
        gridbag.setConstraints(pL7,c);
        add(pL7);

        // Registered copies get an upgrade and support notice on rows 10 to 13. Unregistered
        // copies get a registration notice on rows 10 to 12, leaving row 13 without components, so
        // GridBagLayout gives it no height.
        if (regInfo.registered)
        {
            Label pL9 = new Label("To download the latest evaluation version, or upgrade,");
            c.gridy = 10;
            gridbag.setConstraints(pL9, c);
            add(pL9);

            Label pL10 = new Label("visit our Web site at http://www.northwind-imaging.example.");
            c.gridy = 11;
            gridbag.setConstraints(pL10, c);
            add(pL10);

            Label pL15 = new Label("For technical support, please visit our Web site at:");
            c.gridy = 12;
            gridbag.setConstraints(pL15, c);
            add(pL15);

            Label pL16 = new Label("http://www.northwind-imaging.example/products/3dimagecube/support.");
            c.gridy = 13;
            gridbag.setConstraints(pL16, c);
            add(pL16);
        }
        else
        {
            Label pL9 = new Label("To register, or download the latest evaluation release,");
            c.gridy = 10;
            gridbag.setConstraints(pL9, c);
            add(pL9);

            Label pL10 = new Label("visit our Web site at http://www.northwind-imaging.example.");
            c.gridy = 11;
            gridbag.setConstraints(pL10, c);
            add(pL10);

            Label pL11 = new Label("Or select the Register button for more information.");
            c.gridy = 12;
            gridbag.setConstraints(pL11, c);
            add(pL11);
        }

        Label pL12 = new Label(" ");
        c.gridy = 14;
        gridbag.setConstraints(pL12, c);
        add(pL12);

        Label pL13 = new Label("Some imaging support from Smaller Animals Software's ImgDLL.");
        c.gridy = 15;
        gridbag.setConstraints(pL13, c);
        add(pL13);

        Label pL14 = new Label("http://www.smalleranimals.com");
        c.gridy = 16;
        gridbag.setConstraints(pL14, c);
        add(pL14);

        Label pL17 = new Label(" ");
        c.gridy = 17;
        gridbag.setConstraints(pL17, c);
        add(pL17);

        // The heading above the user name depends on the same registration flag.
        Label pL8;
        if (regInfo.registered)
            pL8 = new Label("This product is registered to:");
        else
            pL8 = new Label("Unregistered copy for evaluation by:");
        c.gridy = 18;
        gridbag.setConstraints(pL8,c);
        add(pL8);

        Label pUserNameLabel = new Label(regInfo.username);
        c.gridy = 19;
        gridbag.setConstraints(pUserNameLabel,c);
        add(pUserNameLabel);

        Label pCompanyLabel = new Label(regInfo.company);
        c.gridy = 20;
        gridbag.setConstraints(pCompanyLabel,c);
        add(pCompanyLabel);

        // The Close button resets ipady to 0 so it keeps its normal height, and it gets 15 pixels
        // above it to separate it from the text.
        Button pCloseButton = new Button(m_buttonLabel);
        pCloseButton.addActionListener(this);
        c.gridx = 0;
        c.gridy = 21;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.ipady = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(15,0,0,0);
        gridbag.setConstraints(pCloseButton,c);
        add(pCloseButton);

        // pack sizes the dialog to the grid's preferred size plus the enlarged insets from
        // getInsets.
        this.pack();
    }

//-------------------------------------------------------------
// Action listener methods (for "Close" button)
//-------------------------------------------------------------

    public void actionPerformed(ActionEvent event)
    {
        // Hiding the dialog ends the modal wait in the constructor's show call. dispose then frees
        // the native window, and the parent frame is brought to the front.
        this.setVisible(false);
        this.dispose();
        ((Frame)this.getParent()).toFront();
    }

//-------------------------------------------------------------
// Overrides Component method
//-------------------------------------------------------------

    /**
     * Override operation forces position before being made visible.
     */
    public void setVisible(boolean isVisible)
    {
        // Showing the dialog centers it on the parent frame's bounds. Example: a parent at x=100
        // with width 600 and a dialog 300 wide give left = 100+300-150 = 250. On an 800-wide
        // screen, a centered left of 600 would be pulled back to 800-300 = 500, and Math.max keeps
        // the value at 0 or more when the dialog is wider than the screen.
        if (isVisible)
        {
            // Position it before it's displayed.
            Dimension screenSize = getToolkit().getScreenSize();
            Rectangle rParent = getParent().getBounds();
            Dimension size = this.getSize();

            int centeredLeft = rParent.x + rParent.width / 2 - size.width / 2;
            int centeredTop  = rParent.y + rParent.height / 2 - size.height / 2;

            // Make sure that, if possible, all of the window is on screen.
            int left = Math.min(centeredLeft, screenSize.width - size.width);
            int top = Math.min(centeredTop, screenSize.height - size.height);

            this.setBounds(Math.max(left, 0),
                     Math.max(top, 0),
                     size.width,
                     size.height);
        }

        // Hiding skips the positioning and goes straight to the superclass.
        super.setVisible(isVisible);
    }

//-------------------------------------------------------------
// Overrides Dialog method
//-------------------------------------------------------------

    /**
     * Override operation forces position before being made visible.
     */
    public void show()
    {
        {
            // Position it before it's displayed.
            Dimension screenSize = getToolkit().getScreenSize();
            // This is the same centering and clamping as in setVisible, repeated here because the
            // constructor calls show directly.
            Rectangle rParent = getParent().getBounds();
            Dimension size = this.getSize();

            int centeredLeft = rParent.x + rParent.width / 2 - size.width / 2;
            int centeredTop  = rParent.y + rParent.height / 2 - size.height / 2;

            // Make sure that, if possible, all of the window is on screen.
            int left = Math.min(centeredLeft, screenSize.width - size.width);
            int top = Math.min(centeredTop, screenSize.height - size.height);

            this.setBounds(Math.max(left, 0),
                     Math.max(top, 0),
                     size.width,
                     size.height);
        }

        // For a modal dialog, super.show blocks here until the dialog is hidden.
        super.show();
    }

//-------------------------------------------------------------
// Overrides Container method
//-------------------------------------------------------------

    /**
     * Return a 10-pixel extra inset on all sides.
     */
    public Insets getInsets()
    {
        // Adds 10 pixels to each side of the frame decoration's insets so the layout keeps a
        // margin; the Insets object returned by super is changed in place and returned.
        Insets linset = super.getInsets();
        linset.right  += 10;
        linset.left   += 10;
        linset.bottom += 10;
        linset.top    += 10;

        return linset;
    }

//-------------------------------------------------------------
// Window Listener methods (for close button)
//-------------------------------------------------------------

    public void windowOpened(WindowEvent event) {}
    /**
     * The window's close box does the same as the Close button: it hides the dialog, disposes it
     * and raises the parent.
     */
    public void windowClosing(WindowEvent event)
    {
        this.setVisible(false);
        this.dispose();
        ((Frame)this.getParent()).toFront();
    }
    public void windowClosed(WindowEvent event) {}
    public void windowIconified(WindowEvent event) {}
    public void windowDeiconified(WindowEvent event) {}
    public void windowActivated(WindowEvent event) {}
    public void windowDeactivated(WindowEvent event) {}
}
