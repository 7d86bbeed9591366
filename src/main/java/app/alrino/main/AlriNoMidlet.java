package app.alrino.main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import app.alrino.DialogBox;
import app.alrino.GameAssets;
import app.alrino.Layout;
import app.alrino.LoginScreen;
import app.alrino.MessageDialog;
import app.alrino.Navigator;
import app.alrino.PopupMenu;
import app.alrino.User;

/**
 * The start class. The first startApp reads the settings from the application properties
 * (JAD/manifest), shows the game canvas and opens the login screen.
 *
 * Properties (default in brackets): Server-Host [127.0.0.1], Server-Port [5555],
 * MIDlet-Version [1.0.0], Partner-Id [0], Client-Info [microedition.platform], Update-Url
 * [http://update.example].
 */
public class AlriNoMidlet extends MIDlet {

    public static AlriNoMidlet instance;
    /** The logged-in player (an empty User before login). */
    public static User player;
    /** Client version, shown on the login screen and sent at login. */
    public static String version;
    public static String serverHost;
    public static int serverPort;
    /** Distribution partner, sent before login. */
    public static long partnerId;
    /** Device description sent with registration and password requests. */
    public static String clientInfo;
    /** Where "Cập nhật phiên bản" sends the player. */
    public static String updateUrl;
    /** Gender chosen in the profile form (1 female, 0 male), sent with the profile update. */
    public static int gender;

    protected void startApp() {
        if (instance != null) {
            // Resumed after pauseApp: the game is still there.
            return;
        }
        instance = this;
        serverHost = property("Server-Host", "127.0.0.1");
        serverPort = Integer.parseInt(property("Server-Port", "5555"));
        version = property("MIDlet-Version", "1.0.0");
        partnerId = Long.parseLong(property("Partner-Id", "0"));
        String platform = System.getProperty("microedition.platform");
        clientInfo = property("Client-Info", platform != null ? platform : "");
        updateUrl = property("Update-Url", "http://update.example");
        player = new User();

        // The canvas first: every constructor below reads the screen geometry.
        Game.canvas = new Game();
        Display.getDisplay(this).setCurrent(Game.canvas);
        // Sets the geometry; the first use of Screen there sets up the fonts and the line height.
        Game.canvas.waitUntilShown();
        // Loads the bundled images (GameAssets loads them when the class is first used).
        GameAssets.instance.load();
        Game.popupMenu = new PopupMenu();
        Game.dialog = new DialogBox();
        Game.inputDialog = new MessageDialog();
        Game.scroller = new Layout();
        Game.screen = Navigator.getInstance();
        Game.loginScreen = new LoginScreen();
        // the pond is drawn over the same water, rocks and sand as the login screen
        Game.screen.background = Game.loginScreen.backImg;
        Game.loginScreen.show();
        Game.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        Game.stop();
    }

    private String property(String key, String fallback) {
        String value = getAppProperty(key);
        if (value == null) {
            return fallback;
        }
        value = value.trim();
        return value.length() > 0 ? value : fallback;
    }

    /**
     * Hands url to the platform (browser, SMS ...). type is the kind of link the server or the
     * payment option gave; the platform picks the handler from the url itself. The game keeps
     * running.
     */
    public static void openUrl(String url, String type) {
        try {
            instance.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
