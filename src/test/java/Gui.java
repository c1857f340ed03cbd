import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

// Drives the program's AWT windows from a test as a user would, through their event listeners
class Gui {
	static final String JAR = "target/ImageCube.jar";

	static void edt(Runnable task) {
		try {
			EventQueue.invokeAndWait(task);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// For an action that opens a modal dialog: it runs on the event thread while the test goes on.
	static void later(Runnable task) {
		EventQueue.invokeLater(task);
	}

	// Runs a call that blocks on a modal dialog in its own thread.
	static <T> Future<T> background(Callable<T> call) {
		CompletableFuture<T> result = new CompletableFuture<>();
		Thread thread = new Thread(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		thread.setDaemon(true);
		thread.start();
		return result;
	}

	static <T extends Window> T waitFor(Class<T> type) {
		return waitFor(type, null);
	}

	// The showing window of that class whose title holds the text (any title when null)
	static <T extends Window> T waitFor(Class<T> type, String title) {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing() && (title == null
						|| (window instanceof java.awt.Dialog && ((java.awt.Dialog) window).getTitle().contains(title))
						|| (window instanceof Frame && ((Frame) window).getTitle().contains(title)))) {
					// a modal dialog closed before its show has settled may never return
					sleep(300);
					return type.cast(window);
				}
			}
			sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " showing");
	}

	static void until(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			sleep(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
		edt(() -> {});
	}

	// The showing message whose text holds these words
	static MessageDialog message(String words) {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof MessageDialog && window.isShowing() && text((MessageDialog) window).contains(words)) {
					sleep(300);
					return (MessageDialog) window;
				}
			sleep(50);
		}
		throw new AssertionError("no message: " + words);
	}

	static String text(Container window) {
		StringBuilder text = new StringBuilder();
		for (java.awt.Label label : all(window, java.awt.Label.class))
			text.append(label.getText()).append('\n');
		return text.toString();
	}

	static void gone(Window window) {
		for (int i = 0; i < 200 && window.isShowing(); i++)
			sleep(50);
		if (window.isShowing())
			throw new AssertionError("still showing: " + window);
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static <T extends Component> T find(Container container, Class<T> type, String label) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (label == null || label.equals(label(c))))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static String label(Component c) {
		if (c instanceof Button)
			return ((Button) c).getLabel().trim();
		if (c instanceof Checkbox)
			return ((Checkbox) c).getLabel().trim();
		if (c instanceof java.awt.Label)
			return ((java.awt.Label) c).getText();
		return null;
	}

	static Button button(Container container, String label) {
		Button button = find(container, Button.class, label);
		if (button == null)
			throw new AssertionError("no button " + label);
		return button;
	}

	// A press on a button whose action may open a modal dialog
	static void press(Button button) {
		later(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getActionCommand())));
	}

	static void pressAndWait(Button button) {
		press(button);
		edt(() -> {});
	}

	static void click(Component c) {
		mouse(c, MouseEvent.MOUSE_PRESSED, 2, 2);
		mouse(c, MouseEvent.MOUSE_RELEASED, 2, 2);
	}

	static void mouse(Component c, int id, int x, int y) {
		edt(() -> c.dispatchEvent(mouseEvent(c, id, x, y, 1)));
	}

	static MouseEvent mouseEvent(Component c, int id, int x, int y, int clicks) {
		return new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK,
				x, y, clicks, false, MouseEvent.BUTTON1);
	}

	static void select(Checkbox box) {
		edt(() -> {
			box.setState(true);
			box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), ItemEvent.SELECTED));
		});
	}

	static void check(Checkbox box, boolean state) {
		edt(() -> {
			box.setState(state);
			box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(),
					state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		});
	}

	// Picks the colour in the colour dialog that comes up, adding it to the custom colours first if asked
	static ColorSelectorDialog chooseColor(java.awt.Color color, boolean addToCustom) {
		ColorSelectorDialog colors = waitFor(ColorSelectorDialog.class);
		type(colors.m_redField, Integer.toString(color.getRed()));
		type(colors.m_greenField, Integer.toString(color.getGreen()));
		type(colors.m_blueField, Integer.toString(color.getBlue()));
		if (addToCustom)
			pressAndWait(button(colors, "Add to Custom Colors"));
		pressAndWait(button(colors, "OK"));
		gone(colors);
		edt(() -> {});
		return colors;
	}

	static void select(Choice choice, String item) {
		edt(() -> {
			choice.select(item);
			choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
		});
	}

	static void type(TextField field, String text) {
		edt(() -> {
			field.setText(text);
			field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
		});
	}

	// Answers the file dialog: the named files in dir, or dir itself when none is named
	static void answerFileDialog(java.io.File dir, String... names) {
		java.awt.FileDialog dialog = waitFor(java.awt.FileDialog.class);
		edt(() -> {
			dialog.setDirectory(dir.getPath());
			java.util.List<java.awt.List> lists = all(dialog, java.awt.List.class);
			java.awt.List files = lists.get(lists.size() - 1);
			for (int i = 0; i < files.getItemCount(); i++)
				if (java.util.Arrays.asList(names).contains(files.getItem(i)))
					files.select(i);
			// Enter in the file name field
			java.util.List<TextField> fields = all(dialog, TextField.class);
			TextField name = fields.get(fields.size() - 1);
			name.setText(names.length > 0 ? new java.io.File(dir, names[0]).getPath() : dir.getPath() + java.io.File.separator);
			name.dispatchEvent(new ActionEvent(name, ActionEvent.ACTION_PERFORMED, name.getText()));
		});
		gone(dialog);
	}

	static <T extends Component> java.util.List<T> all(Container container, Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	// Runs an action that makes the faces anew, and waits until the Images screen has taken them
	// (it then loads its gallery).
	static void facesMade(ImageSelectorPanel images, Runnable action) {
		java.util.concurrent.CountDownLatch made = new java.util.concurrent.CountDownLatch(1);
		java.awt.event.ActionListener listener = e -> made.countDown();
		images.m_dropCanvas.addActionListener(listener);
		action.run();
		try {
			if (!made.await(20, java.util.concurrent.TimeUnit.SECONDS))
				throw new AssertionError("the faces were not made");
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		images.m_dropCanvas.removeActionListener(listener);
		edt(() -> {});
	}

	static void loadGallery(ImageSelectorPanel images, java.io.File folder) {
		images.setImageDirectory(folder.getPath());
		until(() -> images.imageLoader == null);
	}

	// A press on a gallery thumbnail starts the drag; the release over a face ends it.
	static void drop(ImageSelectorPanel images, String name, int face) {
		int thumbnail = images.filenameVector.indexOf(name);
		mouse(images.imageGalleryImageSelectorCanvas, MouseEvent.MOUSE_PRESSED, 3 + thumbnail * 70 + 30, 30);
		java.awt.Rectangle r = images.m_dropCanvas.m_rectangles[face];
		mouse(images.m_dropCanvas, MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2);
		until(() -> images.m_dropCanvas.m_tmpFilenames[face] != null);
	}

	// A shown frame to own the windows under test
	static Frame frame() {
		Frame[] frame = new Frame[1];
		edt(() -> {
			frame[0] = new Frame("test");
			frame[0].setBounds(0, 0, 640, 480);
			frame[0].setVisible(true);
		});
		return frame[0];
	}

	// Closes every window the test left open, and forgets the settings it saved.
	static void cleanUp() {
		edt(() -> {
			for (Window window : Window.getWindows())
				window.dispose();
		});
		java.io.File home = new java.io.File(System.getProperty("java.home"), "ImageCube");
		new java.io.File(home, "icProperties").delete();
		for (java.io.File temp : new java.io.File(home, "tmp").listFiles())
			temp.delete();
	}

	static void show(Frame frame, Component panel) {
		edt(() -> {
			frame.add(panel);
			frame.validate();
		});
	}
}
