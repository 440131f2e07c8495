/*
 * Holds a named set of labels keyed by component state, with a default label kept alongside.
 */
package unnamed;

import java.util.Hashtable;

final class LabelStore {
	/**
	 * Labels keyed by component state.
	 */
	Hashtable labels;
	
	String name;

	String defaultLabel;

	LabelStore(String name){
		this.name = name;
	}
	
	/**
	 * Stores the label for the given state.
	 * 
	 * @param s the state that a label is being stored for.
	 * @param l the label that is intended for the specified state.
	 */
	final void putLabel(UiState s, String l){
		// The table is created on the first put, so labels stays null until something is stored.
		if(labels == null)
			labels = new Hashtable();
		labels.put(s,l);
	}
	
}
