/*
 * Lays out an image preview canvas in the center with scene color, face attribute and edit
 * buttons, and a two-column thumbnail gallery on the east with Browse, recent-directory and KPD
 * buttons above it. Every button, the recent popup menu, the background ImageLoaderThread, the
 * loading dialog, the gallery canvas and the drop canvas report to the single actionPerformed
 * dispatcher. The gallery is described by one string, a directory followed by "|"-separated file
 * names, kept in m_imageFilesStr. setImages and setImageDirectory parse or build that string, stop
 * any running loader, shift the previous gallery into the recent-directory properties and start a
 * new loader. The loader fills the three shared vectors and posts progress events back here. Scene
 * settings pass in and out through ImageSceneData.
 */
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
*
* Main application panel. Builds and handles all interface elements on the panel
*
*/
public class ImageSelectorPanel extends Panel implements ActionListener {
	/**
	 * Holds the scene's images; receives gallery picks and color changes, and its own action event
	 * triggers the first gallery load.
	 */
	protected ImageDropCanvas m_dropCanvas;
	/**
	 * The scroll pane wraps imageGalleryImageSelectorCanvas, which fires both mouse-over events
	 * and thumbnail click actions.
	 */
	protected ImageSelectorScrollPane imageGalleryScrollPane;
	protected ImageSelectorCanvas imageGalleryImageSelectorCanvas;
	/**
	 * Arrow button that opens recentPopupMenu under itself.
	 */
	protected TriVistaButton imageGalleryRecentButton;
	protected Button imageGalleryBrowseButton, imageGalleryKPDButton;
	protected Button attributesButton, editButton;
	protected Button backgroundColorButton, annotationColorButton;
	protected TextField imageGalleryNameTextField;
  /**
   * Created by the first BrowseThread and reused by later ones.
   */
  protected WinFileDialog m_imageGalleryBrowseFileDialog;

	/**
	 * Non-null only while a loader is reporting progress; cleared on DONE, on cancel, on a
	 * recent-menu pick and when the panel is left.
	 */
	protected LoadingDialog m_loadingDialog;
	/**
	 * Created on first use, then emptied and refilled on each click.
	 */
	protected PopupMenu recentPopupMenu;

	/**
	 * Runs the file dialog on its own thread; actionPerformed disables the parent frame before
	 * starting it and run re-enables it at the end, whether or not files were chosen.
	 */
	static class BrowseThread extends Thread {

		private ImageSelectorPanel owner; 
		String m_defaultDirectory;
		
		public BrowseThread(ImageSelectorPanel panel, String defaultDirectory) {
			this.owner = panel;
			// As a daemon thread it does not keep the JVM running by itself.
			setDaemon(true);
			m_defaultDirectory = defaultDirectory;
		}

		public void run() {

      if (owner.m_imageGalleryBrowseFileDialog == null)
        owner.m_imageGalleryBrowseFileDialog = new WinFileDialog(owner.parentFrame,
                                                 "Select One or More Images (Use Ctrl-A to Select All)");

      // Description and pattern entries separated by "|", with the whole list closed by a double
      // bar.
      String imageFilter = "JPG Files (*.jpg;*.jpeg)|*.jpg;*.jpeg|" +
          "GIF Files (*.gif)|*.gif|" +
          "BMP Files (*.bmp)|*.bmp|" +
          "Image Files (jpg, gif, bmp)|*.jpg;*.jpeg;*.gif;*.bmp||";
      owner.m_imageGalleryBrowseFileDialog.setFilter(imageFilter);
      owner.m_imageGalleryBrowseFileDialog.setMode(WinFileDialog.BROWSE);
      // The caller passes the current gallery string, which may be a directory followed by file
      // names.
      owner.m_imageGalleryBrowseFileDialog.setPath(m_defaultDirectory);
      owner.m_imageGalleryBrowseFileDialog.showDialog();
      String imageFilesStr = owner.m_imageGalleryBrowseFileDialog.getPath();

			// A null path, as on cancel, leaves the gallery unchanged.
			if (imageFilesStr != null) {
        owner.setImages(imageFilesStr);
			}
			owner.parentFrame.setEnabled(true);

		}
		
	}
	
	/**
	 * The three vectors are parallel: index i holds a thumbnail, its file name and its size. The
	 * loader fills them, and the mouse-over and click handlers index into them.
	 */
	protected Vector imageVector = new Vector();
	protected Vector filenameVector = new Vector();
	protected Vector imageSizeVector = new Vector();
	protected Frame parentFrame;
	/**
	 * Gallery directory; setImageDirectory and setImages always leave it ending in File.separator.
	 */
	protected String m_directoryStr = "";
	/**
	 * Current gallery descriptor, for example "C:\pics\|a.jpg|b.gif", or empty before anything has
	 * loaded.
	 */
	protected String m_imageFilesStr = "";
	/**
	 * The scroll pane width and scroll step are derived from this size.
	 */
	protected Dimension thumbnailSize = new Dimension(64, 64);
	/**
	 * Null when no loader exists; cleared on DONE and by stopLoadingImages.
	 */
	protected ImageLoaderThread imageLoader;
	
	/**
	 * Assigned by setImageSceneData or getImageSceneData; read when the drop canvas fires.
	 */
	protected ImageSceneData m_sceneData;
	protected ImageCubeProperties m_applicationProps;
	
	ImageSelectorPanel(Frame theParentFrame, String codeBase,
                     ImageCubeProperties applicationProperties) {
		super();
		
		parentFrame = theParentFrame;
		
		m_applicationProps = applicationProperties;
		setLayout(new BorderLayout());
		
		// center position holds image preview and controls
		Container imagePreviewPanel = new Panel();
		imagePreviewPanel.setLayout(new BorderLayout());
		add("Center", imagePreviewPanel);
		// Starts with a fresh RegInfo; setRegInfo replaces it later.
		m_dropCanvas = new ImageDropCanvas(parentFrame, new RegInfo(), codeBase, m_applicationProps);
		m_dropCanvas.addActionListener(this);
		imagePreviewPanel.add("Center", m_dropCanvas);
		
		// buttons above image preview
		Panel imagePreviewButtonPanel = new Panel();
		imagePreviewPanel.add("North", imagePreviewButtonPanel);

    // scene background color button
		backgroundColorButton = new Button("Scene Background Color...");
		backgroundColorButton.addActionListener(this);
		imagePreviewButtonPanel.add(backgroundColorButton);
    // One ToolTip is created here, and every later button registers with it; each registration
    // sits in its own try, so a failure only loses that one tip.
    ToolTip imageButPanelTp = new ToolTip(parentFrame, backgroundColorButton, 
                      "Set the background color of the 3D (VRML) scene");


    // annotation (vrml caption) color button
		annotationColorButton = new Button("VRML Caption Color...");
		annotationColorButton.addActionListener(this);
		imagePreviewButtonPanel.add(annotationColorButton);
    try{
      imageButPanelTp.registerComponent(annotationColorButton, 
                                        "Set the text color for captions in the 3D (VRML) scene");
    } catch(Exception exc) { }

		// buttons below image preview
		Panel imagePreviewButtonPanel2 = new Panel();
		imagePreviewPanel.add("South", imagePreviewButtonPanel2);

    // face attribute button
		attributesButton = new Button("Set Face Attributes...");
		attributesButton.addActionListener(this);
		imagePreviewButtonPanel2.add(attributesButton);
    try{
      imageButPanelTp.registerComponent(attributesButton, 
                                        "Define data for selected face/image (link, VRML caption, border)");
    } catch(Exception exc) { }

		// edit image button
		editButton = new Button("Edit the Selected Image...");
		editButton.addActionListener(this);
		imagePreviewButtonPanel2.add(editButton);
    try{
      imageButPanelTp.registerComponent(editButton, 
                                        "Resize/process the selected image with ASquareImage");
    } catch(Exception exc) { }

		// right position holds image source controls
		Container imageGalleryPanel = new Panel();
		imageGalleryPanel.setLayout(new BorderLayout());
		add("East", imageGalleryPanel);
		
		// browse and kpd buttons
		Container topButtonPanel = new Panel();
		imageGalleryPanel.add("North", topButtonPanel);
		GridBagLayout gridBagLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		topButtonPanel.setLayout(gridBagLayout);
		imageGalleryBrowseButton = new Button("Browse...");
		imageGalleryBrowseButton.addActionListener(this);
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagLayout.setConstraints(imageGalleryBrowseButton, gridBagConstraints);
		topButtonPanel.add(imageGalleryBrowseButton);
    try{
      imageButPanelTp.registerComponent(imageGalleryBrowseButton, 
                                        "Load images into thumbnail gallery");
    } catch(Exception exc) { }
		
		// ensure down arrow is loaded
		Image downArrowImage =
			getToolkit().createImage(JarExtractor.getResource(codeBase, "downarrow.gif"));
		// Waits until the arrow image has fully loaded before the TriVistaButton is built from it;
		// if interrupted, a warning is shown and construction goes on.
		MediaTracker imageMediaTracker = new MediaTracker(this);
		imageMediaTracker.addImage(downArrowImage, 0);
		try {
			imageMediaTracker.waitForAll();
		} catch (InterruptedException exc) {
			new MessageDialog(parentFrame, "An error occured while loading button icons\n" +
"Some of the buttons on this screen may not be drawn properly",
                        "3D ImageCube", true);
		}
		imageGalleryRecentButton = new TriVistaButton(downArrowImage);
		imageGalleryRecentButton.addActionListener(this);
		// The constraints object is reused, so insets and fill carry over from the Browse button.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagLayout.setConstraints(imageGalleryRecentButton, gridBagConstraints);
		topButtonPanel.add(imageGalleryRecentButton);
    try{
      imageButPanelTp.registerComponent(imageGalleryRecentButton, 
                                        "Select from recently loaded directories");
    } catch(Exception exc) { }
		
		imageGalleryKPDButton = new Button("KPD");
		imageGalleryKPDButton.addActionListener(this);
		// A 10-pixel left inset sets KPD apart from the first two buttons.
		gridBagConstraints.insets = new Insets(5, 10, 5, 0);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagLayout.setConstraints(imageGalleryKPDButton, gridBagConstraints);
		topButtonPanel.add(imageGalleryKPDButton);
    try{
      imageButPanelTp.registerComponent(imageGalleryKPDButton, 
                                        "Load Kodak Picture Disk Images into thumbnail gallery");
    } catch(Exception exc) { }

		// image gallery in scroll pane
		imageGalleryScrollPane =
			new ImageSelectorScrollPane(imageVector, new Insets(3, 3, 3, 3), thumbnailSize);
		// With 64-pixel thumbnails this is 2 * (64 + 6) + 20 = 160 plus the scrollbar width: two
		// columns, each with a 3-pixel inset on both sides.
		imageGalleryScrollPane.setSize(2 * (thumbnailSize.width + 6) +
			20 + imageGalleryScrollPane.getVScrollbarWidth(), 10);
		Adjustable adjustable = imageGalleryScrollPane.getVAdjustable();
		if (adjustable != null)
			adjustable.setUnitIncrement(thumbnailSize.height + 6);
		imageGalleryImageSelectorCanvas = imageGalleryScrollPane.getImageSelectorCanvas();
		imageGalleryImageSelectorCanvas.setBackground(Color.white);
		imageGalleryImageSelectorCanvas.setSelectBorderWidth(2);
		imageGalleryImageSelectorCanvas.setColumnCnt(2);
		// Clicks still arrive as actions whose command is parsed as an index in actionPerformed.
		imageGalleryImageSelectorCanvas.setSelectable(false);
		imageGalleryImageSelectorCanvas.setHighlightOnMouseOver(true);
		imageGalleryImageSelectorCanvas.addActionListener(this);
		imageGalleryPanel.add("Center", imageGalleryScrollPane);
		
		// image gallery name text field
		imageGalleryNameTextField = new TextField();
		// Read-only; it shows the name and size of the thumbnail under the mouse.
		imageGalleryNameTextField.setEditable(false);
		imageGalleryPanel.add("South", imageGalleryNameTextField);
	}
	
	/**
	 * Branches are tested in order; the PopupMenu branch catches picks from recentPopupMenu
	 * because that menu, not a button, is the event source.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == imageGalleryBrowseButton) {
			// The frame stays disabled until BrowseThread.run finishes.
			parentFrame.setEnabled(false);
			(new BrowseThread(this, m_imageFilesStr)).start();
		}	else if (source == imageGalleryRecentButton) {
			if (recentPopupMenu == null) {
				recentPopupMenu = new PopupMenu();
				recentPopupMenu.addActionListener(this);
				add(recentPopupMenu);
			} else {
				recentPopupMenu.removeAll();
			}
			// The first item is the current gallery's directory, followed by the non-empty stored
			// directories in keys 2 to 5. Items are labelled by directory only, so a pick is
			// matched back to its full string by label.
			recentPopupMenu.add(getImageFilesDirectory(m_imageFilesStr));
			for (int count = 2; count < 6; count++) {
				String recentDirectory =
					m_applicationProps.getProperty("imageGalleryDirectory" + count, "");
				if (recentDirectory.length() > 0)
					recentPopupMenu.add(getImageFilesDirectory(recentDirectory));
			}
			Dimension buttonSize = imageGalleryRecentButton.getSize();
			recentPopupMenu.show(imageGalleryRecentButton, 0, buttonSize.height);
		} else if (source instanceof PopupMenu) {
			// an item in the recent directories menu was selected
			try {
				// Any running load is stopped and its dialog closed first. If no dialog exists,
				// the first dereference throws and the catch skips the remaining steps.
				stopLoadingImages();
				m_loadingDialog.setVisible(false);
				m_loadingDialog.dispose();
				parentFrame.toFront();
				m_loadingDialog.removeActionListener(this);
				m_loadingDialog = null;
			} catch (Exception exc) { }
			String string = e.getActionCommand();
			// When the current directory is picked, setImages gets the unchanged string, so it
			// only resumes a suspended loader and returns.
			if (string.equals(getImageFilesDirectory(m_imageFilesStr))) {
				setImages(m_imageFilesStr);
				return;
			} else {
				// Keys 1 to 5 are checked, and the first stored string whose directory matches the
				// label is loaded.
				for (int count = 1; count < 6; count++) {
					try {
						String recentDirectory =
							m_applicationProps.getProperty("imageGalleryDirectory" + count, "");
						if (string.equals(getImageFilesDirectory(recentDirectory))) {
							setImages(recentDirectory);
							return;
						}
					} catch (Exception exc) { }
				}
			}
		} else if (source == imageGalleryKPDButton) {
			// Drive A: is tried before B:. The dialog repeats until one drive loads or the user
			// answers Cancel, and the frame stays disabled throughout.
			parentFrame.setEnabled(false);
			boolean retry = true;
			while (retry) {
				if (loadKPD("A:\\")) {
					retry = false;
				} else if (loadKPD("B:\\")) {
					retry = false;
				} else {
					QuestionDialog retryDialog = new QuestionDialog(parentFrame,
						"\nNeither drive A: nor B: contains\na KODAK Picture Disk.",
						"No Kodak Picture Disk Found", true);
					retryDialog.setYesButtonLabel(" Retry ");
					retryDialog.setNoButtonLabel(" Cancel ");
					retryDialog.setVisible(true);
					retry = retryDialog.getResponse();
				}
			}
			parentFrame.setEnabled(true);
		} else if (source == backgroundColorButton) {
			// change background color
			ColorSelectorDialog colorSelectorDialog =
                              new ColorSelectorDialog(parentFrame, true);
			colorSelectorDialog.setShareCustomColors(true);
			colorSelectorDialog.setCustomColors(m_applicationProps.getCustomColorArray());
			colorSelectorDialog.selectColor(m_dropCanvas.getBackground());
			colorSelectorDialog.show();
			parentFrame.toFront();
			m_applicationProps.saveCustomColors(colorSelectorDialog.getCustomColors());
			m_applicationProps.saveToFile();
			Color theColor = colorSelectorDialog.getSelectedColor();
			if (theColor != null)
				m_dropCanvas.setBackground(theColor);
		} else if (source == annotationColorButton) {
			// change annotation color
			ColorSelectorDialog colorSelectorDialog =
                              new ColorSelectorDialog(parentFrame, true);
			colorSelectorDialog.setShareCustomColors(true);
			colorSelectorDialog.setCustomColors(m_applicationProps.getCustomColorArray());
			// Same flow as the background branch, applied to the caption color.
			colorSelectorDialog.selectColor(m_dropCanvas.getAnnotationColor());
			colorSelectorDialog.show();
			parentFrame.toFront();
			m_applicationProps.saveCustomColors(colorSelectorDialog.getCustomColors());
			m_applicationProps.saveToFile();
			Color theColor = colorSelectorDialog.getSelectedColor();
			if (theColor != null)
				m_dropCanvas.setAnnotationColor(theColor);
		} else if (source == attributesButton) {
			m_dropCanvas.editFaceAttributesOfSelected();
		} else if (source == editButton) {
			m_dropCanvas.editSelected();
		} else if (source == imageLoader) {
			// Loader protocol: MEGAFILE_STRING asks for the large-file warning, DONE_STRING ends
			// the load, and any other command is a progress message.
			String actionCommand = e.getActionCommand();
			if (actionCommand.equals(ImageLoaderThread.MEGAFILE_STRING)) {
				boolean displayDialog = Boolean.valueOf(
					m_applicationProps.getProperty("showFileSizeWarning", "true")).booleanValue();
				if (displayDialog) {
					String messageString =
"Note: Processing large images requires a lot of system resources.\n" +
"At least 32 MB of RAM is recommended. See the Help files for\n" +
"more information.\n";
					Checkbox disableDialog = new Checkbox("Don't show me this message again", true);
					new MessageDialog(parentFrame, messageString,
                                                           "OK", disableDialog,
                                                           17,
                                                           0,
                                                           "Warning", true);
		      m_applicationProps.put("showFileSizeWarning",
            String.valueOf(!disableDialog.getState()));
		      m_applicationProps.saveToFile();
				}
			} else if (actionCommand.equals(ImageLoaderThread.DONE_STRING)) {
				// Records only the file names that actually loaded as the gallery string.
				saveImageFiles();
				if (m_loadingDialog != null) {
					m_loadingDialog.setVisible(false);
					m_loadingDialog.dispose();
					m_loadingDialog.removeActionListener(this);
					m_loadingDialog = null;
				}
				imageLoader.removeActionListener(this);
				imageLoader = null;
			} else {
				// The first progress message opens a non-modal dialog beside the gallery; later
				// messages only replace its text.
				if (m_loadingDialog == null) {
					m_loadingDialog = new LoadingDialog(parentFrame, actionCommand, "Loading", false);
					m_loadingDialog.addActionListener(this);
          m_loadingDialog.setLocationRelativeTo(imageGalleryScrollPane);
					m_loadingDialog.setVisible(true);
				} else {
					m_loadingDialog.setMessageString(actionCommand);
				}
			}
		} else if (source == m_loadingDialog) {
			try {
				stopLoadingImages();
				m_loadingDialog.setVisible(false);
				m_loadingDialog.dispose();
				parentFrame.toFront();
				m_loadingDialog.removeActionListener(this);
				m_loadingDialog = null;
			} catch (Exception exc) { }
		} else if (source == imageGalleryImageSelectorCanvas) {
			if (e instanceof MouseOverEvent) {
				int mouseOverIndex = ((MouseOverEvent) e).getIndex();
				// A negative index means the mouse is over no thumbnail, so the field is cleared.
				if (mouseOverIndex >= 0) {
					Dimension imageSize = (Dimension) imageSizeVector.elementAt(mouseOverIndex);
					imageGalleryNameTextField.setText((String) filenameVector.elementAt(
            mouseOverIndex) + " (" + imageSize.width + "x" + imageSize.height + ")");
				} else {
					imageGalleryNameTextField.setText("");
				}
			} else {
				try {
					// The command carries the thumbnail's position; a non-numeric command is
					// ignored.
					int theSelectedImagePosition = Integer.parseInt(e.getActionCommand());
					Image theSelectedImage = (Image) imageVector.elementAt(
						theSelectedImagePosition);
					String theSelectedImageFilename =
						(String) filenameVector.elementAt(theSelectedImagePosition);
					// The full path is the gallery directory plus the file name, since
					// m_directoryStr ends with a separator.
					m_dropCanvas.addImage(theSelectedImage, m_directoryStr +
						theSelectedImageFilename, imageGalleryImageSelectorCanvas);
				} catch (NumberFormatException exc) { }
			}
		} else if (source == m_dropCanvas && isShowing()) {
			if (m_sceneData.imageGalleryDirectory.trim().length() > 0) {
				setImages(m_sceneData.imageGalleryDirectory);
			} else {
				// For example, java.home "/opt/jre" gives "/opt/jre/SampleImages/".
				// getCanonicalPath drops the trailing separator, and setImageDirectory adds it
				// back.
				String defaultDirectoryStr = System.getProperty("java.home") +
					File.separator + "SampleImages" + File.separator;
				try {
					defaultDirectoryStr =
						new File(defaultDirectoryStr).getCanonicalPath();
				} catch (IOException exc) { }
				setImageDirectory(defaultDirectoryStr);
			}
		}
	}
	
	/**
	 * Returns the text before the first "|" when there is one, otherwise the text before the last
	 * separator. So "C:\pics\|a.jpg" gives "C:\pics\" and "C:\pics\a.jpg" gives "C:\pics". A
	 * string with no separator, or an empty one, gives "".
	 */
	protected String getImageFilesDirectory(String imageFilesStr) {
		String directory;
		if (imageFilesStr.indexOf("|") != -1) {
			try {
				directory = imageFilesStr.substring(0, imageFilesStr.indexOf("|"));
			} catch (Exception exc) { directory = ""; }
		} else {
			try {
				directory = imageFilesStr.substring(0,
					imageFilesStr.lastIndexOf(File.separator));
			} catch (Exception exc) { directory = ""; }
		}
		return directory;
	}
	
	/**
	 * Returns true and loads the drive only when it exists and lists at least one name accepted by
	 * JpegFilenameFilter.
	 */
	protected boolean loadKPD(String drive) {
		File driveFile = new File(drive);
		if (driveFile.exists()) {
			if (driveFile.list(new JpegFilenameFilter()).length != 0) {
				setImageDirectory(drive);
				return true;
			}
		}
		return false;
	}
	
	/**
	*
	* A call to this method prevents a new loading dialog from appearing.
	*/
	public void stopLoadingImages() throws SecurityException {
		// The listener is removed before saveImageFiles, so only thumbnails loaded so far are
		// recorded. The loader, suspended or not, ends after its current image and is waited for.
		if (imageLoader != null) {
			imageLoader.suspend();
			imageLoader.removeActionListener(this);
			ImageLoaderThread stoppedLoader = imageLoader;
			stoppedLoader.m_stopped = true;
			stoppedLoader.resume();
			try {
				stoppedLoader.join();
			} catch (InterruptedException exc) { }
			// With the field cleared, a second call does nothing and callers can start a new
			// loader.
			imageLoader = null;
			saveImageFiles();
		}
	}
	
	/**
	 * Builds a gallery string from every image file in the directory. An empty or null argument,
	 * an unlistable directory or an unchanged file list leaves everything as it is.
	 */
	public void setImageDirectory(String imageDirectoryStr) {
		if (imageDirectoryStr == null)
			return;
		if (imageDirectoryStr.trim().length() <= 0) return;
		m_directoryStr = imageDirectoryStr;
		if (!m_directoryStr.endsWith(File.separator))
			m_directoryStr = m_directoryStr + File.separator;
		// File.list returns null when the path is not a readable directory, and the method then
		// returns.
		File dir = new File(m_directoryStr + ".");
		String[] filenameArray;
		filenameArray = dir.list(new ImageFilenameFilter());
		if (filenameArray == null) return;
		String imageFilesStr = m_directoryStr;
		// For example, "C:\pics\" holding a.jpg and b.gif gives "C:\pics\|a.jpg|b.gif".
		for (int count = 0; count < filenameArray.length; count++) {
			imageFilesStr = imageFilesStr + "|" + filenameArray[count];
		}
		if (imageFilesStr.equals(m_imageFilesStr))
			return;
		try {
			stopLoadingImages();
		} catch (SecurityException exc) { }
		// The old string is passed so the previous gallery moves into the recent slots.
		updateRecentList(m_imageFilesStr, imageFilesStr);
		m_imageFilesStr = imageFilesStr;
		// sameDirectory is always false here; 64 matches thumbnailSize.
		imageLoader = new ImageLoaderThread(m_directoryStr,
			filenameArray, imageVector, filenameVector, imageSizeVector, false,
			64, imageGalleryImageSelectorCanvas);
		imageLoader.addActionListener(this);
		imageLoader.start();
	}
	
	/**
	*
	* Set the images for the image scroller thread.
	*/
	public void setImages(String imageFilesStr) {
		// An unchanged string resumes a loader suspended by leavingPanel instead of restarting it.
		if (imageFilesStr != null) {
			if (imageFilesStr.equals(m_imageFilesStr)) {
				if (imageLoader != null)
					imageLoader.resume();
				return;
			}
		}
		// This runs for null too, so setImages(null) only stops loading.
		try {
			stopLoadingImages();
		} catch (SecurityException exc) { }
		if (imageFilesStr == null)
			return;
		boolean sameDirectory;
		updateRecentList(m_imageFilesStr, imageFilesStr);
		m_imageFilesStr = imageFilesStr;
		String directory;
		String[] filenameArray;
		if (imageFilesStr.indexOf('|') != -1) {
			// multiple files
			if (!imageFilesStr.endsWith("|")) {
				imageFilesStr = imageFilesStr + "|";
			}
			int index = imageFilesStr.indexOf("|");
			directory = imageFilesStr.substring(0, index);
			int lastIndex = index;
			index = imageFilesStr.indexOf("|", index + 1);
			filenameArray = new String[0];
			while (index != -1) {
				// The array grows by one copied slot per name.
				String[] localFilenameArray = filenameArray;
				filenameArray = new String[localFilenameArray.length + 1];
				for (int count = 0; count < localFilenameArray.length; count++) {
					filenameArray[count] = localFilenameArray[count];
				}
				filenameArray[filenameArray.length - 1] =
					imageFilesStr.substring(lastIndex + 1, index);
				lastIndex = index;
				index = imageFilesStr.indexOf("|", index + 1);
			}
		} else {
			// A single path splits at its last separator, so "C:\p\a.jpg" gives "C:\p\" and
			// "a.jpg". With no separator the directory is "" and the whole string is the name. A
			// path ending in a separator yields no files.
			try {
				directory = imageFilesStr.substring(0,
                         imageFilesStr.lastIndexOf(File.separator) + 1);
			} catch (Exception exc) { directory = ""; }
			filenameArray = new String[1];
			filenameArray[0] = imageFilesStr.substring(
                         imageFilesStr.lastIndexOf(File.separator) + 1);
			if (filenameArray[0] == null || filenameArray[0].trim().length() < 1)
				filenameArray = new String[0];
		}
		// An empty directory becomes just the separator.
		if (!directory.endsWith(File.separator)) {
			directory = directory + File.separator;
		}
		// Directories are compared case-insensitively, and the flag is passed to the loader.
		if (m_directoryStr.equalsIgnoreCase(directory)) {
			sameDirectory = true;
		} else {
			m_directoryStr = directory;
			sameDirectory = false;
		}
		imageLoader = new ImageLoaderThread(m_directoryStr,
			filenameArray, imageVector, filenameVector, imageSizeVector, sameDirectory,
			64, imageGalleryImageSelectorCanvas);
		imageLoader.addActionListener(this);
		imageLoader.start();
	}
	
	/**
	 * Builds the string from filenameVector, so only names loaded so far are kept.
	 */
	protected void saveImageFiles() {
		String imageFilesStr = m_directoryStr;
		for (int count = 0; count < filenameVector.size(); count++) {
			imageFilesStr = imageFilesStr + "|" + filenameVector.elementAt(count);
		}
		updateRecentList(m_imageFilesStr, imageFilesStr);
		m_imageFilesStr = imageFilesStr;
	}
	
	/**
	 * Orders the new string, the old string, then stored keys 2 to 5, skipping any entry whose
	 * directory, with its trailing separator stripped, is already listed. Entries 1 to 4 go to
	 * keys 2 to 5, while the new string stays in m_imageFilesStr. Example: new D, old C, stored C
	 * and B gives keys C, B, "", "". Nothing is written to file here.
	 */
	public void updateRecentList(String oldDirectory, String newDirectory) {
		Vector recentDirectories = new Vector();
		Vector directoriesOnly = new Vector();
		String directory = getImageFilesDirectory(newDirectory);
		if (directory.endsWith(File.separator))
			directory = directory.substring(0, directory.length() - 1);
		recentDirectories.addElement(newDirectory);
		directoriesOnly.addElement(directory);
		if (oldDirectory != null && oldDirectory.trim().length() > 0) {
			directory = getImageFilesDirectory(oldDirectory);
			if (directory.endsWith(File.separator))
				directory = directory.substring(0, directory.length() - 1);
			// Comparing directories only means one directory with different file lists takes one
			// slot.
			if (directoriesOnly.indexOf(directory) == -1) {
				recentDirectories.addElement(oldDirectory);
				directoriesOnly.addElement(directory);
			}
		}
		// The first empty stored key adds one "" entry; later empty keys are skipped as
		// duplicates.
		String recentDirectory = m_applicationProps.getProperty("imageGalleryDirectory2", "");
		directory = getImageFilesDirectory(recentDirectory);
		if (directory.endsWith(File.separator))
			directory = directory.substring(0, directory.length() - 1);
		if (directoriesOnly.indexOf(directory) == -1) {
			recentDirectories.addElement(recentDirectory);
			directoriesOnly.addElement(directory);
		}
		recentDirectory = m_applicationProps.getProperty("imageGalleryDirectory3", "");
		directory = getImageFilesDirectory(recentDirectory);
		if (directory.endsWith(File.separator))
			directory = directory.substring(0, directory.length() - 1);
		if (directoriesOnly.indexOf(directory) == -1) {
			recentDirectories.addElement(recentDirectory);
			directoriesOnly.addElement(directory);
		}
		recentDirectory = m_applicationProps.getProperty("imageGalleryDirectory4", "");
		directory = getImageFilesDirectory(recentDirectory);
		if (directory.endsWith(File.separator))
			directory = directory.substring(0, directory.length() - 1);
		if (directoriesOnly.indexOf(directory) == -1) {
			recentDirectories.addElement(recentDirectory);
			directoriesOnly.addElement(directory);
		}
		recentDirectory = m_applicationProps.getProperty("imageGalleryDirectory5", "");
		directory = getImageFilesDirectory(recentDirectory);
		if (directory.endsWith(File.separator))
			directory = directory.substring(0, directory.length() - 1);
		if (directoriesOnly.indexOf(directory) == -1) {
			recentDirectories.addElement(recentDirectory);
			directoriesOnly.addElement(directory);
		}
		// All four keys are cleared first, so slots beyond the list's length end up empty.
		for (int count = 2; count < 6; count++) {
			m_applicationProps.put("imageGalleryDirectory" + count, "");
		}
		for (int count = 1; count < recentDirectories.size(); count++) {
			if (count < 5)
				m_applicationProps.put("imageGalleryDirectory" + (count + 1),
					(String) recentDirectories.elementAt(count));
		}
	}
	
	/**
	 * Pushes every setting into the drop canvas, then keeps the object that getImageSceneData
	 * later updates and returns.
	 */
	public void setImageSceneData(ImageSceneData theSceneData) {
		m_dropCanvas.setSceneType(theSceneData.sceneType);
		m_dropCanvas.setBackground(theSceneData.sceneBackground);
		m_dropCanvas.setAnnotationColor(theSceneData.annotationColor);
		m_dropCanvas.setFaceAttributes(theSceneData.faceAttributes);
		m_dropCanvas.setImageFilesAndEditParams(theSceneData.imageFiles,
			theSceneData.imageEditParms, theSceneData.sceneSize,
			theSceneData.autofit);
		m_sceneData = theSceneData;
	}
	
	/**
	 * Creates the object when none is held; the gallery directory field receives the full gallery
	 * string, file names included.
	 */
	public ImageSceneData getImageSceneData() {
		if (m_sceneData == null)
			m_sceneData = new ImageSceneData();
		m_sceneData.imageGalleryDirectory = m_imageFilesStr;
		m_sceneData.imageFiles = m_dropCanvas.getImageFilenames();
		m_sceneData.tmpImageFiles = m_dropCanvas.getTmpFilenames();
		m_sceneData.imageEditParms = m_dropCanvas.getEditParams();
		m_sceneData.faceAttributes = m_dropCanvas.getFaceAttributes();
		m_sceneData.sceneBackground = m_dropCanvas.getBackground();
		m_sceneData.annotationColor = m_dropCanvas.getAnnotationColor();
		return m_sceneData;
	}
	
	/**
	 * The loader is only suspended, so setImages with the same string can resume it later. The
	 * dialog is dropped only if showing, so the next progress message opens a new one.
	 */
	synchronized public void leavingPanel() {
		m_dropCanvas.closeFaceAttributesDialog();
		if (imageLoader != null)
			imageLoader.suspend();
		if (m_loadingDialog != null) {
			if (m_loadingDialog.isShowing()) {
				m_loadingDialog.dispose();
				m_loadingDialog = null;
				parentFrame.toFront();
			}
		}
	}
	
	public void exitCleanup() {
		// Delegates clearing the canvas images and deleting its temporary files to the drop
		// canvas.
		m_dropCanvas.blankImagesAndDeleteTempFiles();
	}
	
	public void setRegInfo(RegInfo regInfo) {
		m_dropCanvas.setRegInfo(regInfo);
	}
	
	public void setAllBorderColors(Color theColor) {
		m_dropCanvas.setAllBorderColors(theColor);
	}
	
	public void setAllBorderSizes(String borderSizeString) {
		m_dropCanvas.setAllBorderSizes(borderSizeString);
	}
	
	public void defaultBorderColorChanged() {
		// Repaints the drop canvas so it is redrawn after the change.
		m_dropCanvas.repaint();
	}
}
