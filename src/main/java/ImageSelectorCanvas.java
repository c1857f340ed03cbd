import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * <p>Title: ImageSelectorCanvas</p>
 */

class ImageSelectorCanvas extends Canvas implements MouseListener, MouseMotionListener { 

// member retrieval:
// vectors of info:
protected Vector m_imageVector;
/**
 * Holds selected images in selection order. Position i is shown as number i + 1, and addImage may
 * leave null gaps.
 */
protected Vector m_selectedVector = new Vector();
// configurations:
protected Dimension m_maxImageSize = new Dimension(50, 50);
protected Insets m_insets          = new Insets(5, 5, 5, 5);
/**
 * When a selection would grow past this, the click only beeps; setMaxSelectable truncates an
 * existing larger selection.
 */
protected int m_maxSelectable      = Integer.MAX_VALUE;
protected Color m_selectColor      = Color.black;
protected int m_selectBorderWidth  = 3;
/**
 * Every grid calculation divides by this, so it must stay above zero.
 */
protected int m_columnCnt          = 6;
protected boolean m_selectable     = true;
// backbuffer and graphics context for double buffering:
protected Image m_backBuffer;
/**
 * m_backBuffer holds only the scaled images, never borders or numbers, so copying a region back
 * from it erases those decorations. Null means the next paint rebuilds it.
 */
protected Graphics m_backGC;
// action listener:
protected ActionListener m_actionListener;
// for accounting for unknown number of items at run-time:
protected int m_leaveRoomFor = -1;
// current mouse over:
protected int m_mouseOverIndex = -1;


// constructors (construct with default values if none are provided):

   public ImageSelectorCanvas() {
   m_imageVector = new Vector();
   this.addMouseListener(this);
   this.addMouseMotionListener(this);
   }

   public ImageSelectorCanvas(Vector imageVector, Insets insets, Dimension maxImageSize) {
   this.m_imageVector = imageVector;
   this.m_insets = insets;
   this.m_maxImageSize = maxImageSize;
   this.addMouseListener(this);
   this.addMouseMotionListener(this);
   }


// simple getters and setters:

   public void setImageVector(Vector imageVector) {
   this.m_imageVector = imageVector;
   // Selected entries are images of the old vector, so they are dropped with it.
   m_selectedVector.removeAllElements();
   m_backBuffer = null;
   repaint();
   }

   public Vector getImageVector() {
   return this.m_imageVector;
   }

   public void setSelectedVector(Vector selectedVector) {
   // The back buffer stays valid because selection borders are painted on top of it, not into it.
   this.m_selectedVector = selectedVector;
   repaint();
   }

   public Vector getSelectedVector() {
   // remove deleted images from the selected list:
   for (int i = m_selectedVector.size() -1; i >= 0; i--) {
      try {
      if (m_selectedVector.elementAt(i) == null) {
         m_selectedVector.removeElementAt(i);
         }
     }
      catch(Exception e) {}
      }
   return this.m_selectedVector;
   }

   public void clearSelected() {
   m_selectedVector.removeAllElements();
   repaint();
   }

   /**
    * Throws ArrayIndexOutOfBoundsException from elementAt when index is outside the image vector.
    * An image already in the requested state is left alone; a new selection goes last and takes
    * the next number.
    */
   public void select(int index, boolean makeSelected) throws ArrayIndexOutOfBoundsException {
   // index must be an image index!
   boolean isSelected = m_selectedVector.contains(m_imageVector.elementAt(index));
   // apply selection state:
   if (makeSelected  &&  !isSelected) m_selectedVector.addElement(m_imageVector.elementAt(index));
   if (!makeSelected &&  isSelected)  m_selectedVector.removeElement(m_imageVector.elementAt(index));
   repaint();
   }

   public void setInsets(Insets insets) {
   this.m_insets = insets;
   m_backBuffer = null;
   repaint();
   }

   public void setSelectBorderWidth(int w) {
   m_selectBorderWidth = w;
   repaint();
   }

   public void setMaxImageSize(Dimension maxImageSize) {
   this.m_maxImageSize = maxImageSize;
   m_backBuffer = null;
   repaint();
   }

   public void setColumnCnt(int columnCnt) {
   this.m_columnCnt = columnCnt;
   m_backBuffer = null;
   repaint();
   }

   public void setMaxSelectable(int maxSelectable) {
   this.m_maxSelectable = maxSelectable;
   if (m_selectedVector.size() > m_maxSelectable) {
      // setSize keeps the lowest positions, so the latest selections go: five selected with a new
      // limit of 3 keeps numbers 1 to 3.
      m_selectedVector.setSize(m_maxSelectable);
      repaint();
      }
   }

   public int getMaxSelectable() { return m_maxSelectable; }

   public void setSelectColor(Color color) {
   m_selectColor = color;
   repaint();
   }

   public void setSelectable(boolean selectable) {
   this.m_selectable = selectable;
   if (!m_selectable) clearSelected();
   }

   public boolean getSelectable() { return m_selectable; }

   public void setHighlightOnMouseOver(boolean selectable) {
   this.m_highlightOnMouseOver = selectable;
   }

   public boolean getHighlightOnMouseOver() { return m_highlightOnMouseOver; }

   /**
    * calculateImagesDimension reserves rows for this many items when it exceeds the image count.
    */
   public void setLeaveRoomFor(int leaveRoomFor) {
   m_leaveRoomFor = leaveRoomFor;
   m_backBuffer = null;
   repaint();
   }

   public void clearLeaveRoomFor() {
   m_leaveRoomFor = -1;
   m_backBuffer = null;
   repaint();
   }



// add an image to the imageVector & adjusts components of canvas:
// if selectionIndex >= 0, selects image as well:

   public void addImage(Image image, int selectionIndex) {

   m_imageVector.addElement(image);

   // select this image with index if selectionIndex >= 0
   try {
      // An occupied slot cancels the selection. A negative index throws inside elementAt and is
      // ignored here, so selectionIndex stays negative.
      if (m_selectedVector.elementAt(selectionIndex) != null) selectionIndex = -1;
      }
   catch(ArrayIndexOutOfBoundsException e) {}

   if (selectionIndex >= 0) {
      // add to selected vector:
      int vSize = m_selectedVector.size();
      // Pads with nulls up to the requested slot: selecting at 4 with two entries leaves slots 2
      // and 3 null.
      for (int i = vSize; i <= selectionIndex; i++) m_selectedVector.addElement(null);
      m_selectedVector.setElementAt(image, selectionIndex);
      }

   // now we can calculate how big we need to be:
   Dimension d = calculateImagesDimension();

   // if the canvas is now bigger than the backbuffer we have to do a complete repaint:
   Dimension oldSize = new Dimension(0, 0);
   // A null buffer leaves oldSize at 0 by 0, and calculateImagesDimension never returns less than
   // 10, so the check below repaints fully. m_backGC is therefore used only when a buffer exists.
   if (m_backBuffer != null) oldSize = new Dimension(m_backBuffer.getWidth(null), m_backBuffer.getHeight(null));

   if (d.width > oldSize.width  ||  d.height > oldSize.height) {
      m_backBuffer = null;
      repaint();
      return;
      }

   int incX         = m_insets.left + m_maxImageSize.width + m_insets.right;
   int incY         = m_insets.top  + m_maxImageSize.height + m_insets.bottom;
   // indexOf returns the first match, so an Image object already in the vector is placed at its
   // earlier cell.
   int imageIndex   = m_imageVector.indexOf(image);
   // The column goes in yImageIndex and the row in xImageIndex. With 6 columns, image 8 lands in
   // column 2 of row 1.
   int yImageIndex  = imageIndex % m_columnCnt;
   int xImageIndex  = imageIndex / m_columnCnt;
   int iXpos = m_insets.left + (yImageIndex * incX);
   int iYpos = m_insets.top + (xImageIndex * incY);

   // cacluate image location within the canvas:
   double factor = 1.0 / Math.max( ((double) image.getHeight(null) / (double) m_maxImageSize.height),
                                  ((double) image.getWidth(null)  / (double) m_maxImageSize.width));
   // resize image dim's to fit within max:
   int imageWidth  = (int) (image.getWidth(null)  * factor);
   int imageHeight = (int) (image.getHeight(null) * factor);

   // draw to back:
   m_backGC.drawImage((Image) m_imageVector.elementAt(imageIndex), 
                      iXpos + (int) (m_maxImageSize.width / 2.0 - imageWidth / 2.0),
                      iYpos + (int) (m_maxImageSize.height / 2.0 - imageHeight / 2.0),
                      imageWidth, imageHeight, null);
   // Copies only this cell from the back buffer to the screen; the source and destination
   // rectangles are the same.
   Graphics gr = this.getGraphics();
   gr.drawImage(m_backBuffer, iXpos, iYpos, iXpos + m_maxImageSize.width, iYpos + m_maxImageSize.height,
                              iXpos, iYpos, iXpos + m_maxImageSize.width, iYpos + m_maxImageSize.height, this);

   if (selectionIndex >= 0) {
      gr.setColor(m_selectColor);
      // Passes the column as drawSelectedBorder's xImageIndex and the slot plus one as the shown
      // number.
      drawSelectedBorder(gr, selectionIndex + 1, yImageIndex, xImageIndex);
      }
   gr.dispose();
   }



// computes dimensions needed for m_imageVector images:

   protected Dimension calculateImagesDimension() {

   int incX       = m_insets.left + m_maxImageSize.width + m_insets.right;
   int incY       = m_insets.top + m_maxImageSize.height + m_insets.bottom;
   // Rows round up. With 13 images, 6 columns, insets of 5 and a max size of 50, cells are 60 by
   // 60 and the result is 360 by 180.
   int yCnt       = (int) Math.ceil((float) Math.max(m_leaveRoomFor, m_imageVector.size()) / (float) m_columnCnt);
   int maxHeight  = yCnt * incY;
   int maxWidth   = m_columnCnt * incX;

   // An empty grid yields 0 rows, and the 10 pixel floor keeps createImage from getting a zero
   // size.
   if (maxHeight < 1) maxHeight = 10;
   if (maxWidth < 1)  maxWidth = 10;

   return new Dimension(maxWidth, maxHeight);
   }



// paints images vector to the backbuffer (m_backBuffer):

   protected void paintBuffer(Dimension bufferDim) {

   int incX    = m_insets.left;
   int incY    = m_insets.top;

   // Reallocates only when the size changes; otherwise the existing buffer is cleared and reused.
   if (m_backBuffer == null || m_backBuffer.getWidth(null) != bufferDim.width || m_backBuffer.getHeight(null) != bufferDim.height) {
      // create backbuffer:
      m_backBuffer = createImage(bufferDim.width, bufferDim.height);
      // createImage returns null while the canvas is not displayable, so nothing is drawn until a
      // later paint.
      if (m_backBuffer == null) return;
      m_backGC = m_backBuffer.getGraphics();
      }

   m_backGC.clearRect(0, 0, bufferDim.width, bufferDim.height);

   int cellSize = m_insets.left + m_maxImageSize.width + m_insets.right;

   for (int i = 0; i < m_imageVector.size(); i++) {
      Image image = (Image) m_imageVector.elementAt(i);
      // figure out scale factor for image/maxImageSize:
      double factor = 1.0 / Math.max( ((double) image.getHeight(null) / (double) m_maxImageSize.height),
                                     ((double) image.getWidth(null) / (double) m_maxImageSize.width));
      // Scaling keeps the aspect ratio and also enlarges small images. A 100x50 image in a 50x50
      // box gets factor 0.5, becomes 50x25, and is centered 12 pixels down.
      int imageWidth  = (int) (image.getWidth(null)  * factor);
      int imageHeight = (int) (image.getHeight(null) * factor);

      // draw the image:
      m_backGC.drawImage((Image) m_imageVector.elementAt(i), 
                         incX + (int) (m_maxImageSize.width / 2.0 - imageWidth / 2.0),
                         incY + (int) (m_maxImageSize.height / 2.0 - imageHeight / 2.0),
                         imageWidth, imageHeight, null);

      incX += m_maxImageSize.width + m_insets.right + m_insets.left;
      // Wraps after m_columnCnt cells. With 60 pixel cells and 6 columns, the sixth image moves x
      // to 365, and 365 + 50 exceeds 360.
      if (incX + m_maxImageSize.width > cellSize * m_columnCnt) {
         incX = m_insets.left;
         incY += m_maxImageSize.height + m_insets.bottom + m_insets.top;
         }
      }
   }



// draws a border (with m_selectColor) around every selected image:

   protected void paintSelected(Graphics gr) {

   int cellSize = m_insets.left + m_maxImageSize.width + m_insets.right;

   // don't bother checking the width if we don't have a size yet:
   Dimension d = getSize();
   if (cellSize == 0) return;

   // border goes around image's max size:
   Color originalColor = m_backGC.getColor();
   gr.setColor(m_selectColor);
   for (int imageIndex = 0; imageIndex < m_selectedVector.size(); imageIndex++) {
      // Null slots left by addImage padding are skipped, but they still count toward the numbers
      // of later entries.
      if (m_selectedVector.elementAt(imageIndex) == null) continue;
      int index = m_imageVector.indexOf(m_selectedVector.elementAt(imageIndex));
      int yImageIndex = index % m_columnCnt;
      int xImageIndex = index / m_columnCnt;
      // The printed number is the position in the selection, not the image index.
      drawSelectedBorder(gr, (imageIndex + 1), yImageIndex, xImageIndex);
      }
   gr.setColor(originalColor);

   }



// draw actual border, xImageIndex/yImageIndex arguments give position of image in 2 dim:

   protected void drawSelectedBorder(Graphics gr, int indexNumber, int xImageIndex, int yImageIndex) {

   int incX = m_insets.left + m_maxImageSize.width + m_insets.right;
   int incY = m_insets.top  + m_maxImageSize.height + m_insets.bottom;

   // Each offset centers the border within its inset: an inset of 5 and a width of 3 give (5 - 3)
   // / 2 = 1 pixel.
   int xInset = (m_insets.left - m_selectBorderWidth) / 2;
   int xFr    = (m_insets.right - m_selectBorderWidth) / 2;
   int yInset = (m_insets.top - m_selectBorderWidth) / 2;
   int yFr    = (m_insets.bottom - m_selectBorderWidth) / 2;
   // The four bars are top, bottom, left and right, drawn around the max image box rather than the
   // scaled image.
   gr.fillRect(xImageIndex * incX + xInset,
                          yImageIndex * incY + yInset,
                          m_maxImageSize.width + (2 * m_selectBorderWidth) + xInset + xFr,
                          m_selectBorderWidth);
   gr.fillRect(xImageIndex * incX + xInset,
                          yImageIndex * incY + m_insets.top + m_maxImageSize.height + yFr,
                          m_maxImageSize.width + (2 * m_selectBorderWidth) + xInset + xFr,
                          m_selectBorderWidth);
   gr.fillRect(xImageIndex * incX + xInset,
                          yImageIndex * incY + yInset,
                          m_selectBorderWidth,
                          m_maxImageSize.height + (2 * m_selectBorderWidth) + yInset + yFr);
   gr.fillRect(xImageIndex * incX + m_insets.left + m_maxImageSize.width + xFr,
                          yImageIndex * incY + yInset,
                          m_selectBorderWidth,
                          m_maxImageSize.height + (2 * m_selectBorderWidth) + yInset + yFr);

   // draw indicies:
   if (indexNumber != -1) {
      String numberString = String.valueOf(indexNumber);
      FontMetrics fm = gr.getFontMetrics();
      int h = fm.getHeight();
      int w = fm.charsWidth(numberString.toCharArray(), 0, numberString.length());
      // The number sits on a filled tag at the cell's bottom right, and the text uses the
      // background color to show against it. An indexNumber of -1 skips this, as mouse-over
      // highlights do.
      gr.fillRect(xImageIndex * incX + m_insets.left + m_maxImageSize.width + yFr - w - 3,
                    yImageIndex * incY + m_insets.top + m_maxImageSize.height + yFr - h,
                    w + 3, h);
      Color originalColor = gr.getColor();
      gr.setColor(this.getBackground());
      gr.drawString(numberString, xImageIndex * incX + m_insets.left + m_maxImageSize.width + yFr - w,
                         yImageIndex * incY + m_insets.top + m_maxImageSize.height + yFr);
      gr.setColor(originalColor);
      }
   }



// draws image indicies from indx passed (indx zero indexed):

   public void drawIndicies(Graphics gr, int indx) {

   int incX         = m_insets.left + m_maxImageSize.width + m_insets.right;
   int incY         = m_insets.top + m_maxImageSize.height + m_insets.bottom;
   int yFr          = (m_insets.bottom - m_selectBorderWidth) / 2;

   // Redraws tags for position indx and later, numbered by their current positions in the selected
   // vector.
   for (int i = indx; i < m_selectedVector.size(); i++) {
      int index = m_imageVector.indexOf(m_selectedVector.elementAt(i));
      int yImageIndex = index % m_columnCnt;
      int xImageIndex = index / m_columnCnt;

      // draw indicies:
      String numberString = String.valueOf(i + 1);
      FontMetrics fm = gr.getFontMetrics();
      int h = fm.getHeight();
      int w = fm.charsWidth(numberString.toCharArray(), 0, numberString.length());
      gr.fillRect(yImageIndex * incX + m_insets.left + m_maxImageSize.width + yFr - w - 3,
                    xImageIndex * incY + m_insets.top + m_maxImageSize.height + yFr - h,
                    w + 3, h);
      Color originalColor = gr.getColor();
      gr.setColor(this.getBackground());
      gr.drawString(numberString, yImageIndex * incX + m_insets.left + m_maxImageSize.width + yFr - w,
                         xImageIndex * incY + m_insets.top + m_maxImageSize.height + yFr);
      gr.setColor(originalColor);
      }

   }



// erases image indicies from indx passed to the end (indx will be first):


   public void eraseIndicies(Graphics gr, int indx) {

   int incX         = m_insets.left + m_maxImageSize.width + m_insets.right;
   int incY         = m_insets.top + m_maxImageSize.height + m_insets.bottom;
   int yFr          = (m_insets.bottom - m_selectBorderWidth) / 2;

   for (int i = indx; i < m_selectedVector.size(); i++) {
      int index = m_imageVector.indexOf(m_selectedVector.elementAt(i));
      int yImageIndex = index % m_columnCnt;
      int xImageIndex = index / m_columnCnt;

      String numberString = String.valueOf(i + 1);
      FontMetrics fm = gr.getFontMetrics();
      int h = fm.getHeight();
      int w = fm.charsWidth(numberString.toCharArray(), 0, numberString.length());
      // Copying this rectangle from the back buffer, which has no tags, erases the tag. It runs
      // before the removal, so the widths match the old numbers.
      int iXpos = yImageIndex * incX + m_insets.left + m_maxImageSize.width + yFr - w - 3;
      int iYpos = xImageIndex * incY + m_insets.top + m_maxImageSize.height + yFr - h;
      // restore part of backbuffer:
      gr.drawImage(m_backBuffer, iXpos, iYpos, iXpos + w + 3, iYpos + h, iXpos, iYpos, iXpos + w + 3, iYpos + h, this);
      }
   }



// paint canvas using double buffering:

   public synchronized void paint(java.awt.Graphics gr) {

   // recalculate back buffer size if needed and set canvas size to proper size:
   if (m_backBuffer == null) {
      Dimension bufferDim = calculateImagesDimension();
      if (bufferDim.width < 1 || bufferDim.height < 1) bufferDim = new Dimension(10, 10);
      // The new size, followed by the parent's layout, lets an enclosing ScrollPane adjust its
      // scrollbars. The canvas must already have a parent here.
      this.setSize(bufferDim.width, bufferDim.height);
      this.getParent().doLayout();
      // paint everything if no backbuffer:
      paintBuffer(bufferDim);
      }

   // what part of backbuffer do we restore?
   int backHeight   = 0;
   int backWidth    = 0;
   // the loader thread may drop the back buffer meanwhile, so it is read once
   Image backBuffer = m_backBuffer;
   if (backBuffer != null) {
      gr.drawImage(backBuffer, 0, 0, this);
      backHeight = backBuffer.getHeight(null);
      backWidth = backBuffer.getWidth(null);
      }

   // fill rest of canvas with our background color:
   Color originalColor = m_backGC.getColor();
   gr.setColor(this.getBackground());
   Dimension size = this.getSize();
   // Covers the strips below and to the right of the buffer, where the canvas is larger than the
   // grid.
   gr.fillRect(0, backHeight, size.width, size.height - backHeight);
   gr.fillRect(backWidth, 0, size.width - backWidth, size.height);
   gr.setColor(originalColor);

   // paint selected;
   if (m_selectable) paintSelected(gr);

   // mouse over effect:
   if (m_highlightOnMouseOver  &&  m_mouseOverIndex != -1) {
      int yImageIndex = m_mouseOverIndex % m_columnCnt;
      int xImageIndex = m_mouseOverIndex / m_columnCnt;
      gr.setColor(m_selectColor);
      drawSelectedBorder(gr, -1, yImageIndex, xImageIndex);
      }

   }

// don't clear the background first: paint() covers the whole canvas itself
   public void update(Graphics g) {
   paint(g);
   }

// ************* ActionListener:

// action listener stuff!

   public void addActionListener(ActionListener l) {
   m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
   }

   public void removeActionListener(ActionListener l) {
   m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
   }


// ********* MouseListener interface methods:

   public void mousePressed(MouseEvent e) {

   boolean makeSelect   = false;
   int mouseX           = e.getX();
   int mouseY           = e.getY();

   int cellSize = m_insets.left + m_maxImageSize.width + m_insets.right;
   int viewHeight = m_insets.top + m_maxImageSize.height + m_insets.bottom;

   if (cellSize < 1  ||  viewHeight < 1) return;

   // Insets count as part of their cell, so every point in the grid maps to a cell. With 60 pixel
   // cells and 6 columns, (130, 70) is column 2, row 1, index 8.
   int xImageIndex   = mouseY / viewHeight;
   int yImageIndex   = mouseX / cellSize;
   int imageIndex    = xImageIndex * m_columnCnt + yImageIndex;

   // Clicks right of the last column or past the last image are ignored and fire no event.
   if (yImageIndex >= m_columnCnt  ||  imageIndex >= m_imageVector.size()) return;

   // if not selectable, only send action event:
   if (!m_selectable)  makeSelect = true;

   // now we have the image, deselect or select image based on if it is on the list already:
   else if (!m_selectedVector.contains(m_imageVector.elementAt(imageIndex))) {
      if (m_selectedVector.size() < m_maxSelectable) {
         // select this image:
         m_selectedVector.addElement(m_imageVector.elementAt(imageIndex));
         makeSelect = true;
         // draw how many selected I am:
         Graphics gr = this.getGraphics();
         gr.setColor(m_selectColor);
         // The new entry is last, so its number equals the new size.
         drawSelectedBorder(gr, m_selectedVector.size(), yImageIndex, xImageIndex);
         gr.dispose();
         }
      // else warn user:
      else {
          this.getToolkit().beep();
          }
      }
   // else, unselect:
   else {
      makeSelect = true;
      Graphics gr = this.getGraphics();
      // Order matters. The border and the tags from indx on are erased while the image is still in
      // the vector. Then it is removed, and the tags are redrawn so later entries shift down one
      // number.
      int indx = m_selectedVector.indexOf(m_imageVector.elementAt(imageIndex));
      gr.setColor(this.getBackground());
      drawSelectedBorder(gr, indx + 1, yImageIndex, xImageIndex);
      eraseIndicies(gr, indx);
      m_selectedVector.removeElement(m_imageVector.elementAt(imageIndex));
      // reprint indicies for selected:
      gr.setColor(m_selectColor);
      drawIndicies(gr, indx);
      gr.dispose();
      }

   // action events sent on select and unselect:
   if (makeSelect && m_actionListener != null) {
      // The command string is the clicked image index, for example "8".
      m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, Integer.toString(imageIndex)));
      }

   }

   public void mouseClicked(MouseEvent e)  {}
   public void mouseReleased(MouseEvent e) {}

// mouse over stuff comes now:

   protected boolean m_highlightOnMouseOver     = false;

   public void mouseEntered(MouseEvent e)  {
   }

   public void mouseExited(MouseEvent e)   {
   // if we are exiting, treat this as moving to a position outside any cell:
   e.translatePoint(-e.getX() - 1000, -e.getY() - 1000);
   mouseMoved(e); 
   }

   public void mouseDragged(MouseEvent e)  {
   }

   public synchronized void mouseMoved(MouseEvent e) {
   int mouseX        = e.getX();
   int mouseY        = e.getY();

   int cellSize      = m_insets.left + m_maxImageSize.width + m_insets.right;
   int viewHeight    = m_insets.top + m_maxImageSize.height + m_insets.bottom;

   if (cellSize < 1  ||  viewHeight < 1) return;

   int xImageIndex   = mouseY / viewHeight;
   int yImageIndex   = mouseX / cellSize;
   int imageIndex    = xImageIndex * m_columnCnt + yImageIndex;

   // check for off the edge (leaving the canvas gives negative indices):
   if (imageIndex < 0  ||  yImageIndex >= m_columnCnt  ||  imageIndex >= m_imageVector.size()) imageIndex = -1;

   // if we have moved to a new index position, send a mouseOver event:
   if (imageIndex != m_mouseOverIndex) {

      // first, mouse over from nowhere to somewhere:
      if (m_mouseOverIndex == -1) {
         // m_mouseOverIndex only moves from -1 to a cell or from a cell to -1. Moving straight
         // between cells first sends the leave event and resets to -1, and the new cell is entered
         // on the next move.
         if (m_actionListener != null) m_actionListener.actionPerformed(new MouseOverEvent(this, ActionEvent.ACTION_PERFORMED, imageIndex, null));
         m_mouseOverIndex = imageIndex;

         // highlight focus with border:
         if (m_highlightOnMouseOver) {
            Graphics gr = this.getGraphics();
            gr.setColor(m_selectColor);
            drawSelectedBorder(gr, -1, yImageIndex, xImageIndex);
            gr.dispose();
            }
         }
      // else, mouse over from somewhere to nowhere:
      else {
         // An id of ACTION_PERFORMED + 1 marks leaving a cell, which lets listeners tell it apart
         // from the enter event.
         if (m_actionListener != null) m_actionListener.actionPerformed(new MouseOverEvent(this, ActionEvent.ACTION_PERFORMED + 1, -1, null));

         // remove old focus highlite:
         int xIndx = m_mouseOverIndex / m_columnCnt;
         int yIndx = m_mouseOverIndex % m_columnCnt;

         if (m_highlightOnMouseOver) {
            Graphics gr = this.getGraphics();
            // a selected image keeps its selection border
            boolean selected = m_selectable  &&  m_mouseOverIndex < m_imageVector.size()  &&
                               m_selectedVector.contains(m_imageVector.elementAt(m_mouseOverIndex));
            gr.setColor(selected ? m_selectColor : this.getBackground());
            drawSelectedBorder(gr, -1, yIndx, xIndx);
            gr.dispose();
            }

         // reset mouse over index:
         m_mouseOverIndex = -1;
         }
      }

   }


}
