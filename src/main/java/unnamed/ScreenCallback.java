/*
 * Adds no members to DialogActions and serves as a separate type for the same callbacks.
 */
package unnamed;

public interface ScreenCallback extends DialogActions
{
}
