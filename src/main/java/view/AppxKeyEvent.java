package view;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * A key event that the view held while the document was locked and hands back to a component.
 * The controls let it through, locked or not.
 */
public class AppxKeyEvent extends KeyEvent {

	public AppxKeyEvent(Component source, KeyEvent held) {
		super(source, held.getID(), held.getWhen(), held.getModifiers(), held.getKeyCode(),
				held.getKeyChar(), held.getKeyLocation());
	}
}
