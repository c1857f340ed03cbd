/*
 * Wraps an ImageSelectorCanvas in a ScrollPane, so a grid larger than the view can scroll as the
 * canvas resizes itself while painting.
 */
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.ScrollPane;
import java.util.Vector;

public class ImageSelectorScrollPane extends ScrollPane {

protected ImageSelectorCanvas canvas;

public ImageSelectorScrollPane(Vector imageVector, Insets insets, Dimension maxImageSize) {
// The canvas keeps this same vector, not a copy.
canvas = new ImageSelectorCanvas(imageVector, insets, maxImageSize);
this.add(canvas);
}

public ImageSelectorCanvas getImageSelectorCanvas() { return canvas; }

}
