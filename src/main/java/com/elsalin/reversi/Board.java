/*
 * Holds an 8x8 reversi position as EMPTY/WHITE/BLACK cell codes, plus counters that performMove
 * keeps in step: discs per side, a per-cell liberties table and a per-side potential total.
 * islegalMove scans the eight directions for a run of opposing discs capped by the mover's disc,
 * and performMove repeats that scan to flip discs before passing the turn. The evaluate methods
 * read these counters and a fresh legal-move scan to score a position for one side. myClone copies
 * this state so search can play moves without touching the original.
 */
package com.elsalin.reversi;

public class Board {
	final static int EMPTY = -1;
	final static int WHITE = 0;
	final static int BLACK = 1;
	public Player[] player;
	int[][] boardData;
	int playingSide;
	
	int[] numOfPieces;
	int[] potential;
	/**
	 * performMove decrements the entry of every neighbour of a newly placed disc, never below
	 * zero, so each board carries its own changing copy.
	 */
	int[][] liberties = {
			{3,5,5,5,5,5,5,3},
			{5,8,8,8,8,8,8,5},
			{5,8,7,6,6,7,8,5},
			{5,8,6,5,5,6,8,5},
			{5,8,6,5,5,6,8,5},
			{5,8,7,6,6,7,8,5},
			{5,8,8,8,8,8,8,5},
			{3,5,5,5,5,5,5,3}
	};

	/**
	 * Leaves every field unset; myClone assigns them all.
	 */
	public Board() {
	}

	public Board(int playingSide, Player player1, Player player2) {
		// initialise the board data
		boardData = new int[8][8];
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				boardData[i][j] = EMPTY;
		
		boardData[3][3] = WHITE;
		boardData[4][4] = WHITE;
		boardData[4][3] = BLACK;
		boardData[3][4] = BLACK;
		
		numOfPieces = new int[2];
		numOfPieces[WHITE] = 2;
		numOfPieces[BLACK] = 2;
		
		potential = new int[2];
		potential[WHITE] = 6;
		potential[BLACK] = 6;
		
		// initialise the player data
		player = new Player[2];
		player[WHITE] = player2;
		player[BLACK] = player1;
		
		this.playingSide = playingSide;
	}
	
	/**
	 * Copies arrays element by element so moves on the clone leave this board's counters intact;
	 * the two Player objects are shared.
	 */
	public Board myClone() {
		Board clone = new Board();
		clone.liberties = new int[8][8];
		clone.boardData = new int[8][8];
		for (int i=0; i<8; i++) for (int j=0; j<8; j++) {
			clone.liberties[i][j]=this.liberties[i][j];
			clone.boardData[i][j] = this.boardData[i][j];
		}
		clone.numOfPieces = new int[2];
		clone.numOfPieces[WHITE] = this.numOfPieces[WHITE];
		clone.numOfPieces[BLACK] = this.numOfPieces[BLACK];
		clone.potential = new int[2];
		clone.potential[WHITE] = this.potential[WHITE];
		clone.potential[BLACK] = this.potential[BLACK];
		clone.player = new Player[2];
		clone.player[WHITE] = this.player[WHITE];
		clone.player[BLACK] = this.player[BLACK];
		clone.playingSide = this.playingSide;
		return clone;
	}
	
	public int getCell(int i, int j) {
		return boardData[i][j];
	}

	public void changeTurn() {
		playingSide = opponent(playingSide);
	}
	
	public int getNumOfEmptyCells() {
		return 64-(numOfPieces[WHITE]+numOfPieces[BLACK]);
	}
	
	public int evaluatePieceSuperiority(int side) {
		return numOfPieces[side]-numOfPieces[opponent(side)];
	}
	
	public int evaluatePotentialMobility(int side) {
		return potential[side]-potential[opponent(side)];
	}
	
	public int evaluateCorners(int side)
	{
		int[][] board_positions = new int[][] 
		                                  { { 0, 0 }, { 0, 7 }, { 7, 0 }, { 7, 7 } };
		
		int score_blackpos = 0; int score_whitepos = 0;
		for (int i=0; i<4; i++) {
			if (boardData[board_positions[i][0]][board_positions[i][1]]==BLACK) 
				score_blackpos++;
			else if (boardData[board_positions[i][0]][board_positions[i][1]]==WHITE)
				score_whitepos++;
		}
		
		// This side's corners minus the opponent's, times 20: BLACK holding one corner against
		// none gives 20.
		if (side==BLACK) return 20*(score_blackpos-score_whitepos); 
		else return 20*(score_whitepos-score_blackpos);
	}
	
	public int evaluate(int side) {
		// Sums the corner, mobility and potential terms; evaluatePieceSuperiority is not part of
		// it.
		return evaluateCorners(side)+evaluateMobility(side)+evaluatePotentialMobility(side);
	}
	
	public int evaluateMobility(int side) {
		int score_white = 0 , score_black = 0;
		// Both colours are tested on all 64 cells, so each call makes 128 islegalMove calls.
		for(int i=0; i<8; i++) {
	    	for(int j=0; j<8; j++) {
	    		if(islegalMove(i, j, WHITE)) {
	    			score_white ++;
	    		}
	    		if(islegalMove(i, j, BLACK)) {
	    			score_black++;
	    		}	
			}
	    }
		if (side==BLACK) return (score_black-score_white);
		else return (score_white-score_black);
	}
	

	
	public boolean islegalMove(int i, int j, int side) {
		boolean rtn = false;
		if (i < 0 || i >= 8 || j < 0 || j >= 8) return false; 
		if (boardData[i][j] != EMPTY)
			return false;
		
	    // m steps the column and n the row. For BLACK at (2,3) on the opening board, direction
	    // n=1, m=0 passes WHITE at (3,3) and stops on BLACK at (4,3) with p=2, so the move is
	    // legal. The m=n=0 case stops at p=1 because the cell itself is empty.
	    for (int m=-1; m < 2; m++) {
	        for (int n=-1; n < 2; n++)
	        {
	            // check all 8 directions
	            int p = 0;
	            do {
	                p++;
	            } while (p*m + j >= 0 && p*m + j < 8 && p*n + i >= 0 && p*n + i < 8 && boardData[p*n + i][p*m + j] == opponent(side) );
	            if (p*m + j >= 0 && p*m + j < 8 && p*n + i >= 0 && p*n + i < 8)
	                if (p > 1 && boardData[p*n + i][p*m + j] == side)
	                    rtn = true;   
	        }
	    }
	    
		return rtn;
	}

	public int performMove(int i, int j) {
		// Moves for playingSide; an illegal cell leaves the board and the turn unchanged.
		if (islegalMove(i, j, playingSide)) {
			boardData[i][j] = playingSide;
			numOfPieces[playingSide]++;
			// The placed cell's liberties are credited to the opponent's potential before its
			// neighbours are decremented.
			potential[opponent(playingSide)]+=liberties[i][j];
			for (int p = -1; p <= 1; p++){
				for (int q = -1; q <= 1; q++) {
					if (p == 0 && q ==0) continue;
					int ii = i+p;
					if (ii<0 || ii>=8) continue;
					int jj = j+q;
					if (jj<0 || jj>=8) continue;			
					if (liberties[ii][jj]>0) liberties[ii][jj]--;
				}
			}
			// Same scan as islegalMove; when a direction is capped by the mover's disc at step t,
			// cells 1 to t-1 flip. Each flip moves one disc count to the mover and shifts that
			// cell's liberties from the mover's potential to the opponent's.
			for (int m=-1; m < 2; m++) {
				for (int n=-1; n < 2; n++)   {
					int t = 0;
					int x, y;
					do 
					{t++;
					x = t*m + j; y = t*n + i;
					} while (x >= 0 && x < 8 && y >= 0 && y < 8 && boardData[y][x] == opponent(playingSide) );
					
					if (x >= 0 && x < 8 && y >= 0 && y < 8)
						if (t > 1 && boardData[y][x] == playingSide) {
							for (int s =1; s<t; s++) {
								if (boardData[n*s + i][m*s + j] == opponent(playingSide)) {
									numOfPieces[opponent(playingSide)]--;
									numOfPieces[playingSide]++;
									if (liberties[n*s + i][m*s + j]>0){
										potential[opponent(playingSide)]+=liberties[n*s + i][m*s + j];
										potential[playingSide]-=liberties[n*s + i][m*s + j];
									}									
								}
								else
								numOfPieces[playingSide]++;
								boardData[n*s + i][m*s + j] = playingSide;								
							}
						}
				}
		    }
			
			changeTurn();
		}
		// Returns row*8+col even when the move was rejected; for example, (2,3) gives 19.
		return i*8 + j;
	}

	public int getNumOfPieces(int side) {
		return numOfPieces[side];
	}
	
	public int getPotential(int side) {
		return potential[side];
	}

	public static int opponent(int side) {
		return side == WHITE ? BLACK : WHITE;
	}
	
	/**
	 * Builds one line per row from -, W and B, after a leading newline.
	 */
	public String toString() {
		String s = "\n";
		for (int i=0; i<8; i++) {
			for (int j=0; j<8; j++) {
				int c = boardData[i][j];
				switch(c) {
				case EMPTY:
					s+="-"; break;
				case WHITE:
					s+="W"; break;
				case BLACK:
					s+="B"; break;
				}
			}
			s+="\n";
		}
		return s;
	}
}
