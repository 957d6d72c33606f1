// stores all constants and sets language on "load"
public class Constants
  {
    public static final boolean DEBUG_MODE = false;
    public static final int SCORE_CAP = 1200;
    public static final int ONE_SECOND_MS = 1000;

    // ms between updating game
    public static final int TICK_MS = 50;

    public static final int SOUND_FANFARE = 4;
    public static final int BACKGROUND_COLOR = -3342439;
    public static final int ORIGIN_X = 0;
    public static final int ORIGIN_Y = 0;

    // size of the board
    public static final int BOARD_COLUMNS = 7;
    public static final int BOARD_ROWS = 7;
    /**
     * The cursor wraps to this index on both axes, so it has to stay equal to BOARD_COLUMNS - 1
     * and to BOARD_ROWS - 1.
     */
    public static final int LAST_INDEX = 6;

    // position and size of the cells on the board
    public static final int BOARD_X = 4;
    public static final int BOARD_Y = 28;
    public static final int CELL_WIDTH = 16;
    public static final int CELL_HEIGHT = 15;

    // borders of the screen
    public static final int SCREEN_WIDTH = 120;
    public static final int SCREEN_HEIGHT = 160;

    public static final int LABEL_X = 0;
    public static final int LABEL_Y = 56;

    public static final int NO_VALUE = -1;
    /**
     * -1 marks an unset cell coordinate; a selection counts as empty when selectedCol has this
     * value.
     */
    public static final int NO_INDEX = -1;
    public static final int NO_MATCH = -1;
    public static final int NO_ROW = -1;

    // time bar
    public static final int TIMEBAR_X = 24;
    public static final int TIMEBAR_Y = 136;
    public static final int TIMEBAR_WIDTH = 72;

    public static final int INFO_HEIGHT = 6;
    public static final int INFO_X = 15;
    public static final int INFO_Y = 11;
    public static final int INDEX_ONE = 1;

    // how many ticks overlay images are shown
    public static final int REWARD_DELAY_TICKS = 20;
    /**
     * At TICK_MS 50 a reward overlay lasts about 20 * 50 = 1000 ms and a result overlay about 5000
     * ms.
     */
    public static final int RESULT_DELAY_TICKS = 100;

    // game time (in milliseconds)
    public static final int GAME_DURATION_MS = 120000;

    // progress bar of the title screen
    public static final int PROGRESS_X = 14;
    public static final int PROGRESS_Y = 146;
    public static final int PROGRESS_WIDTH = 92;
    public static final int PROGRESS_HEIGHT = 5;

    // score digits
    public static final int DIGIT_WIDTH = 5;
    public static final int SCORE_Y = 17;

    // match counts that earn a reward, their images and bonus times
    public static final int[] MATCH_THRESHOLDS = {10,25};
    /**
     * These arrays and MATCH_THRESHOLDS are read with the same index and must have the same
     * length. Thresholds must rise, because the reward loop stops at the first threshold not
     * reached; 12 matches reach index 0 and earn 16000 ms.
     */
    public static final String[] REWARD_IMAGE_PATHS = {"/wow.png","/yeah.png"};
    public static final long[] BONUS_TIMES_MS = {16000L,32000L};

    // time added for a match without reward
    public static final long MATCH_TIME_MS = 1600L;

    // points for a perfect game
    public static final int PERFECT_BONUS = 1000;

    // entries of the title screen
    public static final int MENU_COUNT = 3;
    /**
     * NEEDLE_X and CHARACTER_X hold one entry per menu item, MENU_COUNT in all.
     */
    public static final int[] NEEDLE_X = {21,51,87};
    public static final int NEEDLE_Y = 116;
    public static final int[] CHARACTER_X = {11,39,75};
    public static final int CHARACTER_Y = 109;

    // images for the menu
    public static final String[] MENU_IMAGE_PATHS = {"/play_act.png","/hiscore_act.png","/options_act.png"};

    // default high score entries
    public static final int HIGHSCORE_COUNT = 5;
    /**
     * Both lists need HIGHSCORE_COUNT entries in falling order. Scores are stored as short values,
     * so they must stay below 32768.
     */
    public static final int[] HIGHSCORE_POINTS = {100,80,50,20,10};
    public static final String[] DEFAULT_PLAYER_NAMES = {"alpha","bravo","charlie","delta","echo"};

    // layout of the high score list
    public static final int HIGHSCORE_Y = 18;
    public static final int HIGHSCORE_LINE_HEIGHT = 20;
    public static final int HIGHSCORE_NAME_X = 30;
    public static final int HIGHSCORE_POINTS_X = 110;
    public static final int HIGHSCORE_RANK_X = 3;

    // keys of the texts
    
    // general settings
    public static final int STR_SoundOn     =  0;
    /**
     * Each key is the position of its text within a TEXTS row, so keys and texts are reordered
     * together.
     */
    public static final int STR_SoundOff    =  1;
    public static final int STR_VibraOn     =  2;
    public static final int STR_VibraOff    =  3;
    
    // menu and credits texts
    public static final int STR_YourName    =  4;
    public static final int STR_Options     =  5;
    public static final int STR_Help        =  6;
    public static final int STR_About       =  7;
    public static final int STR_Exit        =  8;
    public static final int STR_Credits     =  9;
    public static final int STR_HelpText    = 10;

    // language specific constants
    
    // used languages
    static String locale = null;
    static int languageIndex = 0;
    
    // declaration of text array in selected language
    static final String[][] TEXTS =
    {
        {
            // general settings
            "Sound On",      // STR_SoundOn
            "Sound Off",     // STR_SoundOff
            "Vibra On",      // STR_VibraOn
            "Vibra Off",     // STR_VibraOff
            
            // menu and credits texts
            "Enter your name:", // STR_YourName
            "Options", // STR_Options
            "Help", // STR_Help
            "About", // STR_About
            "Exit", // STR_Exit
            "fruit frenzy\n\u00A9 2003 examplegames\n\ngraphics\n\u00A9 2003 artwork.example\n\ninfo@examplegames.example", // STR_Credits
            "Aunt Maggot wants to cook her delicious jam, but - oh my! - you have spilled all the juicy fruits on the floor. Quick, pick them up before she comes back and puts you into the pot instead of the fruits!\n\nUse the arrow keys (or numbers 2, 4, 6, and 8) to move the cursor and the send key (or 5) to select. Swap two fruits so that a line of three (or more) identical fruits is created, horizontally or vertically. As soon as you select the second fruit, the pair is swapped. But swaps are only possible if the two fruits are next to each other and if the swap immediately leads to a line." // STR_HelpText
        }
    };
    
    // read the device locale and select the language
    public static void loadLocale()
      {
        locale = System.getProperty("microedition.locale");

        // no locale reported: use the default language
        if(locale == null)
          {
            locale = "en";
          }

        if("en".equals(locale))
          {
            languageIndex = 0;
          }
        else
          {   
            // Any other locale also selects row 0, the only row TEXTS has.
            languageIndex = 0;
          }
      }
    
    // get a text for a specific key and language
    public static String getText(int key)
    {
        // Until loadLocale has run, every text is empty.
        if (locale == null)
        {
            return "";
        }
        // A key or language index out of range also gives an empty text.
        if (languageIndex >= 0 && languageIndex < TEXTS.length && key >= 0 && key < TEXTS[languageIndex].length)
        {
            return TEXTS[languageIndex][key];
        }
        return "";
    }
}
