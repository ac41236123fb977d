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
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is a slider control whose value is exchanged as text. When the user finishes moving it, the
 * action command, if one is set, is queued to the view as an action event.
 */
public class AppxSlider extends JSlider
                             implements AppxControl, AppxControlItem, 
                                        ActionListener, 
                                        FocusListener,
                                        KeyListener,
                                        ChangeListener
{
  // geometry of the slider relative to the parent
  Rectangle bounds;

  // parent Display that contains this object
  Display parent;

  private boolean touched = false;

  private int maxLen;
  /**
   * Null means a finished change queues no event. getValueAdjustedCommand and
   * setValueAdjustedCommand read and write this same field.
   */
  private String actionCommand;

  private Rectangle offset = AppxControlUtils.nullOffset;

  private AppxControlItemObj appxControlItemObj = new AppxControlItemObj();

  /**
  *  Constructor for an AppxSlider of a particular cell maxlength (width).
  *
  *  @param  parent          The parent dispay for this AppxSlider.
  *  @param  maxLen          The maximum length in characters.
  */
  public AppxSlider(Display parent, int maxLen) 
  {
    this.maxLen = maxLen;

    this.parent = parent;

    // The slider starts at cell (0, 0), maxLen cells wide and one row high; the five-argument
    // constructor replaces these bounds.
    setCellBounds(0, 0, maxLen, 1);

    addFocusListener(this);
    addKeyListener(this);
    // Listening to its own changes lets stateChanged mark the slider as touched and send the
    // action command.
    addChangeListener(this);
  }

  /**
  *  Constructor for an AppxSlider at a particular cell position.
  *
  *  @param  display         The parent dispay for this AppxSlider.
  *  @param  x               x coordinate in cells.
  *  @param  y               y coordinate in cells.
  *  @param  width           Width in cells.
  *  @param  height          Height in cells.
  */
  public AppxSlider(Display display, int x, int y, int width, int height) 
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
    // As in AppxProgressBar, an event is queued only for a non-empty special key that is Home,
    // carrying command "998" and the original source, id and modifiers.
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
    if (bounds.contains(new Point(x, y))) {
      return true;
    } else {
      return false;
    }
  }

  /**
  *  This method is called when the AppxSlider gains keyboard focus.
  */
  public void focusGained(FocusEvent e)
  {
    // set new default button
    // While the slider has focus, the parent's default button becomes the frame's default; a
    // parent without one clears it.
    parent.getView().getRootPane().setDefaultButton(parent.defaultButton);

    parent.getView().currentComponent = this;

    // The border condition matches focusLost, so the black and light gray borders stay paired.
    if ((parent.scroller != null && parent.scroller.contains(bounds.x, bounds.y)) && isEnabled()) {
      // use a black border to indicate the control has keyboard focus
      setBorder(BorderFactory.createLineBorder(Color.black));
      repaint();
    }
    // move the cursor to the control's cell position
    if ( !parent.screenLocked) {
      // This is skipped while the screen is locked. The cursor is the top box origin plus the
      // control cell: a top box at (5, 2) and a control at (10, 4) give row 6, column 15.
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
  *  This method is called when the AppxSlider losses keyboard focus.
  */
  public void focusLost(FocusEvent e)
  {
    parent.getView().currentComponent = null;

    if ((parent.scroller != null && parent.scroller.contains(bounds.x, bounds.y)) && isEnabled()) {
      // use a light gray border when we don't have focus
      setBorder(BorderFactory.createLineBorder(Color.lightGray));
      repaint();
    }
  }

  public String getActionCommand()
  {
    return actionCommand;
  }

  /**
  *  Gets the contents of the AppxSlider component.
  *
  *  @return  The contents of the AppxSlider component.
  *
  *  @see #getText 
  */
  public String getAppxText()
  {
    return getText();
  }

  /**
  *  Gets the current geometry of this AppxSlider in terms of relative
  *  cell coordinates.
  *
  *  @return  The geometry as a Rectangle.
  */
  public Rectangle getCellBounds()
  {
    return bounds;
  }

  /**
  *  Gets the location of this AppxSlider in terms of absolute pixel
  *  coordinates adjusted for the scroller position if applicable.
  *
  *  @return  The absolute location as a Point.
  */
  public Point getLocation()
  {
     // In the web look or inside a scroller the slider moves 2 px left and 3 px down, plus the
     // offset.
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
  *  Gets the size of this AppxSlider in pixels.
  *  
  *  @return The Dimension of the AppxSlider.
  */
  public Dimension getPreferredSize()
  {
    int width;
    super.getPreferredSize();

    // In the web look or inside a scroller, both dimensions come from the cells. Otherwise only
    // the dimension along the slider follows the cells and the other is the slider's own. A
    // horizontal slider 10 cells wide at charWidth 8 with a zero offset is 85 px wide at its
    // natural height.
    if (parent.getView().isWebLook() || (parent.scroller != null && parent.scroller.contains(bounds.x, bounds.y))) {
      width = (bounds.width * CharView.charWidth) + 4 + offset.width;
    } else {
      if (getOrientation() == JSlider.VERTICAL) {
        return new Dimension(super.getPreferredSize().width, 
                             bounds.height * CharView.charHeight + offset.height);
      }
      return new Dimension((bounds.width*CharView.charWidth)+5+offset.width,
                           super.getPreferredSize().height);
    }

    return new Dimension(width, bounds.height * CharView.charHeight + offset.height);
  }

  public int getTabable()
  {
    return appxControlItemObj.getTabable(parent);
  }

  /**
  *  Gets the text in the AppxSlider component.
  *
  *  @return  The text of the the AppxSlider component.
  *
  *  @see #getAppxText
  *  @see #setText
  */
  public String getText()
  {
    return String.valueOf(getValue());
  }

  public String getValueAdjustedCommand()
  {
    return getActionCommand();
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
  *  Always returns false for sliders.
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

  public void setActionCommand(String s)
  {
    actionCommand = s;
  }

  /**
  *  Sets the text of the AppxSlider component to the string specified by s.
  *
  *  @param  s  The text to be set in the AppxSlider component.
  */
  public void setAppxText(String s)
  {
    setText(s);
  }

  /**
  *  Sets the geometry of this AppxSlider in terms of relative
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
  *  Sets the location of the AppxSlider to a new cell location
  *  relative to the parent's cell origin.
  *
  *  @param  x  x coordinate of the cell origin (upper left corner).
  *  @param  y  y coordinate of the cell origin (upper left corner).
  */
  public void setCellLocation(int x, int y)
  {
    if (bounds == null)
      return;

    // The position is relative to the parent, so with the parent at (4, 1), setCellLocation(2, 3)
    // stores (6, 4).
    bounds.x = x + parent.getCellBounds().x;
    bounds.y = y + parent.getCellBounds().y;
  }

  /**
  *  Sets the size of the AppxSlider to a new size in cells.
  *
  *  @param  width   The cell width.
  *  @param  height  The cell height. 
  */
  public void setCellSize(int width, int height)
  {
    if (bounds == null)
      return;

    bounds.width  = width;
    bounds.height = height;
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
  *  Sets the contents of the AppxSlider component.
  *
  *  @param  str  The contents of the AppxSlider component.
  *
  *  @see #getText 
  */
  public void setText(String str)
  {
    // Null or empty text sets 0. Other text is parsed as a float and truncated toward zero ("42.9"
    // gives 42), and text that is not a number throws NumberFormatException. The parsed values are
    // also printed to standard error.
    if (str == null || str.length() == 0) {
      setValue(0);
    } else {
      Float fl = new Float(str);
      int val = fl.intValue();
      System.err.println("str=["+str+"], fl=["+fl+"], vl=["+val+"]");
      // A value change made here reaches stateChanged just like a user drag. Unless the screen is
      // locked, it marks the slider touched and may queue the action command.
      setValue(val);
    }
  }

  public void setTouched(boolean touched)
  {
    this.touched = touched;
  }

  public void setValueAdjustedCommand(String command)
  {
    setActionCommand(command);
  }

  // used to determine when the slider was manipulated by a user
  public void stateChanged(ChangeEvent e) 
  {
    // Changes made while the parent's screen is locked are not counted as user input: touched
    // stays as it is and no event is sent.
    if (!parent.screenLocked) {
      touched = true;
      // While the knob is being dragged, the status line shows the bare value. Only when the drag
      // ends does it show "new value = 37" (for value 37) and queue the command, so a drag sends a
      // single event at its end.
      if (getValueIsAdjusting()) {
        parent.getView().setStatusText(String.valueOf(getValue()));
      } else {
        parent.getView().setStatusText("new value = "+getValue());
  
        // the user has finished a change, so fire the action command if one is set
        if (actionCommand != null) {
          // The event's source is this slider, with ID ACTION_PERFORMED and no modifiers.
          ActionEvent actionEvent = new ActionEvent(this, 
                                          ActionEvent.ACTION_PERFORMED, 
                                          getActionCommand(), 
                                          0);
          parent.getView().bufferAppxEvent(actionEvent);
        }
      }
    }
  }
}
