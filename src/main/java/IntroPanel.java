/*
 * Builds the start screen, where the user picks a scene size and an object type from two groups of
 * image buttons, picks Crop or Matte autofit from two grouped checkboxes, or loads a saved scene.
 * The constructor lays every control out on one GridBagLayout and waits for the six button icons
 * to load. Pressing the load button disables the owner frame and starts a daemon thread. That
 * thread shows a file dialog, deserializes the chosen file, pushes it into the controls through
 * setImageSceneData and then enables the frame again. getImageSceneData reads the controls back
 * into the shared m_sceneData, creating it on first use.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;

/**
 * The panel that displays the introduction. From this panel, the user
 * may select the type and size of the image cube, or load a saved scene.
 * <p>
 * The intro panel includes six radio buttons, three for the types of image
 * cube and three for the sizes. It also includes two autofit radio buttons.
 * These determine how the images are cropped to fit on the face of the
 * image cube.
 */
public class IntroPanel extends Panel implements ActionListener
{
    protected TriVistaButton smallButton;
    protected TriVistaButton mediumButton;
    protected TriVistaButton largeButton;
    protected TriVistaButton cubeButton;
    protected TriVistaButton innerCarouselButton;
    protected TriVistaButton outerCarouselButton;
    protected TriVistaRadioButtonGroup typeRadioGroup;
    protected TriVistaRadioButtonGroup sizeRadioGroup;
    protected Checkbox cropCheckbox;
    protected Checkbox matteCheckbox;
    protected Button loadButton;
    /**
     * Owner frame for every dialog and tool tip this panel opens; it stays disabled while a file
     * is being browsed.
     */
    protected Frame parentFrame;
    /**
     * Scene last loaded or returned; null until setImageSceneData or getImageSceneData first sets
     * it, and reused afterwards so its image files and edit settings carry over between calls.
     */
    protected ImageSceneData m_sceneData;
    protected ImageCubeProperties m_applicationProps;

    /**
     * Opening a file runs on this thread instead of inside actionPerformed; as a daemon thread it
     * does not keep the JVM running once the other threads have ended.
     */
    protected static class FileBrowseThread extends Thread
    {
	private IntroPanel panel;

	public FileBrowseThread(IntroPanel panel)
	{
	    this.panel = panel;
	    this.panel = panel;
	    setDaemon(true);
	}

	public void run()
	{
	    WinFileDialog wfd = new WinFileDialog(panel.parentFrame, "Open Image Scene");
	    wfd.setMode(WinFileDialog.LOAD);
	    wfd.setExt("tic");
	    wfd.setFilter("ImageCube File (*.tic)|*.tic");
	    // When a scene is already loaded, the dialog starts in that scene's output directory.
	    if(panel.m_sceneData != null) {
		wfd.setPath(panel.m_sceneData.outputDirectory);
	    }
	    wfd.showDialog();
	    String path = wfd.getPath();
	    // A null path means no file was chosen, so nothing is read and only the frame is
	    // re-enabled.
	    if(path != null) {
		try (FileInputStream fis = new FileInputStream(path)) {
		    // The file must hold a serialized ImageSceneData; any other class makes the cast throw
		    // ClassCastException, which the general handler below reports as a load error.
		    ObjectInputStream ois = new ObjectInputStream(fis);
		    ImageSceneData sceneData = new ImageSceneData();
		    sceneData = (ImageSceneData)ois.readObject();
		    // setImageSceneData runs here on this background thread, not on the AWT event thread.
		    panel.setImageSceneData(sceneData);
		}
		catch (FileNotFoundException fe) {
		    new MessageDialog(panel.parentFrame, new StringBuffer("File ").append(path).append(" not found").toString(), "3D ImageCube", true);
		}
		catch (Exception e) {
		    new MessageDialog(panel.parentFrame, new StringBuffer("An error occured while loading from file ").append(path).toString(), "3D ImageCube", true);
		}
	    }
	    // Undoes the setEnabled(false) from actionPerformed, and is reached after a successful
	    // load, a reported load error or a cancelled dialog.
	    panel.parentFrame.setEnabled(true);
	}
    }

    /**
     * Construct an introduction panel.
     *
     * @param parentFrame The parent or "owner" frame.
     *
     * @param jarPath The file path for loading button icons.
     */
    IntroPanel(Frame parentFrame, String jarPath, ImageCubeProperties m_applicationProps)
    {
	this.parentFrame = parentFrame;
	this.m_applicationProps = m_applicationProps;
	// Set the layout of the panel
	GridBagLayout gridBagLayout = new GridBagLayout();
	this.setLayout(gridBagLayout);
	// One constraints object is reused for every component, so each setting stays in force until
	// it is changed. The WEST anchor set below applies to every later component, and ipady -7
	// shrinks the first three labels until it is reset to 0 for the size row.
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	
	// Add labels
	Label introLabel1 = new Label("3D ImageCube(TM) places 6 images (jpeg) on a cube or carousel.");
	String introMessage2 = "\u00a91998, Example Software, Inc.(TM) - All Rights Reserved.";
	gridBagConstraints.insets = new Insets(17, 0, 0, 0);
	gridBagConstraints.ipady = -7;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagLayout.setConstraints(introLabel1, gridBagConstraints);
	this.add(introLabel1);
	Label introLabel2 = new Label(introMessage2);
	gridBagConstraints.insets = new Insets(0, 0, 0, 0);
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagLayout.setConstraints(introLabel2, gridBagConstraints);
	this.add(introLabel2);
	// A label made only of spaces serves as an empty spacer row between the intro text and the
	// controls.
	Label blankLabel = new Label("                       ");
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagLayout.setConstraints(blankLabel, gridBagConstraints);
	this.add(blankLabel);
	
	// Add radio button for size and the group label
	Label sizeLabel = new Label("Size:");
	gridBagConstraints.ipady = 0;
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.gridwidth = 1;
	gridBagLayout.setConstraints(sizeLabel, gridBagConstraints);
	this.add(sizeLabel);
	Image smallImage = this.getToolkit().createImage(JarExtractor.getResource(jarPath, "small64.gif"));
	Image mediumImage = this.getToolkit().createImage(JarExtractor.getResource(jarPath, "medium64.gif"));
	Image largeImage = this.getToolkit().createImage(JarExtractor.getResource(jarPath, "large64.gif"));
	Image cubeImage = this.getToolkit().createImage(JarExtractor.getResource(jarPath, "cube64.gif"));
	Image innerCarouselImage = this.getToolkit().createImage(JarExtractor.getResource(jarPath, "inner64.gif"));
	Image outerCarouselImage = this.getToolkit().createImage(JarExtractor.getResource(jarPath, "outer64.gif"));
	// waitForAll waits on every tracked image whatever its ID, so the constructor blocks until all
	// six icons have finished loading or failed.
	MediaTracker tracker = new MediaTracker(this);
	tracker.addImage(smallImage, 0);
	tracker.addImage(mediumImage, 1);
	tracker.addImage(largeImage, 2);
	tracker.addImage(cubeImage, 3);
	tracker.addImage(innerCarouselImage, 4);
	tracker.addImage(outerCarouselImage, 5);
	try {
	    tracker.waitForAll();
	}
	catch (InterruptedException e) {
	    // After an interruption the panel is still built, using icons that may be only partly
	    // loaded.
	    new MessageDialog(parentFrame, "An error occured while loading button icons\nSome of the buttons on this screen may not be drawn properly", "3D ImageCube", true);
	}
	smallButton = new TriVistaButton(smallImage);
	gridBagConstraints.insets = new Insets(8, 3, 8, 3);
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.gridwidth = 1;
	gridBagLayout.setConstraints(smallButton, gridBagConstraints);
	this.add(smallButton);
	// One ToolTip is created for the small button, and every later component joins it through
	// registerComponent; an exception from any registration is ignored so the layout carries on.
	ToolTip tip = new ToolTip(parentFrame, smallButton, "Small: 64x64 images, embed window around 100x100");
	mediumButton = new TriVistaButton(mediumImage);
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.gridwidth = 1;
	gridBagLayout.setConstraints(mediumButton, gridBagConstraints);
	this.add(mediumButton);
	try {
	    tip.registerComponent(mediumButton, "Medium: 128x128 images, embed window around 200x200");
	}
	catch (Exception e) {}
	largeButton = new TriVistaButton(largeImage);
	gridBagConstraints.gridx = 3;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.gridwidth = 1;
	gridBagLayout.setConstraints(largeButton, gridBagConstraints);
	this.add(largeButton);
	try {
	    tip.registerComponent(largeButton, "Large: 256x256 images, embed window around 400x400");
	}
	catch (Exception e) {}
	sizeRadioGroup = new TriVistaRadioButtonGroup();
	// Large is set as the default size here, and cube is set as the default type further down.
	largeButton.setState(true);
	sizeRadioGroup.addButton(smallButton);
	sizeRadioGroup.addButton(mediumButton);
	sizeRadioGroup.addButton(largeButton);

	// Add radio button for type and the group label
	Label typeLabel = new Label("Object:");
	gridBagConstraints.insets = new Insets(0, 0, 0, 0);
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.gridwidth = 1;
	gridBagLayout.setConstraints(typeLabel, gridBagConstraints);
	this.add(typeLabel);
	cubeButton = new TriVistaButton(cubeImage);
	gridBagConstraints.insets = new Insets(8, 3, 8, 3);
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.gridwidth = 1;
	gridBagLayout.setConstraints(cubeButton, gridBagConstraints);
	this.add(cubeButton);
	try {
	    tip.registerComponent(cubeButton, "Cube: six images placed on the (outer) faces of a cube");
	}
	catch (Exception e) {}
	innerCarouselButton = new TriVistaButton(innerCarouselImage);
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.gridwidth = 1;
	gridBagLayout.setConstraints(innerCarouselButton, gridBagConstraints);
	this.add(innerCarouselButton);
	try {
	    tip.registerComponent(innerCarouselButton, "Inner Carousel: six images placed on the inside of a well-shaped geometry");
	}
	catch (Exception e) {}
	outerCarouselButton = new TriVistaButton(outerCarouselImage);
	gridBagConstraints.gridx = 3;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.gridwidth = 1;
	gridBagLayout.setConstraints(outerCarouselButton, gridBagConstraints);
	this.add(outerCarouselButton);
	try {
	    tip.registerComponent(outerCarouselButton, "Outer Carousel: six images placed on the outside of a well-shaped geometry");
	}
	catch (Exception e) {}
	typeRadioGroup = new TriVistaRadioButtonGroup();
	cubeButton.setState(true);
	typeRadioGroup.addButton(cubeButton);
	typeRadioGroup.addButton(innerCarouselButton);
	typeRadioGroup.addButton(outerCarouselButton);

	// Add check box for autofit and the group label
	Label autofitLabel = new Label("Autofit:");
	gridBagConstraints.insets = new Insets(10, 0, 0, 0);
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.gridwidth = 1;
	gridBagLayout.setConstraints(autofitLabel, gridBagConstraints);
	this.add(autofitLabel);
	// Putting both checkboxes in one CheckboxGroup makes them behave as radio buttons, so at most
	// one of Crop and Matte is on; Matte starts selected.
	CheckboxGroup cbgrp = new CheckboxGroup();
	cropCheckbox = new Checkbox("Crop", cbgrp, false);
	gridBagConstraints.insets = new Insets(10, 0, 0, 0);
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagLayout.setConstraints(cropCheckbox, gridBagConstraints);
	this.add(cropCheckbox);
	try {
	    tip.registerComponent(cropCheckbox, "Cut away part of the picture, if needed");
	}
	catch (Exception e) {}
	matteCheckbox = new Checkbox("Matte", cbgrp, true);
	gridBagConstraints.insets = new Insets(10, 0, 0, 10);
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagLayout.setConstraints(matteCheckbox, gridBagConstraints);
	this.add(matteCheckbox);
	try {
	    tip.registerComponent(matteCheckbox, "Keep full image, add border if needed");
	}
	catch (Exception e) {}

	// Add button for loading a saved session
	loadButton = new Button("Load Existing File...");
	// The load button is the only control that reports to actionPerformed; the image buttons and
	// checkboxes are read later by getImageSceneData.
	loadButton.addActionListener(this);
	gridBagConstraints.insets = new Insets(20, 0, 0, 0);
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 6;
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagConstraints.fill = GridBagConstraints.NONE;
	gridBagLayout.setConstraints(loadButton, gridBagConstraints);
	this.add(loadButton);
	try {
	    tip.registerComponent(loadButton, "Load previously saved scene definition (.tic)");
	}
	catch (Exception e) {}
    }

    /**
     * Handle action events.
     */
    public void actionPerformed(ActionEvent evt)
    {
	// Disabling the frame before the thread starts blocks further input, including a second load,
	// until the thread enables the frame again.
	if(evt.getSource().equals(loadButton)) {
	    parentFrame.setEnabled(false);
	    FileBrowseThread client = new FileBrowseThread(this);
	    client.start();
	}
    }

    /**
     * Stores the given scene and shows it in the controls. sceneType and autofit are compared with
     * equals, so neither may be null. Any type other than the two carousels selects the cube
     * button. A sceneSize that matches none of the three size constants leaves the size buttons
     * unchanged, and any autofit other than MATTE selects Crop.
     */
    public void setImageSceneData(ImageSceneData sceneData)
    {
	m_sceneData = sceneData;
	if(m_sceneData.sceneType.equals(ImageSceneData.OUTERCAROUSEL))
	    typeRadioGroup.setSelectedTriVistaButton(outerCarouselButton);
	else if(m_sceneData.sceneType.equals(ImageSceneData.INNERCAROUSEL))
	    typeRadioGroup.setSelectedTriVistaButton(innerCarouselButton);
	else
	    typeRadioGroup.setSelectedTriVistaButton(cubeButton);
	if(m_sceneData.sceneSize == ImageSceneData.SMALLSIZE)
	    sizeRadioGroup.setSelectedTriVistaButton(smallButton);
	else if(m_sceneData.sceneSize == ImageSceneData.MEDIUMSIZE)
	    sizeRadioGroup.setSelectedTriVistaButton(mediumButton);
	else if(m_sceneData.sceneSize == ImageSceneData.LARGESIZE)
	    sizeRadioGroup.setSelectedTriVistaButton(largeButton);
	if(m_sceneData.autofit.equals(ImageSceneData.MATTE))
	    matteCheckbox.setState(true);
	else
	    cropCheckbox.setState(true);
    }

    /**
     * Writes the control states into m_sceneData and returns that same object, which the caller
     * then shares with this panel. Autofit and type are always overwritten. The new size is
     * applied at once unless it differs from the stored size while one of the six image slots
     * holds a non-empty file name.
     */
    public ImageSceneData getImageSceneData()
    {
	if(m_sceneData == null) {
	    m_sceneData = new ImageSceneData();
	}
	if(matteCheckbox.getState())
	    m_sceneData.autofit = ImageSceneData.MATTE;
	else
	    m_sceneData.autofit = ImageSceneData.CROP;

	// Get the scene type
	TriVistaButton selectedButton = typeRadioGroup.getSelectedTriVistaButton();
	if(selectedButton == outerCarouselButton)
	    m_sceneData.sceneType = ImageSceneData.OUTERCAROUSEL;
	else if(selectedButton == innerCarouselButton)
	    m_sceneData.sceneType = ImageSceneData.INNERCAROUSEL;
	else
	    m_sceneData.sceneType = ImageSceneData.CUBE;

	// Get the image size
	int newSize;
	selectedButton = sizeRadioGroup.getSelectedTriVistaButton();
	// A selection that is neither the small nor the medium button, including no selection, maps to
	// LARGESIZE.
	if(selectedButton == smallButton)
	    newSize = ImageSceneData.SMALLSIZE;
	else if(selectedButton == mediumButton)
	    newSize = ImageSceneData.MEDIUMSIZE;
	else
	    newSize = ImageSceneData.LARGESIZE;

	// Check whether image size is changing and there are images loaded
	if(newSize != m_sceneData.sceneSize && ((m_sceneData.imageFiles[0] != null && m_sceneData.imageFiles[0].length() > 0 ) ||
	   (m_sceneData.imageFiles[1] != null && m_sceneData.imageFiles[1].length() > 0 ) ||
	   (m_sceneData.imageFiles[2] != null && m_sceneData.imageFiles[2].length() > 0 ) ||
	   (m_sceneData.imageFiles[3] != null && m_sceneData.imageFiles[3].length() > 0 ) ||
	   (m_sceneData.imageFiles[4] != null && m_sceneData.imageFiles[4].length() > 0 ) ||
	   (m_sceneData.imageFiles[5] != null && m_sceneData.imageFiles[5].length() > 0 ))) {
	    QuestionDialog warningDialog = new QuestionDialog(parentFrame, "\nThe image size has been changed.\nImages already dropped onto the 3D ImageCube will\nbe resized to the auto fit for the new image size.\nAny user edits will be lost.\n\nDo you really want to change the image size?", "3D ImageCube", true);
	    warningDialog.setYesButtonLabel("  OK  ");
	    warningDialog.setNoButtonLabel("Cancel");
	    // On OK the new size is stored and every imageEditParms entry is cleared; on Cancel
	    // sceneSize keeps its old value and the edits stay.
	    warningDialog.setVisible(true);
	    // Check answer
	    if(warningDialog.getResponse()) {
		// Set new size
		m_sceneData.sceneSize = newSize;
		// Blow-away the edit parameters
	        for(int i=0; i<m_sceneData.imageEditParms.length; i++)
		    m_sceneData.imageEditParms[i] = null;
	    }
	}
	else {
	    // Either the size is unchanged or no image is loaded, so the new size is taken without
	    // asking.
	    m_sceneData.sceneSize = newSize;
	}

	return m_sceneData;
    }

}
