/*
 * Base for a game side that holds the shared board and plays.
 */
package com.elsalin.reversi;

public abstract class Player {
    Board board;
    static int DEPTH = 2; //深さ

    public void setBoard(Board board) {
        this.board = board;
    }

    public abstract int play();
}
