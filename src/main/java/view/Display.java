package view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A box of character cells that shows a screen of the server's: each control at its cells, the
 * scroller behind the controls inside it.
 */
public class Display extends JPanel {

	public JButton defaultButton;
	/** The cells of the screen's AppxScroller, or null. */
	public Rectangle scroller;
	/** Set while a screen is put up, so the controls take no change for the user's. */
	public boolean screenLocked = false;

	private CharView view;
	private Rectangle cellBounds;
	private int cursorColumn, cursorRow;
	/** The screen's controls, in the order of its lines. */
	private Vector controls = new Vector();

	public Display(CharView view, int columns, int rows) {
		super(null);
		this.view = view;
		cellBounds = new Rectangle(0, 0, columns, rows);
		setPreferredSize(new Dimension(columns * CharView.charWidth, rows * CharView.charHeight));
	}

	public CharView getView() {
		return view;
	}

	public Rectangle getCellBounds() {
		return cellBounds;
	}

	public Font getStdFont() {
		return view.getFont();
	}

	/** Keeps the cursor cell and draws it. */
	public void putCursor(int column, int row) {
		cursorColumn = column;
		cursorRow = row;
		repaint();
	}

	/** The controls overlap the scroller, so they are painted again whenever it is. */
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(getForeground());
		g.fillRect(cursorColumn * CharView.charWidth, (cursorRow + 1) * CharView.charHeight - 2,
				CharView.charWidth, 2);
	}

	/**
	 * Replaces the controls by the screen's: one String[] a control, KIND x y w h text [command].
	 * Focus goes to the control that holds the document cursor, else the first.
	 */
	public void showScreen(Vector screen) {
		screenLocked = true;
		int row = view.document.display.cursor.row;
		int column = view.document.display.cursor.column;
		removeAll();
		controls.removeAllElements();
		scroller = null;
		Component behind = null;

		for (int i = 0; i < screen.size(); i++) {
			String[] f = (String[]) screen.elementAt(i);
			int x = Integer.parseInt(f[1]);
			int y = Integer.parseInt(f[2]);
			int w = Integer.parseInt(f[3]);
			int h = Integer.parseInt(f[4]);
			String text = f[5];
			String command = f.length > 6 && f[6].length() > 0 ? f[6] : null;
			Component c;

			if (f[0].equals("CHECKBOX")) {
				AppxCheckBox box = new AppxCheckBox();
				box.initControl(this, x, y, w, h, true);
				// The box's icon shows its model.
				box.setSelected(text.length() > 0 && text.charAt(0) == view.document.langId.ucsYes);
				box.setAppxText(text);
				if (command != null) {
					box.setActionCommand(command);
					box.addActionListener(box);
				}
				c = box;
			}
			else if (f[0].equals("TOGGLE")) {
				AppxToggleButton toggle = new AppxToggleButton(this, x, y, w, h);
				// The text goes first, so the toggle's own item event sends nothing.
				toggle.setAppxText(text);
				if (command != null)
					toggle.setActionCommand(command);
				if (view.buttonFg != null)
					toggle.setForeground(view.buttonFg);
				if (view.buttonBg != null)
					toggle.setBackground(view.buttonBg);
				c = toggle;
			}
			else if (f[0].equals("PROGRESS")) {
				AppxProgressBar bar = new AppxProgressBar(this, x, y, w, h);
				bar.setAppxText(text);
				c = bar;
			}
			else if (f[0].equals("SLIDER")) {
				AppxSlider slider = new AppxSlider(this, x, y, w, h);
				slider.setAppxText(text);
				slider.setValueAdjustedCommand(command);
				c = slider;
			}
			else if (f[0].equals("TEXTAREA")) {
				AppxTextArea area = new AppxTextArea(this, x, y, w, h, false);
				area.setAppxText(text);
				if (view.editBg != null)
					area.setBackground(view.editBg);
				c = area;
			}
			else if (f[0].equals("RTF")) {
				AppxRtfArea rtf = new AppxRtfArea(this, x, y, w, h);
				rtf.setAppxText(text);
				c = rtf;
			}
			else if (f[0].equals("SCROLLBAR")) {
				AppxScrollbar bar = new AppxScrollbar();
				add(bar);
				bar.setCellBounds(x, y, w, h);
				c = bar;
			}
			else if (f[0].equals("SCROLLER")) {
				c = behind = new AppxScroller(this, x, y, w, h);
				scroller = new Rectangle(x, y, w, h);
			}
			else {
				throw new IllegalArgumentException("unknown control " + f[0]);
			}
			controls.addElement(c);
			if (c != behind && !(c instanceof AppxScrollbar))
				add(c);
		}
		// Added last, the scroller lies behind the other controls.
		if (behind != null)
			add(behind);

		Insets insets = getInsets();
		Component focus = null;
		for (int i = 0; i < controls.size(); i++) {
			if (controls.elementAt(i) instanceof AppxControl) {
				AppxControl control = (AppxControl) controls.elementAt(i);
				Point p = control.getLocation();
				Dimension d = control.getPreferredSize();
				((Component) control).setBounds(p.x + insets.left, p.y + insets.top, d.width, d.height);
				control.setTouched(false);
				if (focus == null && control != behind
						&& control.containsCell(column - cellBounds.x, row - cellBounds.y))
					focus = (Component) control;
			}
		}
		screenLocked = false;
		revalidate();
		repaint();

		if (focus == null && behind != null
				&& ((AppxControl) behind).containsCell(column - cellBounds.x, row - cellBounds.y))
			focus = behind;
		if (focus == null)
			focus = view.getFocusTraversalPolicy().getFirstComponent(view);
		if (focus != null)
			focus.requestFocus();
	}

	/** Index and text of each control that the user has touched since the screen was shown. */
	Vector getTouchedFields() {
		Vector fields = new Vector();
		for (int i = 0; i < controls.size(); i++) {
			if (controls.elementAt(i) instanceof AppxControl
					&& ((AppxControl) controls.elementAt(i)).isTouched()) {
				fields.addElement(new String[] { String.valueOf(i),
						((AppxControl) controls.elementAt(i)).getAppxText() });
			}
		}
		return fields;
	}
}
