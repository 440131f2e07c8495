/*
 * Copies the edited text into the screen's current text and its field, mirrors it into the field's
 * label, turns off the enter and exit transitions, then refreshes the commands and layout.
 */
package unnamed;

final class TextFieldRefresher implements Runnable {
    private final TextEditScreen view;

    TextFieldRefresher(TextEditScreen view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // The original text is stored and then at once replaced by the edited text, which is the
        // value shown.
        TextEditScreen.setCurrentText(this.view, TextEditScreen.getOriginalText(this.view));
        String text = TextEditScreen.setCurrentText(this.view, TextEditScreen.getEditedText(this.view));
        TextEditScreen.getTextField(this.view).setText(text);
        TextEditScreen.getTextField(this.view).getLabel().setValue(text);
        this.view.setEnterTransition(Transition.none());
        this.view.setExitTransition(Transition.none());
        this.view.updateCommands();
        this.view.revalidate();
    }
}
