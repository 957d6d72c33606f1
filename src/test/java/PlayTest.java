/*
 * Plays swaps, hints and pauses on a live PlayScreen, moving the cursor with key presses and then
 * inspecting its board and game state directly. Cells are given as column i and row j, matching
 * the grid[column][row] layout, and each candidate swap is first tried on a copy of the grid with
 * Phone.hasLine.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {

    static int[][] copy(int[][] grid) {
        int[][] copy = new int[7][];
        for (int i = 0; i < 7; i++) {
            // Each row is cloned, since cloning only the outer array would share its rows with the
            // game's board.
            copy[i] = (int[]) grid[i].clone();
        }
        return copy;
    }

    // move the cursor from where it is to column i, row j, and fire
    static void fireAt(Phone phone, GameState state, int i, int j) {
        // The cursor wraps, so pressing right (target - current + 7) % 7 times reaches any column;
        // from column 5 to column 1 that is 3 presses, passing through 6 and 0.
        phone.press(Canvas.RIGHT, (i - state.cursorCol + 7) % 7);
        phone.press(Canvas.DOWN, (j - state.cursorRow + 7) % 7);
        phone.fire();
    }

    // a swap of one of these cells with a neighbour, or with a cell further away, that makes a line
    static int[] swapMakingALine(int[][] grid, int[][] cells, boolean neighbour) {
        for (int c = 0; c < cells.length; c++) {
            int i = cells[c][0];
            int j = cells[c][1];
            for (int i2 = 0; i2 < 7; i2++) {
                for (int j2 = 0; j2 < 7; j2++) {
                    int distance = Math.abs(i - i2) + Math.abs(j - j2);
                    // Skips the cell itself; with neighbour true it also skips every cell more
                    // than one step away, and with neighbour false it skips the adjacent cells.
                    if (distance == 0 || (distance == 1) != neighbour) {
                        continue;
                    }
                    // Each swap is tried on a copy, so the live board stays untouched during the
                    // search.
                    int[][] tried = copy(grid);
                    tried[i][j] = grid[i2][j2];
                    tried[i2][j2] = grid[i][j];
                    if (Phone.hasLine(tried)) {
                        return new int[] {i, j, i2, j2};
                    }
                }
            }
        }
        throw new AssertionError("no such swap");
    }

    @Test
    public void aSwapThatMakesALineScoresAndTheBoardSettles() {
        Phone phone = new Phone();
        PlayScreen game = phone.play();
        Board.Move move = game.board.findMove();
        int[][] hinted = new int[3][];
        for (int k = 0; k < 3; k++) {
            // The three cells of the found move, each given as its column plus an offset and its
            // row plus the matching alternate offset.
            hinted[k] = new int[] {move.col + move.offsets[k], move.row + move.altOffsets[k]};
        }
        int[] swap = swapMakingALine(game.board.grid, hinted, true);
        fireAt(phone, game.gameState, swap[0], swap[1]);
        fireAt(phone, game.gameState, swap[2], swap[3]);
        assertTrue(game.gameState.score >= 3);

        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms, for up to 10 seconds, until the game is back in the playing state
        // after the removal.
        while (game.state != PlayScreen.STATE_PLAYING && System.currentTimeMillis() < end) {
            Phone.sleep(20);
        }
        assertEquals(PlayScreen.STATE_PLAYING, game.state);
        assertFalse(Phone.hasLine(game.board.grid));
        int[][] all = new int[49][];
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                assertTrue(game.board.grid[i][j] != Board.EMPTY);
                // All 49 cells are listed, with cell (i, j) at index 7 * i + j, as candidates for
                // the swap search below.
                all[7 * i + j] = new int[] {i, j};
            }
        }

        // two fruits that are not neighbours do not swap, even where that would make a line
        int[][] before = copy(game.board.grid);
        int score = game.gameState.score;
        swap = swapMakingALine(before, all, false);
        fireAt(phone, game.gameState, swap[0], swap[1]);
        fireAt(phone, game.gameState, swap[2], swap[3]);
        assertArrayEquals(before, game.board.grid);
        assertEquals(score, game.gameState.score);
        assertFalse(game.gameState.hasSelection());
    }

    @Test
    public void theLeftSoftKeyShowsAHintAndTheNextKeyHidesIt() {
        Phone phone = new Phone();
        PlayScreen game = phone.play();
        // Key code -20 goes straight to the canvas as the left soft key, which no game action
        // names.
        phone.press(-20);
        Board.Move move = game.board.findMove();
        assertNotNull(game.gameState.hint);
        assertEquals(move.col, game.gameState.hint.col);
        assertEquals(move.row, game.gameState.hint.row);
        assertSame(move.offsets, game.gameState.hint.offsets);
        phone.press(-20);
        assertNull(game.gameState.hint);
    }

    @Test
    public void theRightSoftKeyPausesAndPlayResumesTheSameGame() {
        Phone phone = new Phone();
        PlayScreen game = phone.play();
        int[][] grid = copy(game.board.grid);
        phone.press(-21);
        assertTrue(phone.current() instanceof TitleScreen);
        // The remaining time is read while paused; after a second's sleep it may fall by less than
        // half a second, which shows the clock stood still.
        long left = game.gameState.getRemainingTime();
        Phone.sleep(1000);
        phone.fire();
        assertSame(game, phone.waitFor(PlayScreen.class, 3000));
        assertArrayEquals(grid, game.board.grid);
        assertTrue(game.gameState.getRemainingTime() > left - 500);
    }
}
