/*
 * Builds the options list screen and reacts to its commands. The first two rows toggle sound and
 * vibration in the shared Settings and relabel themselves. The other rows hand control to the
 * midlet for help, about or quitting. Settings are saved only when Back is chosen, just before
 * returning to the menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

// options menu
public class OptionsMenu
  implements CommandListener
  {
    List list;
  
    // command when clicking right soft key
    Command backCommand = new Command("Back",Command.BACK,2);
    Command selectCommand = new Command("Select",Command.OK,1);

    // midlet to switch screens
    GameMidlet midlet = null;
    Settings settings = null;

    // constructor
    public OptionsMenu(GameMidlet midlet,Settings settings)
      {
        this.midlet = midlet;
        this.settings = settings;
        
        // initialize text list
        list = new List(Constants.getText(Constants.STR_Options),List.IMPLICIT);
        
        // add returning commands
        list.addCommand(backCommand);

        // add menu commands
        list.addCommand(selectCommand);
        // Back, Select and implicit row selection reach commandAction only through this listener.
        list.setCommandListener(this);
        
        // add list contents
        list.append(Constants.getText(settings.isSoundOn() ? Constants.STR_SoundOn : Constants.STR_SoundOff),null);
        list.append(Constants.getText(settings.isVibraOn() ? Constants.STR_VibraOn : Constants.STR_VibraOff),null);
        list.append(Constants.getText(Constants.STR_Help),null);
        list.append(Constants.getText(Constants.STR_About),null);
        list.append(Constants.getText(Constants.STR_Exit),null);
      }

    // method to return the content screen
    public Displayable getDisplayable()
      {
        return list;
      }

    // command handler
    public void commandAction(Command c, Displayable s)
      {
        // back: save settings and return to the menu
        if(c == backCommand)
          {
            // saveSettings writes only if a toggle marked the settings dirty, so leaving with
            // unchanged options causes no storage write.
            settings.saveSettings();
            midlet.showMenu();
          }
        else
          if(c == selectCommand || c == List.SELECT_COMMAND)
            {
              // chose according to the number
              switch(list.getSelectedIndex())
                {
                  // Both the Select command and List.SELECT_COMMAND, which an IMPLICIT list sends
                  // when a row is activated directly, arrive here.
                  case 0:
                    settings.toggleSound();
                    // After toggling, the row text is replaced in place so the label shows the new
                    // state.
                    list.set(0,Constants.getText(settings.isSoundOn() ? Constants.STR_SoundOn : Constants.STR_SoundOff),null);
                    break;

                  case 1:
                    settings.toggleVibra();
                    list.set(1,Constants.getText(settings.isVibraOn() ? Constants.STR_VibraOn : Constants.STR_VibraOff),null);
                    break;

                  case 2:
                    midlet.showHelp();
                    break;
                    
                  case 3:
                    midlet.showAbout();
                    break;

                  case 4:
                    midlet.quit();
                    break;
                } 
            }
      }
  }
