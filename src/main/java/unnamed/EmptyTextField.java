/*
 * A SoftKeys built from initial text whose startEditing hook is overridden with an empty body.
 */
package unnamed;

final class EmptyTextField extends SoftKeys
{
  EmptyTextField(SoftKeys parent, String text)
  {
    super(text);
  }
  
  protected final void startEditing() {}
}
