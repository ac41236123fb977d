package doc;

/**
 * The client's document: the state that the controls share with the view while a screen is shown.
 */
public class Document {

	/** Set while a request to the server is outstanding; input is held until it is cleared. */
	public boolean locked = false;
	/** Inverts the selection of the check boxes' models. */
	public boolean flipState = false;
	public LangId langId = new LangId();
	public Screen display = new Screen();

	/** The letters the language uses for yes and no. */
	public static class LangId {
		public int ucsYes = 'Y';
		public int ucsNo = 'N';
	}

	/** What the document knows of the screen. */
	public static class Screen {
		public Cursor cursor = new Cursor();
	}

	/** The document cursor, in absolute cells. */
	public static class Cursor {
		public int row;
		public int column;
	}
}
