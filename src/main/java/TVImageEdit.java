import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * The image work behind the faces: fitting a picture into a square face JPEG, re-applying an
 * edit, the montages of the small and medium scenes, and the editor in which the user picks
 * the part of the picture that fills the face. The editor is a plain stand-in for the image
 * editor program the product handed this to.
 * <p>
 * A face is made from a part of its source picture (a rectangle in the source's pixels): that
 * part is scaled to fit the face and centred on it, and the rest of the face is filled with the
 * border colour. An edit is kept as one parameter line: "faceSize quality x y width height".
 */
class TVImageEdit {
    public TVImageEdit(Frame owner) {
        // the editor's owner comes with each edit
    }

    /**
     * Writes a faceSize x faceSize JPEG of the source picture: a wide or tall picture is cut
     * toward a square, keeping at least autoFit percent of its width and of its height, and the
     * rest of the face is the border colour. Returns 0 when written.
     */
    public static int SaveBestFit(String src, String dst, int faceSize, int autoFit, int quality, Color border) {
        try {
            BufferedImage source = read(src);
            writeFace(source, bestFit(source.getWidth(), source.getHeight(), autoFit), dst, faceSize, quality, border);
            return 0;
        } catch (IOException e) {
            return 1;
        }
    }

    // Writes the face again from an edit's parameter line. Returns 0 when written.
    public static int Restore(String src, String dst, String editParams, Color border) {
        try {
            int[] p = parseParams(editParams);
            writeFace(read(src), new Rectangle(p[2], p[3], p[4], p[5]), dst, p[0], p[1], border);
            return 0;
        } catch (IOException e) {
            return 1;
        } catch (RuntimeException e) {
            return 2;   // not a parameter line
        }
    }

    /**
     * The montages of the small and medium scenes. The inputs are firstInput with its "01"
     * counting up to count; a missing one leaves its cell in the border colour. Small (64): one
     * 256x256 image, faces 1-4 along the top row, 5-6 in the first two cells of the second.
     * Medium (128): output holds faces 1-4 in a 2x2 grid and output with "02" for "01" faces 5-6
     * in its top half; each is written only when one of its faces is there.
     */
    public static void CreateMontage(int count, Color border, int sceneSize, String firstInput, String output)
            throws IOException {
        int perImage = (sceneSize == ImageSceneData.MEDIUMSIZE) ? 4 : count;
        int columns = 256 / sceneSize;
        for (int first = 0; first < count; first += perImage) {
            BufferedImage montage = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = montage.createGraphics();
            g.setColor(border);
            g.fillRect(0, 0, 256, 256);
            boolean any = false;
            for (int i = first; i < Math.min(first + perImage, count); i++) {
                File input = new File(numbered(firstInput, i + 1));
                if (!input.exists())
                    continue;
                int cell = i - first;
                g.drawImage(read(input.getPath()), (cell % columns) * sceneSize, (cell / columns) * sceneSize,
                            sceneSize, sceneSize, null);
                any = true;
            }
            g.dispose();
            if (any)
                writeJPEG(montage, numbered(output, first / perImage + 1), 75);
        }
    }

    // The editor on a picture not edited before: the part shown first is the best fit.
    public static boolean editJPG(Frame owner, int faceSize, int autoFit, Color border, int quality,
                                  String src, String dst, String paramsFile) {
        try {
            BufferedImage source = read(src);
            return edit(owner, source, bestFit(source.getWidth(), source.getHeight(), autoFit),
                        faceSize, quality, border, dst, paramsFile);
        } catch (IOException e) {
            return false;
        }
    }

    // The editor on an edited picture: the part shown first is the one in the parameter line.
    public static boolean editJPGRestore(Frame owner, int faceSize, Color border, String editParams,
                                         String src, String dst, String paramsFile) {
        try {
            int[] p = parseParams(editParams);
            return edit(owner, read(src), new Rectangle(p[2], p[3], p[4], p[5]), faceSize, p[1], border, dst, paramsFile);
        } catch (IOException e) {
            return false;
        }
    }

    // The centred part of a width x height picture that is cut no further toward a square than
    // autoFit percent of each side
    protected static Rectangle bestFit(int width, int height, int autoFit) {
        int partWidth = Math.min(width, Math.max(height, (width * autoFit + 99) / 100));
        int partHeight = Math.min(height, Math.max(width, (height * autoFit + 99) / 100));
        return new Rectangle((width - partWidth) / 2, (height - partHeight) / 2, partWidth, partHeight);
    }

    protected static BufferedImage read(String filename) throws IOException {
        BufferedImage image = ImageIO.read(new File(filename));
        if (image == null)
            throw new IOException("not a picture: " + filename);
        return image;
    }

    protected static void writeFace(BufferedImage source, Rectangle part, String dst, int faceSize, int quality,
                                    Color border) throws IOException {
        part = part.intersection(new Rectangle(0, 0, source.getWidth(), source.getHeight()));
        if (part.isEmpty())
            throw new IOException("nothing of the picture is kept");
        double scale = (double) faceSize / Math.max(part.width, part.height);
        int width = Math.max(1, (int) Math.round(part.width * scale));
        int height = Math.max(1, (int) Math.round(part.height * scale));
        BufferedImage face = new BufferedImage(faceSize, faceSize, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = face.createGraphics();
        g.setColor(border);
        g.fillRect(0, 0, faceSize, faceSize);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        int x = (faceSize - width) / 2;
        int y = (faceSize - height) / 2;
        g.drawImage(source, x, y, x + width, y + height,
                    part.x, part.y, part.x + part.width, part.y + part.height, null);
        g.dispose();
        writeJPEG(face, dst, quality);
    }

    protected static void writeJPEG(BufferedImage image, String filename, int quality) throws IOException {
        ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(Math.max(1, Math.min(quality, 100)) / 100.0f);
        File file = new File(filename);
        file.delete();
        ImageOutputStream out = ImageIO.createImageOutputStream(file);
        if (out == null)
            throw new IOException("cannot write " + filename);
        try {
            writer.setOutput(out);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            out.close();
            writer.dispose();
        }
    }

    // filename with the last "01" in it made the two-digit number
    protected static String numbered(String filename, int number) {
        int at = filename.lastIndexOf("01");
        return filename.substring(0, at) + (number < 10 ? "0" : "") + number + filename.substring(at + 2);
    }

    protected static int[] parseParams(String editParams) {
        StringTokenizer tokens = new StringTokenizer(editParams);
        int[] p = new int[6];
        for (int i = 0; i < p.length; i++)
            p[i] = Integer.parseInt(tokens.nextToken());
        return p;
    }

    // Shows the editor; on OK writes the face and the parameter line.
    protected static boolean edit(Frame owner, BufferedImage source, Rectangle part, int faceSize, int quality,
                                  Color border, String dst, String paramsFile) throws IOException {
        Editor editor = new Editor(owner, source, part);
        editor.setVisible(true);
        if (!editor.m_ok)
            return false;
        Rectangle kept = editor.m_part;
        writeFace(source, kept, dst, faceSize, quality, border);
        FileWriter params = new FileWriter(paramsFile);
        params.write(faceSize + " " + quality + " " + kept.x + " " + kept.y + " " + kept.width + " " + kept.height + "\n");
        params.close();
        return true;
    }

    /**
     * The image editor's stand-in: a modal dialog showing the picture with the part that will
     * fill the face outlined. Dragging the mouse over the picture outlines a new square part.
     */
    static class Editor extends Dialog implements ActionListener {
        protected static final int VIEW = 400;   // the longer side of the picture as shown

        protected BufferedImage m_source;
        protected Rectangle m_part;
        protected double m_scale;
        protected boolean m_ok = false;
        protected Canvas m_view;
        protected Button m_okButton, m_cancelButton;

        Editor(Frame owner, BufferedImage source, Rectangle part) {
            super(owner, "Edit Image", true);
            m_source = source;
            m_part = part;
            m_scale = Math.min(1.0, (double) VIEW / Math.max(source.getWidth(), source.getHeight()));
            final Image shown = source.getScaledInstance((int) (source.getWidth() * m_scale),
                                                         (int) (source.getHeight() * m_scale), Image.SCALE_SMOOTH);
            m_view = new Canvas() {
                public void paint(Graphics g) {
                    g.drawImage(shown, 0, 0, this);
                    g.setXORMode(Color.white);
                    g.drawRect((int) (m_part.x * m_scale), (int) (m_part.y * m_scale),
                               (int) (m_part.width * m_scale) - 1, (int) (m_part.height * m_scale) - 1);
                    g.setPaintMode();
                }
            };
            m_view.setSize((int) (source.getWidth() * m_scale), (int) (source.getHeight() * m_scale));
            MouseAdapter drag = new MouseAdapter() {
                int startX, startY;

                public void mousePressed(MouseEvent event) {
                    startX = event.getX();
                    startY = event.getY();
                }

                public void mouseDragged(MouseEvent event) {
                    setSquare(startX, startY, event.getX(), event.getY());
                }

                public void mouseReleased(MouseEvent event) {
                    setSquare(startX, startY, event.getX(), event.getY());
                }
            };
            m_view.addMouseListener(drag);
            m_view.addMouseMotionListener(drag);
            add("North", new Label("Drag over the picture to choose the part that fills the face."));
            add("Center", m_view);
            Panel buttons = new Panel();
            m_okButton = new Button("  OK  ");
            m_okButton.addActionListener(this);
            buttons.add(m_okButton);
            m_cancelButton = new Button("Cancel");
            m_cancelButton.addActionListener(this);
            buttons.add(m_cancelButton);
            add("South", buttons);
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent event) {
                    dispose();
                }
            });
            pack();
            Dimension size = getSize();
            Dimension screenSize = getToolkit().getScreenSize();
            setLocation(Math.max(0, (screenSize.width - size.width) / 2), Math.max(0, (screenSize.height - size.height) / 2));
        }

        // The square from the press point toward the pointer, in the source's pixels, inside the
        // picture
        protected void setSquare(int x1, int y1, int x2, int y2) {
            int side = (int) (Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / m_scale);
            int x = (int) (x1 / m_scale);
            int y = (int) (y1 / m_scale);
            side = Math.min(side, Math.min(x2 < x1 ? x : m_source.getWidth() - x, y2 < y1 ? y : m_source.getHeight() - y));
            if (side < 1)
                return;
            m_part = new Rectangle(x2 < x1 ? x - side : x, y2 < y1 ? y - side : y, side, side);
            m_view.repaint();
        }

        public void actionPerformed(ActionEvent event) {
            m_ok = (event.getSource() == m_okButton);
            dispose();
        }
    }
}
