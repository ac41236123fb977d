package view;

/**
 * A control whose options can be copied from a cached template of the same class.
 */
public interface AppxControlCache {

	void updateOptions(AppxControlCache controlCache);
}
