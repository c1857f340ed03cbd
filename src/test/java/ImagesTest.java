/*
 * Drives the image-selection panel end to end through Gui's helpers. Each test builds the panel in
 * a freshly shown frame and waits until its first faces are made. It then feeds the panel pictures
 * written into a temporary folder, and checks the gallery vectors, the per-face file arrays, the
 * scene data and colours read back from the written face and montage images. Pictures are solid
 * colours or bands, so a tolerant pixel check can tell a crop, a matte and a montage cell apart.
 * Tear-down disposes every window and deletes the settings and temporary files Gui.cleanUp
 * handles, so tests share no state through them.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The Images screen as the trial shows it: the gallery, the faces, the editor and the montages
class ImagesTest {
	/**
	 * JUnit gives each test a new temporary folder, and every picture, face and montage the test
	 * writes goes into it.
	 */
	@TempDir
	File dir;
	Frame frame;
	/**
	 * Defaults are set in build before the panel is constructed; the size-warning check later
	 * reads a property back from this same object.
	 */
	ImageCubeProperties props = new ImageCubeProperties();
	ImageSelectorPanel images;
	/**
	 * Alias for images.m_dropCanvas, read only after Gui.edt has returned, so that images is
	 * already assigned.
	 */
	ImageDropCanvas faces;

	/**
	 * The image format is the text after the last dot, so "b.gif" gives "gif" and "c.bmp" gives
	 * "bmp".
	 */
	static File picture(File dir, String name, int width, int height, Color color) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		File file = new File(dir, name);
		ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), file);
		return file;
	}

	/**
	 * getRGB packs the pixel into one int, which Color(int) unpacks into red, green and blue,
	 * ignoring alpha.
	 */
	static Color pixel(String file, int x, int y) throws Exception {
		return new Color(ImageIO.read(new File(file)).getRGB(x, y));
	}

	/**
	 * Each channel may differ by less than 40, because JPEG compression shifts colours. For
	 * example, (230,10,0) passes against red (255,0,0), but (200,0,0) fails, since 55 is not below
	 * 40.
	 */
	static void assertNear(Color expected, Color actual) {
		assertTrue(Math.abs(expected.getRed() - actual.getRed()) < 40 && Math.abs(expected.getGreen() - actual.getGreen()) < 40
				&& Math.abs(expected.getBlue() - actual.getBlue()) < 40, "expected " + expected + " but was " + actual);
	}

	/**
	 * The panel is built and laid out on the event thread. Gui.facesMade adds its listener before
	 * the action runs, so the event that reports the faces cannot be missed.
	 */
	@BeforeEach
	void build() {
		props.setDefaults();
		frame = Gui.frame();
		Gui.edt(() -> {
			images = new ImageSelectorPanel(frame, Gui.JAR, props);
			frame.add(images, BorderLayout.CENTER);
			frame.setSize(800, 560);
			frame.validate();
		});
		faces = images.m_dropCanvas;
		// the trial's fixed sixth face is made first
		Gui.facesMade(images, () -> images.setImageSceneData(new ImageSceneData()));
		// Only face index 5 is checked here: the fixed face has to exist before any test drops a
		// picture.
		assertNotNull(faces.m_tmpFilenames[5]);
	}

	@AfterEach
	void close() {
		Gui.cleanUp();
	}

	void loadGallery(File folder) {
		Gui.loadGallery(images, folder);
	}

	void drop(String name, int face) {
		Gui.drop(images, name, face);
	}

	/**
	 * The release lands at the centre of the face's rectangle; for x=10 and width=100 that is
	 * x=60.
	 */
	void release(int face) {
		Rectangle r = faces.m_rectangles[face];
		Gui.mouse(faces, MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2);
	}

	void press(int face) {
		Rectangle r = faces.m_rectangles[face];
		Gui.mouse(faces, MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2);
	}

	/**
	 * Browse with two names picked stores the folder, ending in a separator, followed by each
	 * picked name after "|". Only those two are loaded. Loading the whole folder afterwards finds
	 * all three pictures, and each keeps its own width and height in imageSizeVector.
	 */
	@Test
	void galleryLoadsJpegGifAndBmpThumbnails() throws Exception {
		File first = new File(dir, "first");
		first.mkdir();
		picture(first, "a.jpg", 100, 50, Color.red);
		picture(first, "b.gif", 80, 60, Color.green);
		picture(first, "c.bmp", 120, 90, Color.blue);
		// Browse picks some of them
		Gui.press(images.imageGalleryBrowseButton);
		Gui.answerFileDialog(first, "a.jpg", "c.bmp");
		// Both conditions are waited for, so the assertions below run only after loading has ended
		// and the frame is enabled again.
		Gui.until(() -> images.imageLoader == null && frame.isEnabled());
		assertEquals(first.getPath() + File.separator + "|a.jpg|c.bmp", images.m_imageFilesStr);
		assertEquals(2, images.filenameVector.size());

		loadGallery(first);
		assertEquals(3, images.filenameVector.size());
		for (int i = 0; i < 3; i++) {
			String name = (String) images.filenameVector.elementAt(i);
			java.awt.Dimension size = (java.awt.Dimension) images.imageSizeVector.elementAt(i);
			java.awt.Dimension expected = name.equals("a.jpg") ? new java.awt.Dimension(100, 50)
					: name.equals("b.gif") ? new java.awt.Dimension(80, 60) : new java.awt.Dimension(120, 90);
			assertEquals(expected, size, name);
		}
		assertEquals(3, images.imageGalleryImageSelectorCanvas.getImageVector().size());

		// a large picture brings the warning once; ticked, it does not come again
		File second = new File(dir, "second");
		second.mkdir();
		picture(second, "big.jpg", 1000, 600, Color.gray);
		// The 1000x600 picture makes setImageDirectory show the Warning dialog before loading goes
		// on.
		images.setImageDirectory(second.getPath());
		MessageDialog warning = Gui.waitFor(MessageDialog.class, "Warning");
		Gui.pressAndWait(Gui.button(warning, "OK"));
		Gui.until(() -> images.imageLoader == null);
		assertEquals("false", props.getProperty("showFileSizeWarning"));
		// After the second folder is opened, imageGalleryDirectory2 still holds the first folder,
		// ending in a separator.
		assertEquals(first.getPath() + File.separator, images.getImageFilesDirectory(props.getProperty("imageGalleryDirectory2")));

		// the recent-folders popup brings the first folder back
		Gui.click(images.imageGalleryRecentButton);
		java.awt.PopupMenu recent = images.recentPopupMenu;
		// The popup holds two entries, and entry 1 is the first folder. Dispatching its label as
		// the action command reopens that folder, which brings back the count of 3.
		assertEquals(2, recent.getItemCount());
		assertEquals(first.getPath() + File.separator, recent.getItem(1).getLabel());
		Gui.edt(() -> recent.dispatchEvent(new java.awt.event.ActionEvent(recent, java.awt.event.ActionEvent.ACTION_PERFORMED,
				recent.getItem(1).getLabel())));
		Gui.until(() -> images.imageLoader == null);
		assertEquals(3, images.filenameVector.size());

		// the pointer leaves the gallery from beside the thumbnails, comes back onto one and names it
		ImageSelectorCanvas gallery = images.imageGalleryImageSelectorCanvas;
		// drop aims at 3 + index*70 + 30, so thumbnails start at x=3 and repeat every 70 pixels.
		// x=400 lies past all three, while x=33 is the centre of thumbnail 0, whose name then
		// fills the name field.
		Gui.mouse(gallery, MouseEvent.MOUSE_MOVED, 400, 30);
		Gui.mouse(gallery, MouseEvent.MOUSE_EXITED, 400, 30);
		Gui.mouse(gallery, MouseEvent.MOUSE_MOVED, 33, 30);
		assertTrue(images.imageGalleryNameTextField.getText().startsWith(images.filenameVector.elementAt(0) + " ("));

		// another folder chosen while thumbnails load ends the loading
		File many = new File(dir, "many");
		many.mkdir();
		for (int i = 0; i < 40; i++)
			picture(many, "m" + i + ".jpg", 100, 50, Color.red);
		images.setImageDirectory(many.getPath());
		ImageLoaderThread loading = images.imageLoader;
		loadGallery(first);
		Gui.until(() -> !loading.isAlive());
		assertEquals(3, images.filenameVector.size());

		// thumbnails are made for a gallery that is not on the screen too
		java.util.Vector<Object> made = new java.util.Vector<>();
		// The loader gets its own vectors and a canvas that is in no window. Asked for size 64, it
		// returns a thumbnail 64 wide for the 100x50 picture. join waits at most ten seconds.
		ImageLoaderThread loader = new ImageLoaderThread(first.getPath(), new String[] {"a.jpg"}, made, new java.util.Vector<>(),
				new java.util.Vector<>(), false, 64, new ImageSelectorCanvas(made, new java.awt.Insets(3, 3, 3, 3), new java.awt.Dimension(64, 64)));
		loader.start();
		loader.join(10000);
		assertEquals(64, ((java.awt.Image) made.get(0)).getWidth(null));
	}

	/**
	 * The background colour is also added to the custom colours, so the second colour dialog
	 * offers it again. A Robot reads the real screen at the x centre of face 0 and the y centre of
	 * face 4, which needs a display. until polls that point until the repaint shows the colour.
	 */
	@Test
	void sceneAndCaptionColoursComeFromTheColourDialog() throws Exception {
		Gui.press(images.backgroundColorButton);
		Gui.chooseColor(new Color(0, 0, 90), true);
		// the cube area shows it beside the faces, left of face 5
		java.awt.Point screen = faces.getLocationOnScreen();
		Rectangle left = faces.m_rectangles[0], top = faces.m_rectangles[4];
		java.awt.Robot robot = new java.awt.Robot();
		Gui.until(() -> new Color(0, 0, 90).equals(robot.getPixelColor(screen.x + left.x + left.width / 2, screen.y + top.y + top.height / 2)));
		Gui.press(images.annotationColorButton);
		// the custom colour added before is offered again
		assertEquals(new Color(0, 0, 90), Gui.chooseColor(new Color(250, 250, 0), false).getCustomColors()[0]);
		ImageSceneData data = images.getImageSceneData();
		assertEquals(new Color(0, 0, 90), data.sceneBackground);
		assertEquals(new Color(250, 250, 0), data.annotationColor);
	}

	/**
	 * The checks rest on the kept 320 columns (x 40 to 360) filling the 256-pixel face, a scale of
	 * 0.8. The band at 44..52 then lands near x 3..10, hence x=6, and 348..356 near 246..253,
	 * hence x=249. The 100-pixel height becomes 80, which leaves matte at y=10.
	 */
	@Test
	void aThumbnailDroppedOnAFaceIsFittedIntoIt() throws Exception {
		BufferedImage wide = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = wide.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 400, 100);
		// green bands just inside the 80 percent of the width that a crop keeps
		g.setColor(Color.green);
		g.fillRect(44, 0, 8, 100);
		g.fillRect(348, 0, 8, 100);
		g.dispose();
		ImageIO.write(wide, "jpg", new File(dir, "wide.jpg"));
		loadGallery(dir);
		drop("wide.jpg", 0);
		Gui.until(() -> faces.m_tmpFilenames[0] != null);
		assertEquals(new File(dir, "wide.jpg").getPath(), faces.m_filenames[0]);
		String face = faces.m_tmpFilenames[0];
		BufferedImage made = ImageIO.read(new File(face));
		assertEquals(256, made.getWidth());
		assertEquals(256, made.getHeight());
		assertNear(Color.red, pixel(face, 128, 128));
		assertNear(Color.blue, pixel(face, 128, 10));   // the matte, in the default border colour
		assertNear(Color.green, pixel(face, 6, 128));
		assertNear(Color.green, pixel(face, 249, 128));
		// The face that takes a drop becomes the selected one.
		assertEquals(0, faces.m_selectedIndex);
	}

	@Test
	void facesSwapGoToTheTrashAndTheTrialFaceStays() throws Exception {
		picture(dir, "a.jpg", 64, 64, Color.red);
		picture(dir, "b.jpg", 64, 64, Color.yellow);
		loadGallery(dir);
		drop("a.jpg", 0);
		drop("b.jpg", 1);
		Gui.until(() -> faces.m_filenames[1] != null);
		String a = faces.m_filenames[0], b = faces.m_filenames[1];

		// Pressing face 0 and releasing on face 1 swaps the two file names. Pressing face 1 and
		// releasing over the trash rectangle clears both its name and its temporary file.
		press(0);
		release(1);
		assertEquals(b, faces.m_filenames[0]);
		assertEquals(a, faces.m_filenames[1]);

		press(1);
		Rectangle trash = faces.m_dragTrashRect;
		Gui.mouse(faces, MouseEvent.MOUSE_RELEASED, trash.x + trash.width / 2, trash.y + trash.height / 2);
		assertNull(faces.m_filenames[1]);
		assertNull(faces.m_tmpFilenames[1]);

		// face 6 of the trial can't be dragged or replaced
		String fixed = faces.m_filenames[5];
		assertTrue(fixed.endsWith("ic.tpg"));
		Gui.mouse(images.imageGalleryImageSelectorCanvas, MouseEvent.MOUSE_PRESSED, 33, 30);
		Rectangle r = faces.m_rectangles[5];
		// The release goes through Gui.later because it opens a modal Warning; Gui.edt would wait
		// on the dialog and never return to answer it.
		Gui.later(() -> faces.dispatchEvent(Gui.mouseEvent(faces, MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2, 1)));
		MessageDialog sorry = Gui.waitFor(MessageDialog.class, "Warning");
		Gui.pressAndWait(Gui.button(sorry, "OK"));
		assertEquals(fixed, faces.m_filenames[5]);
		press(5);
		// Pressing the fixed face selects nothing.
		assertEquals(-1, faces.m_selectedIndex);
	}

	@Test
	void anEditIsKeptAndReappliedAndABorderColourRemakesTheFace() throws Exception {
		// The left half is red and the right half yellow. The editor drag from (110,50) to
		// (190,130) lies wholly in the yellow half, so the edited face is yellow in both corners.
		BufferedImage split = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = split.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 100, 200);
		g.setColor(Color.yellow);
		g.fillRect(100, 0, 100, 200);
		g.dispose();
		ImageIO.write(split, "jpg", new File(dir, "split.jpg"));
		picture(dir, "wide.jpg", 300, 100, Color.yellow);
		loadGallery(dir);
		drop("split.jpg", 0);
		Gui.until(() -> faces.m_tmpFilenames[0] != null);

		// the yellow half only
		Gui.press(images.editButton);
		TVImageEdit.Editor editor = Gui.waitFor(TVImageEdit.Editor.class);
		Gui.mouse(editor.m_view, MouseEvent.MOUSE_PRESSED, 110, 50);
		Gui.mouse(editor.m_view, MouseEvent.MOUSE_DRAGGED, 190, 130);
		Gui.mouse(editor.m_view, MouseEvent.MOUSE_RELEASED, 190, 130);
		Gui.pressAndWait(Gui.button(editor, "OK"));
		Gui.until(() -> faces.m_editParams[0] != null && frame.isEnabled());
		assertEquals("256 75 110 50 80 80", faces.m_editParams[0]);
		String face = faces.m_tmpFilenames[0];
		assertNear(Color.yellow, pixel(face, 5, 5));
		assertNear(Color.yellow, pixel(face, 250, 250));

		// as a reloaded scene does
		File restored = new File(dir, "restored.jpg");
		// Restore, given the original file, the stored parameters and blue, returns 0 and writes
		// bytes identical to the edited face. That is how a face is rebuilt from saved edit
		// parameters.
		assertEquals(0, TVImageEdit.Restore(faces.m_filenames[0], restored.getPath(), faces.m_editParams[0], Color.blue));
		assertArrayEquals(Files.readAllBytes(new File(face).toPath()), Files.readAllBytes(restored.toPath()));

		// a double click opens the editor as well; a click on an empty face after it moves nothing
		Rectangle r = faces.m_rectangles[0];
		// Each pass sends a press and then a release, first with click count 1 and then 2. The
		// second pass opens the editor, which the test cancels.
		for (int clicks = 1; clicks <= 2; clicks++)
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
				MouseEvent click = Gui.mouseEvent(faces, id, r.x + r.width / 2, r.y + r.height / 2, clicks);
				Gui.edt(() -> faces.dispatchEvent(click));
			}
		Gui.pressAndWait(Gui.button(Gui.waitFor(TVImageEdit.Editor.class), "Cancel"));
		Gui.until(frame::isEnabled);
		// Pressing and releasing on the empty face 2 leaves it empty and leaves face 0 in place.
		press(2);
		release(2);
		assertNull(faces.m_filenames[2]);
		assertEquals(new File(dir, "split.jpg").getPath(), faces.m_filenames[0]);

		// a border colour in the Face Attributes window makes the face again, edit and all
		drop("wide.jpg", 1);
		Gui.until(() -> faces.m_tmpFilenames[1] != null);
		Gui.pressAndWait(images.attributesButton);
		AttributesDialog attributes = Gui.waitFor(AttributesDialog.class);
		Gui.press(attributes.borderColorButton);
		Gui.chooseColor(Color.green, false);
		Gui.until(() -> Color.green.equals(faces.m_faceAttributes[1].borderColor) && frame.isEnabled());
		// At y=10, face 1 now shows the green border colour, while its yellow centre stays.
		assertNear(Color.green, pixel(faces.m_tmpFilenames[1], 128, 10));
		assertNear(Color.yellow, pixel(faces.m_tmpFilenames[1], 128, 128));
	}

	@Test
	void montagesPutEachFaceInItsCell() throws Exception {
		// The six face pictures are named p_Img01 to p_Img06. Only the path of p_Img01.jpg is
		// passed to CreateMontage, yet every colour appears, so the montage finds the rest by
		// those names.
		Color[] colors = {Color.red, Color.green, Color.blue, Color.yellow, Color.magenta, Color.cyan};
		for (int i = 0; i < 6; i++)
			picture(dir, "p_Img0" + (i + 1) + ".jpg", 64, 64, colors[i]);
		String small = new File(dir, "small_m01.jpg").getPath();
		TVImageEdit.CreateMontage(6, Color.white, ImageSceneData.SMALLSIZE, new File(dir, "p_Img01.jpg").getPath(), small);
		// Small montages use 64-pixel cells, four to a row: face i sits at column i%4 and row i/4.
		// For i=5 that is column 1, row 1, centre (96,96). (160,96) is the empty third cell of row
		// 1, so it stays white.
		for (int i = 0; i < 6; i++)
			assertNear(colors[i], pixel(small, (i % 4) * 64 + 32, (i / 4) * 64 + 32));
		assertNear(Color.white, pixel(small, 160, 96));

		// With p_Img02 deleted, the medium montage is a 2x2 grid of 128-pixel cells. Faces 1, 3
		// and 4 fill their cells, face 2's cell stays white, and faces 5 and 6 move to medium_m02,
		// whose bottom row is empty.
		new File(dir, "p_Img02.jpg").delete();
		String medium = new File(dir, "medium_m01.jpg").getPath();
		TVImageEdit.CreateMontage(6, Color.white, ImageSceneData.MEDIUMSIZE, new File(dir, "p_Img01.jpg").getPath(), medium);
		assertNear(Color.red, pixel(medium, 64, 64));
		assertNear(Color.white, pixel(medium, 192, 64));   // face 2 is missing
		assertNear(Color.blue, pixel(medium, 64, 192));
		assertNear(Color.yellow, pixel(medium, 192, 192));
		String second = new File(dir, "medium_m02.jpg").getPath();
		assertNear(Color.magenta, pixel(second, 64, 64));
		assertNear(Color.cyan, pixel(second, 192, 64));
		assertNear(Color.white, pixel(second, 128, 192));
	}
}
