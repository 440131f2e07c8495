/*
 * A ScreenItem with no members of its own.
 */
package unnamed;

public final class PlainItem extends ScreenItem {

}
