/*
 * Dialog that asks for a directory name and creates the directory under the parent file browser's
 * current path. The OK and Cancel buttons send their events to commandAction, which tells them
 * apart by their label text. OK with a blank name just closes. Otherwise OK creates the directory,
 * reloads the browser and closes. Filesystem errors are shown as a message and leave the dialog
 * open.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.TextField;

import main.Main;

final class NewDirectoryForm extends Config implements CommandListener
{
  private Panel contentForm;
  private Button okButton;
  private Button cancelButton;
  private SoftKeys nameField;
  private final FileBrowser parentScreen;
  
  public NewDirectoryForm(FileBrowser parentScreen1)
  {
    super(Main.getTextLocal("Enter directory name"));
    this.parentScreen = parentScreen1;
    this.contentForm = new Panel(new Layout(2));
    this.okButton = new Button(Main.getTextLocal("OK"));
    this.cancelButton = new Button(Main.getTextLocal("Cancel"));
    this.nameField = new SoftKeys();
    
    getTitleStyle().setBgTransparency(0);
    getTitleStyle().setFont(Main.resources.getFont("DefaultFont"));
    // 16777215 is 0xFFFFFF, which is white.
    getTitleStyle().setFgColor(16777215);
    
    this.setLayout(new Layout(2));
    
    // Names are capped at 40 characters.
    this.nameField.setMaxSize(40);
    this.nameField.setReplaceMenu(false);
    this.nameField.setGrowByContent(false);
    this.nameField.setInputMode("abc");
    this.nameField.setConstraint(TextField.ANY);
    
    this.okButton.setAlignment(4);
    this.cancelButton.setAlignment(4);
    
    this.contentForm.addComponent(this.nameField);
    this.contentForm.addComponent(this.okButton);
    this.contentForm.addComponent(this.cancelButton);
    
    this.okButton.addActionListener(this);
    this.cancelButton.addActionListener(this);
    
    this.addComponent(this.contentForm);
    
    this.show();
  }
  
  public final void commandAction(CommandEvent event)
  {
    // Any event that does not come from a Button closes the dialog without creating anything.
    if ((event.getData() instanceof Button))
    {
      String label = ((Button)event.getData()).getText();
      // Buttons are matched by label, so OK and Cancel must keep different labels.
      if (label.equals(this.okButton.getText()))
      {
        try
        {
          // A name that is empty after trimming closes the dialog, and no directory is created.
          if (this.nameField.getText().trim().equals("")) {
            this.dispose();
          } else {
            // The trimmed name is appended straight after getPath() with no separator added
            // between them.
            new FileStore().createDirectory(new StringBuffer()
            .append(this.parentScreen.getPath())
            .append(this.nameField.getText().trim()).toString());
            // Reloads the browser so its listing includes the new directory.
            FileBrowser.reload(this.parentScreen);
            this.dispose();
            this.repaint();
          }
        }
        catch (IOException e)
        {
          // On each of these failures the dialog stays open, so the user can fix the name or
          // cancel.
          AlertHelper.showMessage(e.getMessage());
        }
        catch (SecurityException e)
        {
          AlertHelper.showMessage("Unable to access filesystem");
        }
        catch (IllegalArgumentException e)
        {
          AlertHelper.showMessage(Main.getTextLocal("Invalid format"));
        }
        catch (NullPointerException ex)
        {
          AlertHelper.showMessage("Unable to access filesystem");
        }
      }
      else if (label.equals(this.cancelButton.getText()))
      {
        this.dispose();
      }
    }
    else
    {
      this.dispose();
    }
  }
}
