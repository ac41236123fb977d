package view;

import java.awt.Component;

/**
 * The client's focus manager: Tab goes in container order.
 */
public class AppxFocusManager extends ContainerOrderFocusManager {

	/**
	 * Focus goes to the component after c, as when the user has typed a control's whole value.
	 */
	public void focusNextComponentTypeout(Component c) {
		focusNextComponent(c);
	}
}
