import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class PageInputScreen implements CommandListener{

    GameMidlet midlet;
    HighScores listener;
    int pageIndex = 0;
    Command okCommand = new Command("Ok", Command.OK, 1);
    TextBox textBox;

    public PageInputScreen(GameMidlet midlet,HighScores list) {
        this.midlet = midlet;
        listener = list;
        textBox = new TextBox(Constants.getText(Constants.STR_YourName), null,10 ,TextField.ANY);
        textBox.addCommand(okCommand);
        textBox.setCommandListener(this);
    }

    public void setPageIndex(int index)
    {
        pageIndex = index;
    }

    public Displayable getTextBox()
    {
        return textBox;
    }

    public void commandAction(Command command, Displayable displayable) {
        if ( command == okCommand ) {
            listener.addEntry(pageIndex, textBox.getString());
            listener.saveEntries();
            midlet.showHighScores();
        }
    }

}
