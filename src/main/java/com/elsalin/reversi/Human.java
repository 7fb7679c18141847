/*
 * Player whose play returns 0 without making a move.
 */
package com.elsalin.reversi;

public class Human extends Player {
	int side;
	public Human(int side) {
		this.side = side;
	}

	@Override
	public int play() {
		return 0;
	}

}
