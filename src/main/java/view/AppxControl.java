package view;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A control of a screen, as the Display lays it out and exchanges its value with the server.
 */
public interface AppxControl {

	/** True when the control holds the cell (column, row) of the top box. */
	boolean containsCell(int column, int row);

	Rectangle getCellBounds();

	Point getLocation();

	Dimension getPreferredSize();

	String getAppxText();

	void setAppxText(String s);

	boolean isTouched();

	void setTouched(boolean touched);
}
