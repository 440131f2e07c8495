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
	 * @param state the state that a label is being stored for.
	 * @param label the label that is intended for the specified state.
	 */
	final void putLabel(UiState state, String label){
		// The table is created on the first put, so labels stays null until something is stored.
		if(labels == null)
			labels = new Hashtable();
		labels.put(state,label);
	}
	
}
