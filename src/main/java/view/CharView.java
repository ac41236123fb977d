package view;

import comm.IOHandler;

import doc.Document;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The client's window: the top box (a Display) that shows the server's screens, and a status line
 * below it. The view holds the user's input in AWTEventStore while a request is outstanding and
 * works it off in order once the answer is shown.
 */
public class CharView extends JFrame {

	public static int charWidth;
	public static int charHeight;
	public static String cachePathPrefix;
	public static Display topBox;

	public Document document = new Document();
	public int charDescent;
	public Vector AWTEventStore = new Vector();
	/** The key that starts an option sequence: the option key, then three digits. */
	public char optionKey = '`';
	public String optionSpecialKey = "";
	public int optionSpecialKeyId = 0;
	/** The keys of the option sequence typed so far, the option key among them; 0: none. */
	public int seqIdx = 0;
	public Component currentComponent;
	public boolean dockingScrollbar = false;
	public boolean autoSelect = false;

	IOHandler ioHandler;
	Color editBg, buttonFg, buttonBg;
	private boolean webLook;
	private String option = "";
	private JLabel statusLine = new JLabel(" ");
	private Timer interactiveTimer;
	private boolean workingOff = false;

	/**
	 * Makes the window from the start options (see AppxMain.params).
	 */
	public CharView(Hashtable params) {
		super(param(params, "title", ""));
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		String font = (String) params.get("font");
		setFont(font != null ? Font.decode(font) : new Font(Font.MONOSPACED, Font.PLAIN, 12));
		FontMetrics metrics = getFontMetrics(getFont());
		charWidth = metrics.charWidth('W');
		charHeight = metrics.getHeight();
		charDescent = metrics.getDescent();

		webLook = "web".equals(params.get("look"));
		String key = (String) params.get("optkey");
		if (key != null && key.length() > 0)
			optionKey = key.charAt(0);

		cachePathPrefix = param(params, "cache", System.getProperty("user.home"));
		new File(cachePathPrefix, "tmp/cache/resources").mkdirs();
		new File(cachePathPrefix, "tmp/cache/tokens").mkdirs();

		topBox = new Display(this, Integer.parseInt(param(params, "cols", "80")),
				Integer.parseInt(param(params, "rows", "24")));
		if (params.get("colorStdFg") != null)
			topBox.setForeground(Color.decode((String) params.get("colorStdFg")));
		if (params.get("colorStdBg") != null)
			topBox.setBackground(Color.decode((String) params.get("colorStdBg")));
		if (params.get("colorWindowBg") != null)
			getContentPane().setBackground(Color.decode((String) params.get("colorWindowBg")));
		if (params.get("colorEditBg") != null)
			editBg = Color.decode((String) params.get("colorEditBg"));
		if (params.get("colorButtonFg") != null)
			buttonFg = Color.decode((String) params.get("colorButtonFg"));
		if (params.get("colorButtonBg") != null)
			buttonBg = Color.decode((String) params.get("colorButtonBg"));

		getContentPane().add(topBox, BorderLayout.CENTER);
		getContentPane().add(statusLine, BorderLayout.SOUTH);
		pack();

		// When the user has been idle for a minute, the server is told the client is still there.
		interactiveTimer = new Timer(60000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				request(null);
			}
		});
	}

	private static String param(Hashtable params, String key, String otherwise) {
		String value = (String) params.get(key);
		return value != null ? value : otherwise;
	}

	/**
	 * Holds an event of the user's; while the document is not locked, the held events are worked
	 * off in order. An event that arises while they are worked off comes before those still held.
	 */
	public void bufferAppxEvent(AWTEvent e) {
		AWTEventStore.add(workingOff ? 0 : AWTEventStore.size(), e);
		workOffEvents();
	}

	private void workOffEvents() {
		boolean outer = !workingOff;
		workingOff = true;
		while (!document.locked && AWTEventStore.size() > 0) {
			AWTEvent held = (AWTEvent) AWTEventStore.remove(0);
			if (held instanceof ActionEvent)
				request(((ActionEvent) held).getActionCommand());
			else
				workOffKey((KeyEvent) held);
		}
		if (outer)
			workingOff = false;
	}

	private void workOffKey(KeyEvent ke) {
		char c = ke.getKeyChar();
		if (ke.getID() == KeyEvent.KEY_TYPED && c == optionKey) {
			seqIdx = 1;
			option = "";
			setStatusText(String.valueOf(optionKey));
		}
		else if (ke.getID() == KeyEvent.KEY_TYPED && seqIdx > 0 && c >= '0' && c <= '9') {
			seqIdx++;
			option += c;
			setStatusText(optionKey + option);
			if (option.length() == 3) {
				seqIdx = 0;
				setStatusText("");
				request(option);
			}
		}
		else if (ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == KeyEvent.VK_ENTER
				&& ke.getSource() instanceof AppxScroller) {
			request(String.valueOf(304));
		}
		else {
			// A key held while the document was locked goes to the component that now has the focus.
			Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			if (owner != null)
				owner.dispatchEvent(new AppxKeyEvent(owner, ke));
		}
	}

	/**
	 * Sends the command with the document cursor and the touched controls' values and shows the
	 * answer screen; the document stays locked until then. A null command pings the server.
	 */
	private void request(final String command) {
		if (ioHandler == null || document.locked)
			return;
		final Vector fields = topBox.getTouchedFields();
		final int row = document.display.cursor.row;
		final int column = document.display.cursor.column;
		document.locked = command != null;
		new Thread() {
			public void run() {
				Vector screen = null;
				String failure = null;
				try {
					if (command == null)
						ioHandler.ping();
					else
						screen = ioHandler.event(command, row, column, fields);
				}
				catch (IOException e) {
					failure = e.getMessage();
				}
				final Vector answer = screen;
				final String status = failure;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (answer != null)
							topBox.showScreen(answer);
						if (status != null)
							setStatusText(status);
						if (command != null) {
							document.locked = false;
							// Once the focus has gone to the new screen's control, the held input is
							// worked off.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									workOffEvents();
								}
							});
						}
					}
				});
			}
		}.start();
	}

	public boolean isWebLook() {
		return webLook;
	}

	public void startInteractiveTimer() {
		interactiveTimer.restart();
	}

	public void setStatusText(String text) {
		statusLine.setText(text.length() > 0 ? text : " ");
	}

	public boolean isLogYes(byte b) {
		return Character.toUpperCase((char) b) == Character.toUpperCase((char) document.langId.ucsYes);
	}

	public boolean isLogNo(byte b) {
		return Character.toUpperCase((char) b) == Character.toUpperCase((char) document.langId.ucsNo);
	}

	public boolean isWindowActive() {
		return isActive();
	}
}
