import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// game screen where the user plays fruit frenzy
public class PlayScreen
  extends Canvas
  implements Runnable
  {

  // game states
  static final int STATE_START   = 0; // not started yet
  static final int STATE_MENU    = 1; // paused, menu is shown
  static final int STATE_PLAYING = 2; // playing

  // states while the board is animated
  // and the variants that tell why the game is over
  static final int STATE_TIME_UP   = 3;
  static final int STATE_NO_MOVES  = 4;
  static final int STATE_SELECT    = 5;
  static final int STATE_SWAP      = 6;
  static final int STATE_REWARD    = 7;
  static final int STATE_PERFECT   = 8;
  static final int STATE_DEMO_OVER = 9;

  // all other data (cursor position, ...)
  GameState gameState = new GameState();

  int state = STATE_START;
  /**
   * State to restore when resuming from MENU.
   */
  int savedState = STATE_START;

  int frameCount = 0;
  /**
   * Frame count after which a timed overlay state ends.
   */
  int nextStateTick = 0;
         
  // midlet
  GameMidlet midlet = null;

  // sound and vibration
  EffectPlayer effects = null;

  // high scores
  HighScores highScores = null;

  // images
  Image cursorImage;
  Image selectionImage;
  Image[] digitImages;
  Image[] rewardImages;
  Image timeBarImage;
  Image timeUpImage;
  Image demoOverImage;
  Image noMoreMovesImage;
  Image perfectImage;

  Board board;
  Image overlayImage = null;

  /**
   * Starts at NO_VALUE so the first update sees a change and repaints.
   */
  int timeBarWidth = Constants.NO_VALUE;

  // is a repaint needed?
  boolean repaintPending = false;

  // key handling
  public void keyRepeated(int keyCode)
    {
      // Held keys repeat only while playing; during animations a key acts once per press.
      switch(state)
        {
          case STATE_PLAYING:
            handleCommandKey(keyCode);
        }
    }


  // constructor
  public PlayScreen(GameMidlet midlet,
                    EffectPlayer effects,
                    HighScores highScores
                   )
    {
      this.midlet     = midlet;
      this.effects    = effects;
      this.highScores = highScores;

      // loadImages reports to midlet, so midlet must be set before this call.
      loadImages();

      // create the board
      board = new Board(midlet);
    }


  void startThread()
    {
      new Thread(this).start();
    }


  // paint the screen
  public void paint(Graphics g)
    {
      // only update sometimes
      if(repaintPending)
        {
          // board in buffer
          int offsetX = Constants.ORIGIN_X;
          int offsetY = Constants.ORIGIN_Y;

          g.translate(Constants.ORIGIN_X,Constants.ORIGIN_Y);
          // START and MENU draw nothing, leaving the screen as it was.
          switch(state)
            {
              case STATE_NO_MOVES:
              case STATE_DEMO_OVER:
              case STATE_TIME_UP:
              case STATE_PERFECT:
                g.drawImage(board.buffer,
                            offsetX,
                            offsetY,
                            Graphics.TOP | Graphics.LEFT
                           );

                drawScore(g);

                // now, paint the image for the current state
                g.drawImage(overlayImage,
                            Constants.SCREEN_WIDTH / 2,
                            Constants.SCREEN_HEIGHT / 2,
                            Graphics.VCENTER | Graphics.HCENTER
                           );

                break;

              case STATE_REWARD:

                g.drawImage(board.buffer,
                            offsetX,
                            offsetY,
                            Graphics.TOP | Graphics.LEFT
                           );

                // The -1 places the cursor image one pixel above and to the left of the cell's
                // corner.
                g.drawImage(cursorImage,
                            Constants.BOARD_X + Constants.CELL_WIDTH * gameState.cursorCol - 1,
                            Constants.BOARD_Y + Constants.CELL_HEIGHT * gameState.cursorRow - 1,
                            Graphics.TOP | Graphics.LEFT
                           );
                
                drawScore(g);

                // now, paint the image for the current state
                g.drawImage(overlayImage,
                            Constants.SCREEN_WIDTH / 2,
                            Constants.SCREEN_HEIGHT / 2,
                            Graphics.VCENTER | Graphics.HCENTER
                           );

                // drawTimeBar sets a clip and leaves it in place, so it runs last; anything drawn
                // after it would be cut to the bar.
                drawTimeBar(g);
                break;
                      
              case STATE_PLAYING:
              case STATE_SELECT:
              case STATE_SWAP:
                //*******************************************
                //* draw the board buffer
                //*******************************************
                // board in buffer
                g.drawImage(board.buffer,
                            offsetX,
                            offsetY,
                            Graphics.TOP | Graphics.LEFT
                           );

                //*******************************************
                //* draw any hint, if there
                //*******************************************
                if(gameState.hint != null)
                  {
                    // Three cells are marked, at the hint's column plus offsets[index] and its row
                    // plus altOffsets[index].
                    for(int index = 0; index < 3; index++)
                      g.drawImage(selectionImage,
                                  Constants.BOARD_X + Constants.CELL_WIDTH * (gameState.hint.col + gameState.hint.offsets[index]),
                                  Constants.BOARD_Y + Constants.CELL_HEIGHT * (gameState.hint.row + gameState.hint.altOffsets[index]),
                                  Graphics.TOP | Graphics.LEFT
                                 );
                  }

                //*********************************************
                //* draw the cursor
                //*********************************************
                g.drawImage(cursorImage,
                            Constants.BOARD_X + Constants.CELL_WIDTH * gameState.cursorCol - 1,
                            Constants.BOARD_Y + Constants.CELL_HEIGHT * gameState.cursorRow - 1,
                            Graphics.TOP | Graphics.LEFT
                           );

                //*********************************************
                //* draw the selection square, if visible
                //*********************************************
                if(gameState.hasSelection())
                  g.drawImage(selectionImage,
                              Constants.BOARD_X + Constants.CELL_WIDTH * gameState.selectedCol - 1,
                              Constants.BOARD_Y + Constants.CELL_HEIGHT * gameState.selectedRow - 1,
                              Graphics.TOP | Graphics.LEFT
                             );

                drawScore(g);
                drawTimeBar(g);
                break;
            }

          // re-translate to original position
          g.translate(offsetX,offsetY);

          // current painting done
          repaintPending = false;
        }
    }

  // draw the score centered at the top
  void drawScore(Graphics g)
    {
      // first, count the digits
      int number = gameState.score;
      // digit starts at NO_VALUE so the loop runs once even for a score of 0, giving one digit.
      int digit = Constants.NO_VALUE;
      int numberWidth = 0;

      while(number > 0 || digit == Constants.NO_VALUE)
        {
          digit = number % 10;
          number = (number - digit) / 10;
          numberWidth += Constants.DIGIT_WIDTH;
        }

      // The second pass draws right to left. Score 305 is three digits, 15 px; its last digit goes
      // at (120 + 15) / 2 - 5 = 62 and the others at 57 and 52.
      number = gameState.score;
      digit = Constants.NO_VALUE;

      // let's draw, starting with the last digit
      int offsetX = (Constants.SCREEN_WIDTH + numberWidth)/2 - Constants.DIGIT_WIDTH;
      int offsetY = Constants.SCORE_Y;

      // draw the digits
      while(number > 0 || digit == Constants.NO_VALUE)
        {
          digit = number % 10;
          number = (number - digit) / 10;

          g.drawImage(digitImages[digit],offsetX,offsetY,Graphics.TOP | Graphics.LEFT);
          offsetX -= Constants.DIGIT_WIDTH;
        }
    }
  

  // load images
  void loadImages()
    {
      // An IOException stops loading at the failing image; later images stay null.
      try
        {
          timeBarImage = Image.createImage("/timebar.png");
          cursorImage = Image.createImage("/cursor.png");
          selectionImage = Image.createImage("/selection.png");
          
          timeUpImage = Image.createImage("/timeup.png");
          demoOverImage = Image.createImage("/demo_over.png");
          noMoreMovesImage = Image.createImage("/nomoremoves.png");
          perfectImage = Image.createImage("/perfect.png");

          midlet.updateMenu(20);

          // digit images
          digitImages = new Image[10];
          int index = 0;
          do
            {
              // Loaded in order, so digitImages[d] is the image drawn for digit d.
              digitImages[index] = Image.createImage("/"+index+".png"); 
            } while(++index < 10);

          midlet.updateMenu(10);
          
          // reward images
          rewardImages = new Image[Constants.REWARD_IMAGE_PATHS.length];

          for(int index2 = 0; index2 < rewardImages.length; index2++)
            rewardImages[index2] = Image.createImage(Constants.REWARD_IMAGE_PATHS[index2]);

          midlet.updateMenu(10);
        }
      catch(IOException e)
        {
        }
    }


  // keychecker for key pressed
  public void keyPressed(int keyCode)
    {
      // PLAYING takes full commands: hint, pause and swaps. Animation and reward states only move
      // the cursor and toggle the selection; other states ignore keys.
      switch(state)
        {
          case STATE_PLAYING:
            handleCommandKey(keyCode);
            break;

          case STATE_SELECT:
          case STATE_SWAP:
          case STATE_REWARD:
            handleGameAction(keyCode);
            break;
        }
    }


  // update the playing screen
  void updateGame()
    {
      // calc time bar
      int newTimeBarWidth =
        (int)(Constants.TIMEBAR_WIDTH *
              this.gameState.getRemainingTime() /
              Constants.GAME_DURATION_MS / 2);

      // At the full 120000 ms the bar is 72 * 120000 / 120000 / 2 = 36 px wide. It reaches all 72
      // px only at 240000 ms, the amount that ends the game as perfect. Repaint only when the
      // pixel width changes.
      if(newTimeBarWidth != timeBarWidth)
        {
          timeBarWidth = newTimeBarWidth;
          repaintPending = true;
        }

      switch(state)
        {
          case STATE_PLAYING:
            //************************************************
            //* game running
            //************************************************

            // time out?
            if(this.gameState.getRemainingTime() <= 0)
              {
                repaintPending = true;
                state = STATE_TIME_UP;
                effects.playSound(3);
                effects.playTone(10, Constants.ONE_SECOND_MS);
                overlayImage = timeUpImage;
                nextStateTick = frameCount + Constants.RESULT_DELAY_TICKS;
              }

            break;

          case STATE_NO_MOVES:
          case STATE_TIME_UP:
          case STATE_PERFECT:

            // Strict comparison, so the overlay stays for RESULT_DELAY_TICKS + 1 updates.
            if(frameCount > nextStateTick)
              {
                // Setting MENU first ends the run loop after this update.
                state = STATE_MENU;

                // save high score, if applicable
                if(highScores.isHighScore(this.gameState.score))
                  {
                    // go to high score menu
                    midlet.showGameOver(this.gameState.score);
                  }
                else
                  midlet.showMenu();

                // release the game
                midlet.releaseGame();
              }
            break;

          case STATE_SELECT:
            // repaint
            repaintPending = true;

            // explode all selected fields
            if(board.advanceExplosion()) state = STATE_SWAP;

            break;

          case STATE_SWAP:
            repaintPending = true;

            if(board.advanceFall())
              {
                // count the number of new matches
                int matchCount = board.removeMatches();

                // Falls that form new matches add to the count and go round SELECT and SWAP again,
                // until a fall leaves no match.
                if(matchCount > 0)
                  {
                    // update the game state
                    this.gameState.addMatches(matchCount);
                    board.resetAnimation();
                    state = STATE_SELECT;
                  }
                else
                  {
                    int totalMatches = gameState.getMatchCount();
                    // game over or start over?
                    if(board.findMove() == null)
                      {
                        // no more moves
                        overlayImage = noMoreMovesImage;
                        nextStateTick = frameCount + Constants.RESULT_DELAY_TICKS;
                        state = STATE_NO_MOVES;
                        effects.playSound(2);
                        effects.playTone(10, Constants.ONE_SECOND_MS);
                      }
                    else
                      {
                        // back to normal
                        state = STATE_PLAYING;
                        // Bonus fruits?
                        int rewardType;
                        // Thresholds are checked in rising order and the loop stops at the first
                        // one not reached, so rewardType ends as the number reached. 12 matches
                        // give 1 and 16000 ms, 30 give 2 and 32000 ms; only the highest reward's
                        // time is added.
                        for(rewardType = 0;
                            rewardType < Constants.MATCH_THRESHOLDS.length &&
                            totalMatches >= Constants.MATCH_THRESHOLDS[rewardType];
                            rewardType++)
                          {
                            // set the image that explains the reward on the play board
                            overlayImage = rewardImages[rewardType];
                            // The clock is held while the reward overlay shows; the REWARD exit
                            // calls accumulateTime to add this span back.
                            state = STATE_REWARD;

                            // store the current time
                            gameState.markPauseTime();

                            // set when to leave the reward state
                            nextStateTick = frameCount + Constants.REWARD_DELAY_TICKS;
                          }

                        // rewardType is at least 1 here, since REWARD is only set inside the loop,
                        // so rewardIndex never goes below 0.
                        if(state == STATE_REWARD)
                          {
                            // index of the highest reward reached
                            int rewardIndex = rewardType - 1;

                            // yes, add the bonus time
                            gameState.addTime(Constants.BONUS_TIMES_MS[rewardIndex]);

                            // Play a fanfare
                            if(rewardIndex == 0)
                              {
                                effects.playSound(1);
                                effects.playTone(50, 200);
                              }
                            else
                              if(rewardIndex == 1)
                                {
                                  effects.playSound(0);
                                  effects.playTone(50, 400);
                                }
                          }
                        else
                          {
                            // no, add a little time
                            gameState.addTime(Constants.MATCH_TIME_MS);
                            effects.playTone(50, 30);
                          }

                        // handle perfection and remaining time
                        if(gameState.getRemainingTime() > 2L * Constants.GAME_DURATION_MS)
                          {
                            // user still has a lot of time left
                            // this is so much, we will end the game now and
                            // the user will earn 1000 points that way
                            gameState.addMatches(Constants.PERFECT_BONUS);
                            // Reached when remaining time exceeds twice GAME_DURATION_MS, 240000
                            // ms. The bonus goes through addMatches, so it raises both score and
                            // match count by 1000, and PERFECT replaces any reward state set
                            // above.
                            overlayImage = perfectImage;
                            nextStateTick = frameCount + Constants.RESULT_DELAY_TICKS;
                            state = STATE_PERFECT;
                            effects.playSound(Constants.SOUND_FANFARE);
                            effects.playTone(100, Constants.ONE_SECOND_MS);
                          }
                      }
                  }
              }
            break;

          case STATE_REWARD:
            // show the reward for a few ticks
            if(frameCount > nextStateTick)
              {
                // go back to normal
                repaintPending = true;
                state = STATE_PLAYING;

                // continue the clock
                gameState.accumulateTime();
              }
            break;

          case STATE_DEMO_OVER:
            // check, if the demo has to be stopped
            if(frameCount > nextStateTick)
              {
                midlet.showMenu();

                // release the game
                midlet.releaseGame();
                state = STATE_MENU;
              }
            break;
        }

      // keep track of time
      frameCount++;
    }


  // cursor handling while the board is animated
  void handleGameAction(int keyCode)
    {
      // No swap is tried here; FIRE only sets or clears the selection until play resumes.
      switch(getGameAction(keyCode))
        {
          case Canvas.FIRE:
            if(!gameState.hasSelection())
              gameState.selectCursor();
            else
              {
                gameState.clearSelection();
              }

            repaintPending = true;
            break;

          case Canvas.UP:
            gameState.moveCursorUp();
            repaintPending = true;
            break;
          
          case Canvas.DOWN:
            gameState.moveCursorDown();
            repaintPending = true;
            break;

          case Canvas.LEFT:
            gameState.moveCursorLeft();
            repaintPending = true;
            break;

          case Canvas.RIGHT:
            gameState.moveCursorRight();
            repaintPending = true;
            break;
        }
    }


  // game logic
  void handleCommandKey(int keyCode)
    {
      // is there a hint shown?
      if(gameState.hint != null)
        {
          // remove hint
          gameState.setHint(null);
          // Any key clears a shown hint. Only key -20 stops here; other keys go on to act below.
          repaintPending = true;

          // left soft key pressed => no move done
          if(keyCode == -20) return;
        }
      else
        {
          // check, if a hint is requested (left soft key)
          if(keyCode == -20)
            {
              repaintPending = true;
              // If findMove returns null no hint is set, and the next -20 asks again.
              gameState.setHint(board.findMove());
              return;
            }
        }

      // check if the game should go back to pause (right soft key)
      if(keyCode == -21)
        {
          pauseGame();
        }
      else
        switch(getGameAction(keyCode))
          {
            case Canvas.UP:
              repaintPending = true;
              gameState.moveCursorUp();
              break;
            
            case Canvas.DOWN:
              repaintPending = true;
              gameState.moveCursorDown();
              break;

            case Canvas.LEFT:
              repaintPending = true;
              gameState.moveCursorLeft();
              break;

            case Canvas.RIGHT:
              repaintPending = true;
              gameState.moveCursorRight();
              break;

            case Canvas.FIRE:
              repaintPending = true;
              if(!gameState.hasSelection())
                gameState.selectCursor();
              else
                {
                  if(board.trySwap(gameState.cursorCol,
                                   gameState.cursorRow,
                                   gameState.selectedCol,
                                   gameState.selectedRow
                                  )
                    )
                    {
                      int matchCount = board.removeMatches();

                      if(matchCount > 0)
                        {
                          // addBonus restarts the match count, so rewards count this swap and the
                          // matches its falls create.
                          this.gameState.addBonus(matchCount);
                          board.resetAnimation();
                          state = STATE_SELECT;
                        }
                    }

                  // The selection is cleared whether or not the swap succeeded.
                  gameState.clearSelection();
                }

              break;
          }
    }


  /**
   * Synchronized with pauseGame so their state changes do not interleave; it also shares the
   * monitor with the wait in run.
   */
  public synchronized void startGame()
    {
      repaintPending = true;
      // The board is filled before the clock starts, so filling does not use game time.
      if(state == STATE_START)
        {
          // set the game state to playing
          state = STATE_PLAYING;

          // play the start sound
          effects.playSound(Constants.SOUND_FANFARE);

          // create a new game
          board.fillBoard();

          gameState.resetState();

          gameState.startTimer();

          // run the thread
          startThread();
        }
      else
        if(state == STATE_MENU)
          {
            // coming back from pause mode
            state = savedState;

            // Adds the span since pauseGame's markPauseTime to startTime, so pausing costs no game
            // time.
            gameState.accumulateTime();

            // run the thread
            startThread();
          }
    }

  // draw time bar
  void drawTimeBar(Graphics g)
    {
      // With a width of zero or less, as after time is up, nothing is drawn.
      if(timeBarWidth > 0)
        {
          // clip the bar
          g.setClip(Constants.TIMEBAR_X,Constants.TIMEBAR_Y,timeBarWidth,timeBarImage.getHeight());
          g.drawImage(timeBarImage,Constants.TIMEBAR_X,Constants.TIMEBAR_Y,Graphics.TOP | Graphics.LEFT);

          // draw some end line
          if(timeBarWidth > 1)
          {
            g.setColor(-16777216);
            // The end line sits at TIMEBAR_X + width - 1, so it stays inside the clip.
            g.drawLine(Constants.TIMEBAR_X + timeBarWidth - 1,Constants.TIMEBAR_Y,Constants.TIMEBAR_X + timeBarWidth - 1,Constants.TIMEBAR_Y + 4);
          }
      }
    }


  public synchronized void pauseGame()
    {
      repaintPending = true;
      // A second pause while the menu shows is ignored, so savedState keeps the state to resume.
      if(state != STATE_MENU)
        {
          // remember the current state
          savedState = state;
          // stop the game
          state = STATE_MENU;

          // This is the menu display called when
          // pause was selected during the game
          // Show the menu
          midlet.showMenu();

          gameState.markPauseTime();
       }
    }

  // inherited method to run the update algorithm
  public void run()
    {
      // update table, and repaint, until menu is shown
      while((state == STATE_PLAYING) ||
            (state == STATE_SELECT) ||
            (state == STATE_SWAP) ||
            (state == STATE_REWARD) ||
            (state == STATE_TIME_UP) ||
            (state == STATE_NO_MOVES) ||
            (state == STATE_PERFECT) ||
            (state == STATE_DEMO_OVER))
        {
          // The loop runs in every state except START and MENU, so pausing ends this thread and
          // each start or resume begins a new one.
          long startTime = System.currentTimeMillis();
          long updateCycle = Constants.TICK_MS;

          // update the game
          updateGame();

          // now paint the table
          repaint();

          // serve any repaints
          serviceRepaints();

          // try to wait some time
          updateCycle -= System.currentTimeMillis() - startTime;
          // Sleeps for the rest of the 50 ms tick: an update and paint taking 20 ms leave a 30 ms
          // wait. If the tick is used up, it only yields. wait needs the monitor, hence the
          // synchronized block.
          try
            {
              if(updateCycle > 0)
                {
                  synchronized(this)
                    {
                      wait(updateCycle);
                    }
                }
              else
                Thread.yield();
            }
          catch(InterruptedException e)
            {
            }
        }
    }


  /** Called when the canvas is made non visible by the midlet. */
  public void hideNotify()
    {
      // make sure, that we continue later
      pauseGame();
    }
}
