/*
 * Unit tests for the Reversi board and AI that need no Android runtime. Each test builds a
 * position with place, which overwrites a new board's cells, piece counts and side to move. It
 * then checks move legality, flipping, evaluation terms or the AI's chosen move. The AI tests
 * change the shared static Player.DEPTH and put it back to 2 in a finally block.
 */
package com.elsalin.reversi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoardTest {
    /** Puts rows (B black, W white, - empty; rows not given are empty) on board, side to move. */
    static Board place(Board board, int side, String... rows) {
        // Counts are rebuilt from zero and indexed by the cell value, so BLACK and WHITE must be 0
        // and 1. Each given row needs eight characters, and rows not given stay empty.
        board.numOfPieces = new int[2];
        for (int i = 0; i < 8; i++)
            for (int j = 0; j < 8; j++) {
                char c = i < rows.length ? rows[i].charAt(j) : '-';
                board.boardData[i][j] = c == 'B' ? Board.BLACK : c == 'W' ? Board.WHITE : Board.EMPTY;
                if (c != '-') board.numOfPieces[board.boardData[i][j]]++;
            }
        board.playingSide = side;
        return board;
    }

    @Test
    public void legalMoveNeedsOpponentsEndedByOwnPiece() {
        Board b = place(new Board(Board.WHITE, null, null), Board.WHITE, "-BBW-BBB");
        assertTrue(b.islegalMove(0, 0, Board.WHITE));   // along the edge
        assertFalse(b.islegalMove(0, 4, Board.WHITE));  // the black run ends at the edge
        assertFalse(b.islegalMove(0, 1, Board.WHITE));  // occupied
        assertFalse(b.islegalMove(0, 0, Board.BLACK));
        assertFalse(b.islegalMove(8, 0, Board.WHITE));
    }

    @Test
    public void moveFlipsEveryDirectionAndPassesTheTurn() {
        Board b = place(new Board(Board.WHITE, null, null), Board.WHITE,
                "--------", "--------", "---BW---", "--BBB---", "--W-W---");
        // White at (2,2) flips (2,3), (3,2) and (3,3), each run ended by a white piece. White goes
        // from 3 to 3 + 1 + 3 = 7 and black from 4 to 1, while (3,4) stays black.
        assertEquals(18, b.performMove(2, 2));
        assertEquals("\n--------\n--------\n--WWW---\n--WWB---\n--W-W---\n--------\n--------\n--------\n", b.toString());
        assertEquals(7, b.getNumOfPieces(Board.WHITE));
        assertEquals(1, b.getNumOfPieces(Board.BLACK));
        assertEquals(Board.BLACK, b.playingSide);

        String before = b.toString();
        // A move that is illegal for black returns 0 and changes nothing, the turn included.
        assertEquals(0, b.performMove(0, 0));
        assertEquals(before, b.toString());
        assertEquals(1, b.getNumOfPieces(Board.BLACK));
        assertEquals(Board.BLACK, b.playingSide);
    }

    @Test
    public void evaluationAddsCornersMobilityAndPotential() {
        Board b = place(new Board(Board.BLACK, null, null), Board.BLACK, "BW------");
        // Black's corner counts +20 for black and -20 for white. Its one move, (0,2), gives
        // mobility 1, and the total of 21 equals corners plus mobility on this position.
        assertEquals(20, b.evaluateCorners(Board.BLACK));
        assertEquals(-20, b.evaluateCorners(Board.WHITE));
        assertEquals(1, b.evaluateMobility(Board.BLACK));
        assertEquals(21, b.evaluate(Board.BLACK));

        // the flipped piece's liberties are read after the new piece took one from each neighbour
        Board opening = new Board(Board.BLACK, null, null);
        opening.performMove(2, 3);
        assertEquals(-14, opening.evaluatePotentialMobility(Board.BLACK));
    }

    @Test
    public void aiWithoutALegalMoveLeavesTheBoard() {
        AI ai = new AI(Board.BLACK);
        ai.setBoard(place(new Board(Board.BLACK, ai, null), Board.BLACK, "WB------"));
        // Black has no move, because the white piece sits in the corner with black only on its far
        // side; play returns -9 and leaves the turn and the counts as they were.
        assertEquals(-9, ai.play());
        assertEquals(Board.BLACK, ai.board.playingSide);
        assertEquals(1, ai.board.getNumOfPieces(Board.WHITE));
    }

    @Test
    public void aiTakesACornerOrOpensOneForItsNextTurn() {
        try {
            Player.DEPTH = 1;
            AI black = new AI(Board.BLACK);
            black.setBoard(place(new Board(Board.BLACK, black, null), Board.BLACK,
                    "-WWB----", "--------", "--------", "---WB---", "---BW---"));
            // At depth 1 black takes the corner (0,0). Play reports a move as row * 8 + col, as
            // the 5 * 8 + 1 for (5,1) below also shows.
            assertEquals(0, black.play());

            // (5,1) turns (5,2) white behind black's (6,1): whatever black replies, (7,0) is white's
            Player.DEPTH = 3;
            AI white = new AI(Board.WHITE);
            white.setBoard(place(new Board(Board.WHITE, null, white), Board.WHITE,
                    "--------", "--------", "--------", "---BBB--", "---BBW--", "--BWW---", "-B------"));
            assertEquals(5 * 8 + 1, white.play());
        } finally {
            Player.DEPTH = 2;
        }
    }

    @Test
    public void aiFromTheConsolePrintsALegalOpeningMove() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output goes to a buffer so the test can read what main prints, and it is put
        // back in finally.
        System.setOut(new PrintStream(printed));
        try {
            AI.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        Matcher move = Pattern.compile("AI play row=(\\d), col=(\\d)").matcher(printed.toString());
        assertTrue(move.find());
        int row = Integer.parseInt(move.group(1)), col = Integer.parseInt(move.group(2));
        // The printed move is checked against a newly constructed board, so it must be legal in
        // the opening position.
        assertTrue(new Board(Board.BLACK, null, null).islegalMove(row, col, Board.BLACK));
    }
}
