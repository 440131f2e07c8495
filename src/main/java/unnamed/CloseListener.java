/*
 * Dismisses the shared alert and marks it inactive when a command fires.
 */
package unnamed;

final class CloseListener implements CommandListener {
    public final void commandAction(CommandEvent event) {
        AlertHelper.getInstance().dismiss();
        AlertHelper.setActive(false);
    }
}
