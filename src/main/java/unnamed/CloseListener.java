package unnamed;

final class CloseListener implements unnamed.CommandListener {
    public final void commandAction(unnamed.CommandEvent event) {
        AlertHelper.getInstance().dismiss();
        AlertHelper.setActive(false);
    }
}
