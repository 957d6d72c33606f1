/*
 * Runs the application as a screen switcher: each show method builds its screen on first use,
 * keeps it in a field and makes it current on the shared Display. Settings, HighScores and
 * EffectPlayer are created once and handed to the screens that need them, so a change made through
 * one screen reaches the others through the same object. startApp opens the splash, the splash
 * leads to the menu, and startGame builds the play screen, which is kept until releaseGame drops
 * it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet {

    Display display = null;
    SplashCanvas splash = null;
    TitleScreen menu = null;
    PlayScreen game = null;
    HighScores highScores = null;
    HighScoreCanvas scoresCanvas = null;
    OptionsMenu settingsScreen = null;
    AboutForm about = null;
    NameEntryScreen gameOver = null;
    HelpForm help = null;
    Settings settings = null;
    EffectPlayer effects = null;
    

    public void showHelp() {
        if (help == null)
        {
            help = new HelpForm(this);
        }
        display.setCurrent(help.getDisplayable());
    }
    
    /**
     * The game-over screen is reused, so the score is set on every call before it is shown.
     */
    public void showGameOver( int score) {
        if (gameOver == null)
	{
            gameOver = new NameEntryScreen(this, highScores);
        }
        gameOver.setScore(score);
        display.setCurrent(gameOver.getTextBox());
    }
    
    /**
     * Forwards loading progress to the title screen; before the menu exists the amount is dropped.
     */
    public void updateMenu(int amount)
    {
        if (menu != null)
        {
            menu.addProgress(amount);
        }
    }

     
    public GameMidlet() {    
        Constants.loadLocale();
        System.gc();
        display = Display.getDisplay(this);
    }
    
    public void quit()
    {
          notifyDestroyed();
    }
    
    public void showSettings()
    {
        System.gc();
        if (settings == null)
        {
            settings = new Settings();
        }
        if (settingsScreen == null)
        {
            settingsScreen = new OptionsMenu(this, settings);
        }
        display.setCurrent(settingsScreen.getDisplayable());
    }
    
    /**
     * With game null, the next startGame builds a new PlayScreen instead of reusing the old one.
     */
    public void releaseGame()
    {
        game = null;
        System.gc();
    }
    
    public void showSplash()
    {
        if (splash == null)
        {
            splash = new SplashCanvas(this);
        }
        display.setCurrent(splash);
    }
    
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }
    
     public void showMenu()
    {
        // Dropping the splash lets it be collected; a later showSplash would build a fresh one.
        splash = null;
        System.gc();
        if (menu == null)
        {
            menu = new TitleScreen(this);
        }
        display.setCurrent(menu);
    }
    
    public void startApp() throws MIDletStateChangeException 
    {      
        System.gc();
        showSplash();
    }

    public void pauseApp() 
    {   
    }


    public void startGame()
    {
        System.gc();
        // Progress is cleared before the play screen is built and started, then 100 is added once
        // it is ready.
        resetMenu();
        if (settings == null)
        {
            settings = new Settings();
        }
        if (effects == null)
        {
            effects = new EffectPlayer(settings, display);
        }
        
        if (highScores == null)
        {
            highScores = new HighScores();
        }
        if (game == null)
        {
            game = new PlayScreen(this, effects, highScores);
        }
         game.startGame();
        updateMenu(100);
        display.setCurrent(game);
    }

    public void resetMenu()
    {
        if (menu != null)
        {
            menu.resetProgress();
        }
    }
    public void showAbout()
    {
        if (about == null)
        {
            about = new AboutForm(this); 
        }
        display.setCurrent(about.getForm());
    }
    public void showHighScores()
    {
        System.gc();
        if (highScores == null)
            {
                highScores = new HighScores();
            }
        if (scoresCanvas == null)
        {
            scoresCanvas = new HighScoreCanvas(this, highScores);
        }
        display.setCurrent(scoresCanvas);
    }
    
}
