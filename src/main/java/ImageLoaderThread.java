import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

class ImageLoaderThread extends Thread
{
    // notifications from this class
    public static String DONE_STRING = "ImageLoaderThread done";
    public static String MEGAFILE_STRING = "ImageLoaderThread large file loaded";
    
    protected String m_directory;
    protected String[] m_childList;
    protected Vector m_imageVector;
    protected Vector m_nameVector;
    protected Vector m_dimensionVector;
    protected int m_thumbnailSize;
    protected boolean m_append;
    
    protected ImageSelectorCanvas m_imageCanvas;
    // set to end the loading after the current image
    protected volatile boolean m_stopped;

    protected ActionListener m_actionListener;
    
    public ImageLoaderThread(
        String directory,
        String[] childList,
        Vector imageVector,
        Vector nameVector,
        Vector dimensionVector,
        boolean append,
        int thumbnailSize,
        ImageSelectorCanvas imageCanvas)
    {
        super();
        
        setDaemon(true);

        m_directory = directory;
        m_childList = childList;
        m_imageVector = imageVector;
        m_nameVector = nameVector;
        m_dimensionVector = dimensionVector;
        m_imageCanvas = imageCanvas;
        m_thumbnailSize = thumbnailSize;
        m_append = append;
    }
    public synchronized void run()
    {
        if (!m_append) {
            /*
             * This is not appending, so clear everything that exists
             */
            for (int i = 0; i < m_imageVector.size(); i++) {
                ((Image)m_imageVector.elementAt(i)).flush();
            }
            synchronized(this) {
                m_imageVector.removeAllElements();
                m_nameVector.removeAllElements();
                m_dimensionVector.removeAllElements();
            }
            System.runFinalization();
            System.gc();
            
            // This really should not have to be done here
            m_imageCanvas.setImageVector(m_imageVector);
        }
        
        // load an image in and create an Image object out of it for
        // each file in the currently selected directory
        MediaTracker mediaTracker = new MediaTracker(m_imageCanvas);
        boolean firstBigfileReached = false;
        
        for (int i = 0; i < m_childList.length && !m_stopped; i++) {
            
            // Tell the caller how far our loop has gone
            if (m_actionListener != null) {
                String details = "Loading " + (i + 1) + " of " +
                                 m_childList.length + " images.";
                m_actionListener.actionPerformed(
                    new ActionEvent(this, ActionEvent.ACTION_PERFORMED, details));
            }

            File thisFile = new File(m_directory, m_childList[i]);
            boolean fileExists = thisFile.isFile();
            if (fileExists) {
                // notice that we are using m_imageCanvas.getToolkit() to help us
                // load images.  We could use anything that points to the
                // current AWT event queue but the ImageCanvas is handy!
                String filename = thisFile.getName().trim();
                File oneFileFile = new File(m_directory + File.separator + filename);
                try {
                    if (oneFileFile.canRead()) {
                        Image image = m_imageCanvas.getToolkit().getImage(
                                          m_directory + File.separator + filename);
                        mediaTracker.addImage(image, 0);
                        try {
                            mediaTracker.waitForID(0);
                            mediaTracker.removeImage(image, 0);

                            // if the width is -1, no recognized format here
                            if (image.getWidth(null) == -1) {
                                // try reading it as a bmp
                                Win3BMPFile bmpfile = new Win3BMPFile();
                                try (FileInputStream fis = new FileInputStream(
                                                          m_directory + File.separator + filename);
                                     SwappedDataInputStream sfis = new SwappedDataInputStream(fis)) {
                                    bmpfile.read(sfis);
                                }
                                MemoryImageSource mis = bmpfile.makeImageSource();
                                image = Toolkit.getDefaultToolkit().createImage(mis);
                            }

                            // now try to throw this into our lists
                            int index;
                            if (m_append) {
                                index = m_nameVector.indexOf(filename);
                            } else {
                                index = -1;
                            }

                            synchronized(this) {
                                Image gcImage;

                                int imageHeight = image.getHeight(null);
                                int imageWidth = image.getWidth(null);
                                if (imageHeight > m_thumbnailSize ||
                                    imageWidth > m_thumbnailSize) {
                                    // image is larger than the size of
                                    // a thumbnail, so scale it down.

                                    double ratio;
                                    double reciprocalRatio;
                                    double reciprocalRatioH;
                                    double reciprocalRatioW;
                                    int resizedWidth;
                                    int resizedHeight;

                                    reciprocalRatioH = (double)(imageHeight) /
                                                       (double)(m_thumbnailSize);
                                    reciprocalRatioW = (double)(imageWidth) /
                                                       (double)(m_thumbnailSize);
                                    reciprocalRatio = Math.max(reciprocalRatioH, reciprocalRatioW);
                                    ratio = 1.0 / reciprocalRatio;

                                    resizedWidth = (int)((double)(imageWidth)*ratio);
                                    resizedHeight = (int)((double)(imageHeight)*ratio);
                                    if (resizedWidth < 1) {
                                        resizedWidth = 1;
                                    }
                                    if (resizedHeight < 1) {
                                        resizedHeight = 1;
                                    }

                                    // Now make a scratch gc image at the size
                                    // of our resized image and scale using
                                    // drawImage to that; a canvas that is not
                                    // displayable makes none, so one is made here.
                                    gcImage = m_imageCanvas.createImage(
                                        resizedWidth, resizedHeight);
                                    if (gcImage == null)
                                        gcImage = new BufferedImage(resizedWidth, resizedHeight,
                                                                    BufferedImage.TYPE_INT_RGB);
                                    
                                    // Put the stretched image in here
                                    Graphics gcGraphics = gcImage.getGraphics();
                                    gcGraphics.drawImage(image, 0, 0, 
                                                         resizedWidth, resizedHeight, null);
                                    gcGraphics.dispose();
                                    
                                    // Tell the listener once about the first big file,
                                    // so it can decide whether to display a warning.
                                    if ((imageHeight * imageWidth > 500000) &&
                                        (m_actionListener != null) &&
                                        (firstBigfileReached == false)) {
                                        
                                        m_actionListener.actionPerformed(
                                            new ActionEvent(this, ActionEvent.ACTION_PERFORMED, MEGAFILE_STRING));
                                        firstBigfileReached = true;
                                    }
                                    
                                    image.flush();
                                    
                                    image = gcImage;
                                }

                                if (index == -1) {
                                    m_nameVector.addElement(filename);
                                    m_dimensionVector.
                                        addElement(new Dimension(imageWidth, imageHeight));
                                    m_imageCanvas.addImage(image, -1);
                                } else {
                                    m_dimensionVector.setElementAt(
                                        new Dimension(imageWidth, imageHeight), index);
                                    m_imageVector.setElementAt(image, index);

                                    // This really should not have to be done here
                                    m_imageCanvas.setImageVector(m_imageVector);
                                }
                            }
                        } catch (Exception e) {
                            // had trouble loading image; don't put it in vectors
                        }
                    }
                } catch (SecurityException se) {
                    // file may not be read; skip it
                }
            }

            thisFile = null;

            thisFile = null;
            System.runFinalization();
            System.gc();
            
            Thread.currentThread().yield();
        }
        if (m_actionListener != null) {
            m_actionListener.actionPerformed(
                new ActionEvent(this, ActionEvent.ACTION_PERFORMED, DONE_STRING));
        }
    }

    public void addActionListener(ActionListener listener)
    {
        m_actionListener = AWTEventMulticaster.add(m_actionListener, listener);
    }
    public void removeActionListener(ActionListener listener)
    {
        m_actionListener = AWTEventMulticaster.remove(m_actionListener, listener);
    }
}
