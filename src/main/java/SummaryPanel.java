/*
 * Collects the output settings for an image scene: the output directory, a filename prefix and
 * whether to send the result to a browser. It also offers buttons to pick a directory, list the
 * files a Create will write, and transfer files. setImageSceneData copies a scene object into the
 * controls and keeps a reference to it, and getImageSceneData or the details button writes the
 * control values back into that same object. The send-to-browser choice is saved to the
 * application properties as soon as it changes. The transfer button is disabled whenever new scene
 * data arrives, the prefix is edited or a new directory is picked, and only setFTPButtonEnabled
 * turns it back on.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import java.io.File;

/**
 * User interface for collecting parameters relating to the output of an image scene. 
 * When an object is instantiated of this class the user interface is created and all 
 * of its behavior is isolated to this class.
 */

public class SummaryPanel extends Panel  implements ActionListener, ItemListener, TextListener {
	protected Frame parentFrame;
	protected Checkbox updateBrowserCheckbox;
	protected Button ftpButton;
	protected Button detailsButton;
	protected Button directoryBrowseButton;
	protected TextField directoryTextField;
	protected TextField prefixTextField;
	protected ScrollingMessageDialog filesDialog;
	/**
	 * The scene object supplied by setImageSceneData, or created by getImageSceneData; the details
	 * button dereferences it, so one of those two must run first.
	 */
	protected ImageSceneData m_sceneData;
	protected ImageCubeProperties m_applicationProps;
	
	//Shows the directory chooser on its own thread and re-enables
	//the parent frame once the chooser is closed
	protected static class DirectoryBrowseThread extends Thread {
		private SummaryPanel summaryPanel;
		
		public DirectoryBrowseThread(SummaryPanel summaryPanel) {
			super();
			this.summaryPanel = summaryPanel;
			this.summaryPanel = summaryPanel;
			this.setDaemon(true);
		}
		/**
		 * A null path from the chooser means nothing was selected, and in that case the field and
		 * the transfer button are left unchanged.
		 */
		public void run() {
			WinFileDialog dialog = new WinFileDialog(summaryPanel.parentFrame,
													 "Output Directory");
			dialog.setMode(WinFileDialog.DIRECTORY);
			dialog.setFilter("");
			dialog.setExt("");
			String currentDirectory = summaryPanel.directoryTextField.getText();
			// A trailing separator is added before the chooser opens, so the current field value
			// is passed as a directory path.
			if (!currentDirectory.endsWith(File.separator))
				currentDirectory = currentDirectory + File.separator;
			dialog.setPath(currentDirectory);
			dialog.showDialog();
			String path = dialog.getPath();
			if (path != null) {
				if (!path.endsWith(File.separator))
					path = path + File.separator;
				summaryPanel.directoryTextField.setText(path);
				summaryPanel.ftpButton.setEnabled(false);
			}
			
			// Re-enables the frame that actionPerformed disabled before starting this thread,
			// whether or not a directory was chosen.
			summaryPanel.parentFrame.setEnabled(true);
		}
	}
	
	SummaryPanel(Frame parent, ImageCubeProperties applicationProps) {
		super();
		parentFrame = parent;
		m_applicationProps = applicationProps;
		
		//setup the layout for the panel (BorderLayout)
		setLayout(new BorderLayout());
		
		//Use a panel with a grid bag layout for the centerpiece
		Container centerPanel = new Panel();
		add(centerPanel, "Center");
		
		//setup the layout
		GridBagLayout gbl = new GridBagLayout();
		centerPanel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();

		//prompt for action
		Label label = new Label("Select the Create button (write files, send to browser).");
		// One constraints object is reused for every cell, so each block resets only the fields it
		// changes and the rest carry over from earlier cells. Rows 1 and 3 are left empty.
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10,10,0,10);
		gbl.setConstraints(label,gbc);
		centerPanel.add(label);
		
		label = new Label("After creating, select Back or Restart to modify your scene.");
		gbc.gridx = 0;
		gbc.gridy = 2;
		// The negative padding tightens this label and also carries over to the spacer row; it is
		// reset to 0 at the directory row.
		gbc.ipady = -5;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0,10,0,10);
		gbl.setConstraints(label,gbc);
		centerPanel.add(label);
		
		
		// A blank label used only as a spacer row between the instructions and the input rows.
		label = new Label("                       ");
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbl.setConstraints(label,gbc);
		centerPanel.add(label);
		
		//output directory text field
		label = new Label("Output directory:");
		gbc.ipady = 0;
		gbc.insets = new Insets(0,20,10,0);
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(label,gbc);
		centerPanel.add(label);

		directoryTextField = new TextField(25); 
		// Not editable, so its value changes only through the browse thread, setImageSceneData or
		// the trailing-separator step in the handlers.
		directoryTextField.setEditable(false);
		gbc.insets = new Insets(0,0,0,0);
		gbc.gridx = 1;
		gbc.gridy = 5;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(directoryTextField, gbc);
		centerPanel.add(directoryTextField);
		
		directoryBrowseButton = new Button("Browse...");
		directoryBrowseButton.addActionListener(this);
		gbc.insets = new Insets(0,5,0,10);
		gbc.gridx = 3;
		gbc.gridy = 5;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(directoryBrowseButton,gbc);
		centerPanel.add(directoryBrowseButton);
		
		//prefix text field
		ToolTip tip = new ToolTip(parentFrame, directoryBrowseButton, 
							  "Select a folder where all files will be written");
							  
		label = new Label("Filename prefix:");
		gbc.insets = new Insets(0,20,10,0);
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(label,gbc);
		centerPanel.add(label);

		prefixTextField = new TextField(20); 
		prefixTextField.addTextListener(this);
		gbc.insets = new Insets(0,0,0,0);
		gbc.gridx = 1;
		gbc.gridy = 6;
		// This weightx stays at 1.0 for every later cell, since nothing sets it back.
		gbc.weightx = 1.0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(prefixTextField, gbc);
		centerPanel.add(prefixTextField);
		
		// If tooltip registration throws, the exception is ignored so the panel is still built.
		try {tip.registerComponent(prefixTextField, 
							  "Add this prefix to all filenames");
		} catch (Exception ex) {}
		
		//filename details button
		detailsButton = new Button("Filename Details...");
		detailsButton.addActionListener(this);
		gbc.insets = new Insets(5,0,5,0);
		gbc.gridx = 1;
		gbc.gridy = 7;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(detailsButton,gbc);
		centerPanel.add(detailsButton);
		
		try {tip.registerComponent(detailsButton, 
							  "Complete list of all files written upon a Create operation");
		} catch (Exception ex) {}
		
		//update browser checkbox
		boolean updateBrowser = Boolean.valueOf(
								m_applicationProps.getProperty("sendToBrowser", "true")).booleanValue();
		// The starting state comes from the saved property: a missing property counts as "true",
		// and any value other than "true" (in any case) counts as false. setImageSceneData later
		// overrides it with the scene's own value.
		updateBrowserCheckbox = new Checkbox("Send to browser", updateBrowser);
		updateBrowserCheckbox.addItemListener(this);
		gbc.gridx = 1;
		gbc.gridy = 8;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10,0,0,0);
		gbl.setConstraints(updateBrowserCheckbox,gbc);
		centerPanel.add(updateBrowserCheckbox);
		
		try {tip.registerComponent(updateBrowserCheckbox, 
							"Load main file into Web browser (see Options for local/online setting)");
		} catch (Exception ex) {}
		
		//Use a panel with a flow layout for the buttons at bottom
		Container bottomPanel = new Panel();
		bottomPanel.setLayout(new BorderLayout());
		add(bottomPanel, "South");
		
		Container buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT,15,5));
		bottomPanel.add(buttonPanel, "East");
		
		//ftp button
		ftpButton = new Button("Transfer Files");
		ftpButton.addActionListener(this);
		buttonPanel.add(ftpButton);
		
		try {tip.registerComponent(ftpButton, 
							  "Transfer the most recently created files to a Web server");
		} catch (Exception ex) {}
		
	}
	
	// -------------------------------------------
	// Listener methods
	// -------------------------------------------

	//textListener
	public void textValueChanged(TextEvent e) {
		//prefix changed: disable the ftp button
		ftpButton.setEnabled(false);
	}
	
	//itemListener
	public void itemStateChanged(ItemEvent event) {
		// Writes the new state straight to the properties and saves them, so the next panel built
		// starts with the same choice.
		if (event.getSource() == updateBrowserCheckbox) {
			//write the send-to-browser setting to resource file
			m_applicationProps.put("sendToBrowser",String.valueOf(updateBrowserCheckbox.getState()));
			m_applicationProps.saveToFile();
		}
	}
	
	//actionlistener
	public void actionPerformed(ActionEvent event) {
		Object eventSource = event.getSource();
		
		//source is the browse directories button
		if (eventSource == directoryBrowseButton) {
			//disable toplevel frame while dialog is active
			parentFrame.setEnabled(false);
			//display the dialog on a separate thread
			new SummaryPanel.DirectoryBrowseThread(this).start();
			return;
		}
		
		//source is the view filenames button
		if (eventSource == detailsButton) {
			// Same trailing-separator step as in getImageSceneData, and the result is written back
			// to the field. For example, with "\" as the separator, "C:\out" becomes "C:\out\".
			String directoryName = directoryTextField.getText();
			if (!directoryName.endsWith(File.separator)){
				directoryName = directoryName + File.separator;
				directoryTextField.setText(directoryName);
			}
			m_sceneData.outputDirectory = directoryName;
			m_sceneData.filePrefix = prefixTextField.getText();
			// The dialog is built once and reused. It is modal, so setVisible(true) below blocks
			// until the user closes it.
			if (filesDialog == null) {
				filesDialog = new ScrollingMessageDialog(parentFrame, "", 
									new Font("Courier", Font.PLAIN, 12), "File list", true);
				filesDialog.setResizable(true);
				filesDialog.setSize(465,320);
			}
			//fill in the dialog messages
			filesDialog.clearText();
			// The dialog uses Courier, and each entry pads the name so that descriptions start ten
			// characters after the prefix. For example, ".tic" plus six spaces takes ten
			// characters, and "**" plus ".htm" plus four spaces takes ten as well.
			filesDialog.appendText(m_sceneData.outputDirectory + "\n");
			filesDialog.appendText(m_sceneData.filePrefix + ".tic      (restart file)\n");
			filesDialog.appendText(m_sceneData.filePrefix + ".wrl      (VRML 3D scene file)\n");
			
			
			// Exactly one HTML entry gets the "**" marker: the embed file in every mode except
			// SECONDFRAME, and the frames file in SECONDFRAME mode.
			if (!m_sceneData.targetOption.equals(ImageSceneData.SECONDFRAME))
				filesDialog.appendText("**" + m_sceneData.filePrefix + ".htm    (HTML embed file)\n");
			else {
				filesDialog.appendText(m_sceneData.filePrefix + ".htm      (HTML embed file)\n");
			}
			if (m_sceneData.write2DVersion) 
				filesDialog.appendText(m_sceneData.filePrefix + "_2d.htm   (HTML 2D alternative)\n");

			if (m_sceneData.targetOption.equals(ImageSceneData.SECONDFRAME)) {
				filesDialog.appendText(m_sceneData.filePrefix + "_it.htm   (HTML initial target)\n");
				filesDialog.appendText("**" + m_sceneData.filePrefix + "_fr.htm (HTML frames file)\n");
			}

			//write image names as defined by the user
			if (m_sceneData.sceneSize == ImageSceneData.LARGESIZE) {
				// One file per non-blank slot, numbered by slot position. If only slots 0 and 2
				// hold names, the list shows prefix_1.jpg and prefix_3.jpg.
				for (int i=0; i<m_sceneData.imageFiles.length; i++) {
					if (m_sceneData.imageFiles[i] != null && 
						m_sceneData.imageFiles[i].trim().length() > 0)
						filesDialog.appendText(m_sceneData.filePrefix + "_" + (i+1) + 
										   ".jpg    (Image " + (i+1) + ", 256x256)\n");
				}
				
			} else if (m_sceneData.sceneSize == ImageSceneData.MEDIUMSIZE) {
				// Medium scenes use two montages: any non-blank name in slots 0-3 lists _m01, and
				// any in slots 4-5 lists _m02. This needs tmpImageFiles to have at least six
				// entries.
				boolean found = false;
				for (int i=0; i<4; i++){
					if (m_sceneData.tmpImageFiles[i] != null && 
						m_sceneData.tmpImageFiles[i].trim().length() > 0)
						found = true;
				}
				if (found)
					filesDialog.appendText(m_sceneData.filePrefix + "_m01.jpg  (Montage: images 1-4)\n");
				found = false;
				for (int i=4; i<6; i++) {
					if (m_sceneData.tmpImageFiles[i] != null && 
						m_sceneData.tmpImageFiles[i].trim().length() > 0)
						found = true;
				}
				if (found)
					filesDialog.appendText(m_sceneData.filePrefix + "_m02.jpg  (Montage: images 5,6)\n");
					
			} else {
				// Any other size lists a single montage file if at least one scanned slot holds a
				// non-blank name.
				boolean found = false;
				for (int i=0; i<m_sceneData.imageFiles.length; i++) {
					if (m_sceneData.tmpImageFiles[i] != null && 
						m_sceneData.tmpImageFiles[i].trim().length() > 0)
						found = true;
				}
				if (found)
					filesDialog.appendText(m_sceneData.filePrefix + "_m01.jpg  (Montage: all images)\n");
			}
			//show the dialog
			filesDialog.setVisible(true);
			return;
		}
		
		//source is the transfer files button
		if (eventSource == ftpButton) {
			//disable toplevel frame while dialog is active
			parentFrame.setEnabled(false);
			// The frame is re-enabled only after setVisible returns. The values read back right
			// after it reflect the user's edits only if the dialog has been closed by then.
			FtpDialog ftpDialog = new FtpDialog(parentFrame, m_sceneData);
			ftpDialog.setHostname(m_applicationProps.getProperty("ftpHostname", ""));
			ftpDialog.setUsername(m_applicationProps.getProperty("ftpUsername", ""));
			ftpDialog.setPassword(m_applicationProps.getDecodedPassword());
			ftpDialog.setDirectory(m_applicationProps.getProperty("ftpDirectory", ""));
			ftpDialog.setVisible(true);
			//write new ftp properties as user leaves page
			m_applicationProps.put("ftpHostname",ftpDialog.getHostname());
			m_applicationProps.put("ftpUsername",ftpDialog.getUsername());
			m_applicationProps.encodePassword(ftpDialog.getPassword());
			m_applicationProps.put("ftpDirectory",ftpDialog.getDirectory());
			//reenable toplevel frame after dialog is closed
			parentFrame.setEnabled(true);
			return;
		}
	}
	
	// -------------------------------------------
	// Other public methods
	// -------------------------------------------
	public void setImageSceneData(ImageSceneData values) {
		// Disabled first, because new scene data means the previously created files may no longer
		// match.
		ftpButton.setEnabled(false);
		// Stores the caller's object itself, so later calls to getImageSceneData change that same
		// instance.
		this.m_sceneData = values;

		//map fields in ImageSceneData object to controls
		//output directory
		directoryTextField.setText(m_sceneData.outputDirectory);
		prefixTextField.setText(m_sceneData.filePrefix);
		updateBrowserCheckbox.setState(m_sceneData.sendToBrowser);
	}
	
	//copies the current control values into the ImageSceneData object
	public ImageSceneData getImageSceneData() {
		//construct a ImageSceneData object if one doesn't exist
		if (m_sceneData == null)
			m_sceneData = new ImageSceneData();
		
		//map fields from controls to ImageSceneData object
		String directoryName = directoryTextField.getText();
		// An empty field becomes the separator alone; a path that already ends with it is left
		// unchanged.
		if (!directoryName.endsWith(File.separator)){
			directoryName = directoryName + File.separator;
			directoryTextField.setText(directoryName);
		}
		m_sceneData.outputDirectory = directoryName;
		m_sceneData.filePrefix = prefixTextField.getText();
		m_sceneData.sendToBrowser = updateBrowserCheckbox.getState();
		
		return m_sceneData;
	}
	public void setFTPButtonEnabled(boolean enable) {
		ftpButton.setEnabled(enable);
	}
}
