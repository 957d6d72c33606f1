/*
 * Shows the stored high-score table as ranked lines and, on Back, saves the entries before going
 * back to the menu. The entries are loaded once, when the canvas is built, and each paint reads
 * the current array from HighScores.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class HighScoreCanvas extends Canvas implements CommandListener
{

    private GameMidlet midlet = null;
    private HighScores scores = null;
    private int selected = 0;
    private Command backCommand = null;

    public HighScoreCanvas(GameMidlet target, HighScores newScores)
    {
        super();
        backCommand = new Command("Back", Command.BACK, 2);
        addCommand(backCommand);
        setCommandListener(this);

        midlet = target;
        scores = newScores;
        scores.loadEntries();
    }

    public void paint(Graphics g)
    {
        g.setColor(Constants.BACKGROUND_COLOR);
        g.fillRect(Constants.ORIGIN_X, Constants.ORIGIN_Y, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
        g.setColor(0x000000);
        ScoreEntry[] entries = scores.getEntries();

        // Rows start at y 3 and step 18 pixels, so the third entry sits at y 39; the rank is
        // right-aligned at x 20, the name left-aligned and the score right-aligned at their
        // Constants columns.
        int yPos = 3;
        for (int i = 0; i < entries.length; i++)
        {
            g.drawString((i + 1) + ".", 20, yPos, Graphics.RIGHT | Graphics.TOP);

            g.drawString(entries[i].name, Constants.HIGHSCORE_NAME_X, yPos, Graphics.LEFT | Graphics.TOP);

            g.drawString(Integer.toString(entries[i].score), Constants.HIGHSCORE_POINTS_X, yPos, Graphics.RIGHT | Graphics.TOP);

            yPos += 18;
        }
    }

    public int getSelected()
    {
        return selected;
    }

    public void commandAction(Command c, Displayable s)
    {
        if (c == backCommand)
        {
            scores.saveEntries();
            midlet.showMenu();
        }
    }
}
