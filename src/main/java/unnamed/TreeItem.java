/*
 * A button node in a tree whose clicks send its owning LabelTable to its href. A child adds itself
 * to its parent's children list and is not focusable, and the first item built for a view is
 * stored as view.firstItem. Opening or closing any item is routed to the root, which applies the
 * state to every child and, once markRoot has been called, to its container before relaying it
 * out.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

final class TreeItem extends Button implements CommandListener {
	private String href;
	private LabelTable view;
	TreeItem parent;
	boolean collapsible;
	private Vector children;
	private boolean expandOnToggle;
	boolean clickAware;

	TreeItem(String name, String href, LabelTable view, TreeItem parent,
			boolean collapsible) {
		super(name);
		setStyleId("");
		this.href = href;
		this.view = view;
		this.parent = parent;
		this.collapsible = collapsible;
		setSelectable(false);
		addListener(this);

		if (parent != null) {
			setFocusable(false);
			TreeItem node = parent;
			if (node.children == null) {
				node.children = new Vector();
			}
			node.children.addElement(this);
		}

		if (view.firstItem == null) {
			view.firstItem = this;
		}
	}

	public final void setOpen(boolean open) {
		if (parent == null) {
			propagateOpen(open);
			super.setOpen(open);
		} else {
			parent.propagateOpen(open);
			parent.applyOpen(open);
		}
	}
	private void propagateOpen(boolean open) {
		if (parent != null) {
			return;
		}

		if (children != null) {
			for (Enumeration en = children.elements(); en.hasMoreElements();) {
				TreeItem node = (TreeItem) en.nextElement();
				node.applyOpen(open);
				node.repaint();
			}
		}

		if (expandOnToggle) {
			getContainer()
					.setOpen(open);
			getContainer()
					.relayout();
		}
	}

	final void markRoot() {
		if (parent == null) {
			expandOnToggle = true;
		}
	}

	public final void commandAction(CommandEvent event) {
		// When clickAware is set and the click has a position, the position relative to the item
		// is appended; for example, a click at (30,12) inside the item turns href "page" into
		// "page?30,12".
		if (clickAware && event.getX() != -1) {
			navigate(view, href + "?" + (event.getX() - getAbsoluteX())
					+ "," + (event.getY() - getAbsoluteY()));
		} else {
			navigate(view, href);
		}
	}

	static void navigate(LabelTable htmlElement, String href) {
		boolean reload = true;

		// When a page listener exists, its allowNavigation result decides whether anything loads.
		// An href starting with # only scrolls to that anchor.
		if (htmlElement.getPageListener() != null) {
			PageListener history = htmlElement.getPageListener();
			htmlElement.resolveUrl(href);
			reload = history.allowNavigation();
		}

		if (reload) {
			if (href.startsWith("#")) {
				htmlElement.scrollToAnchor(href.substring(1));
			} else {
				htmlElement.loadPage(htmlElement.resolveUrl(href));
			}
		}
	}

	// Opens or closes this item without the override's propagation.
	private void applyOpen(boolean open) {
		super.setOpen(open);
	}
}
