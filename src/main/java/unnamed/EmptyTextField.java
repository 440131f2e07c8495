package unnamed;

final class EmptyTextField extends SoftKeys
{
  EmptyTextField(EditorScreen parent, String text)
  {
    super(text);
  }
  
  protected final void startEditing() {}
}
