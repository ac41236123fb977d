package view;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JScrollBar;

/**
*  This class corresponds to an AppxScrollbar control.
*  The geometry defines the position of the scrollbar in cell coordinates
*  relative to the geometry of the display that contains the scrollbar.
*
*  @see view.Display
*/
public class AppxScrollbar extends JScrollBar 
{
  public static final String what_str = "@(#)Appx $Header: /src/cvs/appx/Joe/view/AppxScrollbar.java,v 1.14.2.1 2001/06/05 14:26:04 devuser Exp $";

  /**
  *  The geometry of the scrollbar relative to the parent Display
  */
  private Rectangle bounds;

  /**
  *  Indicates whether the scrollbar is currently active.
  */
  private boolean active;

  /**
  *  Indicates whether space saver mode is on or off.
  */
  private boolean spaceSaverMode;

  /**
  *  Creates a vertical scroll bar at cell position (0, 0) with zero size.
  */
  public AppxScrollbar()
  {
    this(0,0,0,0);
  }

  /**
  *  Creates a vertical scroll bar at the given cell position and size,
  *  relative to the parent Display.
  *
  *  @param  x            the x coordinate of the scrollbar, in cells, relative
  *                       to the parent display
  *  @param  y            the y coordinate of the scrollbar, in cells, relative
  *                       to the parent display
  *  @param  width        the width of the visible scroll bar, in cells.
  *  @param  height       the height of the visible scroll bar, in cells.
  */
  public AppxScrollbar(int x, int y, int width, int height)
  {
    super(JScrollBar.VERTICAL);
    // The initial model has value 3, visible extent 4, minimum 0 and maximum 10.
    this.setValues(3, 4, 0, 10);
    this.bounds = new Rectangle(x, y, width, height);
    this.active = false;
  }

  /**
  *  Gets the current geometry of this AppxScrollbar in terms of relative
  *  cell coordinates.
  *
  *  @return  The geometry as a Rectangle.
  *  
  *  @see #setCellBounds
  */
  public Rectangle getCellBounds()
  {
    return this.bounds;
  }

  /**
  *  Gets the location of this AppxScrollbar in terms of absolute pixel
  *  coordinates (the upper left of the scrollbar).
  *
  *  @return  The absolute location as a java.awt.Point.
  */
  public Point getLocation()
  {
    // align the scrollbar with the right edge of its cell width
    // The bar is right-aligned within its cell width, then moved 3 px right and 1 px down. With
    // cell x 70, width 2, charWidth 8 and a natural bar width of 17, x is 560 + (16 - 17) + 3 =
    // 562.
    return new Point((bounds.x * CharView.charWidth)
                     +((bounds.width * CharView.charWidth) 
                       - super.getPreferredSize().width) + 3, 
                     (bounds.y * CharView.charHeight) + 1);
  }

  /**
  *  Gets the size of this AppxScrollbar in pixels.
  *
  *  @return  The size as a java.awt.Dimension.
  */
  public Dimension getPreferredSize()
  {
    // Height is the cell height plus one pixel, so 10 rows of 16 px give 161.
    return new Dimension(super.getPreferredSize().width,
                         bounds.height*CharView.charHeight -1 + 2);
  }

  /**
  *  Returns whether this AppxScrollbar is currently active.
  *
  *  @return whether the AppxScrollbar is currently active.
  */
  public boolean isActive()
  {
    return this.active;
  }

  /**
  *  Always returns true.
  */
  public boolean isManagingFocus()
  {
    return true;
  }

  /**
  *  Indicates whether space saver mode is on or off.  It is always off
  *  when the view does not use docking scrollbars.
  *
  *  @return Returns the spaceSaverMode.
  */
  public boolean isSpaceSaverMode()
  {
    // The scrollbar must be inside a Display: with another parent the cast fails, and with no
    // parent the call fails.
    if (!((Display)this.getParent()).getView().dockingScrollbar)
      return false;

    return this.spaceSaverMode;
  }

  /**
  *  Sets whether this AppxScrollbar is currently active.
  *
  *  @param active indicates whether the AppxScrollbar is currently active.
  */
  public void setActive(boolean active)
  {
    this.active = active;
  }

  /**
  *  Sets the geometry of this AppxScrollbar in terms of relative
  *  cell coordinates, as well as actual dimensions.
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
    Display imp = (Display)this.getParent();

    // bounds must be assigned first, because getLocation and getPreferredSize read it. The pixel
    // position is shifted by the parent's insets, so the scrollbar must already be added to its
    // Display.
    this.bounds = new Rectangle(x, y, w, h);
    this.setBounds(this.getLocation().x+imp.getInsets().left, this.getLocation().y+imp.getInsets().top, 
                   this.getPreferredSize().width, this.getPreferredSize().height);
  }

  /**
  *  Sets space saver mode.
  *
  *  @param spaceSaverMode The spaceSaverMode to set.
  */
  public void setSpaceSaverMode(boolean spaceSaverMode)
  {
    this.spaceSaverMode = spaceSaverMode;
  }
}
