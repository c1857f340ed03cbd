import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

class ImageDropCanvas extends Canvas implements MouseListener, MouseMotionListener, ActionListener {
  
  /**
   * runs the image editor for one face in the background
   */
  public static class EditImageThread extends Thread {
    
    /**
     * Constructor. 
     */
    public EditImageThread(final ImageDropCanvas imageDropCanvas, final int index) {
      this.canvas = imageDropCanvas;
      // Daemon, so an open edit does not keep the VM running.
      setDaemon(true);
      this.m_index = index;
    }
    
    /**
     * Instance variable from the constructor
     */
    private ImageDropCanvas canvas = null;
    
    /**
     * Instance variable from the constructor
     */
    
    protected int m_index;
    
    /**
     * Run method. Opens the image editor for the face, stores the resulting
     * edit parameters and reloads the edited image.
     */
    public void run() {
      // The parent and the attributes dialog stay disabled while the editor runs, so the face
      // arrays cannot change underneath it.
      canvas.m_dialogParent.setEnabled(false);
      if (canvas.attributesDialog != null) canvas.attributesDialog.setEnabled(false);
      if (canvas.imageEditor == null) {
        canvas.imageEditor = new TVImageEdit(canvas.m_dialogParent);
      }
      // The editor writes its final edit parameters to this temp file. The first line is kept so
      // later loads can reapply the edits through Restore.
      String tmpParamsFile = TempFilename.getFilename(canvas.m_tempDirname);
      boolean ret;
      int quality = 0;
      try {
        // A missing or non-numeric jpegQuality falls back to 75.
        quality = Integer.parseInt(canvas.m_applicationProps.getProperty("jpegQuality", "75"));
      }
      catch (NumberFormatException ex) {
        quality = 75;
      }
      // A face with no stored parameters is edited from its source with auto fit. Otherwise the
      // editor resumes from the stored parameters.
      if (canvas.m_editParams[m_index] == null)
        ret = TVImageEdit.editJPG(new WinFileDialog(canvas.m_dialogParent).getHWND(canvas.m_dialogParent),         // window pointer
        canvas.m_faceSize,             // image size - pixels
        canvas.m_autoFit,              // percent size of image
        canvas.m_faceAttributes[m_index].borderColor,        // border color
        quality,        // jpeg quality
        canvas.m_filenames[m_index], // source filename
        canvas.m_tmpFilenames[m_index],        // ipd filename
        tmpParamsFile            // output parameters filename
        );
      else
        ret = TVImageEdit.editJPGRestore(new WinFileDialog(canvas.m_dialogParent).getHWND(canvas.m_dialogParent),         // window pointer
        canvas.m_faceSize,             // image size - pixels
        canvas.m_faceAttributes[m_index].borderColor,        // border color
        canvas.m_editParams[m_index],
        canvas.m_filenames[m_index], // source filename
        canvas.m_tmpFilenames[m_index],        // ipd filename
        tmpParamsFile            // output parameters filename
        );
      canvas.m_dialogParent.toFront();
      if (ret == true) {        
        try {
          // get the parameters from the temp file
          BufferedReader paramsFile = new BufferedReader(new FileReader(tmpParamsFile));
          canvas.m_editParams[m_index] = paramsFile.readLine();
          paramsFile.close();
        }
        catch (Exception ex) {
          String msg ="An error occured while storing the image edit parameters\nIf this ImageCube is saved and reloaded, the image edits\nMay not be reapplied.";
          new MessageDialog(canvas.m_dialogParent,msg, "3D ImageCube", true);
        }
        try {
          new File(tmpParamsFile).delete();
        }
        catch(Exception ex) {}
        // cleanup
        canvas.m_images[m_index].flush();
        canvas.m_images[m_index] = null;
        Image img = Toolkit.getDefaultToolkit().getImage(canvas.m_tmpFilenames[m_index]);
        canvas.m_images[m_index] = img;
        canvas.repaint();
        // update the attributes dialog thumbnail
        if (canvas.attributesDialog!= null && canvas.m_selectedIndex == m_index)
          canvas.attributesDialog.setThumbnailImage(canvas.m_images[m_index]);
      }
      // This re-enables what was disabled at the start of run, whether or not the edit succeeded.
      canvas.m_dialogParent.setEnabled(true);
      if (canvas.attributesDialog != null) canvas.attributesDialog.setEnabled(true);
    }
  }
  
  /**
   * Supports loading images in the background
   * 
   */
  static class LoadImagesThread extends Thread {
    
    /**
     * Constructor. 
     */
    public LoadImagesThread(final ImageDropCanvas imageDropCanvas, final ImageDropCanvas ptr, final boolean show) {
      this.canvas = imageDropCanvas;
      setDaemon(true);
      m_showDialog = show;
      m_imageDropCanvas = ptr;
    }
    
    /**
     * Instance variable from the constructor
     */
    private ImageDropCanvas canvas = null;
    
    /**
     * Instance variable from the constructor
     */
    
    protected boolean m_showDialog;
    
    /**
     * Instance variable from the constructor
     */
    
    protected ImageDropCanvas m_imageDropCanvas;
    
    /**
     * listener
     */
    protected ActionListener m_actionListener;
    
    public void addActionListener (ActionListener l) {
      m_actionListener = AWTEventMulticaster.add (m_actionListener, l);
    }
    
    public void removeActionListener (ActionListener l) {
      m_actionListener = AWTEventMulticaster.remove (m_actionListener, l);
    }
    
    /**
     * Run method. Loads every face image (restoring edits or auto fitting),
     * optionally showing a progress dialog, then notifies the listener.
     */
    public void run() {
      MessageDialog dlg = null;
      // The progress dialog is shown only if at least one face has a non-empty filename.
      if (m_showDialog == true) {
        m_showDialog = false;
        for (int i=0; i<canvas.m_filenames.length; i++) {
          if (canvas.m_filenames[i] != null && canvas.m_filenames[i].length() > 0) {
            m_showDialog = true;
          }
        }
      } 
      if (m_showDialog == true) {
        dlg = new MessageDialog(canvas.m_dialogParent," Restoring image edits or doing auto fit resize on images", "Image Processing", false);
        canvas.m_dialogParent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        canvas.m_dialogParent.setEnabled(false);
        dlg.setVisible(true);
      }
      for (int i=0; i<canvas.m_filenames.length; i++) {
        if ((canvas.m_filenames[i] != null) && (canvas.m_filenames[i].trim().length() > 0)) {
          // A face that fails to load is cleared in all three name arrays, so it is not reported
          // or saved later.
          if (m_imageDropCanvas.noChecksAdd(canvas.m_filenames[i], i, true, canvas.m_editParams[i]) != 0) {
            canvas.m_filenames[i] = null;
            canvas.m_tmpFilenames[i] = null;
            canvas.m_editParams[i] = null;
          }
        }
      }
      if (m_showDialog == true) {
        if (dlg != null) {
          dlg.setVisible(false);
          dlg.dispose();
          canvas.m_dialogParent.toFront();
        }
        canvas.m_dialogParent.setEnabled(true);
        canvas.m_dialogParent.setCursor(Cursor.getDefaultCursor());
      }
      // The parent is enabled even when no dialog was shown, because setImageFilesAndEditParams
      // disabled it before starting this thread.
      canvas.m_dialogParent.setEnabled(true);
      // Completion is reported only after every face has been processed.
      if (m_actionListener != null) {
        m_actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
      }
    }
  }
  


  /**
   * Maximum size of a face image in pixels
   */
  protected int m_faceSize = 256;
  
  /**
   * Percent size used when auto fitting an image into a face
   */
  protected int m_autoFit = 80;
  
  /**
   * Store the Rectangle definitions of the viewable face areas
   */
  protected Rectangle[] m_rectangles = new Rectangle[6];

  /**
   * Store image references for drawing
   */
  protected Image[] m_images = new Image[6];
  
  /**
   * Store image source file names
   */
  protected String[] m_filenames = new String[6];

  /**
   * Store image temp file names
   */
  protected String[] m_tmpFilenames = new String[6];

  /**
   * Store image parameters for reburning the image edits
   */
  protected String[] m_editParams = new String[6];
  
  /**
   * Stores the attributes of each face
   */
  protected FaceAttributes[] m_faceAttributes = new FaceAttributes[6];
  
  /**
   * Index of the selected face (-1 if none)
   */
  protected int m_selectedIndex = -1;
  
  /**
   * Dialog parent
   */
  protected Frame m_dialogParent;
  
  /**
   * Registration info
   */
  protected RegInfo m_reginfo;
  
  /**
   * index of the face that cannot be changed while unregistered
   */
  protected int m_unregIndex = 5;
  
  /**
   * trash can icon
   */
  protected Image m_trashIcon;
  
  /**
   * disabled trash can icon
   */
  protected Image m_trashDisabledIcon;
  
  /**
   * type of scene
   */
  protected String m_sceneType = ImageSceneData.CUBE;
  
  /**
   * Store the directory for any temp files needed
   */
  protected String m_tempDirname = System.getProperty("java.home")+File.separator+"ImageCube"+File.separator+"tmp"+File.separator;

  /**
   * Graphics for the drag in progress. A non-null value means a drag is active, and mouseReleased
   * clears it.
   */
  protected java.awt.Graphics m_dragGraphics;
  
  /**
   * the index of the dragging image when dragging within the cube
   * (-1 if a node is being drag added from outside the cube)
   */
  protected int m_dragStartIndex;
  
  /**
   * The last XOR outline drawn, kept so it can be erased by drawing it again.
   */
  protected Rectangle m_dragPrevRect;
  
  /**
   * Offset from the outline's top left corner to the cursor.
   */
  protected Dimension m_dragMouseOffset;

  /**
   * Hit area of the trash icon, matching where paint draws it.
   */
  protected Rectangle m_dragTrashRect;

  /**
   * Face currently ringed as a drop target, or -1 for none.
   */
  protected int m_dragHighlightedIndex = -1;
  
  /**
   * Stores the filename being added during positional drags
   */
  protected String m_addingFilename;
  
  /**
   * Stores the component that started a positional drag
   */
  protected Component m_dragInitiator;
  
  /**
   * Attributes dialog
   */
  protected AttributesDialog attributesDialog;
  
  /**
   * Created on first use and shared by adds and edits.
   */
  protected TVImageEdit imageEditor;

  /**
   * Stores the color used for the caption annotation
   */
  protected java.awt.Color m_annotationColor = java.awt.Color.black;

  /**
   * application properties
   */
  protected ImageCubeProperties m_applicationProps;
  
  /**
   * Buffer to hold the background paint, for smoother drawing
   */
  protected java.awt.Image m_backBuffer;

  /**
   * graphics context for the back buffer
   */
  protected java.awt.Graphics m_backGC;

  /**
   * listener
   */
  protected ActionListener m_actionListener;
  
  /**
   * Constructor. Builds the instance vars and adds the mouse listeners to the canvas
   */
  ImageDropCanvas(Frame parent, RegInfo reginfo, String jarfilename, ImageCubeProperties applicationProps) {
    m_dialogParent = parent;
    m_reginfo = reginfo;
    m_applicationProps = applicationProps;
    m_trashIcon = getToolkit().createImage(JarExtractor.getResource(jarfilename,"trash.gif"));
    m_trashDisabledIcon = getToolkit().createImage(JarExtractor.getResource(jarfilename,"trashDisabled.gif"));
    // The wait makes the icon sizes known. Until an image loads, getWidth returns -1, which would
    // misplace the trash rectangle.
    MediaTracker tracker = new java.awt.MediaTracker(this);
    tracker.addImage(m_trashIcon, 0);
    tracker.addImage(m_trashDisabledIcon, 1);
    try {
      tracker.waitForAll();
    }
    catch (InterruptedException ie) {
      String msg = "An error occured while trying to load the Trash Can icon.\nPlease reinstall ImageCube";
      new MessageDialog(m_dialogParent, msg, "Error", true);
    }
    addMouseListener(this);
    addMouseMotionListener(this);
    
    // now make sure we have a tmp directory for our temp files
    File d = new File(m_tempDirname);
    if (!d.exists()) {
      try {
        // mkdir creates only the last directory, so the parent must already exist.
        d.mkdir();
      }
      catch (SecurityException ex) {
        String msg = "Warning: Could not create directory for temporary files:\n";
        msg += m_tempDirname;
        new MessageDialog(m_dialogParent, msg, "Error", true);
      }
    }
  }
  
  public void addActionListener (ActionListener l) {
    m_actionListener = AWTEventMulticaster.add (m_actionListener, l);
  }
  
  public void removeActionListener (ActionListener l) {
    m_actionListener = AWTEventMulticaster.remove (m_actionListener, l);
  }
  
  /**
   * Set the type of scene
   */
  public void setSceneType(String type) {
    m_sceneType = type;
    Dimension size = getSize();
    if (size.width > 0 && size.height >0)
      calculateRectangles(5, 5, size.width-10, size.height-10);
    repaint();
  }

  /**
   * Set the reginfo
   */
  public void setRegInfo(RegInfo reginfo) {
    m_reginfo = reginfo;
  }

  
  /**
   * Generate our image rectangles based on the canvas' width & height
   */
  public synchronized void setBounds(int x, int y, int w, int h) {
    super.setBounds(x,y,w,h);
    // reallocate the back buffer for the new size
    if(m_backBuffer != null) {
      m_backBuffer.flush();
      m_backBuffer = null;
      m_backGC = null;
    }
    try {
      // createImage can return null when the canvas is not displayable. m_backGC then stays null
      // and paint draws nothing.
      m_backBuffer = createImage(w, h);
      if(m_backBuffer != null) m_backGC = m_backBuffer.getGraphics();
    } catch (Exception ee) {}
    // Rectangles are computed only for a positive size, and stay null until then. A 5 pixel margin
    // is left on every side.
    if (w >0 && h >0)
      calculateRectangles(x+5, y+5, w-10, h-10);
  }
  
  /**
   * position the six image rectangles
   */
  protected void calculateRectangles(int x, int y, int width, int height) {
    // The centre is computed from width and height alone.
    Point center = new Point(width/2, height/2);
    if (m_sceneType.equals(ImageSceneData.CUBE)) {
      // make smaller to allow for trashcan
      int imageDimension = Math.min((int)(width/4.33),height/3);
      if (imageDimension > m_faceSize) imageDimension = m_faceSize;
      int mainLineY = center.y - imageDimension/2;
      int startX = center.x - 2*imageDimension;
      for (int i=0; i< 4; i++) {
        m_rectangles[i] = new Rectangle(startX + i*imageDimension, mainLineY, imageDimension, imageDimension);
      }
      // Faces 4 and 5 sit directly above and below face 1.
      m_rectangles[4] = new Rectangle(m_rectangles[1].x, m_rectangles[1].y - imageDimension, imageDimension, imageDimension);
      m_rectangles[5] = new Rectangle(m_rectangles[1].x, m_rectangles[1].y + imageDimension, imageDimension, imageDimension);
      return;
    }
    else { // matte
      // make smaller to allow for trashcan
      int imageDimension = Math.min((int)(width/6.33),height);
      if (imageDimension > m_faceSize) imageDimension = m_faceSize;
      int mainLineY = center.y - imageDimension/2;
      int startX = center.x - 3*imageDimension;
      for (int i=0; i< 6; i++) {
        m_rectangles[i] = new Rectangle(startX + i*imageDimension, mainLineY, imageDimension, imageDimension);
      }
      return;
    }
  }
  
  /**
   * Overrides update to simply call paint
   */
  
  public void update(java.awt.Graphics g) {
    paint(g);
  }
  
  /**
   * Paint routine - loops through the rectangles, drawing either the filled
   * Rectangle or the stored Image that goes there.
   */
  
  public synchronized void paint(java.awt.Graphics g) {
    // Nothing is drawn until setBounds has created the back buffer.
    if(m_backGC == null) return;
    Dimension sz = getSize();
    ((java.awt.Graphics2D)m_backGC).setBackground(getBackground());
    m_backGC.clearRect(0,0,sz.width,sz.height);
    paintImagesAndLines(m_backGC);
    paintSelectBorder(m_backGC, m_selectedIndex);
    Rectangle bounds = getBounds();
    // The trash icon sits 3 pixels from the bottom right corner. m_dragTrashRect must use the same
    // position.
    m_backGC.drawImage(m_trashIcon, bounds.width-m_trashIcon.getWidth(this)-3, bounds.height-m_trashIcon.getHeight(this)-3, this);
    // Set a default font
    java.awt.Font f = g.getFont();
    if (f == null) f = new java.awt.Font("Courier",Font.PLAIN,12);
    m_backGC.setFont(f);
    // Draw the CAPTION COLOR in the upper right corner
    String errMsg = "VRML Caption Color";
    java.awt.FontMetrics fm = getFontMetrics(f);
    int errMsgLen = fm.stringWidth(errMsg);
    int errMsgHt = fm.getHeight();
    java.awt.Color prevColor = m_backGC.getColor();
    m_backGC.setColor(m_annotationColor);
    // The caption sample sits 30 pixels from the right edge, one text line plus 10 pixels from the
    // top.
    m_backGC.drawString(errMsg, bounds.width - errMsgLen - 30, errMsgHt + 10);
    m_backGC.setColor(prevColor);
    // dump the backuffer to the native canvas
    g.drawImage(m_backBuffer,0,0,this);
  }
  

  /**
   * Paint routine - loops through the rectangles, drawing either the filled
   * Rectangle or the stored Image that goes there.
   */
  protected void paintImagesAndLines(java.awt.Graphics g) {
    // The property holds a decimal RGB int. Blue's default is "-16776961", which Color.decode
    // accepts.
    String borderColor = m_applicationProps.getProperty("borderColor", Integer.toString(Color.blue.getRGB()));
    Color border = Color.decode(borderColor);
    Color prevColor = g.getColor();
    for (int i=0; i < m_rectangles.length; i++) {
      g.setColor(border);
      g.fillRect(m_rectangles[i].x, m_rectangles[i].y, m_rectangles[i].width, m_rectangles[i].height);
      g.setColor(java.awt.Color.black);
      // Outline the rectangle so it's easier to see white images
      g.drawRect(m_rectangles[i].x, m_rectangles[i].y, m_rectangles[i].width, m_rectangles[i].height);
      if (m_images[i] != null) {
        // The 1 pixel offsets keep the black outline visible around the image.
        int x = m_rectangles[i].x+1;
        int y = m_rectangles[i].y+1;
        int imageDim_x = m_rectangles[i].width-1;
        int imageDim_y = m_rectangles[i].height-1;
        if (m_faceAttributes[i] != null) {
          g.setColor(m_faceAttributes[i].borderColor);
          g.fillRect(m_rectangles[i].x+1, m_rectangles[i].y+1, m_rectangles[i].width-1, m_rectangles[i].height-1);
          // reset color
          g.setColor(prevColor);
          // draw the image inside the border
          if (m_faceAttributes[i].borderSize.equals(FaceAttributes.THIN)) {
            int centerx = x + imageDim_x/2;
            int centery = y + imageDim_y/2;
            imageDim_x = (int)(imageDim_x*0.95);
            imageDim_y = (int)(imageDim_y*0.95);
            x = centerx - imageDim_x/2;
            y = centery - imageDim_y/2;
          }
          else if (m_faceAttributes[i].borderSize.equals(FaceAttributes.MEDIUM)) {
            int centerx = x + imageDim_x/2;
            int centery = y + imageDim_y/2;
            imageDim_x = (int)(imageDim_x*0.85);
            imageDim_y = (int)(imageDim_y*0.85);
            x = centerx - imageDim_x/2;
            y = centery - imageDim_y/2;
          }
          else if (m_faceAttributes[i].borderSize.equals(FaceAttributes.THICK)) {
            int centerx = x + imageDim_x/2;
            int centery = y + imageDim_y/2;
            imageDim_x = (int)(imageDim_x*0.75);
            imageDim_y = (int)(imageDim_y*0.75);
            x = centerx - imageDim_x/2;
            y = centery - imageDim_y/2;
          }
          else if (m_faceAttributes[i].borderSize.equals(FaceAttributes.VERYTHICK)) {
            int centerx = x + imageDim_x/2;
            int centery = y + imageDim_y/2;
            imageDim_x = (int)(imageDim_x*0.65);
            imageDim_y = (int)(imageDim_y*0.65);
            x = centerx - imageDim_x/2;
            y = centery - imageDim_y/2;
          }
        }
        g.drawImage(m_images[i], x, y, imageDim_x, imageDim_y, this);
      }
    }
  }
  
  
  /**
   * draws 45 degree lines across the rectangle; the caller's clip
   * limits them to the requested edge
   */
  protected void drawLines(java.awt.Graphics g, Rectangle r) {
    // Each line runs from the left edge to the top edge at 45 degrees, 3 pixels apart. The loop
    // runs to height+width so that lines still cross the far corner of the square. For a 200 pixel
    // face that is about 134 lines, and the caller's clip keeps only one strip of them.
    int step = 3;
    for (int i=0; i< r.height+r.width; i+=step) {
      g.drawLine(r.x, r.y+i, r.x+i, r.y);
    }
  }
  
  
  /**
   * paints hatched strips around the image rectangle. If index is -1, nothing is drawn
   */
  protected void paintSelectBorder(java.awt.Graphics g, int index) {
    if (index < 0 || index >= m_rectangles.length) return;
    java.awt.Shape shp = g.getClip();
    // XOR mode makes every hatch pass reversible: painting the same index a second time erases it.
    // Callers rely on this to clear the old selection by repainting it before moving
    // m_selectedIndex.
    g.setXORMode(java.awt.Color.white);
    int inset = 5;
    // left
    g.setClip(m_rectangles[index].x+1, m_rectangles[index].y, inset, m_rectangles[index].width);
    drawLines(g, m_rectangles[index]);
    // bottom
    g.setClip(m_rectangles[index].x+inset+1, m_rectangles[index].y+m_rectangles[index].height-inset, m_rectangles[index].width-inset-1, inset);
    drawLines(g, m_rectangles[index]);
    // top
    g.setClip(m_rectangles[index].x+inset+1, m_rectangles[index].y, m_rectangles[index].width-inset-1, inset);
    drawLines(g, m_rectangles[index]);
    // right
    g.setClip(m_rectangles[index].x+m_rectangles[index].width-inset, m_rectangles[index].y+inset, inset, m_rectangles[index].height-2*inset);
    drawLines(g, m_rectangles[index]);
    
    g.setClip(shp);
    g.setPaintMode();
  }
  
  
  
  /**
   * paints "Resizing Image" over the image rectangle
   */
  protected void paintResizingImage(Rectangle r, java.awt.Color c) {
    if (r == null) return;
    Graphics g = getGraphics();
    if (g == null) return;
    Font font = g.getFont();
    if (font == null) font = new java.awt.Font("Courier",Font.PLAIN,12);
    java.awt.FontMetrics fm = getFontMetrics(font);
    int len = fm.stringWidth("Resizing");
    // The font shrinks one point at a time until "Resizing" fits the face width.
    while (len > r.width) {
      font = new java.awt.Font(font.getName(), font.getStyle(), font.getSize()-1);
      fm = getFontMetrics(font);
      len = fm.stringWidth("Resizing");
    }
    int ht = fm.getAscent()+fm.getDescent();
    g.setFont(font);
    g.setColor(c);
    g.fillRect(r.x+1, r.y+1, r.width-1, r.height-1);
    g.setColor(Color.black);
    g.drawString("Resizing", r.x+r.width/2-len/2, r.y+r.height/2);
    g.drawString(" Image", r.x+r.width/2-len/2, r.y+r.height/2+ht);
    g.dispose();
  }
  
  
  /**
   * Starts a positional drag for adding the given file to the cube. The
   * component that initiated the drag receives this canvas' mouse listeners
   * until the mouse is released.
   */
  public void addImage(java.awt.Image addImage, String filename, Component c) {
    m_addingFilename = filename;    // filename being added
    m_dragInitiator = c;            // apply a movelistener to this component
    m_dragInitiator.addMouseListener(this);
    m_dragInitiator.addMouseMotionListener(this);
    m_dragInitiator.setCursor(new Cursor(Cursor.MOVE_CURSOR));
    setCursor(new Cursor(Cursor.MOVE_CURSOR));
    m_dragGraphics = getGraphics(); // init the graphics stuff for this drag op
    // The first outline is placed fully off the canvas. The first XOR erase in mouseDragged
    // therefore touches nothing visible.
    m_dragPrevRect = new Rectangle(-m_rectangles[0].width-5, -m_rectangles[0].height-5, m_rectangles[0].width, m_rectangles[0].height);
    m_dragGraphics.setColor(Color.black);
    m_dragGraphics.setXORMode(Color.white);
    m_dragMouseOffset = new Dimension(m_rectangles[0].width/2, m_rectangles[0].height/2);
    m_dragStartIndex = -1;
    m_dragHighlightedIndex = -1;
    Rectangle bounds = getBounds();
    m_dragTrashRect = new Rectangle(bounds.width-m_trashIcon.getWidth(null)-3, bounds.height-m_trashIcon.getHeight(null)-3, m_trashIcon.getWidth(null), m_trashIcon.getHeight(null));

  }
  
  /**
   * This does the actual work required to process a valid file - resize it or
   * restore its edits into a temp JPEG and load it into the face.
   */
  protected int noChecksAdd(String filename, int index, boolean retainAttributes, String editParams) {
    // When the caller does not ask to keep attributes, existing ones are still kept if the
    // property "retainExistingAttributes" parses as true. An empty or missing value gives false.
    if (retainAttributes == false && m_faceAttributes[index] != null) {  // check the property
      String retain = m_applicationProps.getProperty("retainExistingAttributes", "");
      retainAttributes = Boolean.valueOf(retain).booleanValue();
    }

    if (retainAttributes == true && m_faceAttributes[index] != null) {
      // do nothing, just keep the values
    }
    else  // create new face attributes
      m_faceAttributes[index] = new FaceAttributes();
    // This is drawn straight to the screen, not the back buffer, so the notice shows during the
    // slow resize. The next paint replaces it.
    paintResizingImage(m_rectangles[index], m_faceAttributes[index].borderColor); // processing large images can take a while
    // setup and allocate a temp filename
    String tmpfilename = TempFilename.getFilename(m_tempDirname);
    try {
      if (imageEditor == null) {
        imageEditor = new TVImageEdit(m_dialogParent);
      }
      int ret;
      if (editParams == null) {
        int quality = 0;
        try {
          quality = Integer.parseInt(m_applicationProps.getProperty("jpegQuality", "75"));
        }
        catch (NumberFormatException ex) {
          quality = 75;
        }
        ret = TVImageEdit.SaveBestFit(filename, tmpfilename, m_faceSize, m_autoFit, quality, m_faceAttributes[index].borderColor);
      }
      else {
        ret = TVImageEdit.Restore(filename, tmpfilename, editParams, m_faceAttributes[index].borderColor);
      }
      // A non-zero return from SaveBestFit or Restore means failure. If the source file no longer
      // exists, the message says so. Otherwise it names the operation that was attempted.
      if (ret != 0) {
        String msg = "";
        File imageFile = new File(filename);
        if (imageFile.exists() == false) {
          msg += "Cannot find the image source file.\n";
          msg += "It may have been deleted or moved.\n";
          msg += "Or, a removable media such as a floppy\n";
          msg += "disk or CD-ROM cannot be located.";
        }
        else if (editParams == null) {
          msg += "An error occured while trying to resize.\n";
          msg += "If the problem persists please contact the software vendor.";
        }
        else {
          msg += "An error occured while trying to restore image edits.\n";
          msg += "If the problem persists please contact the software vendor.";
        }
        MessageDialog md = new MessageDialog(m_dialogParent, msg, "Error", true);
        repaint();
        return 1;
      }
      // The face arrays are updated, and the old face let go, only after the resize or restore
      // succeeds. Returns 0 on success and 1 on any failure.
      if (m_images[index] != null) { // flush the existing image
        m_images[index].flush();
        try {
          new File(m_tmpFilenames[index]).delete();
        }
        catch (Exception ex) {} // this file has probably already been deleted
      }
      Image tmpImage = Toolkit.getDefaultToolkit().getImage(tmpfilename);
      m_images[index] = tmpImage;
      m_filenames[index] = filename;
      m_tmpFilenames[index] = tmpfilename;
      m_editParams[index] = editParams;
    }
    catch (Exception ex) {
      String msg = "";
      if (editParams == null) {
        msg += "An error occured while trying to resize.\n";
        msg += "Please reinstall ImageCube.";
      }
      else {
        msg += "An error occured while trying to restore image edits.\n";
        msg += "Please reinstall ImageCube.";
      }
      MessageDialog md = new MessageDialog(m_dialogParent, msg, "Error", true);
      repaint();
      return 1;
    }
    repaint();
    return 0;
  }
  
  /**
   * handle actions from the attributes dialog and the image loading thread
   */
  public void actionPerformed (ActionEvent ev) {
    Object src = ev.getSource();
    if (src == attributesDialog) {
      if (ev.getActionCommand().equals(AttributesDialog.COLORCHANGED) && m_selectedIndex != -1) {
        // A colour change regenerates the selected face with its own attributes kept.
        noChecksAdd(m_filenames[m_selectedIndex], m_selectedIndex, true, m_editParams[m_selectedIndex]);
        attributesDialog.setThumbnailImage(m_images[m_selectedIndex]);
      }
      repaint();
    }
    else if (src instanceof LoadImagesThread) {
      ((LoadImagesThread)src).removeActionListener(this);
      if (m_actionListener != null) {
        m_actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
      }
    }
  }
  
  
  public void mousePressed(MouseEvent ev) {
    int x = ev.getX();
    int y = ev.getY();
    for (int i=0; i< m_rectangles.length; i++) {
      // While unregistered, face m_unregIndex cannot be selected or dragged. Clicking an already
      // selected face deselects it.
      if (m_rectangles[i].contains(x,y) && m_images[i] != null && (m_reginfo.registered || i != m_unregIndex) ) {
        m_dragGraphics = getGraphics(); // init the graphics stuff for this drag op
        // always do the draggy rectangle stuff
        if (m_selectedIndex == i) {
          m_selectedIndex = -1;
          if (attributesDialog != null)
            attributesDialog.setFaceAttributes(null); // remove face attributes if deselecting
          paintSelectBorder(m_dragGraphics, i);
        }
        else {
          // This repaints the old selection first so the XOR pass erases its hatch. With index -1
          // nothing is drawn. Only after that is the new face hatched.
          paintSelectBorder(m_dragGraphics, m_selectedIndex);
          m_selectedIndex = i;
          paintSelectBorder(m_dragGraphics, m_selectedIndex);
          if (attributesDialog != null) {
            attributesDialog.setFaceAttributes(m_faceAttributes[i]);
            attributesDialog.setThumbnailImage(m_images[i]);
          }
        }
        m_dragGraphics.setColor(Color.black);
        m_dragGraphics.setXORMode(Color.white);
        m_dragGraphics.drawRect(m_rectangles[i].x, m_rectangles[i].y, m_rectangles[i].width, m_rectangles[i].height);
        m_dragPrevRect = m_rectangles[i];
        // This records where in the face the cursor grabbed, so the outline keeps that offset
        // while moving.
        m_dragMouseOffset = new Dimension(x - m_rectangles[i].x, y - m_rectangles[i].y);
        m_dragStartIndex = i;
        m_dragHighlightedIndex = -1;
        Rectangle bounds = getBounds();
        m_dragTrashRect = new Rectangle(bounds.width-m_trashIcon.getWidth(null)-3, bounds.height-m_trashIcon.getHeight(null)-3, m_trashIcon.getWidth(null), m_trashIcon.getHeight(null));

      }
    }
  }
  
  
  public void mouseReleased(MouseEvent ev) {
    // During an outside add, events also come from the initiating component. Its screen offset is
    // added so x and y are in this canvas' coordinates.
    if (!ev.getSource().equals(this)) {
      Point p = ((Component)ev.getSource()).getLocationOnScreen();
      Point p2 = getLocationOnScreen();
      ev.translatePoint(p.x - p2.x, p.y - p2.y);
    }
    int x = ev.getX();
    int y = ev.getY();
    // always draw remove the draggy rectangle
    if (m_dragGraphics != null && m_dragPrevRect != null)
      m_dragGraphics.drawRect(m_dragPrevRect.x, m_dragPrevRect.y, m_dragPrevRect.width, m_dragPrevRect.height);
    if (ev.getClickCount() == 2) {  // double click
      // the double click ends the drag that its press began; the drag listeners go below
      if (m_dragGraphics != null)
        m_dragGraphics.dispose();
      m_dragGraphics = null;
      for (int i=0; i< m_rectangles.length; i++) {
        if (m_rectangles[i].contains(x,y) && m_images[i] != null && (m_reginfo.registered || i != m_unregIndex)) {
          Graphics g = getGraphics();
          paintSelectBorder(g, m_selectedIndex);
          m_selectedIndex = i;
          paintSelectBorder(g, m_selectedIndex);
          g.dispose();
          if (attributesDialog != null) {
            attributesDialog.setFaceAttributes(m_faceAttributes[i]);
            attributesDialog.setThumbnailImage(m_images[i]);
          }
          editImage(m_selectedIndex);
          break;
        }
      }
    }
    // handle a drop
    // if we are dragging - do the drop stuff
    if (m_dragGraphics != null) {
      setCursor(Cursor.getDefaultCursor());
      // if the drop rect intersects the trash, delete either the selected image or the image dropped
      Rectangle dropRect = new Rectangle(x - m_dragMouseOffset.width, y - m_dragMouseOffset.height, m_dragPrevRect.width, m_dragPrevRect.height);
      // Only faces dragged from within the canvas can be trashed. An outside add dropped on the
      // trash does nothing.
      if (dropRect.intersects(m_dragTrashRect) && m_dragStartIndex != -1) {
        if (m_images[m_dragStartIndex] != null)        m_images[m_dragStartIndex].flush();
        if (m_tmpFilenames[m_dragStartIndex] != null) {
          try {
            new File(m_tmpFilenames[m_dragStartIndex]).delete();
          }
          catch (Exception ex) {}
        }
        // All five parallel arrays are cleared at the same index. Each array must describe the
        // same face at the same index.
        m_images[m_dragStartIndex] = null;
        m_filenames[m_dragStartIndex] = null;
        m_tmpFilenames[m_dragStartIndex] = null;
        m_editParams[m_dragStartIndex] = null;
        m_faceAttributes[m_dragStartIndex] = null;
        if (m_selectedIndex == m_dragStartIndex)
          m_selectedIndex = -1;
        if (attributesDialog != null)
          attributesDialog.setFaceAttributes(null);
      }
      else {
        for (int i=0; i< m_rectangles.length; i++) {
          if (m_rectangles[i].contains(x,y)) {
            if (m_reginfo.registered == false && i == m_unregIndex) {
              getToolkit().beep();
              String msg = "Sorry, you cannot replace or edit this image during the free trial.";
              MessageDialog md = new MessageDialog( m_dialogParent, msg, "Warning", true);
              setCursor(Cursor.getDefaultCursor());
              break;
            }
            // swap images if being dragged to another index
            // if there's already filename, we simply copy the pointers
            // noChecksAdd could take a custom long time so we don't want to have to call it repeatedly
            if (m_dragStartIndex != -1 && i != m_dragStartIndex) {
              // The swap moves all five parallel arrays together, so each index stays consistent.
              // Exchanging references avoids a second slow noChecksAdd.
              Image img = m_images[i];
              String filename = m_filenames[i];
              String tmpFilename = m_tmpFilenames[i];
              String editParams = m_editParams[i];
              FaceAttributes faceAttributes = m_faceAttributes[i];
              m_images[i] = m_images[m_dragStartIndex];
              m_filenames[i] = m_filenames[m_dragStartIndex];
              m_tmpFilenames[i] = m_tmpFilenames[m_dragStartIndex];
              m_editParams[i] = m_editParams[m_dragStartIndex];
              m_faceAttributes[i] = m_faceAttributes[m_dragStartIndex];
              m_images[m_dragStartIndex] = img;
              m_filenames[m_dragStartIndex] = filename;
              m_tmpFilenames[m_dragStartIndex] = tmpFilename;
              m_editParams[m_dragStartIndex] = editParams;
              m_faceAttributes[m_dragStartIndex] = faceAttributes;
              m_selectedIndex = i; // always select the final index if swapping
              if (attributesDialog != null) {
                attributesDialog.setFaceAttributes(m_faceAttributes[i]);
                attributesDialog.setThumbnailImage(m_images[i]);
              }
            }
            // adding an image
            else if (m_addingFilename != null) {
              // adding from a usual file
              if (noChecksAdd(m_addingFilename,i, false, null) == 0) {
                m_selectedIndex = i; // always select the final index if adding
                if (attributesDialog != null) {
                  attributesDialog.setFaceAttributes(m_faceAttributes[i]);
                  attributesDialog.setThumbnailImage(m_images[i]);
                }
              }
            }
          }
        }
      }
      m_dragGraphics.dispose();
      m_dragGraphics = null;
      repaint();
    }
    // always remove the drag initiator listeners
    if(m_dragInitiator!=null) {
      m_dragInitiator.removeMouseListener(this);
      m_dragInitiator.removeMouseMotionListener(this);
      m_dragInitiator.setCursor(Cursor.getDefaultCursor());
    }
    m_dragInitiator = null;
    m_addingFilename = null;
  }
  
  public void mouseClicked(MouseEvent ev) {}
  public void mouseEntered(MouseEvent ev) {}
  
  public void mouseExited(MouseEvent ev) {}
  
  public void mouseDragged(MouseEvent ev) {
    // transform event to the current coordinate system if necessary
    if (!ev.getSource().equals(this)) {
      Point p = ((Component)ev.getSource()).getLocationOnScreen();
      Point p2 = getLocationOnScreen();
      ev.translatePoint(p.x - p2.x, p.y - p2.y);
    }
    
    Rectangle dropRect;
    if (m_dragGraphics == null) return;
    // Redrawing the previous outline in XOR mode erases it. The new outline is drawn at the end of
    // this method, so exactly one outline is on screen between events.
    m_dragGraphics.drawRect(m_dragPrevRect.x, m_dragPrevRect.y, m_dragPrevRect.width, m_dragPrevRect.height);
    dropRect = new Rectangle(ev.getX() - m_dragMouseOffset.width, ev.getY() - m_dragMouseOffset.height, m_dragPrevRect.width, m_dragPrevRect.height);
    
    // entering the trash
    if (dropRect.intersects(m_dragTrashRect) && !m_dragPrevRect.intersects(m_dragTrashRect)) {
      // The icon is drawn in paint mode so its pixels are not XORed. XOR mode is restored
      // afterwards for the outline.
      m_dragGraphics.setPaintMode();
      m_dragGraphics.drawImage(m_trashDisabledIcon, m_dragTrashRect.x, m_dragTrashRect.y, this);
      m_dragGraphics.setXORMode(java.awt.Color.white);
    }
    // leaving the trash
    else if (m_dragPrevRect.intersects(m_dragTrashRect) && !dropRect.intersects(m_dragTrashRect)) {
      m_dragGraphics.setPaintMode();
      m_dragGraphics.drawImage(m_trashIcon, m_dragTrashRect.x, m_dragTrashRect.y, this);
      m_dragGraphics.setXORMode(java.awt.Color.white);
    }
    // regular image cube dragging
    else {
      int centerX = m_dragPrevRect.x + m_dragMouseOffset.width;
      int centerY = m_dragPrevRect.y + m_dragMouseOffset.height;
      if (m_dragHighlightedIndex != -1) {
        // we have an index to unhighlight
        for (int i=0; i< m_rectangles.length; i++) {
          // The highlight rings are XOR, so drawing the same three rectangles again removes them.
          // A face is uncovered only when the previous outline centre was inside it and the cursor
          // has left it.
          if (m_rectangles[i].contains(centerX, centerY) && !m_rectangles[i].contains(ev.getX(),ev.getY())) { // uncover the old one
            m_dragGraphics.drawRect(m_rectangles[i].x+1, m_rectangles[i].y+1, m_rectangles[i].width -2, m_rectangles[i].height -2);
            m_dragGraphics.drawRect(m_rectangles[i].x+1+1, m_rectangles[i].y+1+1, m_rectangles[i].width -4, m_rectangles[i].height -4);
            m_dragGraphics.drawRect(m_rectangles[i].x+1+2, m_rectangles[i].y+1+2, m_rectangles[i].width -6, m_rectangles[i].height -6);
            m_dragHighlightedIndex = -1;
            break;
          }
        }
      }
      
      for (int i=0; i< m_rectangles.length; i++) {
        // This covers the face under the cursor when the previous centre was not already in it, so
        // a face is never ringed twice in a row.
        if (m_rectangles[i].contains(ev.getX(),ev.getY()) && !m_rectangles[i].contains(centerX, centerY)) { // cover the new one
          m_dragGraphics.drawRect(m_rectangles[i].x+1, m_rectangles[i].y+1, m_rectangles[i].width -2, m_rectangles[i].height -2);
          m_dragGraphics.drawRect(m_rectangles[i].x+1+1, m_rectangles[i].y+1+1, m_rectangles[i].width -4, m_rectangles[i].height -4);
          m_dragGraphics.drawRect(m_rectangles[i].x+1+2, m_rectangles[i].y+1+2, m_rectangles[i].width -6, m_rectangles[i].height -6);
          m_dragHighlightedIndex = i;
          break;
        }
      }
    }
    m_dragGraphics.drawRect(dropRect.x, dropRect.y, dropRect.width, dropRect.height);
    m_dragPrevRect = dropRect;
  }
  
  public void mouseMoved(MouseEvent ev) {}
  
  /**
   * blank the image rectangles and delete image temp files
   * also deletes all files in the temp directory older than 24 hours
   */
  public void blankImagesAndDeleteTempFiles() {
    // Only images and temp names are cleared here. Filenames, edit parameters and attributes are
    // kept.
    for (int i=0; i< m_images.length; i++) {
      if (m_images[i] != null)        m_images[i].flush();
      if (m_tmpFilenames[i] != null) {
        try {
          new File(m_tmpFilenames[i]).delete();
        }
        catch (Exception ex) {}
      }
      m_images[i] = null;
      m_tmpFilenames[i] = null;
    }
    m_selectedIndex = -1;
    if (attributesDialog != null)
      attributesDialog.setFaceAttributes(null);
    
    // delete all old tmp files, regardless of extension
    long now = System.currentTimeMillis();
    try {
      File tmpDir = new File(m_tempDirname);
      // If the directory cannot be listed, list returns null and the caught exception ends the
      // sweep.
      String[] files = tmpDir.list();
      for (int i=0; i< files.length; i++){
        // (86,400,000 msec = 24 hrs)
        File fp = new File(m_tempDirname+files[i]);
        // Files last modified more than 86,400,000 ms ago (24 hours) are deleted, whatever their
        // extension.
        if (now - fp.lastModified() > 86400000 ) {
          try {
            fp.delete();
          }
          catch (SecurityException ex) {}
        }
      }
    }
    catch (Exception ex) {}
  }
  
  /**
   * Returns true if the canvas contains any images
   */
  public boolean containsImages() {
    for (int i=0; i<m_filenames.length; i++) {
      if (m_filenames[i] != null)
        return true;
    }
    return false;
  }
  
  
  /**
   * edits the selected image
   */
  public void editSelected() {
    if (m_selectedIndex == -1) {
      MessageDialog md =new MessageDialog(m_dialogParent, "No image is selected", " ", true);
      return;
    }
    editImage(m_selectedIndex);
  }
  
  /**
   * edits the image at the given index with TVImageEdit in a background thread
   */
  public void editImage(int index) {
    // The parent is disabled before the thread starts, so it cannot be used during the short gap
    // before run disables it.
    m_dialogParent.setEnabled(false);
    EditImageThread editImageThread= new EditImageThread(this, index);
    editImageThread.start();
  }
  
  /**
   * shows the attributes dialog for the selected face, creating it and binding
   * this canvas as a listener if necessary
   */
  public void editFaceAttributesOfSelected() {
    if (m_selectedIndex == -1) {
      MessageDialog md = new MessageDialog(m_dialogParent, "No image is selected", " ", true);
      return;
    }
    if (attributesDialog == null) {
      attributesDialog = new AttributesDialog(m_dialogParent, m_applicationProps);
      attributesDialog.addActionListener(this);
    }
    attributesDialog.setFaceAttributes(m_faceAttributes[m_selectedIndex]);
    attributesDialog.setThumbnailImage(m_images[m_selectedIndex]);
    attributesDialog.setVisible(true);
  }
  
  /**
   * closes the attributes dialog if any
   */
  public void closeFaceAttributesDialog() {
    if (attributesDialog != null)
      attributesDialog.dispose();
  }
  
  /**
   * Returns the image cubes image filenames
   */
  public String[] getImageFilenames() {
    // This returns the live array, so writes by the caller change the canvas.
    return m_filenames;
  }
  
  /**
   * Returns the image edit parameters
   */
  public String[] getEditParams() {
    return m_editParams;
  }
  
  /**
   * Returns the face size in pixels
   */
  public int getFaceSize() {
    return m_faceSize;
  }
  
  /**
   * Used specifically by restore from file or user drop situations
   */
  public void setImageFilesAndEditParams(String[] filenames, String[] editParams, int faceSize, String sceneType) {
    int autoFit = 80;
    // The auto fit percent is 80 for a cube and 90 for a matte.
    if (sceneType.equals(ImageSceneData.MATTE)) autoFit = 90;
    // While unregistered, face m_unregIndex is forced to a fixed file with no edits and fresh
    // attributes. This writes into the caller's arrays.
    if (!m_reginfo.registered) {
      String tmpdir = System.getProperty("java.home") + File.separator + "ImageCube" + File.separator;
      filenames[m_unregIndex] = tmpdir + "ic.tpg";
      editParams[m_unregIndex] = null;
      m_faceAttributes[m_unregIndex] = new FaceAttributes();
    }
    // don't do a redraw if they're being set with the same data
    if (m_filenames.equals(filenames) && m_editParams.equals(editParams) && faceSize == m_faceSize && autoFit == m_autoFit) {
      if (m_actionListener != null) {
        m_actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,null));
      }
      return;
    }
    if (m_faceSize != faceSize) {
      m_faceSize = faceSize;
      Dimension size = getSize();
      calculateRectangles(5, 5, size.width-10, size.height-10);
      repaint();
    }
    m_autoFit = autoFit;
    blankImagesAndDeleteTempFiles();
    // The caller's arrays are kept directly, not copied. Later writes on either side affect both.
    m_filenames = filenames;
    m_editParams = editParams;
    // The parent stays disabled until LoadImagesThread re-enables it. That thread then fires
    // actionPerformed, which forwards completion to this canvas' listener.
    m_dialogParent.setEnabled(false);
    // The thread is given this canvas twice: once for the data arrays and once for noChecksAdd.
    LoadImagesThread loadImagesThread = new LoadImagesThread(this, this, true);
    loadImagesThread.addActionListener(this);
    loadImagesThread.start();
  }
  
  /**
   * Returns the image cubes image tmp Filenames
   */
  public String[] getTmpFilenames() {
    return m_tmpFilenames;
  }
  
  /**
   * Returns the attributes of each face
   */
  public FaceAttributes[] getFaceAttributes() {
    return m_faceAttributes;
  }
  
  /**
   * Sets the attributes of each face
   */
  public void setFaceAttributes(FaceAttributes[] faceAttributes) {
    m_faceAttributes = faceAttributes;
    if (attributesDialog!= null && m_selectedIndex != -1) {
      attributesDialog.setFaceAttributes(m_faceAttributes[m_selectedIndex]);
      attributesDialog.setThumbnailImage(m_images[m_selectedIndex]);
    }
  }
  
  /**
   * Public interface for setting the annotation color
   */
  public void setAnnotationColor(java.awt.Color color) {
    if (!color.equals(m_annotationColor)) {
      m_annotationColor = color;
      this.repaint();
    }
  }
  
  /**
   * Public interface for getting the annotation color
   */
  public java.awt.Color getAnnotationColor() {
    return m_annotationColor;
  }
  
  /**
   * Sets the border colors of all faces
   */
  public void setAllBorderColors(Color c) {
    for (int i=0; i< m_faceAttributes.length; i++) {
      if (m_faceAttributes[i] == null) continue;
      if (m_faceAttributes[i].borderColor.equals(c)) continue;
      m_faceAttributes[i].borderColor = c;
      // The border colour is written into the temp JPEG, so every changed face is regenerated.
      // Faces already using this colour are skipped.
      noChecksAdd(m_filenames[i], i, true, m_editParams[i]);
    }
    repaint();
    if (attributesDialog!= null && m_selectedIndex != -1) {
      attributesDialog.setFaceAttributes(m_faceAttributes[m_selectedIndex]);
      attributesDialog.setThumbnailImage(m_images[m_selectedIndex]);
    }
  }
  
  /**
   * Sets the border sizes of all faces
   */
  public void setAllBorderSizes(String borderSize) {
    for (int i=0; i< m_faceAttributes.length; i++) {
      if (m_faceAttributes[i] == null) continue;
      // Border size is applied only when drawing, so a repaint is enough.
      m_faceAttributes[i].borderSize = new String(borderSize);
    }
    repaint();
    if (attributesDialog!= null && m_selectedIndex != -1) {
      attributesDialog.setFaceAttributes(m_faceAttributes[m_selectedIndex]);
    }
  }

}
