/*
 * Draws a resizable preview of a two- or three-frame page layout on an AWT canvas, and lets the
 * user drag its sashes and move three labels between frames. Sash positions are kept as fractions
 * of the canvas size. Each paint turns them into pixel positions and recomputes frameRects, and
 * the mouse handlers hit-test against those cached values, so they reflect the last paint.
 * mouseMoved switches to the move cursor over a sash. mousePressed uses that cursor to choose
 * between a sash drag, where mouseDragged updates the fraction and repaints, and a label drag,
 * where an XOR marker follows the pointer and mouseReleased swaps label frame indices.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

class FramesWidget extends Canvas implements MouseListener, MouseMotionListener {
    /**
     * HORIZONTAL lays the primary sash across the canvas, giving top and bottom frames; VERTICAL
     * runs it down the canvas, giving left and right frames.
     */
    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;
    public final static int TWOFRAMES = 2;
    public final static int THREEFRAMES = 3;
    /**
     * In a three-frame layout, TOP_LEFT and BOTTOM_RIGHT choose which side of the primary sash the
     * secondary sash divides.
     */
    public final static int TOP_LEFT = 0;
    public final static int BOTTOM_RIGHT = 1;
    /**
     * Values for m_BEVStaticFrameContents; paint shows "BEV" only for BEV and "Static" for any
     * other value.
     */
    public final static int BEV = 0;
    public final static int STATICHTML = 1;

    public final static int DOTTEDBORDER = 0;
    public final static int RAISEDBORDER = 1;

    protected int m_frameCount = TWOFRAMES;
    protected int m_orientation = VERTICAL;
    protected int m_2ndBorder = TOP_LEFT;
    /**
     * Sash positions as fractions of the canvas height or width, from 0 to 1; paint multiplies
     * them by the current size, so 0.5 on a 200-pixel canvas puts the sash at pixel 100.
     */
    protected double m_verticalBorderPos = .50;
    protected double m_horizontalBorderPos = .50;
    /**
     * Frame index (0 to 2) holding each label, or -1 when that label is not shown. The setters
     * keep the three indices distinct apart from -1. VRML starts at 0 by the int default, Target
     * at 1, and BEV/Static hidden.
     */
    protected int m_VRMLFrameNumber;
    protected int m_TargetFrameNumber = 1;
    protected int m_BEVStaticFrameNumber = -1;
    protected int m_BEVStaticFrameContents = BEV;
    protected boolean m_allowSashDrag = true;
    protected int m_frameBorderType = RAISEDBORDER;
    /**
     * Pixel sash positions written by paint and read by the mouse handlers for hit-testing.
     */
    protected int m_verticalBorderX;
    protected int m_horizontalBorderY;
    /**
     * Frame bounds in index order, rewritten on every paint; in a two-frame layout index 2 is an
     * empty rectangle, so contains() never matches it.
     */
    Rectangle[] frameRects = new Rectangle[3];
    /**
     * Set by mousePressed when a press lands on a sash and cleared by mouseReleased; mouseDragged
     * moves only the flagged sashes.
     */
    protected boolean m_changingVertical = false;
    protected boolean m_changingHorizontal = false;
    protected Cursor moveCursor = new Cursor(Cursor.MOVE_CURSOR);
    protected Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Frame index where a label drag began, or -1 when no label drag is in progress.
     */
    protected int m_dragOrigin = -1;
    /**
     * Last position the drag marker was drawn at, so the next XOR draw there erases it.
     */
    protected int m_previousX;
    protected int m_previousY;

    /**
     * Listens to its own mouse events and allocates the three rectangles that paint later fills
     * in.
     */
    public FramesWidget() {
	addMouseListener(this);
	addMouseMotionListener(this);
	frameRects[0] = new Rectangle();
	frameRects[1] = new Rectangle();
	frameRects[2] = new Rectangle();
    }

    public boolean getAllowSashDrag() {
	return m_allowSashDrag;
    }

    public void setAllowSashDrag(boolean val) {
	m_allowSashDrag = val;
    }

    public int getOrientation() {
	return m_orientation;
    }

    /**
     * Values outside HORIZONTAL..VERTICAL are rejected, and a repaint happens only on an actual
     * change.
     */
    public void setOrientation(int val) {
	if (val > VERTICAL || val < HORIZONTAL)
	    throw new IllegalArgumentException("illegal orientation");
	if (val != m_orientation) {
	    m_orientation = val;
	    repaint();
	}
    }

    public int getFrameBorderType() {
	return m_frameBorderType;
    }

    public void setFrameBorderType(int val) {
	if (val > RAISEDBORDER || val < DOTTEDBORDER)
	    throw new IllegalArgumentException("illegal frameBorderType");
	if (val != m_frameBorderType) {
	    m_frameBorderType = val;
	    repaint();
	}
    }

    public int getFrameCount() {
	return m_frameCount;
    }

    public void setFrameCount(int val) {
	if (val > THREEFRAMES || val < TWOFRAMES) 
	    throw new IllegalArgumentException("illegal frame count");
	if (val != m_frameCount) {
	    m_frameCount = val;
	    repaint();
	}
    }

    public int getSecondBorderPlacement() {
	return m_2ndBorder;
    }

    public void setSecondBorderPlacement(int val) {
	if (val > BOTTOM_RIGHT || val < TOP_LEFT)
	    throw new IllegalArgumentException("illegal second border placement");
	if (val != m_2ndBorder) {
	    m_2ndBorder = val;
	    repaint();
	}
    }

    public int getVRMLFrameNumber() {
	return m_VRMLFrameNumber;
    }

    /**
     * Accepts -1 to hide the label, or an index 0..2 not already held by Target or BEV/Static.
     */
    public void setVRMLFrameNumber(int val) {
	if (val < -1 || val > 2) 
	    throw new IllegalArgumentException("illegal VRML frame number");
	if (val != -1 && ((val == m_TargetFrameNumber || val == m_BEVStaticFrameNumber)))
	    throw new IllegalArgumentException("illegal VRML frame number - that frame is already occupied");
	if (val != m_VRMLFrameNumber) {
	    m_VRMLFrameNumber = val;
	    repaint();
	}
    }

    /**
     * Picks the lowest index not used by Target or BEV/Static. For example, with Target at 1 and
     * BEV/Static at 0, both are taken, so VRML goes to 2. It repaints even when the value is
     * unchanged.
     */
    public void setVRMLFrameNumber() {
	if (m_TargetFrameNumber != 0 && m_BEVStaticFrameNumber != 0)
	    m_VRMLFrameNumber = 0;
	else if (m_TargetFrameNumber != 1 && m_BEVStaticFrameNumber != 1)
	    m_VRMLFrameNumber = 1;
	else
	    m_VRMLFrameNumber = 2;
	repaint();
    }

    public int getBEVStaticFrameNumber() {
	return m_BEVStaticFrameNumber;
    }

    public void setBEVStaticFrameNumber(int val) {
	if (val < -1 || val > 2) 
	    throw new IllegalArgumentException("illegal BEV/Static HTML frame number");
	if (val != -1 && (val == m_TargetFrameNumber || val == m_VRMLFrameNumber))
	    throw new IllegalArgumentException("illegal BEV/Static HTML frame number - that frame is already occupied");
	if (val != m_BEVStaticFrameNumber) {
	    m_BEVStaticFrameNumber = val;
	    repaint();
	}
    }

    /**
     * Same lowest-free-index rule as setVRMLFrameNumber(), here avoiding Target and VRML.
     */
    public void setBEVStaticFrameNumber() {
	if (m_TargetFrameNumber != 0 && m_VRMLFrameNumber != 0)
	    m_BEVStaticFrameNumber = 0;
	else if (m_TargetFrameNumber != 1 && m_VRMLFrameNumber != 1)
	    m_BEVStaticFrameNumber = 1;
	else
	    m_BEVStaticFrameNumber = 2;
	repaint();
    }

    public int getTargetFrameNumber() {
	return m_TargetFrameNumber;
    }

    public void setTargetFrameNumber(int val) {
	if (val < -1 || val > 2) 
	    throw new IllegalArgumentException("illegal Target frame number");
	if (val != -1 && (val == m_BEVStaticFrameNumber || val == m_VRMLFrameNumber))
	    throw new IllegalArgumentException("illegal Target frame number - that frame is already occupied");
	if (val != m_TargetFrameNumber) {
	    m_TargetFrameNumber = val;
	    repaint();
	}
    }

    /**
     * Same lowest-free-index rule, here avoiding BEV/Static and VRML.
     */
    public void setTargetFrameNumber() {
	if (m_BEVStaticFrameNumber != 0 && m_VRMLFrameNumber != 0)
	    m_TargetFrameNumber = 0;
	else if (m_BEVStaticFrameNumber != 1 && m_VRMLFrameNumber != 1)
	    m_TargetFrameNumber = 1;
	else
	    m_TargetFrameNumber = 2;
	repaint();
    }

    public double getVerticalBorderPos() {
	return m_verticalBorderPos;
    }

    /**
     * Accepts fractions from 0 to 1 inclusive; mouseDragged writes the field directly under its
     * own bounds instead of calling this.
     */
    public void setVerticalBorderPos(double val) {
	if (val > 1 || val <0)
	    throw new IllegalArgumentException("illegal frame verticalBorderPos");
	if (val != m_verticalBorderPos) {
	    m_verticalBorderPos = val;
	    repaint();
	}
    }

    public double getHorizontalBorderPos() {
	return m_horizontalBorderPos;
    }

    public void setHorizontalBorderPos(double val) {
	if (val > 1 || val < 0)
	    throw new IllegalArgumentException("illegal frame horizontalBorderPos");
	if (val != m_horizontalBorderPos) {
	    m_horizontalBorderPos = val;
	    repaint();
	}
    }

    public int getBEVStaticContents() {
	return m_BEVStaticFrameContents;
    }

    /**
     * Any value is stored; paint treats everything except BEV as static HTML.
     */
    public void setBEVStaticContents(int val) {
	m_BEVStaticFrameContents = val;
	repaint();
    }

    /**
     * Plots one pixel every third step along the longer axis, walking from (x1, y1) toward larger
     * coordinates because the differences are absolute. For (0, 50) to (200, 50), pointCount is
     * 200, xDelta 1 and yDelta 0, so dots fall at x = 0, 3, ..., 198. With equal endpoints
     * pointCount is 0 and the loop never runs.
     */
    public void drawDottedLine(Graphics g, int x1, int y1, int x2, int y2) {
	int xDiff = Math.abs(x2 - x1);
	int yDiff = Math.abs(y2 - y1);
	int pointCount = Math.max(xDiff, yDiff);
	float xDelta = (float) xDiff / pointCount;
	float yDelta = (float) yDiff / pointCount;
	int drawX, drawY;

	for (int i = 0; i < pointCount; i += 3) {
	    drawX = x1 + Math.round(i * xDelta);
	    drawY = y1 + Math.round(i * yDelta);
	    g.drawLine(drawX, drawY, drawX, drawY);
	}
    }

    /**
     * Draws the sashes, recomputes frameRects for the current layout, centers each shown label in
     * its frame, and finishes with a sunken outline of the whole canvas.
     */
    public void paint(Graphics g) {
	Dimension dim = getSize();
	Color bg = getBackground();
	Color fg = getForeground();
	Color brighter = bg.brighter();
	Color darker = bg.darker();

	// The cast truncates to whole pixels: a height of 201 at 0.5 gives 100.
	m_horizontalBorderY = (int)(dim.height * m_horizontalBorderPos);
	m_verticalBorderX = (int)(dim.width * m_verticalBorderPos);
	if (m_orientation == HORIZONTAL) {
	    if (m_frameBorderType == DOTTEDBORDER) 
		drawDottedLine(g, 0, (int)m_horizontalBorderY, dim.width, (int)m_horizontalBorderY); 
	    else {
		// Raised style: a lighter line on one side of the sash pixel and a darker line on the
		// other, leaving the centre line as background.
		g.setColor(brighter);
		g.drawLine(0, (int)m_horizontalBorderY - 1, dim.width, (int)m_horizontalBorderY - 1);
		g.setColor(darker);
		g.drawLine(0, (int)m_horizontalBorderY + 1, dim.width, (int)m_horizontalBorderY + 1);
	    }
	    if (m_frameCount == THREEFRAMES) {
		if (m_2ndBorder == TOP_LEFT) {
		    if (m_frameBorderType == DOTTEDBORDER) 
			drawDottedLine(g, m_verticalBorderX, 0, m_verticalBorderX, m_horizontalBorderY);
		    else {
			// In the raised style, the darker color still set from the primary sash draws the
			// right-hand line of the secondary sash.
			g.drawLine(m_verticalBorderX + 1, 0, m_verticalBorderX + 1, m_horizontalBorderY - 1);
			g.setColor(brighter);
			g.drawLine(m_verticalBorderX - 1, 0, m_verticalBorderX - 1, m_horizontalBorderY - 1);
		    }
		    // Frames 0 and 1 are the top-left and top-right parts; frame 2 is the full-width
		    // bottom.
		    frameRects[0].setBounds(0, 0, m_verticalBorderX, m_horizontalBorderY);
		    frameRects[1].setBounds(m_verticalBorderX, 0, dim.width - m_verticalBorderX, m_horizontalBorderY);
		    frameRects[2].setBounds(0, m_horizontalBorderY, dim.width, dim.height - m_horizontalBorderY);
		} else {
		    if (m_frameBorderType == DOTTEDBORDER)
			drawDottedLine(g, m_verticalBorderX, m_horizontalBorderY, m_verticalBorderX, dim.height);
		    else {
			g.drawLine(m_verticalBorderX + 1, m_horizontalBorderY + 1, m_verticalBorderX + 1, dim.height);
			g.setColor(brighter);
			g.drawLine(m_verticalBorderX - 1, m_horizontalBorderY + 1, m_verticalBorderX - 1, dim.height);
		    }
		    // Frame 0 is the full-width top; frames 1 and 2 are the bottom-left and bottom-right
		    // parts.
		    frameRects[0].setBounds(0, 0, dim.width, m_horizontalBorderY);
		    frameRects[1].setBounds(0, m_horizontalBorderY, m_verticalBorderX, dim.height - m_horizontalBorderY);
		    frameRects[2].setBounds(m_verticalBorderX, m_horizontalBorderY, dim.width - m_verticalBorderX, 
						dim.height - m_horizontalBorderY);
		}
	    } else {
		// Two frames, top and bottom, with frame 2 emptied so hit-tests and swaps skip it.
		frameRects[0].setBounds(0, 0, dim.width, m_horizontalBorderY);
		frameRects[1].setBounds(0, m_horizontalBorderY, dim.width, dim.height - m_horizontalBorderY);
		frameRects[2].setBounds(0, 0, 0, 0);
	    }
	} else {
	    if (m_frameBorderType == DOTTEDBORDER) 
		drawDottedLine(g, m_verticalBorderX, 0, m_verticalBorderX, dim.height);
	    else {
		g.setColor(brighter);
		g.drawLine(m_verticalBorderX - 1, 0, m_verticalBorderX - 1, dim.height);
		g.setColor(darker);
		g.drawLine(m_verticalBorderX + 1, 0, m_verticalBorderX + 1, dim.height);
	    }
	    if (m_frameCount == THREEFRAMES) {
		if (m_2ndBorder == TOP_LEFT) {
		    if (m_frameBorderType == DOTTEDBORDER)
			drawDottedLine(g, 0, m_horizontalBorderY, m_verticalBorderX, m_horizontalBorderY);
		    else {
			g.drawLine(0, m_horizontalBorderY + 1, m_verticalBorderX - 1, m_horizontalBorderY + 1);
			g.setColor(brighter);
			g.drawLine(0, m_horizontalBorderY - 1, m_verticalBorderX - 1, m_horizontalBorderY - 1);
		    }
		    // Frames 0 and 1 are the top-left and bottom-left parts; frame 2 is the full-height
		    // right.
		    frameRects[0].setBounds(0, 0, m_verticalBorderX, m_horizontalBorderY);
		    frameRects[1].setBounds(0, m_horizontalBorderY, m_verticalBorderX, dim.height - m_horizontalBorderY);
		    frameRects[2].setBounds(m_verticalBorderX, 0, dim.width - m_verticalBorderX, dim.height);
		} else {
		    if (m_frameBorderType == DOTTEDBORDER)
			drawDottedLine(g, m_verticalBorderX, m_horizontalBorderY, dim.width, m_horizontalBorderY);
		    else {
			g.drawLine(m_verticalBorderX + 1, m_horizontalBorderY + 1, dim.width, m_horizontalBorderY + 1);
			g.setColor(brighter);
			g.drawLine(m_verticalBorderX + 1, m_horizontalBorderY - 1, dim.width, m_horizontalBorderY - 1);
		    }
		    // Frame 0 is the full-height left; frames 1 and 2 are the top-right and bottom-right
		    // parts.
		    frameRects[0].setBounds(0, 0, m_verticalBorderX, dim.height);
		    frameRects[1].setBounds(m_verticalBorderX, 0, dim.width - m_verticalBorderX, m_horizontalBorderY);
		    frameRects[2].setBounds(m_verticalBorderX, m_horizontalBorderY, dim.width - m_verticalBorderX, 
						dim.height - m_horizontalBorderY);
		}
	    } else {
		frameRects[0].setBounds(0, 0, m_verticalBorderX, dim.height);
		frameRects[1].setBounds(m_verticalBorderX, 0, dim.width - m_verticalBorderX, dim.height);
		frameRects[2].setBounds(0, 0, 0, 0);
	    }
	}
	// The clip is saved because each label narrows it to its own frame, and it is restored before
	// the outline so the outline is not cut off.
	Shape clipShape = g.getClip();
	g.setColor(fg);
	FontMetrics fm = g.getFontMetrics();
	if (m_VRMLFrameNumber != -1) {
	    Rectangle r = frameRects[m_VRMLFrameNumber];
	    // The one-pixel inset keeps the text off the sash lines. The x position centers the
	    // string's width, and the baseline sits half a font height below the frame's centre.
	    g.setClip(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
	    g.drawString("VRML", r.x + r.width / 2 - fm.stringWidth("VRML") / 2, 
				r.y + r.height / 2 + fm.getHeight() / 2); 
	}
	if (m_TargetFrameNumber != -1) {
	    Rectangle r = frameRects[m_TargetFrameNumber];
	    g.setClip(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
	    g.drawString("Target", r.x + r.width / 2 - fm.stringWidth("Target") / 2, 
				r.y + r.height / 2 + fm.getHeight() / 2); 
	}
	if (m_BEVStaticFrameNumber != -1) {
	    String whatString;
	    if (m_BEVStaticFrameContents == BEV)
		whatString = "BEV";
	    else
		whatString = "Static";
	    Rectangle r = frameRects[m_BEVStaticFrameNumber];
	    g.setClip(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
	    g.drawString(whatString, r.x + r.width / 2 - fm.stringWidth(whatString) / 2, 
				r.y + r.height / 2 + fm.getHeight() / 2); 
	}
	g.setClip(clipShape);
	g.setColor(bg);
	// Drawn in the background color with raised=false, giving a sunken edge on the outermost
	// pixel.
	g.draw3DRect(0, 0, dim.width - 1, dim.height - 1, false);
    }

    /**
     * Clears only the interior and leaves the outer pixel for paint's outline, instead of clearing
     * the whole area as the default update does.
     */
    public void update(Graphics g) {
	g.clearRect(1, 1, getSize().width - 2, getSize().height - 2); 
	paint(g);
    }

    /**
     * Three concentric filled circles of radius 10, 7 and 4. Callers draw in XOR mode, where
     * overlapping fills cancel into rings and drawing the same marker twice at one spot erases it;
     * the position is recorded for that erase.
     */
    public void drawDrag(Graphics g, int x, int y) {
	g.fillOval(x - 10, y - 10, 20, 20);
	g.fillOval(x - 7, y - 7, 14, 14);
	g.fillOval(x - 4, y - 4, 8, 8);
	m_previousX = x;
	m_previousY = y;
    }

    public Dimension getPreferredSize() {
	return new Dimension(200, 200);
    }
    
    public Dimension getMinimumSize() {
	return new Dimension(100, 100);
    }

    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    /**
     * The move cursor, which only mouseMoved sets, marks the pointer as over a sash; without it, a
     * press on a frame holding a label starts a label drag.
     */
    public void mousePressed(MouseEvent e) {
	int x = e.getX();
	int y = e.getY();
	if (getCursor().getType() != Cursor.MOVE_CURSOR) {
	    for (int i = 0; i < 3; i++) {
		// Rectangle.contains excludes the right and bottom edges and the frames tile the canvas,
		// so a point matches at most one frame and at most one marker is drawn.
		if (frameRects[i].contains(x, y) && 
		    (m_BEVStaticFrameNumber == i || m_VRMLFrameNumber == i || m_TargetFrameNumber == i)) {
		    m_dragOrigin = i;
		    Graphics g = getGraphics();
		    // XOR against white makes the marker reversible without repainting the frames beneath
		    // it.
		    g.setXORMode(Color.white);
		    drawDrag(g, x, y);
		    g.setPaintMode(); 
		    g.dispose();
		}
	    }
	    return;
	}
	// The one-pixel tolerance matches the band mouseMoved uses. At a sash crossing both flags are
	// set, so both sashes follow the drag. A two-frame layout has only the sash of its orientation.
	if ((m_orientation == VERTICAL || m_frameCount == THREEFRAMES) &&
	    x <= m_verticalBorderX + 1 && x >= m_verticalBorderX - 1) {
	    m_changingVertical = true;
	}
	if ((m_orientation == HORIZONTAL || m_frameCount == THREEFRAMES) &&
	    y <= m_horizontalBorderY + 1 && y >= m_horizontalBorderY - 1) {
	    m_changingHorizontal = true;
	    return;
	}
    }
    /**
     * Ends any sash drag. For a label drag, it erases the marker and swaps labels between the
     * origin frame and the frame under the release point.
     */
    public void mouseReleased(MouseEvent e) {
	m_changingHorizontal = false;
	m_changingVertical = false;
	if (m_dragOrigin != -1) {
	    Graphics g = getGraphics();
	    g.setXORMode(Color.white);
	    drawDrag(g, m_previousX, m_previousY);
	    g.setPaintMode();
	    g.dispose();
	    for (int i = 0; i < 3; i++) {
		if (frameRects[i].contains(e.getX(), e.getY())) {
		    // The old values are kept so the second group of checks sees the indices from before
		    // the move. With VRML at 0 and Target at 1, a drag from 0 to 1 sets VRML to 1; because
		    // 1 was Target's old index, Target then becomes 0, a swap. Dropping on the origin
		    // frame sets and restores the same index, and dropping on an empty frame just moves
		    // the label.
		    int oldTargetFrameNumber = m_TargetFrameNumber;
		    int oldVRMLFrameNumber = m_VRMLFrameNumber;
		    int oldBEVStaticFrameNumber = m_BEVStaticFrameNumber;
		    if (m_dragOrigin == m_TargetFrameNumber) 
			m_TargetFrameNumber = i;
		    if (m_dragOrigin == m_VRMLFrameNumber) 
			m_VRMLFrameNumber = i;
		    if (m_dragOrigin == m_BEVStaticFrameNumber) 
			m_BEVStaticFrameNumber = i;
		    if (i == oldTargetFrameNumber) 
			m_TargetFrameNumber = m_dragOrigin;
		    if (i == oldVRMLFrameNumber) 
			m_VRMLFrameNumber = m_dragOrigin;
		    if (i == oldBEVStaticFrameNumber) 
			m_BEVStaticFrameNumber = m_dragOrigin;
		    repaint();
		}
	    }
	    // A release outside every frame changes no label but still ends the drag.
	    m_dragOrigin = -1;
	    return;
	}
    }
    public void mouseDragged(MouseEvent e) {
	if (m_changingHorizontal) {
	    int newY = e.getY();
	    int height = getSize().height;
	    // Only y from 1 to height - 2 is taken, keeping the sash off the edges; on a 200-pixel
	    // height, y = 50 gives 0.25.
	    if (newY > 0 && newY < height - 1)
		m_horizontalBorderPos = (double)newY/height;
	}
	if (m_changingVertical) {
	    int newX = e.getX();
	    int width = getSize().width;
	    if (newX > 0 && newX < width - 1)
		m_verticalBorderPos = (double)newX/width;
	}
	// The repaint recomputes the pixel positions and frameRects from the new fractions.
	if (m_changingHorizontal ||  m_changingVertical)
	    repaint();	

	// The marker is erased at its last spot and then drawn at the pointer.
	if (m_dragOrigin != -1) {
	    Graphics g = getGraphics();
	    g.setXORMode(Color.white);
	    drawDrag(g, m_previousX, m_previousY);
	    drawDrag(g, e.getX(), e.getY());
	    g.setPaintMode();
	    g.dispose();
	}
    }
    /**
     * Shows the move cursor within one pixel of a sash, using the pixel positions from the last
     * paint. The secondary sash counts only on its own side of the primary one; with HORIZONTAL
     * and TOP_LEFT, for example, the vertical sash is live only where y <= m_horizontalBorderY.
     */
    public void mouseMoved(MouseEvent e) {
	// With sash dragging off, the cursor is not changed here, and mousePressed treats any press
	// made without the move cursor as a possible label drag.
	if (!m_allowSashDrag)
	    return;
	int x = e.getX();
	int y = e.getY();
	Cursor newCursor = defaultCursor;
	if (m_orientation == HORIZONTAL)     {
	    if (y <= m_horizontalBorderY + 1 && y >= m_horizontalBorderY - 1) {
		newCursor = moveCursor;
	    } else if (m_frameCount == THREEFRAMES) {
		if (m_2ndBorder == TOP_LEFT) { 
		    if (x <= m_verticalBorderX + 1 && x >= m_verticalBorderX - 1 && y <= m_horizontalBorderY)
			newCursor = moveCursor;
		}
		else {
		    if (x <= m_verticalBorderX + 1 && x >= m_verticalBorderX - 1 && y >= m_horizontalBorderY)
			newCursor = moveCursor;
		}
	    }
	} else {
	    if (x <= m_verticalBorderX + 1 && x >= m_verticalBorderX - 1) {
		newCursor = moveCursor;
	    } else if (m_frameCount == THREEFRAMES) {
		if (m_2ndBorder == TOP_LEFT) { 
		    if (y <= m_horizontalBorderY + 1 && y >= m_horizontalBorderY - 1 && x <= m_verticalBorderX)
			newCursor = moveCursor;
		}
		else {
		    if (y <= m_horizontalBorderY + 1 && y >= m_horizontalBorderY - 1 && x >= m_verticalBorderX)
			newCursor = moveCursor;
		}
	    }
	}
	if (getCursor().getType() != newCursor.getType()) {
	    setCursor(newCursor);
	}
    }
    /**
     * Repaints after a resize because the sash pixels and frameRects derive from the size.
     */
    public void setBounds(int x, int y, int width, int height) {
	super.setBounds(x, y, width, height);
	repaint();
    }
}
