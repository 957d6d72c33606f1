/*
 * Checks the game's rules on objects used directly rather than through play: move finding, match
 * removal and refill, swap refusal, the chain reward, high score ranking, record writes and their
 * failure, cursor wrapping and the paused clock. One Phone is booted for the whole class, because
 * a Board is constructed with the running midlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    /**
     * Shared by every test and set once in boot; it must exist before board or play is called.
     */
    static Phone phone;

    // the board has no line and no move
    static final String[] NO_MOVE = {"0123450", "1234501", "2345012", "3450123", "4501234", "5012345", "0123450"};

    @BeforeClass
    public static void boot() {
        phone = new Phone();
        phone.title();
    }

    // a board as the game builds it, laid out row by row (each string one row, its digits the columns)
    static Board board(String[] rows) {
        Board board = new Board(phone.midlet);
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                // The grid is indexed [column][row], so string j fills row j; for example rows[0]
                // "1150431" gives grid[0][0] = 1 and grid[6][0] = 1.
                board.grid[i][j] = rows[j].charAt(i) - '0';
            }
        }
        return board;
    }

    static void assertMove(Board board) {
        Board.Move move = board.findMove();
        assertNotNull(move);
        // The fruit in the move's own cell must equal the fruit in each of the three cells at its
        // offsets.
        int fruit = board.grid[move.col][move.row];
        for (int k = 0; k < 3; k++) {
            assertEquals(fruit, board.grid[move.col + move.offsets[k]][move.row + move.altOffsets[k]]);
        }
    }

    @Test
    public void findMoveFindsMovesOnEveryRowAndColumnAndNoneWhereThereIsNone() {
        // the only move lies on the last column
        assertMove(board(new String[] {"1150431", "5135311", "4521003", "3423232", "0134034", "4255211", "0344302"}));
        // a move of the first scan: fruits 0, 1 and 3 of the top row
        assertMove(board(new String[] {"2202345", "1234501", "2345012", "3450123", "4501234", "5012345", "0123450"}));
        assertNull(board(NO_MOVE).findMove());
    }

    @Test
    public void removeMatchesScoresTheSquaresOfTheCountsAndTheFallRefillsTheBoard() {
        Board line = board(new String[] {"0125450", "1235501", "2345012", "3450123", "4501234", "5012345", "0123450"});
        // Column 3 holds 5 in rows 0 to 2, a single line of three worth 1 + 1 + 1 = 3, and those
        // cells become empty.
        assertEquals(3, line.removeMatches());
        assertEquals(Board.EMPTY, line.grid[3][0]);
        assertEquals(Board.EMPTY, line.grid[3][2]);

        // the corner cell of two lines counts twice: 1 + 1 + 4 + 1 + 1
        Board corner = board(new String[] {"0125450", "1235501", "2555012", "3450123", "4501234", "5012345", "0123450"});
        assertEquals(8, corner.removeMatches());

        int steps = 0;
        // advanceFall returns true once nothing is left to fall, and the fall must finish within
        // ten calls.
        while (!corner.advanceFall()) {
            assertTrue(++steps < 10);
        }
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                assertTrue(corner.grid[i][j] != Board.EMPTY);
            }
        }
    }

    @Test
    public void trySwapRefusesASwapThatMakesNoLine() {
        Board board = board(NO_MOVE);
        assertFalse(board.trySwap(0, 0, 1, 0));
        // A fresh board built from the same rows shows that the refused swap left every cell in
        // place.
        assertArrayEquals(board(NO_MOVE).grid, board.grid);
    }

    @Test
    public void aSettledChainEarnsTheRewardAtItsThresholdAndALittleTimeBelowIt() {
        PlayScreen game = phone.play();
        // The right soft key pauses the game and shows the title, so updateGame can be called
        // directly below.
        phone.press(-21);
        // let the game thread see the pause and end
        Phone.sleep(300);
        while (game.board.findMove() == null) {
            game.board.fillBoard();
        }

        game.state = PlayScreen.STATE_SWAP;
        game.gameState.matchCount = Constants.MATCH_THRESHOLDS[0];
        long start = game.gameState.startTime;
        game.updateGame();
        assertEquals(PlayScreen.STATE_REWARD, game.state);
        assertSame(game.rewardImages[0], game.overlayImage);
        // Reaching the first threshold moves startTime on by the first bonus, which adds that much
        // to the remaining time.
        assertEquals(start + Constants.BONUS_TIMES_MS[0], game.gameState.startTime);

        game.state = PlayScreen.STATE_SWAP;
        game.gameState.matchCount = Constants.MATCH_THRESHOLDS[0] - 1;
        start = game.gameState.startTime;
        game.updateGame();
        assertEquals(PlayScreen.STATE_PLAYING, game.state);
        // One match short of the threshold, the game goes back to playing with only MATCH_TIME_MS
        // added.
        assertEquals(start + Constants.MATCH_TIME_MS, game.gameState.startTime);
    }

    @Test
    public void addEntryKeepsTheListInOrderAndDropsTheLast() {
        HighScores scores = new HighScores();
        // The defaults are 100, 80, 50, 20 and 10, so 60 lands at index 2 and echo's 10 drops off
        // the end.
        assertEquals(2, scores.addEntry(60, "new"));
        ScoreEntry[] entries = scores.getEntries();
        int[] points = {100, 80, 60, 50, 20};
        for (int i = 0; i < 5; i++) {
            assertEquals(points[i], entries[i].score);
        }
        assertEquals("delta", entries[4].name);
        // A score must beat the fifth entry, now 20; equalling it is not enough.
        assertFalse(scores.isHighScore(20));
        assertTrue(scores.isHighScore(21));
    }

    @Test
    public void writeRecordOverwritesTheFirstRecord() throws IOException {
        RecordStorage.writeRecord("RulesTest", 1, new byte[] {1});
        RecordStorage.writeRecord("RulesTest", 1, new byte[] {2, 3});
        byte[][] records = RecordStorage.readRecords("RulesTest");
        assertEquals(1, records.length);
        assertArrayEquals(new byte[] {2, 3}, records[0]);
    }

    @Test
    public void aFailedWriteIsReportedAndTheScoresStayUnsaved() throws Exception {
        HighScores scores = new HighScores();
        // the first record is gone, so it can't be overwritten
        RecordStore store = RecordStore.openRecordStore("FFHighscore", true);
        store.addRecord(new byte[] {0}, 0, 1);
        store.addRecord(new byte[] {0}, 0, 1);
        store.deleteRecord(1);
        store.closeRecordStore();
        scores.addEntry(60, "new");
        scores.saveEntries();
        // saveEntries returns without throwing, and dirty staying true marks the entries as not
        // yet stored.
        assertTrue(scores.dirty);
    }

    @Test
    public void theCursorWrapsAndThePausedClockStands() {
        GameState state = new GameState();
        state.moveCursorLeft();
        state.moveCursorUp();
        // A new GameState's cursor starts at column 0, row 0, so one step left or up wraps to 6.
        assertEquals(6, state.cursorCol);
        assertEquals(6, state.cursorRow);
        state.moveCursorRight();
        state.moveCursorDown();
        assertEquals(0, state.cursorCol);
        assertEquals(0, state.cursorRow);

        state.startTimer();
        state.markPauseTime();
        Phone.sleep(500);
        // The 500 ms between markPauseTime and accumulateTime are not counted, so nearly the whole
        // duration remains.
        state.accumulateTime();
        assertTrue(state.getRemainingTime() > Constants.GAME_DURATION_MS - 200);
        state.addTime(5000);
        assertTrue(state.getRemainingTime() > Constants.GAME_DURATION_MS + 4800);
    }
}
