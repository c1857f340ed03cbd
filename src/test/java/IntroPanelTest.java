/*
 * Drives the intro panel in a shown frame. The size and type buttons and the autofit checkboxes
 * are set through Gui, read back through getImageSceneData, and set again from a loaded scene. If
 * the scene already holds an image, reading the data after a size change asks a modal
 * QuestionDialog. That call therefore runs on a background thread while the test answers the
 * dialog.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.util.concurrent.Future;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The Intro screen: size, object and autofit
class IntroPanelTest {
	Frame frame;
	IntroPanel intro;

	@BeforeEach
	void build() {
		frame = Gui.frame();
		ImageCubeProperties props = new ImageCubeProperties();
		props.setDefaults();
		Gui.edt(() -> intro = new IntroPanel(frame, Gui.JAR, props));
		Gui.show(frame, intro);
	}

	@AfterEach
	void close() {
		Gui.cleanUp();
	}

	@Test
	void choicesReadBackAndALoadedSceneShows() {
		// A scene is set first, so the clicks and the selection are applied to it.
		intro.setImageSceneData(new ImageSceneData());
		Gui.click(intro.mediumButton);
		Gui.click(intro.outerCarouselButton);
		Gui.select(intro.matteCheckbox);
		ImageSceneData data = intro.getImageSceneData();
		assertEquals(ImageSceneData.MEDIUMSIZE, data.sceneSize);
		assertEquals(ImageSceneData.OUTERCAROUSEL, data.sceneType);
		assertEquals(ImageSceneData.MATTE, data.autofit);
		assertFalse(intro.largeButton.getState());

		ImageSceneData loaded = new ImageSceneData();
		loaded.sceneSize = ImageSceneData.SMALLSIZE;
		loaded.sceneType = ImageSceneData.INNERCAROUSEL;
		loaded.autofit = ImageSceneData.CROP;
		// Loading the scene selects the new buttons and clears the old ones, as the paired checks
		// show.
		intro.setImageSceneData(loaded);
		assertTrue(intro.smallButton.getState() && !intro.mediumButton.getState());
		assertTrue(intro.innerCarouselButton.getState() && !intro.outerCarouselButton.getState());
		assertTrue(intro.cropCheckbox.getState());
	}

	@Test
	void changingTheSizeWithImagesAsksFirst() throws Exception {
		ImageSceneData data = new ImageSceneData();
		data.imageFiles[0] = "a.jpg";
		data.imageEditParms[0] = "params";
		intro.setImageSceneData(data);
		Gui.click(intro.smallButton);

		// getImageSceneData blocks until the question is answered, so it runs in Gui.background
		// and the test thread stays free to find the dialog.
		Future<ImageSceneData> result = Gui.background(() -> intro.getImageSceneData());
		QuestionDialog question = Gui.waitFor(QuestionDialog.class);
		Gui.pressAndWait(Gui.button(question, "Cancel"));
		// Cancel keeps the large size, and face 0's edit parameters stay. OK takes the small size
		// and sets imageEditParms[0] to null.
		assertEquals(ImageSceneData.LARGESIZE, result.get().sceneSize);
		assertEquals("params", data.imageEditParms[0]);

		result = Gui.background(() -> intro.getImageSceneData());
		Gui.pressAndWait(Gui.button(Gui.waitFor(QuestionDialog.class), "OK"));
		assertEquals(ImageSceneData.SMALLSIZE, result.get().sceneSize);
		assertNull(data.imageEditParms[0]);
	}
}
