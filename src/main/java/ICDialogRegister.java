/*
 * Shows a registration and trial dialog laid out with absolute bounds, backed by a serialized
 * RegInfo record kept in License.dat under the Java home directory. The constructor builds the
 * controls; readRegInfo then loads the record and counts the run, and label2SetText switches to
 * the expired state once the count passes five. Register checks the typed key against
 * BuildRegKey.getRegKey for the entered name. Free Trial or Continue saves and closes, while
 * closing the window saves and exits; each of these paths writes the record through saveRegInfo,
 * which also hands it to the parent frame.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ICDialogRegister extends Dialog {
	
	/**
	 * Forwards window closing to the owning dialog only when the event comes from that dialog.
	 */
	static class SymWindow extends WindowAdapter
	{
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == owner)
				owner.Dialog1_WindowClosing(event);
		}
		SymWindow(ICDialogRegister  adaptee)
		{
			owner = adaptee;
		}
		private ICDialogRegister owner;
	}
	
	/**
	 * Inner class, so it can compare the event source with the enclosing dialog's buttons to route
	 * each click.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == buttonContinue)
				buttonContinue_Action(event);
			else if (object == buttonRegister)
				buttonRegister_Action(event);
		}
	}
	
	public ICDialogRegister(Frame parent, boolean modal)
	{
		super(parent, modal);
		fParent = (ImageCubeFrame) parent;
		// With a null layout, every control is placed by setBounds, and addNotify later shifts
		// them all by the insets.
		setLayout(null);
		setVisible(false);
		setSize(insets().left + insets().right + 451,insets().top + insets().bottom + 300);
		
		label1 = new Label("This product is unregistered.");
		label1.setBounds(insets().left + 24,insets().top,168,16);
		add(label1);
		label2 = new Label("Enter registration information and click Register, or,");
		label2.setBounds(insets().left + 24,insets().top + 24,282,16);
		add(label2);
		label8 = new Label("Click Free Trial to run the code for evaluation.");
		label8.setBounds(insets().left + 24,insets().top + 40,418,20);
		add(label8);
		label3 = new Label("Name:");
		label3.setBounds(insets().left + 48,insets().top + 84,40,24);
		add(label3);
		label4 = new Label("Company:");
		label4.setBounds(insets().left + 48,insets().top + 108,60,24);
		add(label4);
		label5 = new Label("Registration Key:");
		label5.setBounds(insets().left + 48,insets().top + 132,96,24);
		add(label5);
		textFieldName = new TextField();
		textFieldName.setBounds(insets().left + 156,insets().top + 84,204,24);
		add(textFieldName);
		textFieldCompany = new TextField();
		textFieldCompany.setBounds(insets().left + 156,insets().top + 108,204,24);
		add(textFieldCompany);
		textFieldRegistration = new TextField();
		textFieldRegistration.setBounds(insets().left + 156,insets().top + 132,204,24);
		add(textFieldRegistration);
		label6 = new Label("Copyright (c) 1998 by Sample Vendor Corp.");
		label6.setBounds(insets().left + 90,insets().top + 180,308,24);
		label6.setFont(new Font("Dialog", Font.BOLD, 12));
		add(label6);
		label7 = new Label("All rights reserved.");
		label7.setBounds(insets().left + 192,insets().top + 204,108,24);
		label7.setFont(new Font("Dialog", Font.BOLD, 12));
		add(label7);
		buttonContinue = new Button();
		buttonContinue.setActionCommand("button");
		buttonContinue.setLabel("Free Trial");
		buttonContinue.setBounds(insets().left + 348,insets().top + 252,84,24);
		buttonContinue.setBackground(new Color(12632256));
		add(buttonContinue);
		buttonRegister = new Button();
		buttonRegister.setActionCommand("button");
		buttonRegister.setLabel("Register");
		buttonRegister.setBounds(insets().left + 240,insets().top + 252,84,24);
		buttonRegister.setBackground(new Color(12632256));
		add(buttonRegister);
		textArea1 = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
		textArea1.setEditable(false);
		textArea1.setBounds(insets().left + 24,insets().top + 60,406,177);
		add(textArea1);
		textArea1.setEnabled(false);
		
		setTitle("3D ImageCube");
		// readRegInfo runs after the text fields exist because it fills them, and before
		// label2SetText because that reads the loaded use count.
		readRegInfo();
		label2SetText();

		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		buttonContinue.addActionListener(lSymAction);
		buttonRegister.addActionListener(lSymAction);
	}
	
	/**
	 * Once the native peer exists, grows the dialog by its insets and shifts every component down
	 * and right by them. The flag keeps a later addNotify from shifting the components a second
	 * time.
	 */
	public void addNotify()
	{
		Dimension d = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Adjust components according to insets
		setSize(insets().left + insets().right + d.width,insets().top + insets().bottom + d.height);
		Component components[] = getComponents();
		for(int count=0; count < components.length; count++)
		{
			Point p = components[count].getLocation();
			p.translate(insets().left, insets().top);
			components[count].setLocation(p);
		}
		fComponentsAdjusted = true;
	}
	boolean fComponentsAdjusted = false;
	Label label1;
	Label label2;
	Label label8;
	Label label3;
	Label label4;
	Label label5;
	TextField textFieldName;
	TextField textFieldCompany;
	TextField textFieldRegistration;
	Label label6;
	Label label7;
	Button buttonContinue;
	Button buttonRegister;
	TextArea textArea1;
	int nTimesRun;
	
	public ICDialogRegister(Frame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}
	
	/**
	 * Centers the dialog over its parent before showing. For example, a 451x300 dialog over a
	 * 640x480 frame at (192, 144) lands at (286, 234).
	 */
	public void show()
	{
		Rectangle bounds = getParent().bounds();
		Rectangle abounds = bounds();
		move(bounds.x + (bounds.width - abounds.width)/ 2,
				bounds.y + (bounds.height - abounds.height)/ 2);
		super.show();
	}
	
	RegInfo reginfo = new RegInfo();
	ImageCubeFrame fParent;
	
	/**
	 * Product code passed with the user name to BuildRegKey.getRegKey; the typed key must equal
	 * that result exactly.
	 */
	String szProd = "1";
	
	/**
	 * Closing the window always ends the program. It first undoes the use-count increment made by
	 * readRegInfo, so this run is not counted, and saves the record as registered only if the key
	 * matches.
	 */
	void Dialog1_WindowClosing(WindowEvent event)
	{
		String userName = textFieldName.getText();
		String rkey = textFieldRegistration.getText();
		reginfo.useCount--;
		saveRegInfo( rkey.compareTo(BuildRegKey.getRegKey(userName,szProd)) == 0);
		this.hide();
		this.dispose();
		System.exit(0);
	}
	
	/**
	 * Saves the record, then exits the JVM if the button reads Exit (trial expired) and the key
	 * does not match. Otherwise it only disposes the dialog, which ends a modal show.
	 */
	void buttonContinue_Action(ActionEvent event)
	{
		String userName = textFieldName.getText();
		String rkey = textFieldRegistration.getText();
		boolean fValidRGKey =
				rkey.compareTo(BuildRegKey.getRegKey(userName,szProd)) == 0;
		saveRegInfo( fValidRGKey );
		
		if(buttonContinue.getLabel() == "Exit" && !fValidRGKey)
		{
			this.hide();
			this.dispose();
			System.exit(0);
		}
		else
			this.dispose();
	}
	
	/**
	 * First re-applies the trial or expired text, then validates the key. A mismatch shows a
	 * notice and saves the record unregistered. A match changes the labels, disables Register,
	 * relabels the other button Continue and saves the record registered.
	 */
	void buttonRegister_Action(ActionEvent event)
	{
		label2SetText();
		String userName = textFieldName.getText();
		String rkey = textFieldRegistration.getText();
		if(rkey.compareTo(BuildRegKey.getRegKey(userName,szProd)) != 0)
		{
			new MessageDialog((Frame) getParent(),
			"This product is still unregistered." + "\n" + "Please make sure the keys you entered are valid or contact" + "\n" + "http://www.vendor.example/products/3dimagecube"  + "\n" + " for information on how to register.","3D ImageCube",true);
			saveRegInfo(false);
		}
		else
		{
			label1.setText("The code is valid!");
			label2.setText("Thanks for registering.");
			label8.setText("");
			buttonRegister.setEnabled(false);
			buttonContinue.setLabel("Continue");
			saveRegInfo(true);
		}
	}
	
	/**
	 * Picks the trial or expired text from the loaded use count: 5 or less keeps the trial text,
	 * and above 5 relabels Free Trial as Exit. For example, a stored count of 5 becomes 6 on load
	 * and shows the expired state. A zero time is replaced with the current time, which is stored
	 * when the record is next saved.
	 */
	void label2SetText()
	{
		long millisecondsInDay = 86400000;
		int useCount = reginfo.useCount;
		long timeNow = System.currentTimeMillis();
		long nDays;
		if(reginfo.time == 0)
		{
			reginfo.time = timeNow;
			nDays = 1;
		}
		else
			nDays = (timeNow - reginfo.time)/millisecondsInDay + 1;
		if( useCount <= 5)
		{
			label2.setText("Enter registration information and click Register, or,");
			label8.setText("Click Free Trial to run the code for evaluation.");
		}
		else
		{
			buttonContinue.setLabel("Exit");
			label1.setText("Your trial has expired!");
			label2.setText("");
			label8.setText("Please visit our site at www.vendor.example for information on how to register.");
		}
	}
	
	/**
	 * Copies company, name and the given flag into the record and hands it to the parent frame
	 * before overwriting License.dat. A write failure only shows an error, so the frame already
	 * holds the new values.
	 */
	void saveRegInfo(boolean fReg)
	{
		String licenseLocation = System.getProperty("java.home") + File.separator + "ImageCube" + File.separator;
		
		reginfo.company = textFieldCompany.getText();
		reginfo.username = textFieldName.getText();
		reginfo.registered = fReg;
		fParent.setRegistered(reginfo);
	
		try {
			FileOutputStream lFileOut = new FileOutputStream(licenseLocation + "License.dat");
			ObjectOutputStream lInfoOut = new ObjectOutputStream(lFileOut);
			lInfoOut.writeObject(reginfo);
			lInfoOut.close();
		} catch (IOException ioExc)
		{
			new MessageDialog((Frame) getParent(),"Error:\nUnable to create License.dat file","3D ImageCube",true);
		}
	}
	
	/**
	 * Replaces the default record with the one in License.dat and counts this run. Any failure,
	 * including a missing file or a record of another class, shows an error and exits the JVM.
	 */
	void readRegInfo()
	{
		String licenseLocation = System.getProperty("java.home") + File.separator + "ImageCube" + File.separator;
		try {
			FileInputStream lFileIn =  new FileInputStream(licenseLocation + "License.dat");		
			ObjectInputStream lInfoIn = new ObjectInputStream(lFileIn);
			reginfo = (RegInfo) lInfoIn.readObject();
			reginfo.useCount++;
			lInfoIn.close();
		}
		catch (Exception ioe) {
			String lm = ("Error:\nLicense file does not exist: " + licenseLocation
			+ "License.dat" + "\nPlease reinstall 3D ImageCube.");
			new MessageDialog((Frame) getParent(), lm
			, "3D ImageCube", true);
			System.exit(0);
		}
		textFieldCompany.setText(reginfo.company);
		textFieldName.setText(reginfo.username);
	}
}
