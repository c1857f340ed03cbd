/*
 * Opens the Options, Face Attributes and About dialogs over a bare frame and checks what they
 * store and fire. Action commands go into commands in the order they arrive. Options writes into a
 * shared ImageCubeProperties and also changes the static FaceAttributes defaults, which close puts
 * back to blue and NONE so later tests start from the usual defaults. Dialogs are built on the
 * event thread and shown with Gui.later, while the test thread waits for the window to appear.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The Options, Face Attributes and About windows
class DialogsTest {
	/**
	 * Owner frame for every dialog built in a test.
	 */
	Frame frame;
	ImageCubeProperties props = new ImageCubeProperties();
	/**
	 * Each listener appends here, so the order of commands can be asserted.
	 */
	List<String> commands = new ArrayList<>();

	@BeforeEach
	void build() {
		frame = Gui.frame();
		props.setDefaults();
	}

	@AfterEach
	void close() {
		Gui.cleanUp();
		FaceAttributes.setDefaultBorderColor(Color.blue);
		FaceAttributes.setDefaultBorderSize(FaceAttributes.NONE);
	}

	PreferencesDialog openOptions(PreferencesDialog options) {
		// Shown later, so a modal dialog cannot block the test thread; waitFor then returns the
		// open dialog.
		Gui.later(() -> {
			options.setImageCubeProperties(props);
			options.setVisible(true);
		});
		return Gui.waitFor(PreferencesDialog.class);
	}

	@Test
	void optionsApplyCloseAndReset() {
		PreferencesDialog[] created = new PreferencesDialog[1];
		// Built on the event thread; the one-slot array carries the new dialog out of the lambda.
		Gui.edt(() -> created[0] = new PreferencesDialog(frame));
		PreferencesDialog options = created[0];
		options.addActionListener(e -> commands.add(e.getActionCommand()));
		openOptions(options);
		Gui.pressAndWait(options.borderColorApplyNowButton);
		Gui.pressAndWait(options.borderSizeApplyNowButton);
		assertEquals(List.of("ApplyBorderColor", "ApplyBorderSize"), commands);

		Gui.press(options.borderColorButton);
		Gui.chooseColor(new Color(200, 0, 0), false);
		assertTrue(commands.contains("BorderColorChanged"));
		Gui.select(options.borderSizeChoice, FaceAttributes.THICK);
		Gui.select(options.replaceAttributesCheckbox);
		Gui.pressAndWait(Gui.button(options, "Close"));
		Gui.gone(options);
		// The colour is stored as the decimal string of its packed RGB int.
		assertEquals(Integer.toString(new Color(200, 0, 0).getRGB()), props.getProperty("borderColor"));
		assertEquals(FaceAttributes.THICK, props.getProperty("borderSize"));
		assertEquals("false", props.getProperty("retainExistingAttributes"));
		// Closing also changes the defaults that new FaceAttributes objects take.
		assertEquals(FaceAttributes.THICK, new FaceAttributes().borderSize);
		assertEquals(new Color(200, 0, 0), new FaceAttributes().borderColor);

		openOptions(options);
		// On reopening, the choice shows the size saved before.
		assertEquals(FaceAttributes.THICK, options.borderSizeChoice.getSelectedItem());
		Gui.press(options.resetDefaultsButton);
		// Reset asks first; only OK resets.
		Gui.pressAndWait(Gui.button(Gui.waitFor(QuestionDialog.class), "OK"));
		// The empty task runs after any queued events, so the reset's listeners have finished
		// before the checks.
		Gui.edt(() -> {});
		assertEquals("ResetDefaults", commands.get(commands.size() - 1));
		assertEquals(FaceAttributes.NONE, props.getProperty("borderSize"));
		assertEquals("true", props.getProperty("retainExistingAttributes"));
		assertEquals(Integer.toString(Color.blue.getRGB()), props.getProperty("borderColor"));
		// Reset also repaints the colour button with the default blue.
		assertEquals(Color.blue, options.borderColorButton.getBackground());
		Gui.pressAndWait(Gui.button(options, "Close"));
	}

	@Test
	void faceAttributesFillTheFace() {
		AttributesDialog[] created = new AttributesDialog[1];
		Gui.edt(() -> created[0] = new AttributesDialog(frame, props));
		AttributesDialog attributes = created[0];
		attributes.addActionListener(e -> commands.add(e.getActionCommand()));
		FaceAttributes face = new FaceAttributes();
		Gui.edt(() -> {
			attributes.setFaceAttributes(face);
			attributes.setThumbnailImage(frame.createImage(64, 64));
			attributes.setVisible(true);
		});
		Gui.type(attributes.urlTextField, "http://example.com/");
		Gui.type(attributes.annotationTextField, "Top line");
		Gui.type(attributes.annotation2TextField, "Bottom line");
		Gui.select(attributes.borderSizeChoice, FaceAttributes.MEDIUM);
		assertEquals("http://example.com/", face.url);
		assertEquals("Top line", face.annotation1);
		assertEquals("Bottom line", face.annotation2);
		assertEquals(FaceAttributes.MEDIUM, face.borderSize);
		// Only the size change fires a command; typing into the text fields fires none.
		assertEquals(List.of(AttributesDialog.SIZECHANGED), commands);

		// With no face, the fields are disabled and cleared, and typing no longer reaches the
		// earlier face.
		Gui.edt(() -> attributes.setFaceAttributes(null));
		assertFalse(attributes.urlTextField.isEnabled());
		assertFalse(attributes.borderSizeChoice.isEnabled());
		assertEquals("", attributes.urlTextField.getText());
		Gui.type(attributes.urlTextField, "ignored");
		assertEquals("http://example.com/", face.url);
	}

	String about(RegInfo regInfo) {
		// Built later so the test thread is free to wait for the window.
		Gui.later(() -> new AboutDialog(frame, frame.createImage(32, 32), regInfo));
		AboutDialog about = Gui.waitFor(AboutDialog.class);
		StringBuilder text = new StringBuilder();
		// Each label's text ends with a newline, so a block of lines can be matched with contains.
		for (java.awt.Component c : about.getComponents())
			if (c instanceof Label)
				text.append(((Label) c).getText()).append('\n');
		Gui.pressAndWait(Gui.find(about, Button.class, "Close"));
		Gui.gone(about);
		return text.toString();
	}

	@Test
	void aboutTellsRegisteredFromTrial() {
		RegInfo regInfo = new RegInfo();
		regInfo.username = "Ann Example";
		regInfo.company = "Example Ltd";
		String trial = about(regInfo);
		assertTrue(trial.contains("Unregistered copy for evaluation by:\nAnn Example\nExample Ltd"));
		assertTrue(trial.contains("Or select the Register button for more information."));
		// The same RegInfo is shown again, now marked registered, to compare both texts.
		regInfo.registered = true;
		String registered = about(regInfo);
		assertTrue(registered.contains("This product is registered to:\nAnn Example\nExample Ltd"));
		assertFalse(registered.contains("Register button"));
	}
}
