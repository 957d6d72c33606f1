/*
 * Shows a form with the localized About title and the credits text, and goes back to the menu when
 * its Back command is chosen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AboutForm implements CommandListener {
    Command backCommand = new Command("Back", Command.BACK, 2);
    GameMidlet midlet = null;
    Form form = null;

    public AboutForm(GameMidlet midlet)
    {
        super();
        
        this.midlet = midlet;
        // The form is built once here; GameMidlet keeps this object, so later visits reuse the
        // same form.
        this.form = new Form(Constants.getText(Constants.STR_About));
	form.addCommand(backCommand);
        form.setCommandListener(this);
        form.append(Constants.getText(Constants.STR_Credits));
    }
    public Displayable getForm()
    {
        return form;
    }
         
    public void commandAction(Command c, Displayable d) {
	if (c == backCommand)
	{
            midlet.showMenu();
        }
    }
            
}
