/*
 * Keeps the playing field as a grid of piece types indexed [column][row], where EMPTY marks a
 * cleared cell and 0 to 5 pick one of six fruit images, and paints it into an off-screen buffer.
 * fillBoard deals a start with no ready lines, trySwap keeps an adjacent swap only when a line of
 * three exists, removeMatches scores and empties matched cells, advanceExplosion animates those
 * empty cells and advanceFall refills them through dropColumns. trySwap, removeMatches, fillBoard
 * and dropColumns mark changed cells in dirty so redraw repaints just those. animFrame is shared
 * by explosion and fall, and a fall leaves it above zero, so without resetAnimation the next
 * explosion starts part-way through.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Board {

	/**
	 * Marks a cleared cell; redraw shows the explosion there instead of a fruit and leaves the
	 * cell dirty.
	 */
	static final int EMPTY  = -1;
	
	/**
	 * Screen-sized off-screen image that loadImages primes with the background and redraw updates
	 * cell by cell.
	 */
	public Image buffer; 
	
	GameMidlet midlet;
	
	int[][] grid = null;
	/**
	 * True where a cell must be repainted; redraw clears the flag only for fruit cells.
	 */
	boolean[][] dirty = null;
	/**
	 * Per-cell count of the line-of-three windows covering a cell, filled and zeroed again within
	 * one removeMatches call.
	 */
	int[][] matchCounts = null;
	Image[] fruitImages;
	Image explosionImage;
	Image backgroundImage; 
	Random random = new Random();
	/**
	 * Frame counter for explosions and falls; redraw turns it into an explosion step as animFrame
	 * / 2.
	 */
	int animFrame;

	
	public void resetAnimation() {
		animFrame = 0;
	}

	public Board( GameMidlet newMidlet )
	{
		midlet = newMidlet;
		// The first index is the column and the second the row, matching xPos and yPos in redraw.
		grid = new int[ Constants.BOARD_COLUMNS ][ Constants.BOARD_ROWS ];
		matchCounts = new int[ Constants.BOARD_COLUMNS ][ Constants.BOARD_ROWS ];
		dirty = new boolean[ Constants.BOARD_COLUMNS ][ Constants.BOARD_ROWS ];
		loadImages();
	}
	
	/**
	 * Loads the fruit images f0 to f5, the explosion and the background, adding 20, 20 and 10 to
	 * the menu progress as it goes, then builds the buffer and draws the background into it.
	 */
	void loadImages()
	{
		int i = 0;
		fruitImages = new Image[ 6 ]; 
		try
		{
	
			do
			{
				fruitImages[ i ] = Image.createImage( "/f" + i + ".png" );
			}
			while ( ++i < 6 );
			
			midlet.updateMenu( 20 );
			
			explosionImage = Image.createImage( "/expl.png" );
			
			midlet.updateMenu( 20 );
	
			backgroundImage = Image.createImage( "/bg.png");
			
			midlet.updateMenu( 10 );
			
			buffer = Image.createImage( Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT );
	
			 buffer.getGraphics().drawImage( backgroundImage, 
					0, 
					0, 
					Graphics.LEFT | Graphics.TOP);
		}
		catch ( IOException ioe )
		{
		}
	}
	
	static final int MOVE_0 = 0;
	static final int MOVE_1 = 1;
	static final int MOVE_2 = 2;
	static final int MOVE_3 = 3;
	static final int MOVE_4 = 4;
	static final int MOVE_5 = 5;
	static final int MOVE_6 = 6;
	static final int MOVE_7 = 7;
	static final int MOVE_8 = 8;
	static final int MOVE_9 = 9;
	static final int MOVE_10 = 10;
	static final int MOVE_11 = 11;
	static final int MOVE_12 = 12;
	static final int MOVE_13= 13;
	static final int MOVE_14 = 14;
	static final int MOVE_15 = 15;
	
	/**
	 * Three offsets per move kind, indexed by the MOVE_ constants that findMove returns.
	 */
	static final int [][] moveDeltas = 
	{
	 {0,1,2}, //0
	 {0,1,2}, //1
	 {0,1,0}, //2
	 {0,-1,0}, //3
	 {0,1,2}, //4
	 {0,1,2}, //5
	 {0,1,2}, //6
	 {0,1,2}, //7
	 {0,2,3}, //8
	 {0,1,3}, //9
	 {0,0,0}, //10
	 {0,0,0}, //11
	 {0,1,1}, //12
	 {0,-1,-1},//13
	 {0,0,-1}, //14
	 {0,0,1}, //15	
	};
	
	static final int [][] altMoveDeltas = 
	{
	 {0,-1,0}, //0
	 {0,1,0}, //1
	 {0,1,2}, //2
	 {0,1,2}, //3
	 {0,1,1}, //4
	 {0,0,-1}, //5
	 {0,-1,-1},//6
	 {0,0,1}, //7
	 {0,0,0}, //8
	 {0,0,0}, //9
	 {0,1,3}, //10
	 {0,2,3}, //11
	 {0,1,2}, //12
	 {0,1,2},//13
	 {0,1,2}, //14
	 {0,1,2}, //15	
	};
	 
	/**
	 * Result of findMove: the cell where the pattern starts and the rows of both offset tables for
	 * its kind; the arrays are references to the shared table rows, so changing them changes the
	 * tables.
	 */
	public class Move
	{
		public int col; 
		public int row;
		public int[] offsets;
		public int[] altOffsets;
		
		public Move( int direction, int whichCol, int whichRow )
		{
			col = whichCol;
			row = whichRow;
			offsets = moveDeltas[ direction];
			altOffsets = altMoveDeltas[ direction ];
		}
	}	
		
	/**
	 * Looks for a value at three of four places along a line, or at two places with a third one
	 * step aside, and returns the first hit as a Move, or null. Each test runs on grid[a][b] and
	 * on the transposed grid[b][a] in the same pass, so column and row patterns share one loop.
	 */
	public Move findMove()
	{
		int i = 0;
		do
		{
			int j = 0;
			do
			{
				int ev = grid[ i ][ j ];
				// First pass, i from 0 to 3 so i + 3 stays at most 6: the value at i and i + 3
				// plus at i + 1 gives MOVE_9, plus at i + 2 gives MOVE_8. Example: values 4, 4, 1,
				// 4 at i = 0 to 3 give MOVE_9 at (0, j).
				if ( grid[ i + 3 ][ j ] == ev )
				{
					if ( grid[ i + 1 ][ j ] == ev )
					{
						return new Move( MOVE_9, i, j );
					}
					else if ( grid[ i + 2 ][ j ] == ev )
					{
						return new Move( MOVE_8, i, j );
					}
				}      
				
				// Same test with the indices swapped, running along the second index and giving
				// MOVE_10 or MOVE_11.
				ev = grid[ j ][ i ];
	            if (grid[ j ][ i + 3 ] == ev)
	            {
	            	if ( grid[ j ][ i + 1 ] == ev) 
	            	{
	            		return new Move( MOVE_10, j, i );
	            	}
	                else if ( grid[ j ][ i + 2 ] == ev) 
	                {
	                	return new Move( MOVE_11, j, i );
	                }
	            }
	            
			}
			while ( ++j < 7 );
		}
		while ( ++i < 4 );
		
		// Second pass, i from 0 to 4 so i + 2 stays at most 6; the checks against 0 and
		// Constants.LAST_INDEX keep the sideways step j ± 1 inside the grid.
		i = 0;
		do
		{
			int j = 0;
			do
			{
				int ev = grid[ i ][ j ];
				// Two neighbours on the line, with the third value one step aside at i + 2.
				if ( grid[ i + 1 ][ j ] == ev )
            	{
            		if ( j < Constants.LAST_INDEX && grid[ i + 2 ][ j + 1 ] == ev )
            		{
            			return new Move( MOVE_7, i, j );
            		}
            		else if ( j > 0 && grid[ i + 2 ][ j - 1 ] == ev )
            		{
            			return new Move( MOVE_5, i, j );
            		}
            	}
				
				// The value one step aside at i + 1, with i + 2 matching either on the line
				// (MOVE_1) or aside as well (MOVE_4).
				if ( j < Constants.LAST_INDEX && grid[ i + 1][ j + 1 ] == ev )
				{
					if ( grid[ i + 2 ][ j ] == ev )
					{
						return new Move( MOVE_1, i, j );
					}
					else if ( grid[ i + 2 ][ j + 1 ] == ev )
					{
						return new Move( MOVE_4, i, j );
					}
				}
				
                if ( j > 0 && grid[ i + 1 ][ j - 1] == ev)
                {
                	if (grid[ i + 2 ][ j ] == ev)
                	{
                		return new Move( MOVE_0, i, j );
                	}
                	else if ( grid[ i + 2 ][ j - 1 ] == ev)
                	{
                		return new Move( MOVE_6, i, j );
                	}
                }
                
				// Transposed forms of the three tests above, with the roles of i and j exchanged.
				ev = grid[ j ][ i ];
            	if ( grid[ j ][ i + 1 ] == ev )
            	{
            		if ( j < Constants.LAST_INDEX && grid[ j + 1 ][ i + 2 ] == ev )
            		{
            			return new Move( MOVE_15, j, i );
            		}
            		else if ( j > 0 && grid[ j - 1 ][ i + 2 ] == ev )
            		{
            			return new Move( MOVE_14, j, i );
            		}
            	}
				
				if ( j < Constants.LAST_INDEX && grid[ j + 1][ i + 1 ] == ev )
				{
					if ( grid[ j ][ i + 2 ] == ev )
					{
						return new Move( MOVE_2, j, i );
					}
					else if ( grid[ j + 1 ][ i + 2 ] == ev )
					{
						return new Move( MOVE_12, j, i );
					}
				}
				
                if ( j > 0 && grid[ j - 1 ][ i + 1 ] == ev )
                {
                	if ( grid[ j][ i + 2 ] == ev )
                	{
                		return new Move( MOVE_3, j, i );
                	}
                	else if ( grid[ j - 1 ][ i + 2 ] == ev )
                	{
                		return new Move( MOVE_13, j, i );
                	}
                }
                
			}
			while ( ++j < 7 );
		}
		while ( ++i < 5 );
		return null;
	}
			
	/**
	 * Paints one explosion frame, then advances the counter; redraw sees frames 0 to 10, that is
	 * steps 0 to 5, and the eleventh call resets animFrame to 0 and returns true.
	 */
	public boolean advanceExplosion()
	{
		redraw();
	    animFrame++;
	    if ( animFrame >= 11  )
	    {
	    	animFrame = 0;
	    	return true;
	    }
		else 
		{
	    	return false; 
	    }
	}	
	
	/**
	 * Drops every column one step per call and returns true, after a final redraw, once
	 * dropColumns reports no change; a column with its bottom three cells empty is full after
	 * three calls, and the fourth returns true.
	 */
	public boolean advanceFall()
	{
		animFrame++;
		if ( animFrame >= 1 )
		{
			if ( !dropColumns() )
			{
				redraw();
				return true;
			}	
			else
			{
				redraw();
			}
		}
		return false;
	}	
	
	/**
	 * Fills every cell column by column with a random value 0 to 5, picking again whenever the
	 * value would form three in a line with the two cells already set to its left or above; only
	 * earlier cells are checked because later ones are not yet filled.
	 */
	public void fillBoard()
	{
		int i = 0;
		int j = 0;
		do 
		{
			int newEntry;
			do {
				// Masking gives 0 to 255 and the remainder 0 to 5, so a negative nextInt never
				// yields a negative index.
				newEntry = ( random.nextInt() & 0xff ) % 6;
			}
			// Example: if grid[0][3] and grid[1][3] are both 2, a 2 drawn for grid[2][3] is
			// rejected.
			while ( 
				(i >= 2 && grid[ i - 2 ][ j ] == newEntry && grid[ i - 1 ][ j ] == newEntry )
				||
				(j >= 2 && grid[ i ][ j - 2 ] == newEntry && grid[ i ][ j - 1] == newEntry )
			); 
			
			grid[ i ][ j ] = newEntry;
			dirty[ i ] [ j ] = true;
			
			j++;
			// After row 6 move on to the next column; after column 6, paint the board and stop.
			if ( j >= 7 )
			{
				j = 0;
				i++;
				if ( i >= 7 )
				{
					redraw();
					return;
				}
			}
		} while ( true );
	}

	/**
	 * Sets no dirty flags; trySwap marks the two cells when it keeps a swap.
	 */
	public void swapCells( int col, int row, int col2, int row2 )
	{
		int oldVal = grid[ col ][ row ];
		grid[ col ][ row ] = grid[ col2 ][ row2 ];
		grid[ col2 ][ row2 ] = oldVal;

	}	

	/**
	 * Drops each column by at most one step, starting from its lowest empty cell.
	 * 
	 * @return true if some empty cells droppped, false if no change.
	 */
	boolean dropColumns()
	{
		boolean changed = false;
		int i = 0;

		do
		{
			// Scans from the bottom row 6 upward for the lowest empty cell.
			int j = 6;
			do
			{
				if ( grid[ i ][ j ] == EMPTY )
				{
					// Shifts every cell above it down one, empty ones included, and the break
					// limits each column to one step per call. Example: EMPTY at row 4 moves rows
					// 0 to 3 into 1 to 4 and gives row 0 a new random value.
					int k = j;
					while ( k >= 1 )
					{
						grid[ i ][ k ] = grid[ i ][ k - 1 ];
						dirty[ i ][ k ] = true;
						k --;
					}
					grid[ i ][ 0 ] = ( random.nextInt() & 0xff) % 6;
					dirty[ i ] [ 0 ]= true;
					changed = true;
					break;
				}
				else
				{
				   j--;
				}
			}
			while ( j >= 0 );

			i++;
		} while ( i < 7 );
		return changed;
	}

	
	/**
	 * Only redraw the parts that need it.
	 * 
	 * We may get calls to redraw when there is actually nothing dirty.
	 */	
	void redraw()
	{
	    Graphics targetGraphics = buffer.getGraphics();
	    
	    int i = 0;
	    int xPos = Constants.BOARD_X;
	    do
	    {
	    	int j = 0;
	    	int yPos = Constants.BOARD_Y;
	    	do
	    	{
	    		if ( dirty[ i ][ j ] )
	    			 
	    		{ 
	    			// Clips to the cell and draws the whole background at the origin, so only this
	    			// cell's part of it replaces the old content.
	    			targetGraphics.setClip( xPos, yPos, Constants.CELL_WIDTH, Constants.CELL_HEIGHT );
                    targetGraphics.drawImage( backgroundImage, 
                                             0, 
                                             0, 
                                             Graphics.LEFT | Graphics.TOP);
	    			
		    		if ( grid[ i ] [ j ] < EMPTY || grid[ i ][ j ] >= 6 )
		    		{
		    			System.err.println( "Error: invalid cell type: " + grid[ i ][ j ] );
		    		}
		    		
            		if ( grid[ i ][ j ] == EMPTY )
            		{
            			// The explosion image is shifted 15 pixels left per step under the clip,
            			// so each step shows a different part of it; from step 6 on only
            			// background shows. Example: animFrame 7 gives step 3 and an x offset of
            			// -45.
            			int animStep = animFrame / 2;
            			if (animStep < 6 )
            			{
            			  targetGraphics.drawImage( explosionImage, 
            					xPos - ( 15 * animStep ), 
            					yPos, 
            					Graphics.LEFT | Graphics.TOP);
            			}
            		}
            		else 
            		{
            		  targetGraphics.drawImage( fruitImages[ grid[ i ][ j]], 
            		                             xPos, 
            		                             yPos, 
            		                             Graphics.LEFT | Graphics.TOP);
	    			  // Only fruit cells are marked clean; empty cells stay dirty so every call
	    			  // draws the next explosion step.
	    			  dirty[ i ] [ j ] = false;
            		}
		
	    		}
	    		j++;
	    		yPos += Constants.CELL_HEIGHT;
	    	} while ( j < Constants.BOARD_ROWS );
	    	
	    	i++;
	    	xPos += Constants.CELL_WIDTH;
	    } while ( i < Constants.BOARD_COLUMNS );
	    return;
	    
	}
	
	/**
	 * Counts for each cell how many equal triples in either direction cover it, then empties every
	 * counted cell and adds the square of its count. Example: a run of four in one column is
	 * covered by two triples, giving counts 1, 2, 2, 1 and a score of 1 + 4 + 4 + 1 = 10; a plain
	 * run of three scores 3.
	 */
	public int removeMatches()
	{
	    
		int retVal = 0;
		int i = 0;
		do
		{
			int j = 2;
			do
			{
				if ( grid[ i ][ j - 2 ] == grid[ i ][ j - 1 ] && grid[ i ][ j - 1 ] == grid[ i ][ j ] )
				{
						matchCounts[ i ][ j ]++;
						matchCounts[ i ][ j - 1 ]++;
						matchCounts[ i ][ j - 2 ]++;
				}
				// Transposed test along the first index, reusing the same loop counters.
				if ( grid[ j - 2 ][ i ] == grid[ j - 1 ][ i ] && grid[ j - 1 ][ i ] == grid[ j ][ i ] )
				{
						matchCounts[ j ][ i ]++;
						matchCounts[ j - 1][ i ]++;
						matchCounts[ j - 2 ][ i ]++;
				}
			}
			while ( ++j < 7 );
		}
		while ( ++i < 7 );	
		
		i = 0;
		do
		{
			int j = 0;
			do 
			{
				if ( matchCounts[ i ][ j ] > 0 )
				{
					retVal += matchCounts[ i ][ j ] * matchCounts[ i ][ j ];
					// Zeroing here leaves matchCounts ready for the next call.
					matchCounts[ i ][ j ] = 0;
					grid[ i ][ j ] = EMPTY;
					dirty[ i ] [ j ] = true;
				}
			} while ( ++j < 7 );
		} while ( ++i < 7 );	
		return retVal;
		
	}
	
	/**
	 * The swap is kept only if a line of three exists anywhere on the board afterwards, not only
	 * through the moved cells; otherwise it is swapped back and false is returned.
	 */
	public boolean trySwap( int col, int row, int col2, int row2 )
	{
		// The distances must sum to exactly 1, so a diagonal pair (sum 2) or the same cell twice
		// (sum 0) is rejected before anything changes.
		if ( (Math.abs(row - row2) + Math.abs( col - col2) ) != 1 )
		{
			return false;
		}
		
		swapCells( col, row, col2, row2 );
		
		int i = 2;
		do 
		{
			int j = 0;
			do
			{
				if ( grid[ i - 2 ][ j ] == grid[ i - 1 ][ j ] ) 
				{
					if ( grid[ i - 1 ][ j ] == grid[ i ][ j ] )
					{
						// Only the two swapped cells changed, so only they need repainting.
						dirty[ col ][ row ]  = true;
						dirty[ col2 ][ row2 ]  = true;
						return true;
					}
				}
				
				if ( grid[ j ][ i - 2 ] == grid[ j ][ i - 1 ] )
				{
					if ( grid[ j ][ i - 1 ] == grid[ j ][ i ] )
					{
						dirty[ col ][ row ]  = true;
						dirty[ col2 ][ row2 ]  = true;
						return true;
					}
				}
				
			} while ( ++j < 7 );
		} while ( ++i < 7 );
		
		// The second swap restores the grid to its state before the call.
		swapCells( col, row, col2, row2 );
		return false;
	}
	
		
}
