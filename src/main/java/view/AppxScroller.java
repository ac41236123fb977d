package view;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
*  This class corresponds to an AppxScroller control.
*  The geometry defines the position of the scroller in cell coordinates
*  relative to the geometry of the display that contains the scroller.
*
*  @see view.Display
*/
public class AppxScroller extends JPanel
                          implements AppxControl,  
                                     ActionListener,
                                     FocusListener,
                                     KeyListener
{
  /**
  *  The geometry of the scroller relative to the parent Display
  */
  Rectangle bounds;

  /**
  *  The Display for which this AppxScroller fields events.
  */
  Display parent;

  private boolean touched = false;

  private Rectangle offset = AppxControlUtils.nullOffset;

  /**
  *  Constructor for an AppxScroller with an x and y coordinate relative
  *  to the parent Display, and a width and height of the visible
  *  scroller in cells.
  *
  *  @param  parent   The parent dispay for this AppxScroller.
  *  @param  x        the x coordinate of the scroller, in cells, relative
  *                   to the parent Display
  *  @param  y        the y coordinate of the scroller, in cells, relative
  *                   to the parent Display
  *  @param  width    the width of the visible scroller, in cells.
  *  @param  height   the height of the visible scroller, in cells.
  */
  public AppxScroller(Display parent, int x, int y, int width, int height)
  {
    this.parent = parent;
    // The panel is opaque, so it fills its own background.
    setOpaque(true);
    this.addFocusListener(this);
    this.addKeyListener(this);

    setCellBounds(x, y, width, height);
  }

  /**
  *  Actions are ignored by this control.
  */
  public void actionPerformed(ActionEvent e)
  {
  }

  public void addScanButton(boolean optionScanButton) 
  {
    return;
  }

  /**
  *  Tests whether a cell location is contained in this component.
  *
  *  @param  x  x coordinate of the cell location.
  *  @param  y  y coordinate of the cell location.
  *
  *  @return Returns true if the cell location is contained in
  *          this component; false otherwise.
  */
  public boolean containsCell(int x, int y) 
  {
    if (this.bounds.contains(new Point(x, y))) {
      return true;
    } else {
      return false;
    }
  }

  /**
  *  This method is called when the AppxScroller gains keyboard focus.
  */
  public void focusGained( FocusEvent event ) 
  {
    // Focus changes are only printed to standard error.
    System.err.println("focusGained="+event);
  }

  /**
  *  This method is called when the AppxScroller losses keyboard focus.
  */
  public void focusLost( FocusEvent event ) 
  {
    System.err.println("focusLost="+event);
  }

  /**
  *  Always returns null, since this control does not have any text 
  *  associated with it.
  *
  *  @return  null
  */
  public String getAppxText()
  {
    // This is always null, because getText always returns null.
    return getText();
  }

  /**
  *  Gets the current geometry of this AppxScroller in terms of relative
  *  cell coordinates.
  *
  *  @return  The geometry as a Rectangle.
  */
  public Rectangle getCellBounds()
  {
    return this.bounds;
  }

  /**
  *  Gets the location of the AppxScroller in terms of absolute pixel
  *  coordinates.
  *
  *  @return  The absolute location as a Point.
  */
  public Point getLocation()
  {
    // The offset is stored but not applied here; the panel sits 3 px left and 2 px down from its
    // cell origin. With charWidth 8, charHeight 16 and cell (10, 2), that is (77, 34).
    return new Point((this.bounds.x * CharView.charWidth)-3, 
                     (this.bounds.y * CharView.charHeight)+2);
  }

  /**
  *  Gets the offset.
  *
  *  @return  The offset as a Rectangle.
  */
  public Rectangle getOffset()
  {
    return offset;
  }

  /**
  *  Gets the size of the AppxScroller in pixels, with 6 pixels of
  *  extra width.
  *  
  *  @return The Dimension of the AppxScroller.
  */
  public Dimension getPreferredSize()
  {
    // With 20 by 5 cells at 8 by 16 px, the size is 166 by 80.
    return new Dimension((this.bounds.width*CharView.charWidth)+6, 
                          this.bounds.height*CharView.charHeight);
  }

  /**
  *  Always returns null, since this control does not have any text 
  *  associated with it.
  *
  *  @return  null
  */
  public String getText()
  {
    return null;
  }

  /**
  *  Always returns true.
  */
  public boolean isFocusTransversable()
  {
    return true;
  }

  /**
  *  Always returns false.
  */
  public boolean isManagingFocus()
  {
    return false;
  }

  public boolean isTouched()
  {  
    return touched;
  }

  // This method is called when a key pressed event is received.
  public void keyPressed(KeyEvent e) 
  {
    // Enter without Ctrl is passed to the view and consumed, so no later listener acts on it;
    // Ctrl+Enter is left alone.
    if(e.getKeyCode() == KeyEvent.VK_ENTER && !e.isControlDown()) {
       parent.getView().bufferAppxEvent(e);
       e.consume();
    }
  }

  // This method is called when a key released event is received.
  public void keyReleased(KeyEvent event)
  {
  } 

  // This method is called when a key typed event is received.
  public void keyTyped(KeyEvent event)
  {
    // A backtick is always forwarded. Digits are forwarded only while a key sequence is in
    // progress (seqIdx above 0). Any other character, including a digit when no sequence is
    // running, ends the sequence and clears the status text.
    if (event.getKeyChar() == '`') {
      // forward the backtick to the view
      parent.getView().bufferAppxEvent(event);
      event.consume();
    } else if (parent.getView().seqIdx > 0 &&
               event.getKeyChar() >= '0' && 
               event.getKeyChar() <= '9') {
      parent.getView().bufferAppxEvent(event);
      event.consume();
    } else {
      // reset the key sequence
      CharView view = parent.getView();
      view.seqIdx = 0;
      view.setStatusText("");
    }
  } 

  /**
  *   Sets the text of the AppxScroller component to the string specified by s.
  *
  *   @param  s  The string to be set in the AppxScroller component.
  *    
  *   @see #setText 
  */
  public void setAppxText(String s)
  {
    setText(s);
  }

  /**
  *  Sets the geometry of this AppxScroller in terms of relative
  *  cell coordinates.
  *
  *  @param x  Relative x coordinate.
  *  @param y  Relative y coordinate.
  *  @param w  Width in cells.
  *  @param h  Height in cells.
  *
  *  @see #getCellBounds
  *  @see #getLocation
  *  @see #getPreferredSize
  */
  public void setCellBounds(int x, int y, int w, int h) 
  {
    this.bounds = new Rectangle(x, y, w, h);
  }

  /**
  *  Sets the offset.
  *
  *  @param  offset  The offset.
  */
  public void setOffset(Rectangle offset)
  {
    this.offset = offset;
  }

  /**
  *  This method does nothing, since this control does not have any text 
  *  associated with it.
  *
  *  @param ignored  Ignored string.
  *
  *  @see #getText 
  */
  public void setText(String ignored)
  {
  }

  public void setTouched(boolean touched)
  {
    this.touched = touched;
  }
}
