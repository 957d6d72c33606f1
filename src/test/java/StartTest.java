/*
 * Checks the start-up path through Phone. The splash shows, then the title, and firing starts a
 * game whose board holds only fruits 0 to 5 with no line of three. Any key on the splash skips
 * straight to the title.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashThenTitleThenPlayShowsAFilledBoardWithNoLine() {
        Phone phone = new Phone();
        phone.waitFor(SplashCanvas.class, 3000);
        phone.title();
        phone.fire();
        PlayScreen game = (PlayScreen) phone.waitFor(PlayScreen.class, 3000);
        int[][] grid = game.board.grid;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                assertTrue(grid[i][j] >= 0 && grid[i][j] < 6);
            }
        }
        assertFalse(Phone.hasLine(grid));
        assertEquals(PlayScreen.STATE_PLAYING, game.state);
    }

    @Test
    public void aKeyOnTheSplashShowsTheTitleAtOnce() {
        Phone phone = new Phone();
        SplashCanvas splash = (SplashCanvas) phone.waitFor(SplashCanvas.class, 3000);
        // press waits for the event thread twice, so the title is already shown when it returns.
        phone.press(splash.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
        assertTrue(phone.current() instanceof TitleScreen);
    }
}
