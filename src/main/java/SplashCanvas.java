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
            1000
        );                 
    }
    
        
 	public SplashCanvas(GameMidlet newMidlet)
	{
            midlet = newMidlet;

            try {   
                logo = Image.createImage("/logo.png");
            } catch ( Exception e )
            {
                
            }
            startTimer();
            

     	}

        public void paint( Graphics g )
        {
            g.setColor( 0xccff99 );
            g.fillRect( 0, 0, 120, 160 );
            g.translate( 0, 0);
                g.drawImage( logo,
                                              0, 56, Graphics.LEFT | Graphics.TOP
                                            );
            g.translate( 0, 0 );

        }

        public void keyPressed(int keyCode) 
        {
            timer.cancel();
            midlet.showMenu(); 
        }

}
