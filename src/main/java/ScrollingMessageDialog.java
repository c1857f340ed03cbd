/*
 * Shows read-only text in a scrolling text area above a single OK button, in a dialog that centres
 * itself on the screen whenever it is shown. All three constructors hand off to populate, which
 * records the first message, builds the two-row grid and packs the dialog. Callers can then
 * replace the text with clearText and appendText, which skip any string already shown. Pressing OK
 * or closing the window disposes the dialog.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

class ScrollingMessageDialog extends Dialog implements ActionListener, WindowListener {
	private String OK = "OK";
	private TextArea messageTextArea;
	private boolean ringBell = false;
	/**
	 * Holds each string currently shown, starting with the constructor's message, so that
	 * appendText can skip repeats; clearText empties it together with the text area.
	 */
	private Vector messages = new Vector();
	private Font textAreaFont;

	public ScrollingMessageDialog(Frame parent, String message, boolean modal) {
		super(parent, modal);
		populate(message);
	}

	public ScrollingMessageDialog(Frame parent, String message, String title, boolean modal) {
		super(parent, title, modal);
		populate(message);
	}

	public ScrollingMessageDialog(Frame parent, String message, Font font, String title, boolean modal) {
		super(parent, title, modal);
		// The font has to be stored before populate runs, because populate reads it once when it
		// builds the text area; the other constructors leave it null, so the default font is kept.
		textAreaFont = font;
		populate(message);
	}

	protected void populate(String message) {
		addWindowListener(this);
		messages.addElement(message);
		//set up the layout
		GridBagLayout gblayout = new GridBagLayout();
		setLayout(gblayout);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 10, 5, 10);
		// Both weights start at 1.0 so the text area takes all extra space when the dialog grows;
		// the button row turns weighty back to 0.0 below and stays at its natural height.
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		//set up the textarea
		messageTextArea = new TextArea(message);
		messageTextArea.setEditable(false);
		if (textAreaFont != null)
			messageTextArea.setFont(textAreaFont);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.BOTH;
		// GridBagLayout keeps its own copy of the constraints, so the same object can be changed
		// and reused for the button.
		gblayout.setConstraints(messageTextArea, constraints);
		add(messageTextArea);

		//ok button
		Button ok = new Button(OK);
		ok.addActionListener(this);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.NONE;
		gblayout.setConstraints(ok, constraints);
		add(ok);

		//pack it up
		pack();
	}

	//actionListener
	public void actionPerformed(ActionEvent event) {
		// Disposes only while the dialog is on screen, so a second event arriving after it is gone
		// does nothing.
		if (isShowing())
			dispose();
	}

	//windowDelegate
	public void windowClosing(WindowEvent event) {
		if (isShowing())
			dispose();
	}
	public void windowClosed(WindowEvent event) {
	}
	public void windowOpened(WindowEvent event) {
	}
	public void windowIconified(WindowEvent event) {
	}
	public void windowDeiconified(WindowEvent event) {
	}
	public void windowActivated(WindowEvent event) {
	}
	public void windowDeactivated(WindowEvent event) {
	}

	//access to messages to display
	public void clearText() {
		messageTextArea.setText("");
		messages.removeAllElements();
	}

	public void appendText(String text) {
		// Matching uses equals on whole strings, so appending text equal to an earlier piece is
		// ignored until clearText resets the list.
		if (!messages.contains(text)) {
			messageTextArea.append(text);
			messages.addElement(text);
		}
	}

	public String getText() {
		return messageTextArea.getText();
	}

	public void setRingBell(boolean bell) {
		ringBell = bell;
	}

	public void setVisible(boolean value) {
		// Centring uses the current size, so the size must already be set (by pack in populate, or
		// later by setSize) before the dialog is shown.
		if (value)
			center();
		super.setVisible(value);
	}

	public void show() {
		center();
		super.show();
	}

	//setup dialog to be centered
	protected void center() {
		Dimension dialogSize = getSize();
		Dimension screenSize = getToolkit().getScreenSize();
		int centerDialogX, centerDialogY;
		// For a 1024x768 screen and a 465x320 dialog, x = 512-232 = 280 and y = 384-160 = 224. The
		// clamps below keep the dialog on screen: a 1200-wide dialog gives x = -88, then min(-88,
		// -176) = -176, then max(..., 0) = 0.
		centerDialogX = (screenSize.width / 2) - (dialogSize.width / 2);
		centerDialogY = (screenSize.height / 2) - (dialogSize.height / 2);
		centerDialogX = Math.min(centerDialogX, screenSize.width - dialogSize.width);
		centerDialogY = Math.min(centerDialogY, screenSize.height - dialogSize.height);
		centerDialogX = Math.max(centerDialogX, 0);
		centerDialogY = Math.max(centerDialogY, 0);

		setBounds(centerDialogX, centerDialogY, dialogSize.width, dialogSize.height);
	}

}
