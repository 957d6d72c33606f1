/*
 * Draws the title menu, showing only the button and needle of the selected entry, plus a progress
 * bar while loading is under way. Progress accumulates in percent through addProgress, which
 * repaints at once; the bar stays visible while the total is below 100, and resetProgress starts
 * it again. Left and right move the selection among three entries, and fire or either soft key
 * tells the midlet to start a game, show high scores or open the settings.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// main menu screen
// just stores the total top level
public class TitleScreen
  extends Canvas
  {
    // connection to midlet
    GameMidlet midlet = null;

    // image to paint
    Image titleImage = null;
    Image[] characterImages = null;
    Image needleImage = null;

    // loading display?
    boolean showProgress = false;
    /**
     * progress is a percentage; selectedIndex runs from 0 to 2 and indexes the button image and
     * both position arrays.
     */
    int progress = 0;
    int selectedIndex = 0;

    // update percentage
    public void addProgress(int advance)
      {
        progress += advance;
        // The bar hides once the total reaches 100. Example: adding 60 to 40 gives 100, so
        // showProgress becomes false.
        showProgress = progress < 100;

        repaint();
        // serviceRepaints makes the pending paint finish before returning, so the bar updates even
        // while the caller keeps working.
        serviceRepaints();
      }

    // constructor
    public TitleScreen(GameMidlet midlet)
      {
        this.midlet = midlet;
        try
          {
            titleImage     = Image.createImage("/title.png");
            needleImage  = Image.createImage("/needle.png");

            // create the menu buttons
            characterImages = new Image[Constants.MENU_COUNT];
            int index = 0;
            do
              {
                characterImages[index] = Image.createImage(Constants.MENU_IMAGE_PATHS[index]);
              } while(++index < Constants.MENU_COUNT);
          }
        catch(Exception exc)
          {
          }
      }

    public void paint(Graphics g)
      {
        // background
        g.setColor(Constants.BACKGROUND_COLOR);
        g.fillRect(Constants.ORIGIN_X,Constants.ORIGIN_Y,Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT);

        // draw the title image
        g.translate(Constants.ORIGIN_X,Constants.ORIGIN_Y);
        g.drawImage(titleImage,Constants.ORIGIN_X,Constants.ORIGIN_Y,Graphics.TOP | Graphics.LEFT);

        // draw the selected menu button and its needle
        int index = 0;
        do
          {
            // Only the selected entry gets its button and needle; the other entries show just the
            // title image.
            if(index == selectedIndex)
              {
                // draw the button
                g.drawImage(characterImages[index],
                            Constants.CHARACTER_X[index],
                            Constants.CHARACTER_Y,
                            Graphics.TOP | Graphics.LEFT
                           );

                // draw the needle
                g.drawImage(needleImage,
                            Constants.NEEDLE_X[index],
                            Constants.NEEDLE_Y,
                            Graphics.TOP | Graphics.LEFT
                           );
              }
          } while(++index < Constants.MENU_COUNT);

        // draw an progress bar, if needed
        if(showProgress)
          {
            // how much progress in points?
            int progressPoints = (Constants.PROGRESS_WIDTH - 1) * progress/100;

            // The fill width scales the 91-pixel inner width by the percentage, multiplying first
            // so integer division keeps precision: 40 percent gives 91 * 40 / 100 = 36.
            g.setColor(-16777216);
            g.drawRect(Constants.PROGRESS_X,Constants.PROGRESS_Y,Constants.PROGRESS_WIDTH,Constants.PROGRESS_HEIGHT);

            // The inner background is filled first, and the filled part is then drawn over it from
            // the left.
            g.setColor(-3342490);
            g.fillRect(Constants.PROGRESS_X + 1,Constants.PROGRESS_Y + 1,Constants.PROGRESS_WIDTH - 1,Constants.PROGRESS_HEIGHT - 1);

            g.setColor(-13408768);
            g.fillRect(Constants.PROGRESS_X + 1,Constants.PROGRESS_Y + 1,progressPoints,Constants.PROGRESS_HEIGHT - 1);
          }

        // reset the translation
        g.translate(Constants.ORIGIN_X,Constants.ORIGIN_Y);
      }

    //**************************************************************
    //* handle key pressed for the title screen
    //**************************************************************
    public void keyPressed(int keyCode)
      {
        // determine, what was tapped on; the soft keys select
        int action = Canvas.FIRE;
        
        // Soft key codes -20 and -21 skip getGameAction and keep the default FIRE, so they choose
        // the current entry.
        if(keyCode != -20 && keyCode != -21)
          action = getGameAction(keyCode);
        
        switch(action)
          {
            case Canvas.LEFT:
              // Selection stops at the ends instead of wrapping; the upper bound 2 is the last of
              // the three menu entries.
              if(selectedIndex > 0)
                {
                  selectedIndex--;
                  repaint();
                }
              break;

            case Canvas.RIGHT:
              if(selectedIndex < 2)
                {
                  selectedIndex++;
                  repaint();
                }
              break;

            case Canvas.FIRE:
              // what should be done
              switch(selectedIndex)
                {
                  case 0: // game
                    midlet.startGame();
                    break;

                  case 1: // high scores
                    midlet.showHighScores();
                    break;

                  case 2: // options
                    midlet.showSettings();
                    break;
                }
              break;
          }
      }

    // reset the progress
    public void resetProgress()
      {
        progress = 0;
        // Calling addProgress with 0 recomputes showProgress, which becomes true again, and
        // repaints.
        addProgress(0);
      }
  }
