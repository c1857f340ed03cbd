/*
 * Collects a host, login, password and remote directory in a modal dialog and uploads the scene's
 * output files to that server over FTP. Pressing OK disables the dialog and starts a daemon
 * FtpThread, which calls ftpFilesToWebServer off the event thread. That method connects, logs in,
 * optionally changes directory, switches to binary mode and sends each file through ftpPutFile,
 * reporting progress and errors in message dialogs. The thread then re-enables the dialog and
 * closes it only when every step succeeded, so after a failed attempt the fields stay filled for
 * another try.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import sun.net.ftp.FtpClient;
import sun.net.ftp.FtpProtocolException;

public class FtpDialog extends Dialog implements ActionListener, WindowListener {
	protected Button okButton, cancelButton;
	protected TextField hostnameTextField, usernameTextField,
	passwordTextField, directoryTextField;

	/**
	 * Worker that runs one transfer per OK press; as a daemon thread it does not keep the JVM
	 * alive if the application exits mid-transfer.
	 */
	protected static class FtpThread extends Thread {
		private FtpDialog dialog;

		public FtpThread(FtpDialog d) {
			super();
			dialog = d;
			setDaemon(true);
		}
		
		public void run() {
			boolean successfulTransfer = dialog.ftpFilesToWebServer();
			// Re-enables the dialog that actionPerformed disabled, whatever the outcome; on
			// failure the dialog stays open for corrected input.
			dialog.setEnabled(true);
			if(successfulTransfer) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		}
	}

	/**
	 * Set on the first setVisible(true) so that packing and centering happen only once.
	 */
	protected boolean hasBeenVisible = false;
	/**
	 * Supplies the file prefix shown in the prompt and the list of output files to upload.
	 */
	protected ImageSceneData m_sceneData;

	FtpDialog(Frame parentFrame, ImageSceneData sceneData) {
		super(parentFrame, "Web Server", true);
		m_sceneData = sceneData;
		addWindowListener(this);

		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		// One constraints object is reused for every component. setConstraints stores a copy, so
		// later edits don't affect components already added, but any field not reset carries over.
		// For example, the zero insets set for row 1 also apply to every later row.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// Prompt
		Label l = new Label("This will transfer all files for "+
				sceneData.filePrefix+" to a Web server");
		gridBagConstraints.insets = new Insets(5,5,15,5);
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1.0D; gridBagConstraints.weighty = 0.5D;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagLayout.setConstraints(l, gridBagConstraints);
		add(l);

		// web host address
		l = new Label("Host Address:");
		gridBagConstraints.insets = new Insets(0,0,0,0);
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		// Labels take no extra width, while the text field in the same row gets weightx 1.0 so it
		// absorbs horizontal growth.
		gridBagConstraints.weightx = 0.0D; gridBagConstraints.weighty = 0.5D;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagLayout.setConstraints(l, gridBagConstraints);
		add(l);
		hostnameTextField = new TextField(32);
		gridBagConstraints.gridx = 1; gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagLayout.setConstraints(hostnameTextField, gridBagConstraints);
		add(hostnameTextField);
		ToolTip pToolTip = new ToolTip(parentFrame, hostnameTextField,
		"Web Server's network name or address");

		// username
		l = new Label("Login:");
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 0.0D;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagLayout.setConstraints(l, gridBagConstraints);
		add(l);
		usernameTextField = new TextField(32);
		gridBagConstraints.gridx = 1; gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagLayout.setConstraints(usernameTextField, gridBagConstraints);
		add(usernameTextField);
		// Tooltip registration failures are ignored so the dialog is built even without tooltips.
		try {
			pToolTip.registerComponent(usernameTextField, "Login or user name");
		}
		catch (Exception e) {}

		// password
		l = new Label("Password:");
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 3;
		gridBagConstraints.weightx = 0.0D;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagLayout.setConstraints(l, gridBagConstraints);
		add(l);
		passwordTextField = new TextField(32);
		passwordTextField.setEchoChar('*');
		gridBagConstraints.gridx = 1; gridBagConstraints.gridy = 3;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagLayout.setConstraints(passwordTextField, gridBagConstraints);
		add(passwordTextField);
		try {
			pToolTip.registerComponent(passwordTextField, "Password for the above account");
		}
		catch (Exception e) {}

		// directory where output images should go
		l = new Label("Directory:");
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 4;
		gridBagConstraints.weightx = 0.0D;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagLayout.setConstraints(l, gridBagConstraints);
		add(l);
		directoryTextField = new TextField(32);
		gridBagConstraints.gridx = 1; gridBagConstraints.gridy = 4;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagLayout.setConstraints(directoryTextField, gridBagConstraints);
		add(directoryTextField);
		try {
			pToolTip.registerComponent(directoryTextField, "Existing directory on web server where files will be placed");
		}
		catch (Exception e) {}

		Panel panel = new Panel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 40, 10));
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 5;
		// The button row spans all columns and fills its cell, and the FlowLayout centers OK and
		// Cancel 40 pixels apart.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagLayout.setConstraints(panel, gridBagConstraints);
		add(panel);
		okButton = new Button("OK");
		okButton.addActionListener(this);
		panel.add(okButton);
		try {
			pToolTip.registerComponent(okButton, "Start the transfer");
		}
		catch (Exception e) {}

		cancelButton = new Button("Cancel");
		cancelButton.addActionListener(this);
		panel.add(cancelButton);
		try {
			pToolTip.registerComponent(cancelButton, "Dismiss this window");
		}
		catch (Exception e) {}
	}

	public void setHostname(String hostname) {
		hostnameTextField.setText(hostname);
	}

	public String getHostname() {
		return (hostnameTextField.getText());
	}

	public void setUsername(String username) {
		usernameTextField.setText(username);
	}

	public String getUsername() {
		return (usernameTextField.getText());
	}

	public void setPassword(String password) {
		passwordTextField.setText(password);
	}

	public String getPassword() {
		return (passwordTextField.getText());
	}

	public void setDirectory(String directory) {
		directoryTextField.setText(directory);
	}

	public String getDirectory() {
		return (directoryTextField.getText());
	}

	/**
	 * Copies the local file named filename to remoteName in the client's current remote directory,
	 * one byte at a time. The buffered input keeps this from costing one disk read per byte. Any
	 * open, read or write failure propagates to the catch in ftpFilesToWebServer.
	 */
	protected void ftpPutFile(FtpClient f, String filename, String remoteName) throws FileNotFoundException, IOException, FtpProtocolException {
		// the streams are closed, last opened first, however the transfer ends
		try (FileInputStream fInput = new FileInputStream(filename);
		     BufferedInputStream iImageStream = new BufferedInputStream(fInput);
		     OutputStream oImageStream = f.putFileStream(remoteName)) {
			int c = iImageStream.read();
			while(c != -1) {
				oImageStream.write(c);
				c = iImageStream.read();
			}
			oImageStream.flush();
		}
	}

	/**
	 * Runs the whole upload and returns true only if every step succeeded. Steps are chained
	 * through success: a failed step closes the client, disposes the progress dialog, shows an
	 * error and turns the later steps off. It is called from FtpThread rather than the event
	 * thread, so the UI stays responsive.
	 */
	public boolean ftpFilesToWebServer() {
		Frame parentFrame = (Frame) getParent();
		Vector vOutFilename = m_sceneData.getOutputFilenameVector();
		MessageDialog progressDialog =new MessageDialog(parentFrame,
				"          Connecting to web server...          \n", "3D ImageCube", false, false, false);
		String hostName = hostnameTextField.getText();
		String userName = usernameTextField.getText();
		String password = passwordTextField.getText();
		String directory = directoryTextField.getText();
		boolean success = true;
		FtpClient f = null;
		try {
			f = FtpClient.create(hostName);
		}
		catch (IOException | FtpProtocolException ioe) {
			progressDialog.dispose();
			new MessageDialog(parentFrame, "An error occured while establishing a connection to the web server.\nMake sure you entered a valid hostname.","3D ImageCube", true);
			success = false;
		}
		if(success) {
			try {
				f.login(userName, password.toCharArray());
			}
			catch (IOException | FtpProtocolException ioe) {
				try {
					f.close();
				}
				catch (Exception foe) {}
				progressDialog.dispose();
				new MessageDialog(parentFrame, "An error occured while establishing a connection to the web server.\nMake sure you entered a valid username and password.","3D ImageCube", true);
				success = false;
			}
		}
		if(success) {
			// A null, empty or all-whitespace directory skips the change, so files go to whatever
			// directory the server gives after login.
			if((directory != null) && (directory.trim().length() > 0)) {
				try {
					f.changeDirectory(directory);
				}
				catch (IOException | FtpProtocolException ioe) {
					try {
						f.close();
					}
					catch (Exception foe) {}
					progressDialog.dispose();
					new MessageDialog(parentFrame, "An error occured while trying to change to the output directory on the web server.\nMake sure you entered a valid directory.","3D ImageCube", true);
					success = false;
				}
			}
		}
		if(success) {
			try {
				// Binary mode is set before any upload so image bytes are not altered by ASCII
				// line-ending conversion.
				f.setBinaryType();
				for( int i=0; i < vOutFilename.size(); i++){
					String fullPathOutFile = (String) vOutFilename.elementAt(i);
					// The remote name is the part after the last separator. With no separator,
					// lastIndexOf gives -1 and the whole path is used; a path ending in
					// /out/scene01.jpg yields scene01.jpg.
					int nLast = fullPathOutFile.lastIndexOf( File.separator );
					String shortOutFile = fullPathOutFile.substring( nLast+1 );
					if(shortOutFile.endsWith(".tic")) {
					// do nothing - don't write animation intermediate files
					// (tic) to the server 
					}
					else {
						progressDialog.setMessage("  Transferring " + (i) +
								" of " + (vOutFilename.size()-1) + " files to web server... \n");
						ftpPutFile(f, fullPathOutFile, shortOutFile);
					}
				}
				progressDialog.setMessage("Closing connection...");
				f.close();
			}
			catch (Exception e) {
				try {
					f.close();
				}
				catch (Exception foe) {}
				progressDialog.dispose();
				new MessageDialog(parentFrame, "An error occured while transferring files to the web server.","3D ImageCube", true);
				success = false;
			}
		}
		// Disposes the progress dialog on the success path as well; every failure branch has
		// already disposed it.
		progressDialog.dispose();
		return(success);
	}

	/**
	 * On the first show only, packs the dialog and centers it on the screen. For example, a
	 * 400x300 dialog on a 1024x768 screen is placed at (312, 234). Later shows keep wherever the
	 * user moved it.
	 */
	public void setVisible(boolean b) {
		if (b) {
			if (!hasBeenVisible) {
				pack();
				Dimension size = getSize();
				Dimension screenSize = getToolkit().getScreenSize();
				int x = screenSize.width/2 - size.width/2;
				int y = screenSize.height/2 - size.height/2;
				// The min and max calls keep a dialog larger than the screen anchored at the
				// top-left corner instead of at negative coordinates.
				x = Math.min(x, screenSize.width - size.width);
				y = Math.min(y, screenSize.height - size.height);
				setBounds(Math.max(x,0), Math.max(y,0), size.width, size.height);
			}
			hasBeenVisible = true;
		}
		super.setVisible(b);
	}

	public void actionPerformed(ActionEvent e) {
		Object item = e.getSource();
		if (item == cancelButton) {
			dispose();
		}
		else if (item == okButton) {
			// Disabling the dialog stops a second OK press from starting a parallel transfer until
			// FtpThread re-enables it.
			setEnabled(false);
			(new FtpThread(this)).start();
		}
	}

	public void windowOpened(WindowEvent evt) { }
	public void windowClosing(WindowEvent evt) {
		setVisible(false);
		dispose();
	}
	public void windowClosed(WindowEvent evt) { }
	public void windowIconified(WindowEvent evt) { }
	public void windowDeiconified(WindowEvent evt) { }
	public void windowActivated(WindowEvent evt) { }
	public void windowDeactivated(WindowEvent evt) { }

	/**
	 * Adds 10 pixels of padding at the top and 5 at the other sides around the grid.
	 */
	public java.awt.Insets getInsets() {
		Insets insets = super.getInsets();
		return new Insets(insets.top+10, insets.left+5, insets.bottom+5, insets.right+5);
	}

	public Dimension getMinimumSize() {
		return new Dimension(200,200);
	}
}
