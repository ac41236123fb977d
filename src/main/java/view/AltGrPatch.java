package view;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

/**
 * A key typed with Alt+Gr arrives with both Ctrl and Alt set. This patch clears both before the
 * key reaches the controls, so they see the character alone. It listens at the toolkit, so a focus
 * manager installed later does not drop it.
 */
public class AltGrPatch implements AWTEventListener {

	public AltGrPatch() {
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
	}

	public void eventDispatched(AWTEvent e) {
		KeyEvent ke = (KeyEvent) e;
		if (ke.getID() == KeyEvent.KEY_TYPED && ke.isControlDown() && ke.isAltDown()) {
			ke.setModifiers(ke.getModifiers() & ~(KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK));
		}
	}
}
