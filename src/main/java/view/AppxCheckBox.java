/*
 * Implements a three-state check box (null, true, false) that sits on a character-cell grid inside
 * a Display and keeps its own appxState beside the Swing selection. initControl must run before
 * most other calls, because it sets parent, bounds and offset, which the painting, focus, text and
 * model methods dereference. The button model inverts selection when the document's flipState is
 * set, and every model change reaches itemStateChanged, which advances appxState. Typed yes/no
 * keys set the state directly and move focus on. Key events pass through AppxControlUtils, which
 * may buffer them on the view, and updateOptions copies settings from a cached template instance.
 */
package view;

import doc.Document;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * A JCheckBox that supports 3-states operation.
 */
public final class AppxCheckBox
  extends JCheckBox
  implements AppxControl, AppxControlCache, AppxControlItem, ActionListener, KeyListener, ItemListener, FocusListener
  {
  /**
   * Holds one of the STATE_ constants; setAppxState stores whatever int it is given.
   */
  protected int appxState;
  /**
   * Set true by itemStateChanged and by yes/no keys; cleared by initControl or setTouched.
   */
  private boolean touched = false;
  public static final int STATE_NULL = 0;
  public static final int STATE_TRUE = 1;
  public static final int STATE_FALSE = 2;
  private boolean focus = false;
  /**
   * When false, itemStateChanged skips STATE_NULL in its cycle; a state that is already null is
   * left as it is.
   */
  private boolean nullOk = true;
  /**
   * Position and size in character cells (column, row, width, height), used by containsCell,
   * getLocation, focusGained and paintComponent.
   */
  private Rectangle bounds;
  private Display parent=null;

  /**
   * Pixel adjustment added to the cell position in getLocation.
   */
  private Rectangle offset;
  private AppxControlItemObj appxControlItemObj = new AppxControlItemObj();
  
  public AppxCheckBox()
    {
    super();
    addKeyListener(this);
    addFocusListener(this);
    // Both reading and writing invert when the document's flipState is set, so setSelected(true)
    // followed by isSelected() still returns true while the stored bit is false.
    ButtonModel buttonModel = new ToggleButtonModel()
    {
      public boolean isSelected()
        {
        return parent.getView().document.flipState ? !super.isSelected() : super.isSelected();
        }
      public void setSelected(boolean b)
        {
        if (parent.getView().document.flipState)
          {
          super.setSelected(!b);
          }
        else
          {
          super.setSelected(b);
          }
        }
    };
    // Any selection change, from a click or from setSelected, produces an item event that advances
    // appxState.
    buttonModel.addItemListener(this);
    setModel(buttonModel);
    }
    
  public void actionPerformed(ActionEvent ae)
    {
    parent.getView().bufferAppxEvent(ae);
    }

  public void addScanButton(boolean useFocusListener)
    {
    }

  public boolean containsCell(int column, int row)
    {
    // Rectangle.contains is half-open, so bounds (5,3,1,1) contain cell (5,3) but not (6,3).
    if (bounds.contains(new Point(column, row)) ) return(true);
    else                                          return(false);
    }

  /**
  * Draw the null-state marker (a small question mark) centred in a square of side 'size'.
  * @param graphics graphics object in use.
  * @param x top left x of the square.
  * @param y top left y of the square.
  * @param size side length of the square.
  */
  protected void drawNull(Graphics graphics, int x, int y, int size)
    {
    // Centres a 7-pixel glyph; for size 13, r is (13-7)/2 = 3, so the glyph spans rows y+3 to y+9.
    int r = (size - 7) / 2;
    int X = x + r;
    int Y = y + r;

    graphics.drawLine(X + 2, Y, X + 4, Y);
    graphics.drawLine(X + 1, Y + 1, X + 1, Y + 1);
    graphics.drawLine(X + 5, Y + 1, X + 5, Y + 2);
    graphics.drawLine(X + 3, Y + 4, X + 5, Y + 2);
    graphics.drawLine(X + 3, Y + 6, X + 3, Y + 6);
    }

  public void focusGained(FocusEvent fe)
    {
    // Restores the display's default button so that Enter, handled in keyReleased, clicks it.
    parent.getView().getRootPane().setDefaultButton(parent.defaultButton);
    
    focus = true;
    CharView f=parent.getView();
    
    int x=bounds.x;
    int y=bounds.y;
    f.topBox.putCursor(x,y);
    
    Document d=f.document;
    // The document cursor is absolute: with topBox at cell (10,2) and this control at (4,1), it
    // becomes row 3, column 14.
    int row = f.topBox.getCellBounds().y+y;
    int column = f.topBox.getCellBounds().x+x;
    d.display.cursor.row=row;
    d.display.cursor.column=column;
    }

  public void focusLost(FocusEvent fe)
    {
    focus = false;
    }

  public int getAppxState() { return(appxState); }

  public String getAppxText()
    {
    return(getText());
    }

  public Rectangle getCellBounds() { return(bounds); }

  public java.awt.Point getLocation(){
    
    // Pixel x is column*charWidth+offset.x; pixel y adds charDescent, offset.y and 2, or 3 when
    // the cell lies inside the display's scroller. With charWidth 8, column 5 and offset.x 0, x is
    // 40.
    boolean scrolling = parent.scroller == null ? false : parent.scroller.contains(bounds.x, bounds.y);
    
    if (scrolling)
      return(new Point(bounds.x * CharView.charWidth  +offset.x,
              bounds.y * CharView.charHeight+parent.getView().charDescent+offset.y+3));
    else
      return(new Point(bounds.x * CharView.charWidth  +offset.x,
                     bounds.y * CharView.charHeight+parent.getView().charDescent+offset.y+2));
    }
  public Rectangle getOffset()
    {
    return(offset);
    }

  public java.awt.Dimension getPreferredSize()
    {
    // Uses only the look-and-feel check box icon size; the label text adds nothing.
    Icon ic = UIManager.getIcon("CheckBox.icon");
    return( new Dimension(ic.getIconWidth(), ic.getIconHeight()) );
    }

  /**
  * getTabable
  */
  public int getTabable()
    {
    return( appxControlItemObj.getTabable(parent) );
    }

  public String getText()
    {
    char  c = ' ';
    // The null state yields a single space; true and false yield the language's yes and no
    // characters.
    if (appxState == STATE_TRUE)  { c = (char)parent.getView().document.langId.ucsYes; }
    if (appxState == STATE_FALSE) { c = (char)parent.getView().document.langId.ucsNo; }
    return(String.valueOf(c));
    }

  public void initControl(Display parent, int x, int y, int w, int h, boolean focusable)
    {
    this.parent = parent;
    touched = false;

            if ( this.parent.getView().isWebLook() ) setBackground(Color.white);
    bounds = new Rectangle(x, y, w, h);
    offset = new Rectangle(0, 0, 0, 0);
    }

  boolean isFocus() { return(focus); }

  /**
  * isFocusTraversable
  */
  public boolean isFocusTraversable()
    {
    // A disabled control passes false, but appxControlItemObj makes the final decision.
    return( appxControlItemObj.isFocusTraversable(isEnabled()?super.isFocusTraversable():false) );
    }

  /**
  * This control does not manage focus itself.
  */
  public boolean isManagingFocus() { return(false); }

  public boolean isNullOk() { return(nullOk); }

  public boolean isTouched() { return(touched); }

  public void itemStateChanged(ItemEvent ie)
    {
    touched = true;

    // Now move to the next state...
    appxState++;
    if (appxState > STATE_FALSE) appxState = STATE_NULL;
    if ((appxState == STATE_NULL) && (!nullOk) )
      {
      appxState = STATE_TRUE;
      }
    }

  public void keyPressed(KeyEvent ke)
    {
    AppxControlUtils.keyPressed(ke, parent);
    }

  public void keyReleased(KeyEvent ke)
    {
    AppxControlUtils.keyReleased(ke, parent);
    int i = ke.getKeyCode();
    // Enter clicks the root pane's default button if there is one, otherwise buffers an action
    // event with command "304"; it is consumed either way.
    if (i == KeyEvent.VK_ENTER)
      {
      AbstractButton btn = parent.getView().getRootPane().getDefaultButton();
      if (btn != null)
        btn.doClick();
      else
        parent.getView().bufferAppxEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf( 304 )));
      ke.consume();
      }
    }

  public void keyTyped(KeyEvent ke)
    {
    if ( AppxControlUtils.keyTyped(ke, parent) )
      {
      // Acts only when AppxControlUtils returns true; otherwise the key has already been buffered
      // on the view. A disabled control just beeps.
      if (!isEnabled()) { getToolkit().beep();  return; }

      FocusManager fm = FocusManager.getCurrentManager();
      // The key character is cast to byte before the yes/no test. The state is set without
      // touching the model, so fireStateChanged notifies change listeners, and focus then moves to
      // the next component.
      if ( parent.getView().isLogYes((byte)ke.getKeyChar()) )      // "Yes"
        {
        appxState = STATE_TRUE;
        touched = true;
        fireStateChanged();
        if (fm instanceof AppxFocusManager)
            ((AppxFocusManager)fm).focusNextComponentTypeout(this);
        else
            fm.focusNextComponent(this);
        }
      else if ( parent.getView().isLogNo((byte)ke.getKeyChar()) )      // "No"
        {
        appxState = STATE_FALSE;
        touched = true;
        fireStateChanged();
        if (fm instanceof AppxFocusManager)
            ((AppxFocusManager)fm).focusNextComponentTypeout(this);
        else
            fm.focusNextComponent(this);
        }
      else if (ke.getKeyChar() == ' ')                       // swap
        {
        // Space goes through doClick, which toggles the model so that itemStateChanged advances
        // the cycle.
        doClick();
        }
      // Consumed whenever the utility returned true, including keys that matched neither yes, no
      // nor space.
      ke.consume();
      }
    }

  protected void paintComponent(Graphics graphics)
    {
    super.paintComponent(graphics);

    Icon ic = UIManager.getIcon("CheckBox.icon");
    ic.paintIcon(this, graphics, 0, 0);

    // The question mark is drawn over the icon in a fixed 13-pixel square, whatever the icon's
    // actual size.
    if (appxState == STATE_NULL) { drawNull(graphics, 0, 0, 13); }

      // Outside the scroller, focus shows as an XOR rectangle inset 2 pixels. Inside it, a white
      // frame is drawn and then an inner frame: light gray when enabled, an ImageEditorBorder when
      // focused, disabled and traversable, otherwise dark gray when focused or disabled.
      if ( hasFocus() && !(parent.scroller != null && parent.scroller.contains(bounds.x, bounds.y)) )
        {
        graphics.setXORMode(Color.white);
        graphics.setColor(new Color(0, 0, 128));
        graphics.drawRect(2,2, ic.getIconWidth() - 5, ic.getIconHeight() - 5);
        graphics.setPaintMode();
        }
      else if (parent.scroller != null && parent.scroller.contains(bounds.x, bounds.y) )
        {
        graphics.setColor(Color.white);
        graphics.drawRect(0, 0, ic.getIconWidth() - 1, ic.getIconHeight() - 1);

        if (isEnabled()) {
          graphics.setColor(Color.lightGray);
          graphics.drawRect(1, 1, ic.getIconWidth() - 3, ic.getIconHeight() - 3);
        }

        if (hasFocus() && !isEnabled() && isFocusTraversable())
        {
          graphics.setColor(Color.white);
          graphics.drawRect(1, 1, ic.getIconWidth() - 3, ic.getIconHeight() - 3);

          ImageEditorBorder b = new ImageEditorBorder();
          b.paintBorder(this, graphics, 1, 1, ic.getIconWidth()-2, ic.getIconHeight()-2);
        }
        else if (hasFocus() || !isEnabled())
          {
          graphics.setColor(Color.darkGray);
          graphics.drawRect(1, 1, ic.getIconWidth() - 3, ic.getIconHeight() - 3);
          }
        }
    }

  public void setAppxState(int i) { appxState = i; }

  public void setAppxText(String s)
    {
    // Compares only the first character; null, empty or unmatched text gives STATE_NULL, so the
    // space returned by getText maps back to null.
    if ( s != null && s.length() > 0 && s.charAt(0) == parent.getView().document.langId.ucsYes )
      {
      appxState = STATE_TRUE;
      }
    else if ( s != null && s.length() > 0 && s.charAt(0) == parent.getView().document.langId.ucsNo )
      {
      appxState = STATE_FALSE;
      }
    else
      {
      appxState = STATE_NULL;
      }
    }

  public void setCellBounds(int x, int y, int w, int h)
    {
    // Replaces the whole rectangle, while setCellSize changes only width and height and ignores
    // calls made before bounds exists.
    bounds = new Rectangle(x, y, w, h);
    }

  public void setCellSize(int c, int r)
    {
    // To prevent NullPointerException here ...
    if (bounds != null)
        {
        bounds.width  = c;
        bounds.height = r;
        }
    }

  void setFocus(boolean b) { focus = b; }

  /**
  * Font size is not applicable to this control.
  * @param n font size.
  */
  public void setFontSize(int n)
    {
    }

  public void setNullOk(boolean n) { nullOk = n; }

  public void setOffset(int x, int y, int w, int h)
    {
    // Writes into the existing offset rectangle, so initControl must have created it;
    // setOffset(null) resets every field to 0.
    this.offset.x      = x;
    this.offset.y      = y;
    this.offset.width  = w;
    this.offset.height = h;
    }
  public void setOffset(Rectangle r)
    {
    if (r == null)
      {
      setOffset(0,0,0,0);
      return;
      }
    else
      {
      setOffset(r.x, r.y, r.width, r.height);
      }
    }

  public void setResizable(boolean b)
    {
    }

  /**
  * setTabable.
  * @param i overrides the value returned by getTabable.
  */
  public void setTabable(int i)
    {
    appxControlItemObj.setTabable(i);
    }
  public void setTabable(boolean b)
    {
    appxControlItemObj.setTabable(b);
    }
  

  public void setTouched(boolean b)
    {
    touched = b;
    }

  /**
  * updateOptions
  * To reset configurable options parms based on the new config options.
  * @param controlCache Object represent a cache copy template of this class.
  */
  public void updateOptions(AppxControlCache controlCache)
    {
    // The template must be an AppxCheckBox or the cast throws. setSelected goes through the
    // flipping model and fires an item event when the selection changes, which advances appxState.
    // The offset is copied field by field, so the two controls do not share the rectangle.
    AppxCheckBox cache=(AppxCheckBox)controlCache;

    setActionCommand(cache.getActionCommand());
    setToolTipText(cache.getToolTipText());
    setBackground(cache.getBackground());
    setForeground(cache.getForeground());
    setFont(cache.getFont());
    setRolloverEnabled(cache.isRolloverEnabled());
    setRolloverIcon(cache.getRolloverIcon());
    setDisabledIcon(cache.getDisabledIcon());
    setRolloverSelectedIcon(cache.getRolloverSelectedIcon());
    setPressedIcon(cache.getPressedIcon());
    setSelectedIcon(cache.getSelectedIcon());
    setIcon(cache.getIcon());
    setText(cache.getText());
    setSelected(cache.isSelected());
    setBorder(cache.getBorder());
    setBorderPainted(cache.isBorderPainted());
    setFocusPainted(cache.isFocusPainted());
    setEnabled(cache.isEnabled());
    setOpaque(cache.isOpaque());
    setHorizontalAlignment(cache.getHorizontalAlignment());
    setVerticalAlignment(cache.getVerticalAlignment());
    setHorizontalTextPosition(cache.getHorizontalTextPosition());
    setVerticalTextPosition(cache.getVerticalTextPosition());
    setMnemonic(cache.getMnemonic());
    setMargin(cache.getMargin());
    setOffset(cache.offset);
    }
    
  }
