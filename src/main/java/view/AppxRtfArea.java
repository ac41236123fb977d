package view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
*  This class corresponds to an AppxRtfArea control.
*/
public class AppxRtfArea extends JScrollPane 
                         implements AppxControl, AppxControlItem, 
                                    FocusListener
{
  Rectangle bounds;         // geometry of JScrollPane relative to the parent 
  Display parent;           // parent Display that contains this object
  int maxSize;              // maximum length in characters
  JEditorPane text;

  private boolean touched = false;

  private Rectangle offset = AppxControlUtils.nullOffset;

  private AppxControlItemObj appxControlItemObj = new AppxControlItemObj();

  /**
  *  Constructor for an AppxRtfArea of particular dimensions.
  *
  *  @param  parent          The parent dispay for this AppxRtfArea.
  *  @param  rows            The number of rows.
  *  @param  columns         The number of columns. 
  */
  public AppxRtfArea(Display parent, int rows, int columns) 
  {
    // define field text area
    text = new JEditorPane("text/rtf", "");
    // The pane is read-only; its content changes only through setText.
    text.setEditable(false);
    setViewportView(text);
    setViewportBorder(null);
    // The scroll pane takes the text-field border and drops the viewport border, so only one frame
    // is drawn.
    setBorder(UIManager.getBorder("TextField.border"));

    this.parent = parent;
    // For 5 rows of 40 columns, maxSize is 200.
    maxSize = rows * columns;
  }

  /**
  *  Constructor for an AppxRtfArea of particular dimensions, at a particular
  *  location.
  *
  *  @param  display         The parent dispay for this AppxRtfArea.
  *  @param  x               x coordinate in cells.
  *  @param  y               y coordinate in cells.
  *  @param  width           Width in cells.
  *  @param  height          Height in cells.
  */
  public AppxRtfArea(Display display, int x, int y, int width, int height)
  {
    // Height is passed as rows and width as columns. Only this constructor sets bounds; after the
    // three-argument constructor, bounds stays null until setCellBounds is called, and
    // containsCell, getLocation and getPreferredSize depend on it.
    this(display, height, width);
    setCellBounds(x, y, width, height);
  }

  /**
  *  Actions are ignored by this control.
  */
  public void actionPerformed(ActionEvent event)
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
    if (bounds.contains(new Point(x, y))) {
      return true;
    } else {
      return false;
    }
  }

  /**
  *  This method is called when the AppxRtfArea gains keyboard focus.
  */
  public void focusGained(FocusEvent e)
  {
    // set new default button
    // While this area has focus, the parent's default button becomes the frame's default; if the
    // parent has none, the frame's default button is cleared.
    parent.getView().getRootPane().setDefaultButton(parent.defaultButton);
  }

  /**
  *  This method is called when the AppxRtfArea losses keyboard focus.
  */
  public void focusLost(FocusEvent e)
  {
  }

  /**
  *  Gets the contents of the AppxRtfArea component.
  *
  *  @return  The contents of the AppxRtfArea component.
  *
  *  @see #getText 
  */
  public String getAppxText()
  {
    return getText();
  }

  /**
  *  Gets the current geometry of this AppxRtfArea in terms of relative
  *  cell coordinates.
  *
  *  @return  The geometry as a Rectangle.
  */
  public Rectangle getCellBounds()
  {
    return bounds;
  }

  /**
  *  Gets the location of this AppxRtfArea in terms of absolute pixel
  *  coordinates.
  *
  *  @return  The absolute location as a Point.
  */
  public Point getLocation()
  {
    // Unlike the progress bar, neither the offset nor any scroller adjustment is applied here.
    return new Point((bounds.x*CharView.charWidth), 
                     (bounds.y*CharView.charHeight));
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
  *  Gets the size of this AppxRtfArea needed to display its cell width
  *  and height.
  *  
  *  @return The Dimension of the AppxRtfArea.
  */
  public Dimension getPreferredSize()
  {
    return new Dimension( (bounds.width * CharView.charWidth) + 5,
                           bounds.height * CharView.charHeight);
  }

  public int getTabable()
  {
    return appxControlItemObj.getTabable(parent);
  }

  /**
  *  Gets the text in the AppxRtfArea component.
  *
  *  @return  The text of the the AppxRtfArea component.
  *
  *  @see #getAppxText
  *  @see #setText
  */
  public String getText()
  {
    if (text == null)
      return null;

    // The RTF kit writes only to a byte stream, so the content is read as RTF through one. Line
    // breaks are returned as pilcrows and setText turns them back, so the text round-trips. A
    // literal pilcrow in the content comes back as a line break after a round trip.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      text.getEditorKit().write(out, text.getDocument(), 0, text.getDocument().getLength());
    } catch (Exception ex) {
      return null;
    }
    return out.toString().replace('\n', '\u00b6');
  }

  /**
  *  Always returns false, since focus is not allowed on this control.
  */
  public boolean isFocusTraversable()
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
  }

  // This method is called when a key released event is received.
  public void keyReleased(KeyEvent event)
  {
  } 

  // This method is called when a key typed event is received.
  public void keyTyped(KeyEvent event)
  {
  } 

  /**
  *  Requests focus. Not allowed for this control.
  */
  public void requestFocus()
  {
  }

  /**
  *  Sets the text of the AppxRtfArea component to the string specified by s.
  *
  *  @param  s  The text to be set in the AppxRtfArea component.
  */
  public void setAppxText(String s)
  {
    setText(s);
  }

  public void setBackground(Color c)
  {
    // The JScrollPane constructor can set colors during look-and-feel setup before text is
    // assigned; those calls go to the scroll pane itself.
    if (text != null)
      text.setBackground(c);
    else
      super.setBackground(c);
  }

  /**
  *  Sets the geometry of this AppxRtfArea in terms of relative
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
   * Because of this, fonts from look-and-feel setup and from updateOptions have no effect.
   */
  public void setFont(Font f)
  {
    // no-op, don't allow font to be changed
  }

  public void setForeground(Color c)
  {
    if (text != null)
      text.setForeground(c);
    else
      super.setForeground(c);
  }

  /**
  *  Sets the maximum length. 
  *
  *  @param  maxSize  Maximum length in characters.
  */
  public void setMaxLen(int maxSize)
  {
    this.maxSize = maxSize;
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
  *  Sets the contents of the AppxRtfArea component. A string containing
  *  "://" is loaded as a page location.
  *
  *  @param  str  The contents of the AppxRtfArea component.
  *
  *  @see #getText 
  */
  public void setText(String str)
  {
    // Null leaves the current content as it is.
    if (str == null)
      return;

    // Text with "://" after at least one character is loaded as a page, while "://" at the very
    // start is shown as plain text. A load failure is printed to standard error and not passed on.
    if (str.indexOf("://") > 0) {
      try {
        text.setPage(str);
      } catch (Exception ex) {
        System.err.println("RTF Exception = "+ex);
      }
    } else {
      text.setText(str.replace('\u00b6', '\n'));
    }
  }

  public void setTouched(boolean touched)
  {
    this.touched = touched;
  }

  public void updateOptions(AppxControl control)
  {
    // The source must be an AppxRtfArea or the cast throws ClassCastException. Its text is read in
    // pilcrow form, and setText converts it back.
    AppxRtfArea rtf = (AppxRtfArea)control;

    setToolTipText(rtf.getToolTipText());
    setBackground(rtf.text.getBackground());
    setForeground(rtf.text.getForeground());
    setFont(rtf.getFont());

    setText(rtf.getText());
    setBorder(rtf.getBorder());
    setEnabled(rtf.isEnabled());
  }
}
