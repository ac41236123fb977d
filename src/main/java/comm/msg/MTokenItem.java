package comm.msg;

/**
 * One value of a token group, as the server sent it.
 */
public class MTokenItem {

	private String val;

	public MTokenItem(String val) {
		this.val = val;
	}

	public String getVal() {
		return val;
	}
}
