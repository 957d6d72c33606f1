/*
 * Asks for a player's name; setScore must be called before the box is shown, because Ok records
 * that score with the typed name, saves the high scores and then shows them.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class NameEntryScreen implements CommandListener{

    GameMidlet midlet;
    HighScores highScores;
    int score = 0;
    Command okCommand = new Command("Ok", Command.OK, 1);
    TextBox textBox;

    public NameEntryScreen(GameMidlet midlet,HighScores highScores) {
        this.midlet = midlet;
        this.highScores = highScores;
        // The box starts empty, holds at most 10 characters and accepts any input.
        textBox = new TextBox(Constants.getText(Constants.STR_YourName), null,10 ,TextField.ANY);
        textBox.addCommand(okCommand);
        textBox.setCommandListener(this);
    }

    public void setScore(int newScore)
    {
        score = newScore;
    }

    public Displayable getTextBox()
    {
        return textBox;
    }

    public void commandAction(Command command, Displayable displayable) {
        // Only the Ok command is acted on; any other command does nothing.
        if ( command == okCommand ) {
            highScores.addEntry(score, textBox.getString());
            highScores.saveEntries();
            midlet.showHighScores();
        }
    }

}
