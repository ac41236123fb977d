package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.FocusManager;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InputTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StandIn server;
	private CharView view;

	@Before
	public void start() throws Exception {
		server = new StandIn(StandIn.data(folder.getRoot(), "main.screen", StandIn.SCREEN));
		new AltGrPatch();
		view = StandIn.showing(StandIn.start("port", String.valueOf(server.port), "user", "demo",
				"cache", folder.getRoot().getPath()));
	}

	@After
	public void stop() {
		server.stop();
		view.dispose();
	}

	private static JTextArea text() {
		// Index 2 is the TEXTAREA line of the screen data. The component is looked up again on
		// each call, because every screen the server sends builds new controls.
		return ((AppxTextArea) StandIn.control(2)).text;
	}

	/** Sends a key to the component as the user's keyboard would. */
	private static void type(final Component c, final int id, final int modifiers, final int code, final char ch)
			throws Exception {
		// invokeAndWait makes the key handler run on the event thread and finish before the helper
		// returns.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), modifiers, code, ch));
			}
		});
	}

	private static void type(Component c, String keys) throws Exception {
		for (char ch : keys.toCharArray()) {
			// Each character goes out as pressed, typed and released, as a keyboard sends it.
			// KEY_TYPED must carry VK_UNDEFINED as its key code, while the other two carry the
			// character's extended key code.
			type(c, KeyEvent.KEY_PRESSED, 0, KeyEvent.getExtendedKeyCodeForChar(ch), ch);
			type(c, KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, ch);
			type(c, KeyEvent.KEY_RELEASED, 0, KeyEvent.getExtendedKeyCodeForChar(ch), ch);
		}
	}

	/**
	 * Enter is sent without a KEY_TYPED event.
	 */
	private static void enter(Component c) throws Exception {
		type(c, KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_ENTER, '\n');
		type(c, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_ENTER, '\n');
	}

	private static void focus(final Component c) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.requestFocus();
			}
		});
		// requestFocus only asks for the focus, so the helper waits until the component really
		// owns it.
		waitForFocus(c);
	}

	private static void waitForFocus(final Component c) throws Exception {
		StandIn.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return c.isFocusOwner();
			}
		}, c + " to have the focus");
	}

	private static Component focusOwner() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	private static void waitForText(final String text) throws Exception {
		StandIn.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text().getText().equals(text);
			}
		}, "the text area to hold " + text);
	}

	@Test
	public void aChangeReachesTheServerAndComesBackInTheNextScreen() throws Exception {
		final JTextArea before = text();
		focus(before);
		type(before, "!");
		enter(before);
		// The text area's cell is column 2, row 3, and the event names the row first. The line
		// break goes to the server as a pilcrow, so the changed value reads Hello¶world!. The
		// server stores it in field 2 and resends the screen.
		server.waitFor("request: EVENT\t304\t3\t2");
		server.waitFor("request: FIELD\t2\tHello\u00b6world!");
		StandIn.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text() != before;
			}
		}, "the next screen");
		assertEquals("Hello\nworld!", text().getText());
		// The check box was left unchanged, so no FIELD line for index 0 may have been sent.
		assertFalse(server.output().contains("FIELD\t0"));
		// The focus goes back to the control that holds the cursor.
		focus(text());
	}

	@Test
	public void keysTypedWhileTheDocumentIsLockedReachTheFocusedControlAfterTheAnswer() throws Exception {
		focus(text());
		// While the test holds the ioHandler's lock, the first Enter locks the document. Keys
		// typed after it are stored instead of applied, so the text stays unchanged and the store
		// holds 10 events until the lock is released.
		synchronized (view.ioHandler) {
			enter(text());
			assertTrue(view.document.locked);
			type(text(), "ab");
			enter(text());
			type(text(), "c");
			assertEquals("Hello\nworld", text().getText());
			assertEquals(10, view.AWTEventStore.size());
		}
		// "ab" goes into the next screen's text area, whose Enter sends it; "c" follows.
		server.waitFor("request: FIELD\t2\tHello\u00b6worldab\n");
		// The trailing newline in the awaited FIELD line proves that c was not part of that field.
		// The c is then typed into the screen that answers it.
		waitForText("Hello\nworldabc");
	}

	@Test
	public void aSliderDragEndShowsTheValueAndSendsItsCommand() throws Exception {
		// The slider is component 5 but field 6 on the wire, because the scroller, fifth in the
		// screen data, comes last among the components. Its command slid comes from the last field
		// of its line.
		final AppxSlider slider = (AppxSlider) StandIn.control(5);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				slider.setValueIsAdjusting(true);
				slider.setValue(60);
				slider.setValueIsAdjusting(false);
			}
		});
		assertEquals("new value = 60", StandIn.status(view));
		server.waitFor("request: EVENT\tslid\t");
		server.waitFor("request: FIELD\t6\t60\n");
	}

	@Test
	public void theScrollerTakesTheFocusWhenItHoldsTheCursorAndItsEnterSends304() throws Exception {
		// The first control has taken the focus, and with it the cursor, before the cursor is set.
		focus(StandIn.control(0));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A cell of the scroller's that no control inside it holds.
				view.document.display.cursor.row = 12;
				// The scroller spans columns 1 to 40 and rows 7 to 12. The progress bar and slider
				// sit at rows 8 and 10, within columns 2 to 21, so cell (12, 30) belongs to the
				// scroller alone.
				view.document.display.cursor.column = 30;
				view.bufferAppxEvent(new java.awt.event.ActionEvent(view, 0, "300"));
			}
		});
		StandIn.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return focusOwner() instanceof AppxScroller;
			}
		}, "the scroller to have the focus");
		enter(focusOwner());
		server.waitFor("request: EVENT\t304\t12\t30");
	}

	@Test
	public void theOptionKeyAndThreeDigitsSendThatOptionAndOtherKeysResetIt() throws Exception {
		focus(text());
		type(text(), "`30");
		assertEquals(3, view.seqIdx);
		assertEquals("`30", StandIn.status(view));
		Component scroller = StandIn.control(7);
		type(scroller, "x");
		assertEquals(0, view.seqIdx);
		assertEquals("", StandIn.status(view));
		// The sequence runs across controls: ` and 3 go to the text area, and 1 and 7 go to the
		// scroller. The three digits 317 send that option, and none of these keys ends up in the
		// text.
		type(text(), "`3");
		type(scroller, "17");
		server.waitFor("request: EVENT\t317\t");
		assertEquals("", StandIn.status(view));
		assertEquals("Hello\nworld", text().getText());
	}

	@Test
	public void yesNoAndSpaceSetTheCheckBoxAndToggleAndMoveOn() throws Exception {
		AppxCheckBox box = (AppxCheckBox) StandIn.control(0);
		AppxToggleButton toggle = (AppxToggleButton) StandIn.control(1);
		focus(box);
		// Typing n stores an upper-case N and moves the focus on to the toggle. The space sent
		// next still goes to the check box itself.
		type(box, "n");
		assertEquals("N", box.getAppxText());
		waitForFocus(toggle);
		type(box, " ");
		assertEquals(" ", box.getAppxText());
		type(toggle, "Y");
		assertEquals("Y", toggle.getAppxText());
		waitForFocus(text());
		// The toggle's command went to the server with its value.
		server.waitFor("FIELD\t1\tY");
	}

	@Test
	public void aKeyTypedWithAltGrReachesTheControlWithoutCtrlAndAlt() throws Exception {
		focus(text());
		// CTRL and ALT held together while a character is typed is what AltGr yields, and the
		// character must still be inserted.
		type(text(), KeyEvent.KEY_TYPED, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, KeyEvent.VK_UNDEFINED, '@');
		assertEquals("Hello\nworld@", text().getText());
	}

	@Test
	public void tabFollowsTheOrderOfTheScreen() throws Exception {
		focus(StandIn.control(0));
		List<Component> order = new ArrayList<Component>();
		for (int i = 0; i < 5; i++) {
			final Component before = focusOwner();
			order.add(before);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					FocusManager.getCurrentManager().focusNextComponent(before);
				}
			});
			StandIn.waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return focusOwner() != before;
				}
			}, "the focus to move");
		}
		// The rich text area lies above the others but is listed after the text area.
		assertEquals(StandIn.control(0), order.get(0));
		assertEquals(StandIn.control(1), order.get(1));
		assertEquals(text(), order.get(2));
		assertEquals(((AppxRtfArea) StandIn.control(3)).text, order.get(3));
		assertEquals(StandIn.control(5), order.get(4));
		// After the slider the focus returns to the check box, so the progress bar, scrollbar and
		// scroller are left out of the cycle.
		assertEquals(StandIn.control(0), focusOwner());
	}
}
