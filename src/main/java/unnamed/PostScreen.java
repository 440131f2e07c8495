/*
 * Builds the detail view of one post from a ContentInfo in a single constructor pass. The layout
 * is an avatar button beside a column of author, title, location, publish time and play count,
 * then a tags line, a like/dislike row with counts, and a back button. Icons and listeners depend
 * on the post's like status, the screen width, and whether the image URL starts with http. The
 * like, dislike and expand buttons and the avatarDisabled flag are static, so each new instance
 * replaces those left by the previous one. Command objects receive this instance and reach its
 * post through getPost.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import main.Main;

public final class PostScreen extends Panel
{
    /**
     * The post shown on this screen; command classes read it through getPost.
     */
    private ContentInfo post;
    /**
     * Because it is static, this always refers to the like button of the most recently built
     * screen.
     */
    static Button likeButton;
    private static Button dislikeButton;
    public static boolean leftGoesBack;
    /**
     * True when the post image URL is null or does not start with http, compared
     * case-insensitively, so https also counts as remote. It decides whether the avatar can be
     * expanded and which like listeners are attached.
     */
    static boolean avatarDisabled;
    static Button expandButton;

    public PostScreen(ContentInfo item)
    {
        super(new Layout(2));
        post = item;

        // Verificar se a imagem é um recurso local ou URL
        avatarDisabled = post.getImageUrl() == null || !post.getImageUrl().toUpperCase().startsWith("HTTP");

        // Aplicar estilos
        setStyle(getSelectedStyle());

        // Criar painel de informações
        Panel infoPanel = new Panel(new Layout(2));

        // The author line uses the default font and a fixed foreground colour. Each info text
        // drops padding and margin so the lines stack tightly.
        Text authorText = new Text(post.getUsername());
        authorText.getStyle().setBgTransparency(0);
        authorText.getStyle().setBackgroundType((byte) 5);
        authorText.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        authorText.getStyle().setFgColor(0x3BBFC);
        authorText.getStyle().setBorder(Theme.defaultBorder());
        authorText.getStyle().setPadding(0, 0, 0, 0);
        authorText.getStyle().setMargin(0, 0, 0, 0);

        Text titleLabel = new Text(post.getTitle());
        titleLabel.getStyle().setBgTransparency(0);
        titleLabel.getStyle().setBackgroundType((byte) 5);
        titleLabel.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        titleLabel.getStyle().setBorder(Theme.defaultBorder());
        // The title is made unfocusable and is not animated.
        titleLabel.setAnimationEnabled(false);
        titleLabel.setFocusable(false);
        titleLabel.getStyle().setPadding(0, 0, 0, 0);
        titleLabel.getStyle().setMargin(0, 0, 0, 0);

        Text locationLabel = new Text();
        // getLocation must not be null. An empty location shows only the localized country;
        // otherwise the text is "location, country".
        if (post.getLocation().equals("")) {
            locationLabel.setText(Main.getCountryLocal(post.getCountry()));
        } else {
            locationLabel.setText(post.getLocation() + ", " + Main.getCountryLocal(post.getCountry()));
        }
        locationLabel.getStyle().setBgTransparency(0);
        locationLabel.getStyle().setBackgroundType((byte) 5);
        locationLabel.getStyle().setFont(Main.resources.getFont("SmallFont"));
        locationLabel.getStyle().setBorder(Theme.defaultBorder());
        locationLabel.setAnimationEnabled(false);
        locationLabel.setFocusable(false);
        locationLabel.getStyle().setPadding(0, 0, 0, 0);
        locationLabel.getStyle().setMargin(0, 0, 0, 0);

        // Processar data
        long timestamp = post.getPublishTime();
        // The publish time is in seconds, hence the multiplication by 1000. Calendar.getInstance
        // uses the default time zone, so the fields read below are local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp * 1000)); // Converter para millisegundos
        // Debug output of the raw timestamp and parsed date to standard out.
        System.out.println("#############" + timestamp + "#############");
        System.out.println(calendar.getTime().toString());

        StringBuffer result = new StringBuffer();

        // English shows month/day, and every other language shows day/month. MONTH is zero-based,
        // hence the +1, so the fifth day of the third month reads 03/05 in English and 05/03
        // otherwise.
        if(Main.getLanguage().equals("en")) {
            result.append(twoDigits(calendar.get(Calendar.MONTH) + 1));
            result.append('/');
            result.append(twoDigits(calendar.get(Calendar.DATE)));
        } else {
            result.append(twoDigits(calendar.get(Calendar.DATE)));
            result.append('/');
            result.append(twoDigits(calendar.get(Calendar.MONTH) + 1));
        }

        result.append('/');
        // The year is appended unpadded, followed by a 24-hour time with two-digit fields.
        result.append(calendar.get(Calendar.YEAR));
        result.append(' ');
        result.append(twoDigits(calendar.get(Calendar.HOUR_OF_DAY)));
        result.append(':');
        result.append(twoDigits(calendar.get(Calendar.MINUTE)));
        result.append(':');
        result.append(twoDigits(calendar.get(Calendar.SECOND)));

        System.out.println("String gerada" + result.toString());

        Text dateLabel = new Text(result.toString());
        dateLabel.setAlignment(1);
        dateLabel.getStyle().setBgTransparency(0);
        dateLabel.getStyle().setBorder(Theme.defaultBorder());
        dateLabel.getStyle().setFont(Main.resources.getFont("SmallFont"));
        dateLabel.setFocusable(false);
        dateLabel.getStyle().setPadding(0, 0, 0, 0);
        dateLabel.getStyle().setMargin(0, 0, 0, 0);

        // Tratamento da contagem de plays com pluralização
        String playsText = Main.getTextLocal("Played") + "  " + post.getTimesPlayed();
        // The times-played value must be a decimal string or parseInt throws. A count of 1 gets
        // the singular suffix, above 1 the plural, and 0 or a negative count gets none.
        int plays = Integer.parseInt(post.getTimesPlayed());
        if (plays == 1) {
            playsText += " " + Main.getTextLocal("time");
        } else if (plays > 1) {
            playsText += " " + Main.getTextLocal("times");
        }

        Text playCount = new Text(playsText);
        playCount.getStyle().setBgTransparency(0);
        playCount.getStyle().setFont(Main.resources.getFont("SmallFont"));
        playCount.getStyle().setBorder(Theme.defaultBorder());
        playCount.getStyle().setPadding(0, 0, 0, 0);
        playCount.getStyle().setMargin(0, 0, 0, 0);

        // Configurar painel de informações
        infoPanel.getStyle().setBackgroundType((byte) 5);
        infoPanel.getStyle().setBorder(Theme.defaultBorder());
        infoPanel.getStyle().setPadding(0, 0, 0, 0);
        infoPanel.getStyle().setMargin(0, 0, 0, 0);
        // The info lines are added top to bottom in this order.
        infoPanel.addComponent(authorText);
        infoPanel.addComponent(titleLabel);
        infoPanel.addComponent(locationLabel);
        infoPanel.addComponent(dateLabel);
        infoPanel.addComponent(playCount);

        // Criar painel do avatar
        Panel avatarPanel = new Panel(new Layout(1));

        // Sem URL de imagem o avatar não pode ser expandido
        if (avatarDisabled) {
            // Without a remote image, the avatar is an icon-only button that cannot take focus, so
            // it stays out of the focus chain.
            expandButton = new Button(post.getImage());
            expandButton.setFocusable(false);
        } else {
            // With a remote image, the button is focusable, labelled with the localized Expand
            // text, and uses ExpandCommand for activation and CollapseCommand for focus changes.
            expandButton = new Button(Main.getTextLocal("Expand"), post.getImage());
            expandButton.setFocusable(true);
            // The selected border is copied from the selected style of a fresh BorderStyle.
            expandButton.getSelectedStyle().setBorder(new BorderStyle().getSelectedStyle().getBorder());
            expandButton.addListener(new ExpandCommand(this));
            expandButton.addFocusListener(new CollapseCommand(this));
        }

        // The normal, selected and pressed styles get the same colour, font, padding and margin,
        // so the avatar keeps its look when focused or pressed.
        expandButton.setIconAlignment(2);
        expandButton.setAlignment(4);
        expandButton.getStyle().setBgTransparency(0);
        expandButton.getStyle().setFgColor(0x676767);
        expandButton.getStyle().setBorder(Theme.defaultBorder());
        expandButton.getStyle().setFont(Main.resources.getFont("SmallFont"));
        expandButton.getStyle().setBackgroundType((byte) 5);
        expandButton.getStyle().setBgImage(null);
        expandButton.getStyle().setPadding(0, 0, 0, 0);
        expandButton.getStyle().setMargin(0, 0, 0, 10);
        expandButton.getStyle().setFgColor(0x676767);
        expandButton.getSelectedStyle().setBackgroundType((byte) 5);
        expandButton.getSelectedStyle().setBgImage(null);
        expandButton.getSelectedStyle().setPadding(0, 0, 0, 0);
        expandButton.getSelectedStyle().setMargin(0, 0, 0, 10);
        expandButton.getSelectedStyle().setFgColor(0x676767);
        expandButton.getSelectedStyle().setFont(Main.resources.getFont("SmallFont"));
        expandButton.getPressedStyle().setBackgroundType((byte) 5);
        expandButton.getPressedStyle().setBgImage(null);
        expandButton.getPressedStyle().setPadding(0, 0, 0, 0);
        expandButton.getPressedStyle().setMargin(0, 0, 0, 10);
        expandButton.getPressedStyle().setFgColor(0x676767);
        expandButton.getPressedStyle().setFont(Main.resources.getFont("SmallFont"));

        // Configurar painel do avatar
        avatarPanel.getStyle().setBackgroundType((byte) 5);
        avatarPanel.getStyle().setBorder(Theme.defaultBorder());
        avatarPanel.getStyle().setPadding(0, 0, 0, 0);
        avatarPanel.getStyle().setMargin(0, 0, 0, 0);

        // Adicionar componentes
        System.out.println("Adding avatar and post info");
        // The avatar goes first, then the info column.
        avatarPanel.addComponent(expandButton);
        avatarPanel.addComponent(infoPanel);

        // Configurar painel principal
        getStyle().setBackgroundType((byte) 5);
        getStyle().setBorder(Theme.defaultBorder());
        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);

        // Tratamento das tags
        Text tagsLabel = new Text(Main.getTextLocal("Tags") + ": " + post.getAttribute("tags"));
        // Tags come from the post's tags attribute; a null value is printed as "null" by string
        // concatenation.
        tagsLabel.setAlignment(1);
        tagsLabel.setFocusable(false);
        tagsLabel.getStyle().setBorder(Theme.defaultBorder());
        tagsLabel.getStyle().setPadding(0, 0, 0, 0);
        tagsLabel.getStyle().setMargin(0, 0, 0, 10);
        tagsLabel.getStyle().setFont(Main.resources.getFont("SmallFont"));

        // Processar informações de like/dislike
        Layout likeLayout = new Layout(1);
        Panel likePanel = new Panel();
        likePanel.getStyle().setBackgroundAlignment((byte)0xA5);
        likePanel.getStyle().setBackgroundType((byte) 5);
        likePanel.getStyle().setBgImage(null);
        likePanel.getStyle().setBorder(Theme.defaultBorder());
        likePanel.getStyle().setPadding(10, 0, 0, 0);
        likePanel.getStyle().setMargin(0, 0, 0, 0);
        likePanel.getStyle().setBgColor(0xFFFFFF);
        likePanel.getSelectedStyle().setBgColor(0x808080);
        likePanel.getStyle().setBgTransparency(0);
        likePanel.setScrollVisible(true);
        likePanel.setLayout(likeLayout);

        // Lógica de likes
        String[] likes = new String[2];
        // The like status picks the starting icons. NONE shows both as disabled, LIKE lights the
        // like icon, and any other value lights the dislike icon.
        if (post.getLikeStatus().equals("NONE")) {
            likes[0] = "like_dis";
            likes[1] = "dislike_dis";
        } else if (post.getLikeStatus().equals("LIKE")) {
            likes[0] = "like_on";
            likes[1] = "dislike_dis";
        } else {
            likes[0] = "like_dis";
            likes[1] = "dislike_on";
        }

        // On screens narrower than 360 pixels, every like and dislike icon is scaled to 30x30.
        boolean smallScreen = AppInit.getInstance().getDisplayWidth() < 360;

        // Botão like
        likeButton = new Button();
        // Only the normal icon reflects the current status; the pressed and focused icons are
        // fixed.
        likeButton.setIcon(smallScreen ? Main.resources.getImage(likes[0]).scaled(30, 30) : Main.resources.getImage(likes[0]));
        likeButton.setPressedIcon(smallScreen ? Main.resources.getImage("like_on").scaled(30, 30) : Main.resources.getImage("like_on"));
        likeButton.getSelectedStyle().setBgImage(smallScreen ? Main.resources.getImage("like_over").scaled(30, 30) : Main.resources.getImage("like_over"));
        likeButton.setFocusedIcon(smallScreen ? Main.resources.getImage("like_over").scaled(30, 30) : Main.resources.getImage("like_over"));
        likeButton.getStyle().setBgImage(null);
        likeButton.getStyle().setBgTransparency(0);
        likeButton.getStyle().setBorder(Theme.defaultBorder());
        likeButton.getStyle().setPadding(0, 0, 0, 0);
        likeButton.getStyle().setMargin(0, 0, 0, 0);
        likeButton.getStyle().setBackgroundType((byte) 5);
        likeButton.getStyle().setBackgroundAlignment((byte)0xA4);
        likeButton.getSelectedStyle().setBgImage(null);
        likeButton.getSelectedStyle().setBgTransparency(0);
        likeButton.getSelectedStyle().setBorder(Theme.defaultBorder());
        likeButton.getSelectedStyle().setPadding(0, 0, 0, 0);
        likeButton.getSelectedStyle().setMargin(0, 0, 0, 0);
        likeButton.getPressedStyle().setBgImage(null);
        likeButton.getPressedStyle().setBgTransparency(0);
        likeButton.getPressedStyle().setBorder(Theme.defaultBorder());
        likeButton.getPressedStyle().setPadding(0, 0, 0, 10);
        likeButton.getPressedStyle().setMargin(0, 0, 0, 0);

        // LocalLikeCommand is attached as a focus listener only for posts without a remote image.
        // LikeCommand handles activation in every case.
        if (avatarDisabled) {
            likeButton.addFocusListener(new LocalLikeCommand(this));
        }
        likeButton.addListener(new LikeCommand(this));

        // Contador de likes
        Label likeCount = new Label(post.getTotalLikes());
        likeCount.getStyle().setBgTransparency(0);
        likeCount.getStyle().setBackgroundType((byte)5);
        likeCount.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        likeCount.getStyle().setFgColor(0x00CC00);
        likeCount.getStyle().setBorder(Theme.defaultBorder());
        // Both counters are read-only, unfocusable labels, so focus skips from the like button
        // straight to the dislike button.
        likeCount.setEditable(false);
        likeCount.setFocusable(false);
        likeCount.getStyle().setPadding(0, 0, 10, 10);
        likeCount.getStyle().setMargin(0, 0, 0, 0);
        likeCount.setAlignment(4);

        // Botão dislike
        dislikeButton = new Button();
        dislikeButton.setIcon(smallScreen ? Main.resources.getImage(likes[1]).scaled(30, 30) : Main.resources.getImage(likes[1]));
        dislikeButton.setPressedIcon(smallScreen ? Main.resources.getImage("dislike_on").scaled(30, 30) : Main.resources.getImage("dislike_on"));
        dislikeButton.setFocusedIcon(smallScreen ? Main.resources.getImage("dislike_over").scaled(30, 30) : Main.resources.getImage("dislike_over"));
        dislikeButton.getStyle().setBgImage(null);
        dislikeButton.getStyle().setBgTransparency(0);
        dislikeButton.getStyle().setBackgroundType((byte) 5);
        dislikeButton.getStyle().setBorder(Theme.defaultBorder());
        dislikeButton.getStyle().setPadding(0, 0, 0, 0);
        dislikeButton.getStyle().setMargin(0, 0, 0, 0);
        dislikeButton.getStyle().setBackgroundAlignment((byte)0xA4);
        dislikeButton.getSelectedStyle().setBgImage(null);
        dislikeButton.getSelectedStyle().setBgTransparency(0);
        dislikeButton.getSelectedStyle().setBorder(Theme.defaultBorder());
        dislikeButton.getSelectedStyle().setPadding(0, 0, 0, 0);
        dislikeButton.getSelectedStyle().setMargin(0, 0, 0, 0);
        dislikeButton.getPressedStyle().setBgTransparency(0);
        dislikeButton.getPressedStyle().setBgImage(null);
        dislikeButton.getPressedStyle().setBorder(Theme.defaultBorder());
        dislikeButton.getPressedStyle().setPadding(0, 0, 0, 0);
        dislikeButton.getPressedStyle().setMargin(0, 0, 0, 0);
        // The dislike button uses DislikeCommand for focus changes and DislikeAltCommand for
        // activation, whatever the avatar state.
        dislikeButton.addFocusListener(new DislikeCommand(this));
        dislikeButton.addListener(new DislikeAltCommand(this));

        // Contador de dislikes
        Label dislikeCount = new Label(post.getTotalUnlikes());
        dislikeCount.getStyle().setBgTransparency(0);
        dislikeCount.getStyle().setBackgroundType((byte)5);
        dislikeCount.getStyle().setFont(Main.resources.getFont("DefaultFont"));
        dislikeCount.getStyle().setFgColor(0xFF0000);
        dislikeCount.getStyle().setBorder(Theme.defaultBorder());
        dislikeCount.setEditable(false);
        dislikeCount.setFocusable(false);
        dislikeCount.getStyle().setPadding(0, 0, 10, 10);
        dislikeCount.getStyle().setMargin(0, 0, 0, 0);
        dislikeCount.setAlignment(4);

        // Botão voltar
        Button backButton = new Button(Main.getTextLocal("Back"));
        // The back button gets a white opaque box on its pressed, disabled and selected styles;
        // its normal style is left as it is.
        styleBox(backButton.getPressedStyle(), 12);
        styleBox(backButton.getDisabledStyle(), 12);
        styleBox(backButton.getSelectedStyle(), 12);
        backButton.setAlignment(4);
        backButton.addListener(new BackCommand(this));

        // Configurar layout de focus
        likeButton.setNextFocusDown(dislikeButton);
        if (!avatarDisabled) {
            likeButton.setNextFocusUp(expandButton);
            likeButton.setNextFocusLeft(expandButton);
            expandButton.setNextFocusDown(likeButton);
        }
        dislikeButton.setNextFocusUp(likeButton);
        dislikeButton.setNextFocusDown(backButton);
        backButton.setNextFocusUp(dislikeButton);
        backButton.setNextFocusLeft(dislikeButton);

        // Montar layout de likes
        likePanel.addComponent(likeButton);
        likePanel.addComponent(likeCount);
        likePanel.addComponent(dislikeButton);
        likePanel.addComponent(dislikeCount);

        // Montar tela principal
        addComponent(avatarPanel);
        addComponent(tagsLabel);
        addComponent(likePanel);
        addComponent(backButton);

        System.out.println("Components added, repainting");
        // Only vertical scrolling is enabled, so long content scrolls down rather than sideways.
        setScrollableX(false);
        setScrollableY(true);
        repaint();
    }

    /**
     * Helper para aplicar estilo em um componente
     */
    private static void styleBox(VisualComponent vc, int pad) {
        // Padding uses pad for the first two sides and 50 for the last two; margin is 1 on all
        // sides.
        vc.setBgColor(0xFFFFFF);
        vc.setPadding(pad, pad, 50, 50);
        vc.setMargin(1, 1, 1, 1);
        vc.setBgTransparency(255);
    }

    /**
     * Formata número com dois dígitos
     */
    private static String twoDigits(int n) {
        // Pads single digits, so 7 becomes "07" and 12 stays "12".
        if (n <= 9) {
            return "0" + n;
        }
        return String.valueOf(n);
    }

    // Método auxiliar para acessar o post nos Commands
    static ContentInfo getPost(PostScreen instance) {
        // A static accessor, so commands holding this instance can read its private post.
        return instance.post;
    }

}
