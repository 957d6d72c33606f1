/*
 * Walks the title menu through Phone: Options entries by their list index, the Help and About
 * forms, the sound and vibra toggles with their stored settings, Exit, and the high score list.
 * Each check ends back on the title, so the next option call can start its walk from there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    // open Options from the title and select its entry at the given place
    static void option(Phone phone, int index) {
        // Options is the third title entry, so open moves the title selection to index 2 before
        // firing.
        phone.open(2);
        List options = (List) phone.waitFor(List.class, 3000);
        options.setSelectedIndex(index, true);
        phone.command("Select");
    }

    static void assertForm(Phone phone, int title, int text) {
        Form form = (Form) phone.waitFor(Form.class, 3000);
        assertEquals(Constants.getText(title), form.getTitle());
        assertEquals(Constants.getText(text), ((StringItem) form.get(0)).getText());
        phone.command("Back");
        phone.title();
    }

    @Test
    public void helpShowsTheHelpTextAndAboutTheCredits() {
        Phone phone = new Phone();
        option(phone, 2);
        assertForm(phone, Constants.STR_Help, Constants.STR_HelpText);
        option(phone, 3);
        assertForm(phone, Constants.STR_About, Constants.STR_Credits);
    }

    @Test
    public void soundAndVibraToggleInPlaceAndBackSavesThem() {
        Phone phone = new Phone();
        // The fire key code is taken from the title canvas first, because Phone.press with a game
        // action casts the current screen to Canvas, and the Options list is not one.
        int fire = phone.title().getKeyCode(Canvas.FIRE);
        option(phone, 0);
        List options = (List) phone.current();
        assertEquals("Options", options.getTitle());
        // Selecting entry 0 turned the sound off while the list stayed on screen, so each label
        // names the setting's current state.
        assertEquals("Sound Off", options.getString(0));
        assertEquals("Vibra On", options.getString(1));
        // the fire key selects too
        options.setSelectedIndex(1, true);
        phone.press(fire);
        assertEquals("Vibra Off", options.getString(1));
        phone.command("Back");
        phone.title();
        Settings saved = new Settings();
        assertFalse(saved.isSoundOn());
        assertFalse(saved.isVibraOn());
    }

    @Test
    public void exitEndsTheGame() {
        Phone phone = new Phone();
        option(phone, 4);
        // Once Exit has run, the emulator's current MIDlet is no longer this game.
        assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void theHighScoreListShowsTheDefaultsAndBackReturnsToTheTitle() {
        Phone phone = new Phone();
        phone.open(1);
        phone.waitFor(HighScoreCanvas.class, 3000);
        ScoreEntry[] entries = phone.midlet.highScores.getEntries();
        String[] names = {"alpha", "bravo", "charlie", "delta", "echo"};
        int[] points = {100, 80, 50, 20, 10};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], entries[i].name);
            assertEquals(points[i], entries[i].score);
        }
        phone.command("Back");
        phone.title();
    }
}
