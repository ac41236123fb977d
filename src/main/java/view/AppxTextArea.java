package view;

import doc.Document;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Scroll pane wrapping a word-wrapped JTextArea; most widget calls are forwarded to the inner text
 * area. Text given to and taken from the host uses a pilcrow for each line break.
 */
public class AppxTextArea extends JScrollPane
				  implements AppxControl, AppxControlItem, FocusListener, KeyListener, DocumentListener {

	// Variables

	Rectangle bounds;		// location and size of control in characters
	Display parent;			// calling screen
	int maxSize;			// max characters to accept
	JTextArea text;			// the text area
	private boolean upperCase = false;	// convert to upper case
	private boolean touched = false;
	private boolean resizable = true;

	private Color backgroundSave;

	private Rectangle offset = AppxControlUtils.nullOffset;
	private AppxControlItemObj appxControlItemObj = new AppxControlItemObj();	// implementation of AppxControlItem

	// Ctor
	public AppxTextArea(Display parent, int rows, int columns, boolean upperCase) {
		// Line wrap is turned on below, so text never needs a horizontal scrollbar.
		super(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.upperCase = upperCase;

		// Creates the inner widget, or fetches the one the superclass constructor already built
		// through updateUI.
		getTextWidget();
		text.setRows(rows);
		text.setColumns(columns);
		setViewportView(text);
		setViewportBorder(null);
		// The border comes from the look and feel's TextField entry, so the control is framed like
		// a single-line field.
		setBorder(UIManager.getBorder("TextField.border"));

		text.setLineWrap(true);
		text.setWrapStyleWord(true);

		this.parent = parent;
		// Default limit is the visible area, e.g. 4 rows by 30 columns gives 120 characters;
		// setMaxLen can replace it.
		this.maxSize = rows * columns;
		text.setFont(this.parent.getStdFont());
		text.addFocusListener(this);
		text.addKeyListener(this);

		text.getDocument().addDocumentListener(this);
	}

	/**
	 * Position comes first, then size; cellRow becomes the row count and cellCol the column count.
	 * For example (d, 10, 5, 40, 3, false) gives 3 rows by 40 columns, a limit of 120, and bounds
	 * at column 10, row 5.
	 */
	public AppxTextArea(Display parent, int col, int row, int cellCol, int cellRow, boolean upperCase) {
		this(parent, cellRow, cellCol, upperCase);
		setCellBounds(col, row, cellCol, cellRow);
	}

	public void actionPerformed(ActionEvent ae) {
	}

	public void addScanButton(boolean isScanningButton) {
	}

	public void changedUpdate(DocumentEvent e) {
		touched = true;
	}

	/**
	 * Requires bounds, which only setCellBounds sets; it is null after the four-argument
	 * constructor.
	 */
	public boolean containsCell(int col, int row) {
		if (bounds.contains(new Point(col, row))) {
			return true;
		}

		return false;
	}

	/** From FocusListener
	 * Sets the default button and the cursor position and selects the text
	 * when the control gains focus
	 * @param fe focus event
	 */
	public void focusGained(FocusEvent fe) {
		// While the window is inactive, neither the default button nor the cursor is changed.
		if (!parent.getView().isWindowActive()) {
			return;
		}
		parent.getView().getRootPane().setDefaultButton(parent.defaultButton);

		CharView cv = parent.getView();
		int col = bounds.x;
		int row = bounds.y;
		// topBox takes cell coordinates local to it, but the document cursor is absolute, so the
		// topBox origin is added. A control at column 5, row 2 in a topBox at (1, 3) puts the
		// cursor at row 5, column 6.
		CharView.topBox.putCursor(col, row);
		Document d = cv.document;
		d.display.cursor.row = row + CharView.topBox.getCellBounds().y;
		d.display.cursor.column = col + CharView.topBox.getCellBounds().x;

		getTextWidget();
		if (parent.getView().autoSelect) {
			text.selectAll();
		}
		else {
			// Without autoSelect, the caret goes after the last character with nothing selected.
			int pos = getText().length();
			text.setSelectionStart(pos);
			text.setSelectionEnd(pos);
		}
	}

	/** From FocusListener
	 * Clears the selection
	 * @param fe focus event
	 */
	public void focusLost(FocusEvent fe) {
		getTextWidget();
		// Collapses any selection to position 0 when focus leaves.
		text.setSelectionStart(0);
		text.setSelectionEnd(0);
		return;
	}

	/** From AppxControl
	 * Return widget text
	 * @return text
	 */
	public String getAppxText() {
		return getText();
	}

    /** From AppxControl
     * Retrieve rectangle of control in character cells
     * @return rectangle of cell bounds of control
     */
    public Rectangle getCellBounds() {
		return bounds;
	}

	/** From AppxControl
	 * Retrieve font of widget
	 * @return font of widget component
	 */
	public Font getFont() {
		getTextWidget();
		return text.getFont();
	}

	/** From AppxControl
	 * Get upper left location in pixels of control
	 * @return pixel point of control
	 */
	public Point getLocation() {
		return new Point((bounds.x * CharView.charWidth) + offset.x, (bounds.y * CharView.charHeight) + offset.y);
	}

	/** From AppxControl
	 * Get the offset rectangle of unemulated coordinates so we can place widget
	 * off adjusted position of screen cell.
	 * @return offset rectangle
	 */
	public Rectangle getOffset() {
		return offset;
	}

    /** From AppxControl
     * Get preferred size in pixels of widget
     * @return preferred size in pixels of widget
     */
	public Dimension getPreferredSize() {
		// Width is cells times charWidth plus 5 pixels plus the offset; 20 cells at charWidth 8
		// with no offset gives 165.
		return new Dimension((bounds.width * CharView.charWidth) + 5 + offset.width, (bounds.height * CharView.charHeight) + offset.height);
	}

    /**
     * Return the property prefix of this component.
     *
     * @return "TextArea"
     */
    protected String getPropertyPrefix() {
        return "TextArea";
    }


	/** From AppxControlItem
	 * Get tabable value
	 * @return tabable value
	 */
	public int getTabable() {
		return appxControlItemObj.getTabable(parent);
	}

	/** From AppxControlItem
	 * Retrieve text from widget
	 * @return text contents of text control
	 */
	public String getText() {
		getTextWidget();
		String s = text.getText();
		// Line breaks go out as U+00B6, and setText turns them back. A pilcrow the user typed
		// therefore comes back as a line break.
		s = s.replace('\n', '\u00b6');
		return s;
	}

	/**
	 * Lazily create the widget.
	 */
	private JTextArea getTextWidget() {
		if (text == null) {
			// Returning false keeps the text area from claiming focus keys, so Tab moves focus
			// instead of inserting a tab.
			text = new JTextArea() {
				public boolean isManagingFocus() {
					return false;
				}
			};
		}
		return text;
	}

	public void insertUpdate(DocumentEvent e) {
		touched = true;
	}

	/** From AppxControlItem
	 * Is this control focus traversalble
	 * @return true if this control could receive focus
	 */
	public boolean isFocusTraversable() {
		// The scroll pane itself never takes focus; the inner text area does.
		return false;
	}

	public boolean isResizable() {
		return this.resizable;
	}

	public boolean isTouched() {
		return touched;
	}

	/** From KeyListener interface
	 * On key down we limit input characters to size of field.
	 * @param ke key event
	 */
	public void keyPressed(KeyEvent ke) {
		if (upperCase && ((ke.getKeyChar() >= 'a') && (ke.getKeyChar() <= 'z'))) {
			ke.setKeyChar(Character.toUpperCase(ke.getKeyChar()));
		}
		// Enter is handled here and never reaches AppxControlUtils. With Ctrl or Shift, the
		// modifier is stripped and the key passes on to the text area. Plain Enter is consumed,
		// and keyReleased then acts on it.
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			if (ke.isControlDown()) {
				ke.setModifiers(ke.getModifiers() & ~KeyEvent.CTRL_MASK);
				return;
			}
			if (ke.isShiftDown()) {
				ke.setModifiers(ke.getModifiers() & ~KeyEvent.SHIFT_MASK);
				return;
			}
			ke.consume();
			return;
		}
	 	if (AppxControlUtils.keyPressed(ke, parent)) {
			getTextWidget();
			// The limit applies only when the length equals maxSize exactly. It blocks printable
			// characters (code 32 and up) and lets action and control keys through.
			if ((text.getText().length() == maxSize) && !ke.isActionKey()) {
				// limit number of characters input
				if (ke.getKeyChar() >= 32) {
					ke.consume();
					return;
				}
			}
		}
	}

	public void keyReleased(KeyEvent ke) {
		// Unlike keyPressed and keyTyped, this converts any lower-case letter, not only a to z.
		if (upperCase && Character.isLowerCase(ke.getKeyChar())) {
			ke.setKeyChar(Character.toUpperCase(ke.getKeyChar()));
		}

		if (AppxControlUtils.keyReleased(ke, parent)) {
			if (ke.getKeyCode() == KeyEvent.VK_ENTER && ke.isControlDown()) {
				ke.setModifiers(ke.getModifiers() & ~KeyEvent.CTRL_MASK);
			}
			else if (ke.getKeyCode() == KeyEvent.VK_ENTER && ke.isShiftDown()) {
				ke.setModifiers(ke.getModifiers() & ~KeyEvent.SHIFT_MASK);
			}
			else if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				// Plain Enter clicks the display's default button if there is one; otherwise it
				// buffers action command "304".
				if (parent.defaultButton != null) {
					parent.defaultButton.doClick();
				}
				else {
					parent.getView().bufferAppxEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(304)));
				}
				ke.consume();
			}
			getTextWidget();
			if ((text.getText().length() == maxSize) && !ke.isActionKey()) {
				// limit number of characters input
				if (ke.getKeyChar() >= 32) {
					ke.consume();
				}
			}
		}
	}

	public void keyTyped(KeyEvent ke) {
		if (upperCase && ((ke.getKeyChar() >= 'a') && (ke.getKeyChar() <= 'z'))) {
			ke.setKeyChar(Character.toUpperCase(ke.getKeyChar()));
		}
		if (AppxControlUtils.keyTyped(ke, parent)) {
			if (ke.getKeyCode() == KeyEvent.VK_ENTER && ke.isControlDown()) {
				ke.setModifiers(ke.getModifiers()& ~KeyEvent.CTRL_MASK);
			}
			else if (ke.getKeyCode() == KeyEvent.VK_ENTER && ke.isShiftDown()) {
				ke.setModifiers(ke.getModifiers() & ~KeyEvent.SHIFT_MASK);
			}
			else if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				ke.consume();
			}
			getTextWidget();
			if ((text.getText().length() == maxSize) && !ke.isActionKey()) {
				// limit number of characters input
				if (ke.getKeyChar() >= 32) {
					ke.consume();
				}
			}
		}
	}

	public void removeUpdate(DocumentEvent e) {
		touched = true;
	}


	public void requestFocus() {
		getTextWidget();
		text.requestFocus();
	}

	/** From AppxControl
	 * Sets the widget text
	 * @param s text to use in control
	 */
	public void setAppxText(String s) {
		setText(s);
	}

	/** From AppxControl
	 * Set the widget's background color
	 * @param color background color of widget
	 */
	public void setBackground(Color color) {
		getTextWidget();
		text.setBackground(color);
	}

	/** From AppxControl
	 * Setup the size of the control in chars
	 * @param cellCol cell column of upper left of control
	 * @param cellRow cell row of upper left of control
	 * @param width width in number of cells
	 * @param height height in number of cells
	 */
	public void setCellBounds(int cellCol, int cellRow, int width, int height) {
		bounds = new Rectangle(cellCol, cellRow, width, height);
	}

    /**
     * Set new location of control in cell coordinates
     * @param col location coordinate column
     * @param row location coordinate row
     */
	public void setCellLocation(int col, int row) {
		if (bounds != null) {
			bounds.x	= col + parent.getCellBounds().x;
			bounds.y	= row + parent.getCellBounds().y;
		}
	}

	/**
	 * Set new size of control in cells
	 * @param width new width in cell coords
	 * @param height new height in cell coords
	 */
	public void setCellSize(int width, int height) {
		if (bounds != null) {
			bounds.width  = width;
			bounds.height = height;
		}
	}

	/**
	 * Set enable to true or false to enable or disable this control
	 * @param enable boolean to enable this widget
	 */
	public void setEnabled(boolean enable) {
		// Acts only on a real change, so disabling twice cannot overwrite the saved colour with
		// the disabled one.
		if (enable != isEnabled()) {
			super.setEnabled(enable);
			if (!enable) {
				backgroundSave = getTextWidget().getBackground();
				setBackground((Color) UIManager.get("ComboBox.disabledBackground"));
			} else {
				setBackground(backgroundSave);
				backgroundSave = null;
			}
		}
		getTextWidget();
		text.setEnabled(enable);
	}

    /**
     * Set the font of the current object
     * @param f font to set current object's font
     */
	public void setFont(Font f) {
		getTextWidget();
		text.setFont(f);
	}

	/** From AppxControl
	 * Set the size of the font in points to use for this control
	 * @param size size of font in points
	 */
	public void setFontSize(int size) {
	}

    /**
     * Set foreground color of widget
     * @param color foreground color
     */
	public void setForeground(Color color) {
		getTextWidget();
		text.setForeground(color);
	}

	/** From AppxControlItem
	 * Set the maximum number of characters to accept
	 * @param maxLen maximum number of characters
	 */
	public void setMaxLen(int maxLen) {
		maxSize = maxLen;
	}

	/** From AppxControl
	 * Set offset rectangle of unemulated coordinates so we can place widget
	 * off adjusted position of screen cell.
	 * @param offset rectangle of pixel offset values for layout of widgets
	 */
	public void setOffset(Rectangle offset) {
		this.offset = offset;
	}

	public void setOpaque(boolean isOpaque) {
		getTextWidget();
		text.setOpaque(isOpaque);
	}

	public void setResizable(boolean resizeable) {
		this.resizable = resizeable;
	}

	/** From AppxControlItem
	 * Sets tabable setting. Special index to tell what sequential order
	 * @param tabIndex index order
	 */
	public void setTabable(int tabIndex) {
		appxControlItemObj.setTabable(tabIndex);
	}

	/** From AppxControlItem
	 * Sets if the control is tabable
	 * @param tabable boolean value
	 */
	public void setTabable(boolean tabable) {
		appxControlItemObj.setTabable(tabable);
	}

	/** From AppxControl
	 * sets the widget text
	 * @param text to use in widget
	 */
	public void setText(String text) {
		getTextWidget();
		if (text != null) {
			this.text.setText(text.replace('\u00b6', '\n'));
		}
		// Must follow the text change, because the document listener marks the control touched
		// while the text is replaced. A null argument leaves the text as is but still clears
		// touched.
		setTouched(false);
	}

	public void setToolTipText(String text) {
		getTextWidget();
		this.text.setToolTipText(text);
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	/**
	 * Updates the options when recycled from cache
	 * @param cache object to be updated
	 */
	public void updateOptions(AppxControl cache) {
		// The cache must be an AppxTextArea, or the cast throws ClassCastException. setText clears
		// touched as part of the copy.
		AppxTextArea cache_app = (AppxTextArea) cache;
		setToolTipText(cache_app.getToolTipText());
		setBackground(cache_app.getBackground());
		setForeground(cache_app.getForeground());
		setFont(cache_app.getFont());
		setText(cache_app.getText());
		setBorder(cache_app.getBorder());
		setEnabled(cache_app.isEnabled());
		// The overridden updateUI can run from the JScrollPane constructor, before this class's
		// field initializers. That is why text has no initializer and every forwarding method
		// calls getTextWidget first.
		return;
	}

	/** Reset the UI to the current "look and feel".
	 *
	 * @see UIManager
	 */
	public void updateUI() {
		super.updateUI();
		getTextWidget().updateUI();
	}
}
