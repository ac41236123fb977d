/*
 * Toggle button that shows a yes/no value on a character-cell screen: the selected state is read
 * and written as the document language's yes or no character, and the control is placed and sized
 * in character cells plus a pixel offset. Typing the language's yes or no key sets the state and
 * moves focus on, while any item change marks the control touched and buffers its action command
 * to the view. initControl must run before anything else, because the default constructor leaves
 * parent, bounds and offset null. updateOptions copies appearance and state from a cached instance
 * when it is reused.
 */
package view;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.FocusManager;
import javax.swing.JToggleButton;

public class AppxToggleButton extends JToggleButton
					   implements AppxControl, AppxControlCache, AppxControlItem, KeyListener, ItemListener, FocusListener {

	public final static String what_str = "@(#)Appx $Header: /src/cvs/appx/Joe/view/AppxToggleButton.java,v 1.7.2.3 2001/06/05 14:26:04 builder Exp $";

	private Display parent;
	private Rectangle offset;
	private Rectangle bounds;	// location and size of control in characters
		/**
		 * Set true by every item state change, so setSelected calls that flip the state (including
		 * those from setAppxText) also mark it touched; initControl and setTouched clear it.
		 */
		private boolean touched = false;

	private AppxControlItemObj appxControlItemObj = new AppxControlItemObj();

	/**
	 * Default constructor
	 */
	public AppxToggleButton() {
		super();
		addKeyListener(this);
		addItemListener(this);
	}

	/**
	 * Constructor with parameters
	 * @param d display this control is part of
	 * @param col column of upper left of control in cells
	 * @param row row of upper left of control in cells
	 * @param cellCol number of columns of width of widget in cells
	 * @param cellRow number of rows of height of control in cells
	 */
	public AppxToggleButton(Display d, int col, int row, int cellCol, int cellRow) {
		this();
		initControl(d, col, row, cellCol, cellRow, false);
} // AppxToggleButton


	public void addScanButton(boolean isScanningButton) {
	}

	public boolean containsCell(int col, int row) {
		if (bounds.contains(new Point(col, row))) {
			return true;
		}
		return false;
	}

	public void focusGained(FocusEvent fe) {
		// restore the display's default button
		parent.getView().getRootPane().setDefaultButton(parent.defaultButton);
	}

	public void focusLost(FocusEvent fe) {
	}

	public String getAppxText() {
		if (isSelected()) {
			// The language's yes or no code is cast to a single char, so the text is always
			// exactly one character.
			return String.valueOf((char) parent.getView().document.langId.ucsYes);
		}

		return String.valueOf((char) parent.getView().document.langId.ucsNo);
	}

	public Rectangle getCellBounds() {
		return this.bounds;
	}

	public Point getLocation() {
		// An icon-less 1x1 control is drawn as a small box, so it is pushed down by the font
		// descent plus 2 pixels, or 3 inside the parent's scroller; anything else maps straight
		// from cells, e.g. x 4 with charWidth 8 and offset.x 0 gives pixel 32.
		if (getIcon() != null || bounds.width != 1 || bounds.height != 1) {
			return new Point((bounds.x * CharView.charWidth) + offset.x, (bounds.y * CharView.charHeight) + offset.y);
		}
		else {
			if (parent.scroller != null) {
				if (parent.scroller.contains(bounds.x, bounds.y)) {
					return new Point((bounds.x * CharView.charWidth) + offset.x, (bounds.y * CharView.charHeight) + parent.getView().charDescent + offset.y + 3);
				}
			}
			return new Point((bounds.x * CharView.charWidth) + offset.x, (bounds.y * CharView.charHeight) + parent.getView().charDescent + offset.y + 2);
		}
	}

	public Rectangle getOffset() {
		return offset;
	}

	public Dimension getPreferredSize() {
		// A 1x1 control with an icon keeps Swing's own size; larger controls use cells times char
		// size plus the offset, e.g. width 3 at charWidth 8 with offset.width 2 gives 26; an
		// icon-less 1x1 box is fixed at 13x13.
		if (getIcon() != null || bounds.width != 1 || bounds.height != 1) {
			if (bounds.width == 1 && bounds.height == 1) {
				return super.getPreferredSize();
			}
			return new Dimension((bounds.width * CharView.charWidth) + offset.width, (bounds.height * CharView.charHeight) + offset.height);
		}
		else {
			return new Dimension(13, 13);
		}
	}

	/**
	 * Return value of tabable property
	 * @return tabable if control can receive the focus traversal or not
	 */
	public int getTabable() {
		return appxControlItemObj.getTabable(parent);
	}


	public void initControl(Display d, int col, int row, int cellCol, int cellRow,
                             boolean isStringDisplay) {
		this.parent = d;
		this.bounds = new Rectangle(col, row, cellCol, cellRow);
		this.offset = new Rectangle(0, 0, 0, 0);
		touched = false;
	}

	public boolean isFocusTraversable() {
		// A disabled button never takes focus; otherwise the Swing answer is passed through
		// appxControlItemObj, which can override it.
		return appxControlItemObj.isFocusTraversable(isEnabled() ? super.isFocusTraversable() : false);
	}

	public boolean isTouched() {
		return touched;
	}

	/**
	 *
	 * @param ie item event
	 */
	public void itemStateChanged(ItemEvent ie) {
		touched = true;
		// Only a non-empty action command is buffered, so a button without a command changes state
		// silently apart from touched.
		if (getActionCommand() != null) {
			if (getActionCommand().length() > 0) {
				// send command if buffer
				ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(), 0);
				parent.getView().bufferAppxEvent(ae);
			}
		}
	}

	public void keyPressed(KeyEvent ke) {
		AppxControlUtils.keyPressed(ke, parent);
		return;
	}

	public void keyReleased(KeyEvent ke) {
		AppxControlUtils.keyReleased(ke, parent);
		return;
	}

	public void keyTyped(KeyEvent ke) {
		// Nothing happens unless the shared key handling accepts the key; the key char is cast to
		// byte, keeping only its low 8 bits for the yes/no test.
		if (AppxControlUtils.keyTyped(ke, parent)) {
			FocusManager fm = FocusManager.getCurrentManager();
			if (parent.getView().isLogYes((byte) ke.getKeyChar())) {
				setSelected(true);
				fireStateChanged();
				// An AppxFocusManager, when installed, gets its typeout variant of moving focus;
				// any other manager uses the standard next-component move.
				if (fm instanceof AppxFocusManager) {
					((AppxFocusManager) fm).focusNextComponentTypeout(this);
				}
				else {
					fm.focusNextComponent(this);
				}
			} else if (parent.getView().isLogNo((byte) ke.getKeyChar())) {
				setSelected(false);
				fireStateChanged();
				if (fm instanceof AppxFocusManager) {
					((AppxFocusManager) fm).focusNextComponentTypeout(this);
				}
				else {
					fm.focusNextComponent(this);
				}
			} else if (ke.getKeyChar() == ' ') {
				// Space toggles through doClick, so the usual click path runs and focus stays on
				// this button.
				doClick();
			}
			// Every accepted key is consumed, including keys that are neither yes, no nor space,
			// so none reach the button's default handling.
			ke.consume();
		}
	}

	public void setAppxText(String text) {
		// Only the first character is compared with the yes code; null, empty or any other text
		// clears the selection.
		if (text != null) {
			if (text.length() > 0) {
				if (text.charAt(0) == (char) parent.getView().document.langId.ucsYes) {
					setSelected(true);
				} else {
					setSelected(false);
				}
			} else {
				setSelected(false);
			}
		} else {
			setSelected(false);
		}
	}

	public void setCellBounds(int col, int row, int cellCol, int cellRow) {
		this.bounds = new Rectangle(col, row, cellCol, cellRow);
	}

	public void setMargin(Insets m) {
		// super.setMargin is skipped when the new margin equals the current one, so reapplying the
		// same insets from the cache does nothing.
		if (getMargin() != null && !getMargin().equals(m)) {
			super.setMargin(m);
		}
		else if (getMargin() == null) {
			super.setMargin(m);	// null margin becomes insets(0,0,0,0)
		}
	}

	public void setOffset(int x, int y, int width, int height) {
		// The fields are written into the existing offset rectangle, which initControl must have
		// created; a caller holding the rectangle from getOffset sees the change.
		offset.x = x;
		offset.y = y;
		offset.width = width;
		offset.height = height;
	}

	public void setOffset(Rectangle o) {
		if (o == null) {
			// A null offset resets all four values to zero rather than dropping the rectangle.
			setOffset(0, 0, 0, 0);
		}
		else {
			setOffset(o.x, o.y, o.width, o.height);
		}
	}

	/**
	 * Set tabable value
	 * @param tabable integer position of tabable order
	 */
	public void setTabable(int tabable) {
		appxControlItemObj.setTabable(tabable);
	}

	public void setTabable(boolean tabable) {
		appxControlItemObj.setTabable(tabable);
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	/**
	 * Updates the options when recycled from cache
	 * @param cache object to be updated
	 */
	public void updateOptions(AppxControlCache cache) {
		// The cast requires the cache to be an AppxToggleButton; the icons are copied before text
		// and selection, and the offset is copied by value through setOffset, so the two buttons
		// never share one rectangle.
		AppxToggleButton cache_app = (AppxToggleButton) cache;
		setActionCommand(cache_app.getActionCommand());
		setToolTipText(cache_app.getToolTipText());
		setBackground(cache_app.getBackground());
		setForeground(cache_app.getForeground());
		setFont(cache_app.getFont());
		setRolloverEnabled(cache_app.isRolloverEnabled());
		setRolloverIcon(cache_app.getRolloverIcon());
		setDisabledIcon(cache_app.getDisabledIcon());
		setRolloverSelectedIcon(cache_app.getRolloverSelectedIcon());
		setPressedIcon(cache_app.getPressedIcon());
		setSelectedIcon(cache_app.getSelectedIcon());
		setIcon(cache_app.getIcon());
		setText(cache_app.getText());
		setSelected(cache_app.isSelected());
		setBorder(cache_app.getBorder());
		setBorderPainted(cache_app.isBorderPainted());
		setFocusPainted(cache_app.isFocusPainted());
		setEnabled(cache_app.isEnabled());
		setOpaque(cache_app.isOpaque());
		setHorizontalAlignment(cache_app.getHorizontalAlignment());
		setVerticalAlignment(cache_app.getVerticalAlignment());
		setHorizontalTextPosition(cache_app.getHorizontalTextPosition());
		setVerticalTextPosition(cache_app.getVerticalTextPosition());
		setMnemonic(cache_app.getMnemonic());
		setMargin(cache_app.getMargin());
		setOffset(cache_app.getOffset());
} // updateOptions

} // AppxToggleButton
