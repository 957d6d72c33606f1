// state of the game
public class GameState
  {
    // position of the cursor
    public int cursorCol;
    public int cursorRow;
    
    // position of select block
    public int selectedCol;
    public int selectedRow;

    // total score
    public int score;

    public Board.Move hint = null;

    // when the clock was started
    long startTime;

    // when the clock was paused
    long pauseTime;

    // number of matches
    int matchCount;

    // clear the selection
    public void clearSelection()
      {
        selectedCol = Constants.NO_VALUE;
        selectedRow = Constants.NO_VALUE;
      }

    // constructor
    public GameState()
      {
        resetState();
      }


    public int getMatchCount()
      {
        return matchCount;
      }


    // add current time to saved time
    public void accumulateTime()
      {
        // Moves the start forward by the paused span, so time spent paused is not counted;
        // markPauseTime must run first. A 3000 ms pause adds 3000 to startTime.
        startTime += System.currentTimeMillis() - pauseTime;
      }


    // return remaining time in milliseconds
    public long getRemainingTime()
      {
        // Drops below zero once time is up, and can exceed GAME_DURATION_MS after added time.
        return Constants.GAME_DURATION_MS - (System.currentTimeMillis() - startTime);
      }

    // move the cursor
    public void moveCursorDown()
      {
        // move down
        cursorRow++;
        if(cursorRow >= Constants.BOARD_ROWS)
          {
            cursorRow = 0; // jump back top
          }
      }


    // change selected block
    public void selectCursor()
      {
        selectedCol = cursorCol;
        selectedRow = cursorRow;
      }

    public boolean hasSelection()
      {
        // Only the column is tested; both coordinates are always set or cleared together.
        if(selectedCol != Constants.NO_VALUE) return true;
        return false;
      }

    public void addMatches(int count)
      {
        matchCount += count;
        score += count;
      }

    // timer stuff
    public void startTimer()
      {
        startTime = System.currentTimeMillis();
      }
    
    // move the cursor
    public void moveCursorLeft()
      {
        // move left
        cursorCol--;
        if(cursorCol < 0)
          {
            cursorCol = Constants.LAST_INDEX; // wrap to the right
          }
      }

    // hint stuff
    public void setHint(Board.Move newHint)
      {
        hint = newHint;
      }
    

    // move the cursor
    public void moveCursorRight()
      {
        // move right
        cursorCol++;
        if(cursorCol >= Constants.BOARD_COLUMNS)
          {
            cursorCol = 0; // wrap to the left
          }
      }

    
    // timer routines
    public void markPauseTime()
      {
        pauseTime = System.currentTimeMillis();
      }


    // move the cursor
    public void moveCursorUp()
      {
        // move up
        cursorRow--;
        if(cursorRow < 0)
          {
            cursorRow = Constants.LAST_INDEX; // wrap to the bottom
          }
      }

    // reset the playing board
    void resetState()
      {
        cursorCol     = 0;
        cursorRow     = 0;
        selectedRow = Constants.NO_VALUE;
        selectedCol = Constants.NO_VALUE;
        // The match count, hint and clock are left as they are; the caller restarts the clock.
        score = 0;
      }

    // start a new match count and add it to the score
    public void addBonus(int count)
      {
        // Replaces the count instead of adding to it, so reward thresholds are counted from the
        // player's swap and its chain.
        matchCount = count;
        score += count;
      }

    // add time to the clock
    // we don't care for negative numbers here
    public void addTime(long millis)
      {
        startTime += millis;
      }
  }
