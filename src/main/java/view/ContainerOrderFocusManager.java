package view;

import java.awt.Component;
import java.awt.Container;

import javax.swing.DefaultFocusManager;

// Focus manager for a "container order" focus traversal mode, that is,
// a tab order that goes through all the controls in a container
// before going through the controls in another.
//
// This focus manager never checks whether a component is focus
// traversable.
//
public class ContainerOrderFocusManager extends DefaultFocusManager {

	/**
	 * Climbs c1's ancestors until one's parent also contains c2. A depth-first search of that
	 * container then decides whether c1's branch comes first. If c2 lies inside c1's branch, c1
	 * counts as earlier. Without a shared container the default order applies. Each call prints
	 * trace lines to standard error.
	 */
	public boolean compareTabOrder(Component c1, Component c2) {
		System.err.println("compateTabOrder() start");
        
		for (Component parent1 = c1; parent1 != null; 
			                       parent1 = parent1.getParent()) {
			System.err.println("compateTabOrder() loop a");
			Container container = parent1.getParent();
			for (Component parent2 = c2; container != null && parent2 != null;
				                       parent2 = parent2.getParent()) {
				System.err.println("compateTabOrder() loop b");
				if (container.isAncestorOf(parent2)) {
					System.err.println("compateTabOrder() exit");
					return depthFindFirst(container, parent1, parent2) == 1;
				}
			}
		}
		return super.compareTabOrder(c1, c2);
	}
	
	// Depth first search traversal through the children of the 
	// root container looking for the first occurrence of either 
	// component1 or component2.  Returns
	//
	//	0 if neither component1 nor component2 are found
	//	1 if component1 is found
	//	2 if component2 is found
	//
	protected int depthFindFirst(Container root, 
		                      Component component1, Component component2) {
		System.err.println("  depthFindFirst() start");
		// Children are visited in getComponents order, which therefore defines the tab order. An
		// element is tested against both targets before its own subtree is searched.
		Component [] children = root.getComponents();
		for (int i = 0; i < children.length; i++) {
		System.err.println("  depthFindFirst() loop");
			if (children[i] == component1) {
		System.err.println("  depthFindFirst() return 1");
				return 1;
			}
			if (children[i] == component2) {
		System.err.println("  depthFindFirst() return 2");
				return 2;
			}
			if (children[i] instanceof Container) {
		System.err.println("  depthFindFirst() compare");
				int tmp = depthFindFirst((Container)children[i], 
					                  component1, component2);
				if (tmp > 0) {
		System.err.println("  depthFindFirst() return result");
					return tmp;
				}
			}
		}
		System.err.println("  depthFindFirst() return 0");
		return 0;
	}
}
