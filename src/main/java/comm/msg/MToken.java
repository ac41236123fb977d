package comm.msg;

import java.util.Vector;

/**
 * A block of token values (MTokenItem) that the server sent for one token group.
 */
public class MToken {

	private Vector tokenBlock;

	public MToken(Vector tokenBlock) {
		this.tokenBlock = tokenBlock;
	}

	public Vector getTokenBlock() {
		return tokenBlock;
	}

	public int getTokenCount() {
		return tokenBlock.size();
	}
}
