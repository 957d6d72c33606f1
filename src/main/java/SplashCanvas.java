/*
 * Shows a logo on a filled background and switches to the menu after Constants.ONE_SECOND_MS
 * milliseconds, or at once on any key press. The timer task runs on the Timer's own thread and
 * calls midlet.showMenu from there.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas  {

    GameMidlet midlet = null;
    Timer timer = null;
    Image logo = null;
    
    private void startTimer()
    {
        timer = new Timer();
        timer.schedule( new TimerTask() 
            {
                public void run()
                {
                    midlet.showMenu();
                }
            }, 
            Constants.ONE_SECOND_MS
        );                 
    }
    
        
 	public SplashCanvas(GameMidlet newMidlet)
	{
            midlet = newMidlet;

            // If the logo fails to load, the exception is ignored and logo stays null.
            try {   
                logo = Image.createImage("/logo.png");
            } catch ( Exception e )
            {
                
            }
            startTimer();
            

     	}

        public void paint( Graphics g )
        {
            g.setColor( Constants.BACKGROUND_COLOR );
            g.fillRect( Constants.ORIGIN_X, Constants.ORIGIN_Y, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT );
            g.translate( 0, 0);
                g.drawImage( logo,
                                              Constants.LABEL_X, Constants.LABEL_Y, Graphics.LEFT | Graphics.TOP
                                            );
            g.translate( 0, 0 );

        }

        public void keyPressed(int keyCode) 
        {
            // Cancelling stops the pending task from switching to the menu a second time.
            timer.cancel();
            midlet.showMenu(); 
        }

}
