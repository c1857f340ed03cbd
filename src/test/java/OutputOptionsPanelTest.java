/*
 * Drives the output-options panel on one shared ImageSceneData and checks that checkbox, text and
 * dialog choices are written back into that same object. Frames Settings is enabled only for the
 * second-frame target. It is worked as a modal FramesDialog opened with Gui.press and closed with
 * OK. The colour tests go through ColorSelectorDialog and also check the custom colours kept in
 * the properties.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The Output options screen, with its Frames Settings and colour dialogs
class OutputOptionsPanelTest {
	Frame frame;
	OutputOptionsPanel options;
	ImageCubeProperties props = new ImageCubeProperties();
	/**
	 * getImageSceneData is expected to return this very object, so each field check below reads
	 * the panel's result.
	 */
	ImageSceneData data = new ImageSceneData();

	@BeforeEach
	void build() {
		frame = Gui.frame();
		props.setDefaults();
		Gui.edt(() -> options = new OutputOptionsPanel(frame, props));
		Gui.show(frame, options);
		options.setImageSceneData(data);
	}

	@AfterEach
	void close() {
		Gui.cleanUp();
	}

	@Test
	void choicesReadBackIntoTheScene() {
		Gui.select(options.vcrCheckbox);
		assertTrue(options.playCheckbox.isEnabled());
		Gui.select(options.playCheckbox);
		Gui.select(options.fastCheckbox);
		Gui.select(options.applyLinksNoCheckbox);
		Gui.select(options.captionsNoCheckbox);
		Gui.select(options.twoDNoCheckbox);
		Gui.type(options.htmlTitleTextField, "My cube");
		Gui.type(options.htmlCaptionTextField, "Look");
		// The Frames button is disabled until the second-frame target is selected.
		assertFalse(options.framesButton.isEnabled());
		Gui.select(options.secondFrameCheckbox);
		assertTrue(options.framesButton.isEnabled());

		assertSame(data, options.getImageSceneData());
		assertEquals(ImageSceneData.VCR, data.controls);
		assertEquals(ImageSceneData.PLAY, data.initialAction);
		assertEquals(ImageSceneData.FAST, data.speed);
		assertFalse(data.applyLinks);
		assertEquals(ImageSceneData.STATUSBARONLY, data.annotations);
		assertFalse(data.write2DVersion);
		assertEquals("My cube", data.htmlTitle);
		assertEquals("Look", data.htmlCaption);
		assertEquals(ImageSceneData.SECONDFRAME, data.targetOption);

		// mini controls on a cube allow no Play
		Gui.select(options.miniCheckbox);
		// Choosing mini controls disables Play, and the scene's initial action becomes TUMBLE.
		assertFalse(options.playCheckbox.isEnabled());
		assertEquals(ImageSceneData.TUMBLE, options.getImageSceneData().initialAction);
	}

	@Test
	void framesSettingsReachTheScene() {
		// The target is set before the dialog opens because the Frames button works only with the
		// second-frame target.
		data.targetOption = ImageSceneData.SECONDFRAME;
		options.setImageSceneData(data);
		Gui.press(options.framesButton);
		FramesDialog dialog = Gui.waitFor(FramesDialog.class);
		Gui.select(dialog.horizontalCheckbox);
		Gui.check(dialog.borderCheckbox, false);
		Gui.sleep(300);
		// drag the VRML label from the first frame onto the second
		FramesWidget widget = dialog.framesWidget;
		// Pressing the centre of frame 0 and releasing on the centre of frame 1 moves the VRML
		// label, so vrmlFramePosition becomes 1. Clearing the border checkbox gives framesBorder
		// 0.
		Rectangle from = widget.frameRects[0], to = widget.frameRects[1];
		Gui.mouse(widget, MouseEvent.MOUSE_PRESSED, from.x + from.width / 2, from.y + from.height / 2);
		Gui.mouse(widget, MouseEvent.MOUSE_RELEASED, to.x + to.width / 2, to.y + to.height / 2);
		Gui.pressAndWait(Gui.button(dialog, "OK"));
		Gui.gone(dialog);
		Gui.edt(() -> {});
		assertEquals(ImageSceneData.HORIZONTAL, data.framesOrientation);
		assertEquals(1, data.vrmlFramePosition);
		assertEquals(0, data.framesBorder);

		// opened again, it shows the scene's settings
		Gui.press(options.framesButton);
		dialog = Gui.waitFor(FramesDialog.class);
		// Reopened, the dialog shows the horizontal choice stored in the scene.
		assertTrue(dialog.horizontalCheckbox.getState());
		assertEquals(0, widget.getTargetFrameNumber());
		Gui.pressAndWait(Gui.button(dialog, "OK"));
		Gui.gone(dialog);

		// a panel that has no scene yet opens them as well
		OutputOptionsPanel[] fresh = new OutputOptionsPanel[1];
		// This panel never got setImageSceneData. OK in its dialog still yields scene data, with
		// VERTICAL orientation.
		Gui.edt(() -> fresh[0] = new OutputOptionsPanel(frame, props));
		Gui.press(fresh[0].framesButton);
		Gui.pressAndWait(Gui.button(Gui.waitFor(FramesDialog.class), "OK"));
		assertEquals(ImageSceneData.VERTICAL, fresh[0].getImageSceneData().framesOrientation);
	}

	@Test
	void pageColourComesFromTheColourDialogOrTheScene() {
		Gui.press(options.pageColorButton);
		Gui.chooseColor(new Color(10, 200, 30), true);
		// The chosen colour becomes the page colour. Because it was added to the custom colours,
		// it is stored first in the properties' custom colour array.
		assertEquals(new Color(10, 200, 30), options.getImageSceneData().htmlBackground);
		// the custom colour is kept in the settings
		assertEquals(new Color(10, 200, 30), props.getCustomColorArray()[0]);

		// Cancel keeps the colour
		Gui.press(options.pageColorButton);
		ColorSelectorDialog colors = Gui.waitFor(ColorSelectorDialog.class);
		// A red of 255 is typed and then cancelled, so htmlBackground keeps the earlier colour.
		Gui.type(colors.m_redField, "255");
		Gui.pressAndWait(Gui.button(colors, "Cancel"));
		Gui.gone(colors);
		Gui.edt(() -> {});
		assertEquals(new Color(10, 200, 30), options.getImageSceneData().htmlBackground);

		data.sceneBackground = Color.red;
		// Same as VRML copies the scene's background into the page colour.
		Gui.pressAndWait(options.sameAsVRMLButton);
		assertEquals(Color.red, options.getImageSceneData().htmlBackground);
	}
}
