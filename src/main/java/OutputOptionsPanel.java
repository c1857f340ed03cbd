/*
 * Builds an AWT form of VRML and HTML output settings for a scene and moves those settings between
 * the form and an ImageSceneData object. The constructor lays out two nested grids, filled by
 * populateVRMLPanel and then populateHTMLPanel. setImageSceneData writes a scene into the
 * controls, and getImageSceneData reads the controls back into the same stored object. The two
 * listener methods react to clicks: they enable or disable dependent choices, open a colour
 * dialog, copy the scene background, or edit frame layout fields directly on the stored scene. The
 * form and the caller share that one ImageSceneData, so edits made in either place show up in the
 * other.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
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

/**
 * Acts as item listener for the control and target radio buttons, and as action listener for the
 * three HTML buttons. The initial-action, speed, links, captions and 2D buttons have no listener
 * and are only read by getImageSceneData.
 */
public class OutputOptionsPanel extends Panel implements ActionListener, ItemListener {

	// Controls section
	protected Checkbox miniCheckbox;
	protected Checkbox vcrCheckbox;
	protected Checkbox vcrHiddenCheckbox;
	protected Checkbox noneCheckbox;
	
	// Speed section
	protected Checkbox slowCheckbox;
	protected Checkbox mediumCheckbox;
	protected Checkbox fastCheckbox;
	
	// Initial action section
	protected Checkbox noInitialActionCheckbox;
	protected Checkbox tumbleCheckbox;
	protected Checkbox playCheckbox;
	
	// Target section
	protected Checkbox sameCheckbox;
	protected Checkbox newWindowCheckbox;
	protected Checkbox secondFrameCheckbox;

	// Apply links section
	protected Checkbox applyLinksYesCheckbox;
	protected Checkbox applyLinksNoCheckbox;

	// Apply captions section
	protected Checkbox captionsYesCheckbox;
	protected Checkbox captionsNoCheckbox;
	
	// Write 2D section
	protected Checkbox twoDYesCheckbox;
	protected Checkbox twoDNoCheckbox;
	
	// Groups for the various checkbox lists
	protected CheckboxGroup controlsGroup;
	protected CheckboxGroup speedGroup;
	protected CheckboxGroup initialActionGroup;
	protected CheckboxGroup targetGroup;
	protected CheckboxGroup applyLinksGroup;
	protected CheckboxGroup captionsGroup;
	protected CheckboxGroup twoDGroup;
	
	// The color chooser dialog
	protected ColorSelectorDialog colorSelector;
	
	// The HTML components
	protected TextField htmlTitleTextField;
	protected TextField htmlCaptionTextField;
	protected Button pageColorButton;
	protected Button sameAsVRMLButton;
	protected Button framesButton;
	protected Label targetLabel;
	
	// Owner of the dialogs and tooltips
	protected Frame parentFrame;
	
	/**
	 * Colour swatch shown beside the page colour button. Every method here sets its background
	 * together with pageColorButton's. setImageSceneData also gives it the scene background and
	 * scene size.
	 */
	protected BgCanvas showColorsCanvas;
	
	// Dialog for the frame layout settings
	protected FramesDialog framesDialog;

	/**
	 * A single tooltip object, created for noneCheckbox in populateVRMLPanel. Every other tooltip
	 * is added to it with registerComponent, so it must exist before populateHTMLPanel runs.
	 */
	protected ToolTip ttip;
	
	// To track custom colors
	protected ImageCubeProperties m_applicationProps;

	// The current scene data
	protected ImageSceneData m_sceneData;
	
	OutputOptionsPanel (Frame parentFrame, ImageCubeProperties application) {
		
		this.parentFrame = parentFrame;
		m_applicationProps = application;

		// One constraints object is reused for every component, and each field keeps its last
		// value. Anything a component needs to differ, such as insets or fill, must be set again
		// before it is added.
		GridBagLayout g = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		setLayout(g);
	
		String s = new String("Output Options");
		Label l = new Label(s);
		Insets insets  = new Insets(0, 0, 10, 0);
		gc.insets      = insets;
		gc.anchor      = GridBagConstraints.WEST;
		gc.gridx       = 0;
		gc.gridy       = 0;
		gc.gridwidth   = GridBagConstraints.REMAINDER;
		g.setConstraints(l, gc);
		add(l);
		
		l = new Label("VRML");
		gc.gridx       = 0;
		gc.gridy       = 1;
		gc.gridwidth   = 1;
		insets         = new Insets(0, 0, 0, 0);
		gc.insets      = insets;
		gc.anchor      = GridBagConstraints.NORTHWEST;
		g.setConstraints(l, gc);
		add(l);
	
		// The VRML sub-panel takes column 1 to the row end and fills its cell both ways.
		Panel vrmlPanel = new Panel();
		gc.gridx      = 1;
		gc.gridy      = 1;
		gc.gridwidth  = GridBagConstraints.REMAINDER;
		gc.fill       = GridBagConstraints.BOTH;
		gc.anchor     = GridBagConstraints.CENTER;
		g.setConstraints(vrmlPanel, gc);
		add(vrmlPanel);
		populateVRMLPanel(vrmlPanel);
	
		// fill is switched from BOTH to HORIZONTAL so the separator stretches across the row but
		// keeps its own height.
		Separator separator = new Separator(80,10, 0);
		gc.gridx      = 0;
		gc.gridy      = 2;
		insets        = new Insets(10, 0, 10, 0);
		gc.insets     = insets;
		gc.gridwidth  = GridBagConstraints.REMAINDER;
		gc.fill       = GridBagConstraints.HORIZONTAL;
		gc.anchor     = GridBagConstraints.CENTER;
		g.setConstraints(separator, gc);
		add(separator);
		
		l = new Label("HTML");
		gc.gridx      = 0;
		gc.gridy      = 3;
		insets        = new Insets(0, 0, 0, 0);
		gc.insets     = insets;
		// fill is reset to NONE so the HTML label keeps its natural size after the separator's
		// HORIZONTAL setting.
		gc.fill       = GridBagConstraints.NONE;
		gc.gridwidth  = GridBagConstraints.REMAINDER;
		gc.anchor     = GridBagConstraints.NORTHWEST;
		g.setConstraints(l, gc);
		add(l);
	
		Panel htmlPanel = new Panel();
		gc.gridx      = 1;
		gc.gridy      = 3;
		gc.gridwidth  = GridBagConstraints.REMAINDER;
		gc.fill       = GridBagConstraints.BOTH;
		g.setConstraints(htmlPanel, gc);
		add(htmlPanel);
		populateHTMLPanel(htmlPanel);

	}

	protected void populateVRMLPanel(Panel vrmlPanel) {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		vrmlPanel.setLayout(layout);

		// Controls
		Label label = new Label("Controls:");
		// The insets are set only here, so every row in the VRML panel gets a 9-pixel gap below
		// it.
		gc.insets      = new Insets(0, 0, 9, 0);
		gc.gridx       = 0;
		gc.gridy       = 0;
		gc.gridwidth   = 1;
		layout.setConstraints(label, gc);
		vrmlPanel.add(label);
		
		controlsGroup = new CheckboxGroup();

		// The four control buttons share controlsGroup, so selecting one deselects the others.
		// Each has this panel as item listener, so itemStateChanged can update the Play option.
		noneCheckbox  = new Checkbox (ImageSceneData.NONE, controlsGroup, false);
		noneCheckbox.addItemListener(this);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridwidth = 1;
		layout.setConstraints(noneCheckbox, gc);
		vrmlPanel.add(noneCheckbox);
		// The tooltip is created here with the first component, and later components are
		// registered on the same object.
		ttip = new ToolTip (parentFrame, noneCheckbox, "No controls in the 3D scene");

		miniCheckbox  = new Checkbox (ImageSceneData.MINI, controlsGroup, false);
		miniCheckbox.addItemListener(this);
		gc.gridx = 2;
		gc.gridy = 0;
		gc.gridwidth = 1;
		layout.setConstraints(miniCheckbox, gc);
		vrmlPanel.add(miniCheckbox);
		// Any exception from registerComponent is discarded, so the panel still builds, just
		// without that tooltip; the same pattern repeats below.
		try {
			ttip.registerComponent(miniCheckbox, "Three small 3D widgets for tumble/play, manual rotate, step");
		}
		catch (Exception e) {}
		
		vcrCheckbox  = new Checkbox (ImageSceneData.VCR, controlsGroup, true);
		vcrCheckbox.addItemListener(this);
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		layout.setConstraints(vcrCheckbox, gc);
		vrmlPanel.add(vcrCheckbox);
		try {
			ttip.registerComponent(vcrCheckbox, "Slide-away set of VCR-like controls");
		}
		catch (Exception e) {}
		
		// Both VCR buttons are constructed selected. A group holds only one selection, so
		// vcrHiddenCheckbox, created later, is the one shown until setImageSceneData runs.
		vcrHiddenCheckbox  = new Checkbox (ImageSceneData.VCRHIDDEN, controlsGroup, true);
		vcrHiddenCheckbox.addItemListener(this);
		gc.gridx = 4;
		gc.gridy = 0;
		gc.gridwidth = 1;
		layout.setConstraints(vcrHiddenCheckbox, gc);
		vrmlPanel.add(vcrHiddenCheckbox);
		try {
			ttip.registerComponent(vcrHiddenCheckbox, "Slide-away set of VCR-like controls - Initially Hidden");
		}
		catch (Exception e) {}
		
		// Initial action
		label = new Label("Initial Action:");
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 1;
		layout.setConstraints(label, gc);
		vrmlPanel.add(label);
		
		initialActionGroup = new CheckboxGroup();
		// The initial-action buttons have no listener. Their enabled state is changed from outside
		// by itemStateChanged and setImageSceneData.
		noInitialActionCheckbox  = new Checkbox (ImageSceneData.NONE, initialActionGroup, false);
		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;
		layout.setConstraints(noInitialActionCheckbox, gc);
		vrmlPanel.add(noInitialActionCheckbox);
		try {
			ttip.registerComponent(noInitialActionCheckbox, "Scene is initially still");
		}
		catch (Exception e) {}
		
		// Tumble is the default initial action.
		tumbleCheckbox  = new Checkbox (ImageSceneData.TUMBLE, initialActionGroup, true);
		gc.gridx = 2;
		gc.gridy = 1;
		gc.gridwidth = 1;
		layout.setConstraints(tumbleCheckbox, gc);
		vrmlPanel.add(tumbleCheckbox);
		try {
			ttip.registerComponent(tumbleCheckbox, "Random spinning motion applied to cube");
		}
		catch (Exception e) {}
		
		playCheckbox  = new Checkbox (ImageSceneData.PLAY, initialActionGroup, false);
		gc.gridx = 3;
		gc.gridy = 1;
		gc.gridwidth = 1;
		layout.setConstraints(playCheckbox, gc);
		vrmlPanel.add(playCheckbox);
		try {
			ttip.registerComponent(playCheckbox, "Continuous play, briefly passing each face");
		}
		catch (Exception e) {}
		
		// Speed

		label         = new Label("Speed:");
		gc.gridx      = 0;
		gc.gridy      = 2;
		gc.gridwidth  = 1;
		layout.setConstraints(label, gc);
		vrmlPanel.add(label);

		speedGroup = new CheckboxGroup();

		// The speed buttons have no tooltip or listener. Medium, constructed selected, is the
		// default.
		slowCheckbox    = new Checkbox (ImageSceneData.SLOW, speedGroup, false);
		gc.gridx = 1;
		gc.gridy = 2;
		gc.gridwidth = 1;
		layout.setConstraints(slowCheckbox, gc);
		vrmlPanel.add(slowCheckbox);

		mediumCheckbox  = new Checkbox (ImageSceneData.MEDIUM, speedGroup, true);
		gc.gridx = 2;
		gc.gridy = 2;
		gc.gridwidth = 1;
		layout.setConstraints(mediumCheckbox, gc);
		vrmlPanel.add(mediumCheckbox);

		fastCheckbox    = new Checkbox (ImageSceneData.FAST, speedGroup, false);
		gc.gridx = 3;
		gc.gridy = 2;
		gc.gridwidth = 1;
		layout.setConstraints(fastCheckbox, gc);
		vrmlPanel.add(fastCheckbox);
		
		// Apply Links

		label         = new Label("Apply Links:");
		gc.gridx      = 0;
		gc.gridy      = 3;
		gc.gridwidth  = 1;
		gc.anchor     = GridBagConstraints.WEST;
		gc.fill       = GridBagConstraints.NONE;
		
		layout.setConstraints(label, gc);
		vrmlPanel.add(label);

		applyLinksGroup     = new CheckboxGroup();

		// Only the Yes state is read back, and applyLinks becomes true exactly when Yes is
		// selected.
		applyLinksYesCheckbox    = new Checkbox ("Yes", applyLinksGroup, true);
		gc.gridx = 1;
		gc.gridy = 3;
		gc.gridwidth = 1;
		gc.fill  = GridBagConstraints.NONE;
		layout.setConstraints(applyLinksYesCheckbox, gc);
		vrmlPanel.add(applyLinksYesCheckbox);
		try {
			ttip.registerComponent(applyLinksYesCheckbox, "Turn on all hyperlinks (URLs)");
		}
		catch (Exception e) {}
		
		applyLinksNoCheckbox  = new Checkbox ("No", applyLinksGroup, false);
		gc.gridx = 2;
		gc.gridy = 3;
		gc.gridwidth = 1;
		gc.fill  = GridBagConstraints.NONE;
		layout.setConstraints(applyLinksNoCheckbox, gc);
		vrmlPanel.add(applyLinksNoCheckbox);
		try {
			ttip.registerComponent(applyLinksNoCheckbox, "Turn off all hyperlinks (URLs)");
		}
		catch (Exception e) {}
		
		// Apply Captions

		label         = new Label("VRML Captions:");
		gc.gridx      = 0;
		gc.gridy      = 4;
		gc.gridwidth  = 1;
		gc.anchor     = GridBagConstraints.WEST;
		gc.fill       = GridBagConstraints.NONE;
		
		layout.setConstraints(label, gc);
		vrmlPanel.add(label);

		captionsGroup     = new CheckboxGroup();

		// Yes maps to STATUSBARPLUS3D and No to STATUSBARONLY in getImageSceneData.
		captionsYesCheckbox    = new Checkbox ("Yes", captionsGroup, true);
		gc.gridx = 1;
		gc.gridy = 4;
		gc.gridwidth = 1;
		gc.fill  = GridBagConstraints.NONE;
		layout.setConstraints(captionsYesCheckbox, gc);
		vrmlPanel.add(captionsYesCheckbox);
		try {
			ttip.registerComponent(captionsYesCheckbox, "Turn on all popup captions in the VRML scene");
		}
		catch (Exception e) {}
		
		captionsNoCheckbox  = new Checkbox ("No", captionsGroup, false);
		gc.gridx = 2;
		gc.gridy = 4;
		gc.gridwidth = 1;
		gc.fill  = GridBagConstraints.NONE;
		layout.setConstraints(captionsNoCheckbox, gc);
		vrmlPanel.add(captionsNoCheckbox);
		try {
			ttip.registerComponent(captionsNoCheckbox, "Turn off all popup captions in the VRML scene");
		}
		catch (Exception e) {}
		
	}

	protected void populateHTMLPanel(Panel htmlPanel) {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		htmlPanel.setLayout(layout);
		Label label;

		label	      = new Label("Document Title:");
		gc.gridx      = 0;
		gc.gridy      = 0;
		gc.gridwidth  = 1;
		layout.setConstraints(label, gc);
		htmlPanel.add(label);

		// This default title stays until setImageSceneData replaces it with the scene's title.
		String htmlTitleDefault = new String("3D ImageCube from TriVista");
		htmlTitleTextField = new TextField(htmlTitleDefault, 35);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(htmlTitleTextField, gc);
		htmlPanel.add(htmlTitleTextField);
		try {
			ttip.registerComponent(	htmlTitleTextField, 
																		"Enter title to appear in the title bar");
		}
		catch (Exception e) {}
		
		label         = new Label("Page Caption:");
		gc.gridx      = 0;
		gc.gridy      = 1;
		gc.gridwidth  = 1;
		gc.fill       = GridBagConstraints.NONE;
		layout.setConstraints(label, gc);
		htmlPanel.add(label);

		String htmlCaptionDefault = new String("");
		// The caption starts empty.
		htmlCaptionTextField = new TextField(htmlCaptionDefault, 35);
		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.HORIZONTAL;
		layout.setConstraints(htmlCaptionTextField, gc);
		htmlPanel.add(htmlCaptionTextField);
		try {
			ttip.registerComponent(	htmlCaptionTextField, 
																		"Enter caption to appear on the HTML page");
		}
		catch (Exception e) {}
		
		label         = new Label("Page Color:");
		// The 8-pixel top inset applies from this row on until the insets are changed.
		gc.insets     = new Insets(8,0,0,0);
		gc.gridx      = 0;
		gc.gridy      = 2;
		gc.gridwidth  = 1;
		gc.fill       = GridBagConstraints.NONE;
		layout.setConstraints(label, gc);
		htmlPanel.add(label);

		// The label of spaces only gives the button its width. The colour is shown through the
		// background, starting at blue, and actionPerformed uses that background as the dialog's
		// starting colour.
		pageColorButton = new Button("          ");
		pageColorButton.addActionListener(this);
		pageColorButton.setBackground(Color.blue);
		gc.gridx = 1;
		gc.gridy = 2;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		layout.setConstraints(pageColorButton, gc);
		htmlPanel.add(pageColorButton);
		try {
			ttip.registerComponent(	pageColorButton, 
																		"Set the background color of the main HTML page");
		}
		catch (Exception e) {}
		
		sameAsVRMLButton = new Button("Match VRML");
		sameAsVRMLButton.addActionListener(this);
		// The insets are cleared so Match VRML sits directly under the colour button on row 3.
		gc.insets     = new Insets(0,0,0,0);
		gc.gridx = 1;
		gc.gridy = 3;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		layout.setConstraints(sameAsVRMLButton, gc);
		htmlPanel.add(sameAsVRMLButton);
		try {
			ttip.registerComponent(	sameAsVRMLButton, 
																		"Set the HTML page color to match the 3D scene background color");
		}
		catch (Exception e) {}
		
		// The 50 by 50 swatch takes column 2 and spans rows 2 and 3 through gridheight 2, starting
		// with the button's blue.
		showColorsCanvas = new BgCanvas();
		showColorsCanvas.setSize(50, 50);
		showColorsCanvas.setBackground(pageColorButton.getBackground());
		gc.insets     = new Insets(8,10,0,0);
		gc.gridx = 2;
		gc.gridy = 2;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.gridheight = 2;
		gc.fill = GridBagConstraints.NONE;
		layout.setConstraints(showColorsCanvas, gc);
		htmlPanel.add(showColorsCanvas);
		
		targetLabel         = new Label("Target:");
		gc.insets     = new Insets(8,0,0,0);
		gc.gridx      = 0;
		gc.gridy      = 4;
		gc.gridwidth  = 1;
		// gridheight goes back to 1; otherwise every later component would also span two rows.
		gc.gridheight = 1;
		gc.fill       = GridBagConstraints.NONE;
		layout.setConstraints(targetLabel, gc);
		htmlPanel.add(targetLabel);

		targetGroup = new CheckboxGroup();

		// The target buttons notify itemStateChanged, which enables the frames button only for the
		// second-frame choice. Same, constructed selected, is the default.
		sameCheckbox    = new Checkbox (ImageSceneData.SAME, targetGroup, true);
		sameCheckbox.addItemListener(this);
		gc.gridx = 1;
		gc.gridy = 4;
		gc.gridwidth = 1;
		layout.setConstraints(sameCheckbox, gc);
		htmlPanel.add(sameCheckbox);
		try {
			ttip.registerComponent(	sameCheckbox, 
																		"Hyperlinks (URLs) replace the current page");
		}
		catch (Exception e) {}
		
		newWindowCheckbox  = new Checkbox (ImageSceneData.NEWWINDOW, targetGroup, false);
		newWindowCheckbox.addItemListener(this);
		gc.gridx = 2;
		gc.gridy = 4;
		layout.setConstraints(newWindowCheckbox, gc);
		htmlPanel.add(newWindowCheckbox);
		try {
			ttip.registerComponent(	newWindowCheckbox, 
																		"Hyperlinks (URLs) create a new browser window");
		}
		catch (Exception e) {}
		
		secondFrameCheckbox  = new Checkbox (ImageSceneData.SECONDFRAME, targetGroup, false);
		secondFrameCheckbox.addItemListener(this);
		gc.gridx = 3;
		gc.gridy = 4;
		layout.setConstraints(secondFrameCheckbox, gc);
		htmlPanel.add(secondFrameCheckbox);
		try {
			ttip.registerComponent(	secondFrameCheckbox, 
																		"Hyperlinks (URLs) load into second frame window");
		}
		catch (Exception e) {}
		
		// The frames button sits in column 4 with anchor EAST, so it aligns right in its cell.
		framesButton = new Button("Frames Settings...");
		framesButton.addActionListener(this);
		gc.insets     = new Insets(8,10,0,0);
		gc.gridx = 4;
		gc.gridy = 4;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		layout.setConstraints(framesButton, gc);
		htmlPanel.add(framesButton);
		try {
			ttip.registerComponent(	framesButton, 
																		"Choose the positions of the 3D scene and target windows");
		}
		catch (Exception e) {}
		
		label         = new Label("Write 2D Version:");
		gc.insets     = new Insets(8,0,0,0);
		gc.gridx      = 0;
		gc.gridy      = 5;
		gc.gridwidth  = 1;
		// The anchor is reset to WEST because EAST carried over from the frames button.
		gc.anchor     = GridBagConstraints.WEST;
		gc.fill       = GridBagConstraints.NONE;
		
		layout.setConstraints(label, gc);
		htmlPanel.add(label);

		twoDGroup     = new CheckboxGroup();

		// Yes is the default, so 2D output is on unless the scene says otherwise.
		twoDYesCheckbox    = new Checkbox ("Yes", twoDGroup, true);
		gc.gridx = 1;
		gc.gridy = 5;
		gc.gridwidth = 1;
		gc.fill  = GridBagConstraints.NONE;
		layout.setConstraints(twoDYesCheckbox, gc);
		htmlPanel.add(twoDYesCheckbox);
		try {
			ttip.registerComponent(twoDYesCheckbox, "a file called prefix_2d.htm will be created");
		}
		catch (Exception e) {}
		
		twoDNoCheckbox  = new Checkbox ("No", twoDGroup, false);
		gc.gridx = 2;
		gc.gridy = 5;
		gc.gridwidth = 1;
		gc.fill  = GridBagConstraints.NONE;
		layout.setConstraints(twoDNoCheckbox, gc);
		htmlPanel.add(twoDNoCheckbox);
		try {
			ttip.registerComponent(	twoDNoCheckbox, 
																		"No 2D HTML file will be created");
		}
		catch (Exception e) {}
		
	}

	/**
	 * Only the control and target buttons register this listener, so the else branch handles
	 * control changes.
	 */
	public void itemStateChanged(ItemEvent event) {
		Object src = event.getSource();
		if (src.equals(secondFrameCheckbox) ||
		    src.equals(newWindowCheckbox) ||
		    src.equals(sameCheckbox)) 
		{
			// The frames button is enabled only while Second Frame is selected; for example,
			// picking New Window disables it.
			framesButton.setEnabled(secondFrameCheckbox.getState());
		}
		else {
			// Either VCR choice makes Play available. With None or Mini on a cube scene, Play is
			// disabled and a selected Play is moved to Tumble. For example, choosing Mini while
			// Play is on leaves Tumble selected. Non-cube scenes leave Play unchanged.
			if (vcrCheckbox.getState() || vcrHiddenCheckbox.getState())
				playCheckbox.setEnabled(true);
			else {
				// This line is reached whenever neither VCR option is on and reads m_sceneData. So
				// setImageSceneData or getImageSceneData must have run before the user can change
				// the controls.
				if (m_sceneData.sceneType.equals(ImageSceneData.CUBE)){
					playCheckbox.setEnabled(false);
					if (playCheckbox.getState())
						tumbleCheckbox.setState(true);
				}
			}
		}
	}

	/**
	 * Each button is matched by identity to choose one of three actions.
	 */
	public void actionPerformed(ActionEvent event) {
		Object src = event.getSource();
		Color result;
		
		if (src == pageColorButton) {

			// The dialog is created once and reused. The custom colours are loaded from the
			// properties only at creation.
			if (colorSelector == null) {
				colorSelector = new ColorSelectorDialog(parentFrame, true);
				colorSelector.setShareCustomColors(true);
				colorSelector.setCustomColors(m_applicationProps.getCustomColorArray());
			}

			// The dialog starts from the button's current colour.
			colorSelector.selectColor(pageColorButton.getBackground());
			colorSelector.show();
			
			// Reading the result right after show() relies on show() returning when the dialog
			// closes. The custom colours are saved and written to file on each close, before
			// checking whether a colour was picked.
			m_applicationProps.saveCustomColors (colorSelector.getCustomColors());
			m_applicationProps.saveToFile();
			result = colorSelector.getSelectedColor();
	
			// A null result leaves both the button and the swatch unchanged.
			if (result != null) {
				pageColorButton.setBackground (result);
				showColorsCanvas.setBackground (result);
			}

		}
		else if (src == sameAsVRMLButton) {
			// With no scene yet, a default ImageSceneData is made and passed through
			// setImageSceneData. That resets every control to the defaults before the scene
			// background is copied.
			if (m_sceneData == null) {
				m_sceneData = new ImageSceneData();
				setImageSceneData (m_sceneData);
			}
			pageColorButton.setBackground(m_sceneData.sceneBackground);
			showColorsCanvas.setBackground(m_sceneData.sceneBackground);
		}
		else if (src == framesButton) {
			// The frames dialog is created once and reused. Its fields are reloaded from the scene
			// on each open.
			if (framesDialog == null) 
				framesDialog = new FramesDialog (parentFrame);
			// With no scene yet, one is made from the controls.
			if (m_sceneData == null)
				getImageSceneData();

			// The dialog is loaded from the scene, and once setVisible(true) returns, its three
			// values are written straight back.
			framesDialog.setOrientation(m_sceneData.framesOrientation);
			framesDialog.setVRMLFrameNumber (m_sceneData.vrmlFramePosition);
			framesDialog.setFramesBorder (m_sceneData.framesBorder);
			framesDialog.setVisible(true);
			// Neither getImageSceneData nor setImageSceneData touches these three fields, so the
			// values set here survive later reads.
			m_sceneData.framesOrientation = framesDialog.getOrientation();
			m_sceneData.vrmlFramePosition = framesDialog.getVRMLFrameNumber();
			m_sceneData.framesBorder = framesDialog.getFramesBorder();
		}
			
	}

	/**
	 * The scene is stored by reference, and its initialAction can be changed here to fit the scene
	 * type. The enabled states are settled first, then each group's selection is set from the
	 * now-adjusted fields.
	 */
	public void setImageSceneData (ImageSceneData sceneData) {
		m_sceneData = sceneData;
		
		// Play is enabled first; only the cube branch can disable it again.
		playCheckbox.setEnabled(true);
		if (m_sceneData.sceneType.equals(ImageSceneData.CUBE)){
			tumbleCheckbox.setEnabled(true);
			// For a cube with None or Mini controls, Play is disabled and PLAY is rewritten to
			// TUMBLE in the caller's object. For example, a cube with MINI and PLAY ends with
			// Tumble selected and Play greyed out.
			if (m_sceneData.controls.equals(ImageSceneData.NONE) ||
			    m_sceneData.controls.equals(ImageSceneData.MINI))
			{
				playCheckbox.setEnabled(false);
				if (m_sceneData.initialAction.equals(ImageSceneData.PLAY))
					m_sceneData.initialAction = ImageSceneData.TUMBLE;
			}
		}
		else {
			// For any other scene type Tumble is disabled and TUMBLE is rewritten to PLAY, so the
			// disabled button is never the one selected.
			tumbleCheckbox.setEnabled(false);
			if (m_sceneData.initialAction.equals(ImageSceneData.TUMBLE))
				m_sceneData.initialAction = ImageSceneData.PLAY;
		}
		
		// Any controls value other than MINI, VCR or VCRHIDDEN selects None.
		if (m_sceneData.controls.equals(ImageSceneData.MINI)) {
			controlsGroup.setSelectedCheckbox(miniCheckbox);
		}
		else if (m_sceneData.controls.equals(ImageSceneData.VCR)){
			controlsGroup.setSelectedCheckbox(vcrCheckbox);
		}
		else if (m_sceneData.controls.equals(ImageSceneData.VCRHIDDEN)){
			controlsGroup.setSelectedCheckbox(vcrHiddenCheckbox);
		}
		else {
			controlsGroup.setSelectedCheckbox(noneCheckbox);
		}
		
		// Any speed other than SLOW or MEDIUM selects Fast.
		if (m_sceneData.speed.equals(ImageSceneData.SLOW)) {
			speedGroup.setSelectedCheckbox(slowCheckbox);
		}
		else if (m_sceneData.speed.equals(ImageSceneData.MEDIUM)){
			speedGroup.setSelectedCheckbox(mediumCheckbox);
		}
		else {
			speedGroup.setSelectedCheckbox(fastCheckbox);
		}
		
		// Any initial action other than TUMBLE or NONE selects Play.
		if (m_sceneData.initialAction.equals(ImageSceneData.TUMBLE)) {
			initialActionGroup.setSelectedCheckbox(tumbleCheckbox);
		}
		else if (m_sceneData.initialAction.equals(ImageSceneData.NONE)) {
			initialActionGroup.setSelectedCheckbox(noInitialActionCheckbox);
		}
		else {
			initialActionGroup.setSelectedCheckbox(playCheckbox);
		}
	
		// Only STATUSBARPLUS3D selects Yes; every other annotations value shows No.
		if (m_sceneData.annotations.equals(ImageSceneData.STATUSBARPLUS3D)) {
			captionsYesCheckbox.setState(true);
		}
		else {
			captionsNoCheckbox.setState(true);
		}
		
		htmlTitleTextField.setText(m_sceneData.htmlTitle);
		htmlCaptionTextField.setText(m_sceneData.htmlCaption);
		pageColorButton.setBackground(m_sceneData.htmlBackground);
		showColorsCanvas.setBackground(m_sceneData.htmlBackground);
		showColorsCanvas.setInner(m_sceneData.sceneBackground);
		showColorsCanvas.setInnerSize(m_sceneData.sceneSize);
		
		// Setting a selection from code fires no ItemEvent, so the frames button's enabled state
		// is set here rather than left to itemStateChanged. Any target other than the two named
		// selects Same.
		if (m_sceneData.targetOption.equals(ImageSceneData.NEWWINDOW)) {
			targetGroup.setSelectedCheckbox(newWindowCheckbox);
			framesButton.setEnabled(false);
		}
		else if (m_sceneData.targetOption.equals(ImageSceneData.SECONDFRAME)) {
			targetGroup.setSelectedCheckbox(secondFrameCheckbox);
			framesButton.setEnabled(true);
		}
		else {
			targetGroup.setSelectedCheckbox(sameCheckbox);
			framesButton.setEnabled(false);
		}
		
		// setState(true) on a grouped checkbox also deselects its partner in the group.
		if (m_sceneData.applyLinks) {
			applyLinksYesCheckbox.setState (true);
		}
		else {
			applyLinksNoCheckbox.setState (true);
		}
		
		if (m_sceneData.write2DVersion) {
			twoDYesCheckbox.setState (true);
		}
		else {
			twoDNoCheckbox.setState (true);
		}
	}

	/**
	 * The stored object is filled in place and returned. Fields with no control here, such as
	 * sceneType, sceneBackground, sceneSize and the frame settings, keep their earlier values.
	 */
	public ImageSceneData getImageSceneData () {
		Checkbox trueCheckbox;

		if (m_sceneData == null) {
			m_sceneData = new ImageSceneData();
		}
		
		// Anything other than Mini, VCR or VCR Hidden, including no selection, becomes NONE.
		trueCheckbox = controlsGroup.getSelectedCheckbox();
		if (trueCheckbox == miniCheckbox) {
			m_sceneData.controls = ImageSceneData.MINI;
		}
		else if (trueCheckbox == vcrCheckbox){
			m_sceneData.controls = ImageSceneData.VCR;
		}
		else if (trueCheckbox == vcrHiddenCheckbox){
			m_sceneData.controls = ImageSceneData.VCRHIDDEN;
		}
		else {
			m_sceneData.controls = ImageSceneData.NONE;
		}
		
		// Anything other than Slow or Medium becomes FAST.
		trueCheckbox = speedGroup.getSelectedCheckbox();
		if (trueCheckbox == slowCheckbox) {
			m_sceneData.speed = ImageSceneData.SLOW;
		}
		else if (trueCheckbox == mediumCheckbox){
			m_sceneData.speed = ImageSceneData.MEDIUM;
		}
		else {
			m_sceneData.speed = ImageSceneData.FAST;
		}
		
		// Anything other than Tumble or None becomes PLAY.
		trueCheckbox = initialActionGroup.getSelectedCheckbox();
		if (trueCheckbox == tumbleCheckbox) {
			m_sceneData.initialAction = ImageSceneData.TUMBLE;
		}
		else if (trueCheckbox == noInitialActionCheckbox){
			m_sceneData.initialAction = ImageSceneData.NONE;
		}
		else {
			m_sceneData.initialAction = ImageSceneData.PLAY;
		}
	
		m_sceneData.applyLinks = applyLinksYesCheckbox.getState();
	
		if (captionsYesCheckbox.getState()) {
			m_sceneData.annotations = ImageSceneData.STATUSBARPLUS3D;
		}
		else {
			m_sceneData.annotations	= ImageSceneData.STATUSBARONLY;
		}
		
		m_sceneData.htmlTitle = htmlTitleTextField.getText();
		m_sceneData.htmlCaption	= htmlCaptionTextField.getText();
		m_sceneData.htmlBackground = pageColorButton.getBackground();
		// The swatch colour is taken last. Every method here sets it together with the button's
		// colour, so both reads give the same colour.
		m_sceneData.htmlBackground = showColorsCanvas.getBackground();
		
		// Anything other than Second Frame or New Window becomes SAME.
		trueCheckbox = targetGroup.getSelectedCheckbox();
		if (trueCheckbox == secondFrameCheckbox) {
			m_sceneData.targetOption = ImageSceneData.SECONDFRAME;
		}
		else if (trueCheckbox == newWindowCheckbox) {
			m_sceneData.targetOption = ImageSceneData.NEWWINDOW;
		}
		else {
			m_sceneData.targetOption = ImageSceneData.SAME;
		}
		
		m_sceneData.write2DVersion = twoDYesCheckbox.getState();

		return m_sceneData;
	}
}
