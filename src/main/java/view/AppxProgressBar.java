package view;

import doc.Document;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;

/**
*  This class corresponds to an AppxProgressBar control.
*
*  @see view.Display
*/
public class AppxProgressBar extends JProgressBar
                             implements AppxControl, AppxControlItem, 
                                        ActionListener, 
                                        FocusListener,
                                        KeyListener
{
  // geometry of the progress bar relative to the parent
  Rectangle bounds;
  // parent Display that contains this object
  Display parent;

  /**
   * Only setTouched changes this flag; nothing in this class sets it on its own.
   */
  private boolean touched = false;

  private int maxLen;

  private Rectangle offset = AppxControlUtils.nullOffset;

  private AppxControlItemObj appxControlItemObj = new AppxControlItemObj();

  /**
  *  Constructor for an AppxProgressBar of a particular cell maxlength (width).
  *
  *  @param  parent          The parent dispay for this AppxProgressBar.
  *  @param  maxLen          The maximum length in characters.
  */
  public AppxProgressBar(Display parent, int maxLen) 
  {
    this.maxLen = maxLen;

    this.parent = parent;

    // The control starts at cell (0, 0), maxLen cells wide and one row high, so maxLen 10 gives
    // bounds (0, 0, 10, 1). The five-argument constructor then replaces these bounds.
    setCellBounds(0, 0, maxLen, 1);

    // The control listens to its own focus and key events, so the border, cursor and key handling
    // below run without outside wiring.
    addFocusListener(this);
    addKeyListener(this);
  }

  /**
  *  Constructor for an AppxProgressBar at a particular cell position.
  *
  *  @param  display         The parent dispay for this AppxProgressBar.
  *  @param  x               x coordinate in cells.
  *  @param  y               y coordinate in cells.
  *  @param  width           Width in cells.
  *  @param  height          Height in cells.
  */
  public AppxProgressBar(Display display, int x, int y, int width, int height) 
  {
    this(display, width);
    setCellBounds(x, y, width, height);
  }

  /**
  *  This method is called each time the assigned action is invoked.
  *  It sends an event ACTION998 to the current view when the special key
  *  is Home.
  */
  public void actionPerformed(ActionEvent event)
  {
    // An event is queued only when the view has a non-empty special key that is Home; otherwise
    // the action is dropped. The queued event keeps the source, id and modifiers but carries the
    // command "998".
    if(parent.getView().optionSpecialKey.length() > 0 && 
       parent.getView().optionSpecialKeyId == KeyEvent.VK_HOME) {
     
      // put special key event on a queue in the application 
      ActionEvent appxEvent = new ActionEvent(event.getSource(), 
                                              event.getID(),
                                              "998", 
                                              event.getModifiers());
      parent.getView().bufferAppxEvent(appxEvent);
    }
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
    // Rectangle.contains treats the right and bottom edges as outside. With bounds (2, 3, 10, 1),
    // cell (11, 3) is inside and (12, 3) is not.
    if (bounds.contains(new Point(x, y))) {
      return true;
    } else {
      return false;
    }
  }

  /**
  *  This method is called when the AppxProgressBar gains keyboard focus.
  */
  public void focusGained(FocusEvent e)
  {
    parent.getView().currentComponent = this;

    // The focus border is drawn only for an enabled control whose cell origin lies inside the
    // parent's scroller. focusLost tests the same condition, so the black and light gray borders
    // stay paired.
    if ((parent.scroller != null && parent.scroller.contains(bounds.x, bounds.y)) && isEnabled()) {
      // use a black border to indicate the control has keyboard focus
      setBorder(BorderFactory.createLineBorder (Color.black));
      repaint();
    }
    // move the cursor to the control's cell position
    if ( !parent.screenLocked) {
      // This is skipped while the parent's screen is locked. The document cursor is kept absolute
      // by adding the top box's cell origin: with the top box at (5, 2) and this control at cell
      // (10, 4), the cursor becomes row 6, column 15.
      CharView view = parent.getView();
      int column = this.getCellBounds().x;
      int row = this.getCellBounds().y;

      CharView.topBox.putCursor(column, row);
      Document document = view.document;
      document.display.cursor.row = CharView.topBox.getCellBounds().y + row;
      document.display.cursor.column = CharView.topBox.getCellBounds().x + column;
    }
  }

  /**
  *  This method is called when the AppxProgressBar losses keyboard focus.
  */
  public void focusLost(FocusEvent e)
  {
    // This is cleared on every focus loss, even when the border is left as it is.
    parent.getView().currentComponent = null;

    if ((parent.scroller != null && parent.scroller.contains(bounds.x, bounds.y)) && isEnabled()) {
      // use a light gray border when we don't have focus
      setBorder(BorderFactory.createLineBorder (Color.lightGray));
      repaint();
    }
  }

  /**
  *  Gets the contents of the AppxProgressBar component.
  *
  *  @return  The contents of the AppxProgressBar component.
  *
  *  @see #getText 
  */
  public String getAppxText()
  {
    return getText();
  }

  /**
  *  Gets the current geometry of this AppxProgressBar in terms of relative
  *  cell coordinates.
  *
  *  @return  The geometry as a Rectangle.
  */
  public Rectangle getCellBounds()
  {
    return bounds;
  }

  /**
  *  Gets the location of this AppxProgressBar in terms of absolute pixel
  *  coordinates adjusted for the scroller position if applicable.
  *
  *  @return  The absolute location as a Point.
  */
  public Point getLocation()
  {
     // In the web look or inside a scroller the control moves 2 px left and 3 px down. With
     // charWidth 8, charHeight 16, cell (10, 2) and a zero offset, that gives (78, 35) instead of
     // (80, 32).
     if (parent.getView().isWebLook() || (parent.scroller != null && parent.scroller.contains(bounds.x, bounds.y))) {
       return new Point((bounds.x*CharView.charWidth)-2+offset.x, 
                        (bounds.y*CharView.charHeight)+3+offset.y);
     } else {
       return new Point((bounds.x*CharView.charWidth)+offset.x, 
                        (bounds.y*CharView.charHeight)+offset.y);
     }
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
  *  Gets the size of this AppxProgressBar needed to display all the characters 
  *  of the cell maxlength (width).
  *  
  *  @return The Dimension of the AppxProgressBar.
  */
  public Dimension getPreferredSize()
  {
    super.getPreferredSize();

    // This uses the same condition as getLocation, so position and size shift together. For 10 by
    // 1 cells at 8 by 16 px with a zero offset, the size is 84 by 14 here and 85 by 16 otherwise.
    if (parent.getView().isWebLook() || (parent.scroller != null && parent.scroller.contains(bounds.x, bounds.y))) {
      return new Dimension( (bounds.width * CharView.charWidth) + 4 + offset.width,
                             bounds.height * CharView.charHeight - 2 + offset.height);
    } else {
      return new Dimension( (bounds.width * CharView.charWidth) + 5 + offset.width,
                             bounds.height * CharView.charHeight + offset.height);
    }
  }

  public int getTabable()
  {
    return appxControlItemObj.getTabable(parent);
  }

  /**
  *  Gets the text in the AppxProgressBar component.
  *
  *  @return  The text of the the AppxProgressBar component.
  *
  *  @see #getAppxText
  *  @see #setText
  */
  public String getText()
  {
    // The text is the current integer value in decimal.
    return String.valueOf(getValue());
  }

  /**
  *  Returns whether the control is focus traversable; a disabled
  *  control never is.
  */
  public boolean isFocusTraversable()
  {
    return appxControlItemObj.isFocusTraversable(isEnabled() ? super.isFocusTraversable() : false);
  }

  /**
  *  Always returns false for progress bars.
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
  public void keyPressed(KeyEvent event) 
  {
    AppxControlUtils.keyPressed(event, parent);
  }

  // This method is called when a key released event is received.
  public void keyReleased(KeyEvent event)
  {
    AppxControlUtils.keyReleased(event, parent);
  }

  // This method is called when a key typed event is received.
  public void keyTyped(KeyEvent event)
  {
    AppxControlUtils.keyTyped(event, parent);
  }

  /**
  *  Sets the text of the AppxProgressBar component to the string specified by s.
  *
  *  @param  s  The text to be set in the AppxProgressBar component.
  */
  public void setAppxText(String s)
  {
    setText(s);
  }

  /**
  *  Sets the geometry of this AppxProgressBar in terms of relative
  *  cell coordinates.
  *
  *  @param x  Relative x coordinate.
  *  @param y  Relative y coordinate.
  *  @param w  Width in cells.
  *  @param h  Height in cells.
  */
  public void setCellBounds(int x, int y, int w, int h)
  {
    bounds = new Rectangle(x, y, w, h);
  }

  /**
  *  Sets the location of the AppxProgressBar to a new cell location
  *  relative to the parent's cell origin.
  *
  *  @param  x  x coordinate of the cell origin (upper left corner).
  *  @param  y  y coordinate of the cell origin (upper left corner).
  */
  public void setCellLocation(int x, int y)
  {
    if (bounds == null)
      return;

    // The given position is relative to the parent, and the parent's cell origin is added to it.
    // With the parent at (4, 1), setCellLocation(2, 3) stores (6, 4), whereas setCellBounds stores
    // coordinates as given.
    bounds.x = x + parent.getCellBounds().x;
    bounds.y = y + parent.getCellBounds().y;
  }

  /**
  *  Sets the size of the AppxProgressBar to a new size in cells.
  *
  *  @param  width   The cell width.
  *  @param  height  The cell height. 
  */
  public void setCellSize(int width, int height)
  {
    if (bounds == null)
      return;

    // The Rectangle is changed in place, so anyone holding the result of getCellBounds sees the
    // new size.
    bounds.width  = width;
    bounds.height = height;
  }

  public void setFontSize(int size)
  {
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

  /*
  *  Sets the tabable bucket the control is in.
  *
  * @param   bucket
  */
  public void setTabable(int bucket)
  {
    appxControlItemObj.setTabable(bucket);
  }

  public void setTabable(boolean tabable) 
  {
    appxControlItemObj.setTabable(tabable);
  }

  /**
  *  Sets the contents of the AppxProgressBar component.
  *
  *  @param  str  The contents of the AppxProgressBar component.
  *
  *  @see #getText 
  */
  public void setText(String str)
  {
    // Null or empty text resets the value to 0. Other text is parsed as a float and truncated
    // toward zero, so "42.9" gives 42 and "-1.5" gives -1, and text that is not a number throws
    // NumberFormatException. The model limits the result to its minimum and maximum.
    if (str == null || str.length() == 0) {
      setValue(0);
    } else {
      Float fl = new Float(str);
      setValue(fl.intValue());
    }
  }

  public void setTouched(boolean touched)
  {
    this.touched = touched;
  }
}
