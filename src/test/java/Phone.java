import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

// Boots GameMidlet in MicroEmulator's headless mode, as the phone starts it,
// and delivers keys and commands to the current screen as the phone does.
class Phone {
    final GameMidlet midlet;

    Phone() {
        // With the system class loader, the midlet shares classes with the test, so the cast below
        // and the field access work.
        Headless.main(new String[] {"--usesystemclassloader", "GameMidlet"});
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
    }

    Displayable current() {
        return midlet.display.getCurrent();
    }

    DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    // press a key and wait until the event thread has handled it
    // and shown the screen that it chose
    void press(int keyCode) {
        access().keyPressed(keyCode);
        // The first settle waits for the key handler. The second waits for work that the handler
        // queued in turn, such as a screen switch.
        settle();
        settle();
    }

    // wait until the event thread has run what is queued now
    void settle() {
        // done is locked before callSerially, so the notify cannot come before the wait and be
        // missed.
        final Object done = new Object();
        synchronized (done) {
            midlet.display.callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            try {
                // After 5 s this returns even if never notified, and no failure is raised.
                done.wait(5000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void press(int gameAction, int times) {
        int keyCode = ((Canvas) current()).getKeyCode(gameAction);
        for (int i = 0; i < times; i++) {
            press(keyCode);
        }
    }

    void fire() {
        press(Canvas.FIRE, 1);
    }

    // the soft key of the command with this label on the current screen
    void command(String label) {
        // The first command whose label matches wins, so labels must be unique on a screen.
        Vector commands = access().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                access().commandAction(c, current());
                return;
            }
        }
        // Asking for a command that is not on the screen is an error.
        throw new AssertionError("no command " + label + " on " + current());
    }

    // wait until the current screen is of the given class
    Object waitFor(Class type, long millis) {
        // Polls every 20 ms until the deadline, then fails with what is shown.
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(current())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("expected " + type.getName() + ", shown: " + current());
            }
            sleep(20);
        }
        return current();
    }

    TitleScreen title() {
        return (TitleScreen) waitFor(TitleScreen.class, 3000);
    }

    // from the title, open the entry at the given place
    void open(int index) {
        title();
        // Two LEFT presses are taken to reach the first entry, whatever was chosen before. The
        // index then counts RIGHT presses from there.
        press(Canvas.LEFT, 2);
        press(Canvas.RIGHT, index);
        fire();
    }

    PlayScreen play() {
        open(0);
        return (PlayScreen) waitFor(PlayScreen.class, 3000);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // true when some three cells in a row or column hold the same fruit
    static boolean hasLine(int[][] grid) {
        // For each line index i and each end j from 2 to 6, checks three cells along column i and
        // along row i. Only a 7x7 grid fits.
        for (int i = 0; i < 7; i++) {
            for (int j = 2; j < 7; j++) {
                if (grid[i][j] == grid[i][j - 1] && grid[i][j] == grid[i][j - 2]
                        || grid[j][i] == grid[j - 1][i] && grid[j][i] == grid[j - 2][i]) {
                    return true;
                }
            }
        }
        return false;
    }
}
