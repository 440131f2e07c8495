/*
 * Declares one method that returns a label string.
 */
package unnamed;

public interface Labeled {

	/**
	 * Returns the label.
	 * 
	 * @return The label text.
	 */
	String getLabel();

}
