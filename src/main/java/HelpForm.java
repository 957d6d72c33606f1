import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// help screen of options
public class HelpForm
  implements CommandListener
  {
    Form form;

    // command when clicking right soft key
    Command backCommand = new Command("Back",Command.BACK,2);

    // back to midlet
    GameMidlet midlet = null;

    // constructor
    public HelpForm(GameMidlet midlet)
      {
        // Text comes from Constants.getText, so the locale must be loaded first; the midlet
        // constructor does this. The form is built once and reused by the midlet.
        this.midlet = midlet;
        
        // initialize form to give help information
        form = new Form(Constants.getText(Constants.STR_Help));
        form.addCommand(backCommand);
        form.setCommandListener(this);
        
        // add the help text
        form.append(Constants.getText(Constants.STR_HelpText));
      }
    
    // method to return the content screen
    public Displayable getDisplayable()
      {
        return form;
      }
    
    // command handler
    public void commandAction(Command c, Displayable s)
      {
        // back to the menu
        if(c == backCommand)
          {
            // Any other command is ignored.
            midlet.showMenu();
          }
      }
  }
