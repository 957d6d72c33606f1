/*
 * Drives whole games to their timed end through Phone and checks where each score leads. A score
 * above the fifth entry brings up the name box and is saved at its rank; a lower score returns to
 * the title. Ranks are read both from the midlet's own list and from a fresh HighScores, which
 * reads what was stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class GameEndTest {

    // play a game that ends on time with this score; returns what it shows then
    static Object endOnTime(Phone phone, int score, Class expected) {
        PlayScreen game = phone.play();
        game.gameState.score = score;
        // Moving the start back by a full game's length leaves no time remaining, so the game ends
        // without the test waiting out the clock.
        game.gameState.startTime -= Constants.GAME_DURATION_MS;
        phone.waitFor(expected, 10000);
        // the screen stays once the game has let go of it
        Phone.sleep(300);
        assertEquals(PlayScreen.STATE_MENU, game.state);
        assertTrue(expected.isInstance(phone.current()));
        return phone.current();
    }

    @Test
    public void aHighScoreAsksForTheNameAndKeepsItAtItsRank() {
        Phone phone = new Phone();
        TextBox name = (TextBox) endOnTime(phone, 500, TextBox.class);
        name.setString("zed");
        phone.command("Ok");
        HighScoreCanvas list = (HighScoreCanvas) phone.waitFor(HighScoreCanvas.class, 3000);
        assertEquals("zed", phone.midlet.highScores.getEntries()[0].name);
        ScoreEntry[] saved = new HighScores().getEntries();
        assertEquals("zed", saved[0].name);
        assertEquals(500, saved[0].score);
        assertEquals("alpha", saved[1].name);

        // an empty name is taken as it is
        phone.command("Back");
        // The list now holds zed 500, alpha 100, bravo 80, charlie 50 and delta 20, so 60 ranks
        // fourth (index 3) and pushes charlie to fifth place.
        name = (TextBox) endOnTime(phone, 60, TextBox.class);
        name.setString("");
        phone.command("Ok");
        assertSame(list, phone.waitFor(HighScoreCanvas.class, 3000));
        saved = new HighScores().getEntries();
        assertEquals("", saved[3].name);
        assertEquals(60, saved[3].score);
        assertEquals("charlie", saved[4].name);
    }

    @Test
    public void aScoreNotAboveTheFifthGoesBackToTheTitle() {
        Phone phone = new Phone();
        endOnTime(phone, 10, TitleScreen.class);
        assertEquals("echo", new HighScores().getEntries()[4].name);
    }
}
