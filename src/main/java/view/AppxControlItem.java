package view;

/**
 * A control that takes part in the tab order of its Display (see AppxControlItemObj).
 */
public interface AppxControlItem {
}
