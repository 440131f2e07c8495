package unnamed;

import main.Main;

public final class AbuseReportScreen  extends Screen2 implements CommandListener
{
    private Label abuseTypeField;
    private Label commentField;
    private Command sendCommand;
    private Command backCommand;

    public AbuseReportScreen()
    {
        this.sendCommand = new Command(Main.getTextLocal("Send"));
        this.backCommand = new Command(Main.getTextLocal("Back"));

        this.addCommand(this.sendCommand);
        this.addCommand(this.backCommand);
        this.setDefaultCommand(this.backCommand);
        this.setCommandListener(this);
        this.buildLayout();
        this.finishLayout();
    }

    public void buildLayout()
    {
        this.setTicker(new Ticker());

        this.abuseTypeField = new Label(Main.getTextLocal("AbuseText"));
        this.abuseTypeField.setAnchor(4);        
        this.abuseTypeField.getStyle().setTextAlign(0);
        this.abuseTypeField.getStyle().setBackground(Theme.getCurrent());
        
        this.abuseTypeField.setEditable(false);

        this.commentField = new Label();
        this.commentField.setAnchor(4);
        this.commentField.setMaxSize(1000);

        Button sendButton = new Button(Main.getTextLocal("Send"));
        sendButton.setAnchor(4);
        sendButton.getButtonStyle().setTextAlign(0);
        sendButton.setAction(new SendButtonListener(this));

        Panel panel = new BorderPanel();

        panel.addChild(this.abuseTypeField);
        panel.addChild(this.commentField);
        panel.addChild(sendButton);

        this.addComponent("Center", panel);
    }

    private void submitReport()
    {
        HttpRequest http = new HttpRequest(Main.getReportUrl(),(byte)2);

        http.addParam("device", Main.getDeviceInfo());
        http.addParam("user", Main.settings.getUserName());
        http.addParam("abuse", this.commentField.getText());
        http.setCallback(new ReportCallback(this),this);
        new Thread(http).start();
    }

    public void onCommand(CommandEvent event)
    {
        Command command = event.getCommand();

        if (command.equals(this.sendCommand))
        {
            this.submitReport();
        }

        if (command.equals(this.backCommand) || command.equals(this.getDefaultCommand()))
        {
            Main.getLastScreen();
        }
    }

    static void submitFromScreen(AbuseReportScreen abuseReportScreen)
    {
        abuseReportScreen.submitReport();
    }
}
