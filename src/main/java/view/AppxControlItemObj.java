package view;

/**
 * The tab settings that each AppxControlItem keeps.
 */
public class AppxControlItemObj {

	private int tabable = 0;
	private boolean isTabable = true;

	/** The tab bucket the control is in. */
	public int getTabable(Display parent) {
		return tabable;
	}

	public void setTabable(int tabable) {
		this.tabable = tabable;
	}

	public void setTabable(boolean isTabable) {
		this.isTabable = isTabable;
	}

	/** The control's own answer, unless it was made untabable. */
	public boolean isFocusTraversable(boolean traversable) {
		return isTabable && traversable;
	}
}
