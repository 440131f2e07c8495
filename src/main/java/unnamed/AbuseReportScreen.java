/*
 * Builds a report form with a read-only prompt label, a comment box and a send button, and posts
 * the comment to the report URL on a background thread. The constructor sets up the Send and Back
 * commands, builds the layout and shows the screen, all before returning. The text key picks the
 * localized prompt, and the report field names the request parameter that carries the comment. The
 * no-argument form uses "AbuseText" and "abuse".
 */
package unnamed;

import main.Main;

public class AbuseReportScreen  extends Screen2 implements CommandListener
{
    private Label abuseTypeField;
    private Label commentField;
    private Command sendCommand;
    private Command backCommand;
    private final String textKey;
    private final String reportField;

    public AbuseReportScreen()
    {
        this("AbuseText", "abuse");
    }

    AbuseReportScreen(String textKey, String reportField)
    {
        this.textKey = textKey;
        this.reportField = reportField;
        this.sendCommand = new Command(Main.getTextLocal("Send"));
        this.backCommand = new Command(Main.getTextLocal("Back"));

        this.addCommand(this.sendCommand);
        this.addCommand(this.backCommand);
        this.setBackCommand(this.backCommand);
        this.setCommandListener(this);
        this.buildContent();
        this.show();
    }

    public void buildContent()
    {
        this.setTicker(new Ticker());

        this.abuseTypeField = new Label(Main.getTextLocal(this.textKey));
        this.abuseTypeField.setAlignment(4);        
        this.abuseTypeField.getStyle().setTextAlign(0);
        this.abuseTypeField.getStyle().setBackground(Theme.getBackgroundColor());
        
        this.abuseTypeField.setEditable(false);

        this.commentField = new Label();
        this.commentField.setAlignment(4);
        // Caps the comment input at 1000 characters.
        this.commentField.setMaxSize(1000);

        Button sendButton = new Button(Main.getTextLocal("Send"));
        sendButton.setAlignment(4);
        sendButton.getStyle().setTextAlign(0);
        // The button goes through CallbackAdapter rather than the command listener, so the static
        // submitFromScreen bridge is how code outside the class reaches the private submitReport.
        sendButton.addActionListener(new CallbackAdapter(this));

        Panel panel = new BorderPanel();

        panel.addChild(this.abuseTypeField);
        panel.addChild(this.commentField);
        panel.addChild(sendButton);

        this.addComponent("Center", panel);
    }

    private void submitReport()
    {
        HttpRequest2 http = new HttpRequest2(Main.getReportUrl(),(byte)2);

        http.addParameter("device", Main.getDeviceInfo());
        http.addParameter("user", Main.settings.getUserName());
        http.addParameter(this.reportField, this.commentField.getText());
        http.attachCallback(new ThanksListener(this),this);
        // The request runs on its own thread so the screen stays responsive, and ThanksListener
        // receives the outcome through attachCallback.
        new Thread(http).start();
    }

    public void commandAction(CommandEvent event)
    {
        Command command = event.getCommand();

        if (command.equals(this.sendCommand))
        {
            this.submitReport();
        }

        if (command.equals(this.backCommand) || command.equals(this.getBackCommand()))
        {
            Main.goBack();
        }
    }

    /**
     * Package-level static bridge to the private submitReport, for helpers that hold only a
     * reference to the screen.
     */
    static void submitFromScreen(AbuseReportScreen abuseReportScreen)
    {
        abuseReportScreen.submitReport();
    }
}
