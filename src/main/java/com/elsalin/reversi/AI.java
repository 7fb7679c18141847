/*
 * Chooses a move for one side by building a full game tree to depth DEPTH from a clone of the
 * board, then running alpha-beta search over it. createTree must run first, because alpha_beta
 * only walks the State links it built. alpha_beta stores the best root move in movei and movej as
 * a side effect, and play then applies that move to the real board. Leaves are always scored from
 * this AI's own side.
 */
package com.elsalin.reversi;

public class AI extends Player {
	/**
	 * Tree node: child points to the first child and next to the following sibling; movei and
	 * movej hold the move that led here.
	 */
	public class State {
		Board board;
		State child;
		State next;
		boolean leaf;
		int movei;
		int movej;
	}

	/**
	 * Fixed-capacity last-in-first-out store of States; pop returns null when empty and clears the
	 * slot it vacates.
	 */
	public class Stack {
		State[] buffer;
		int count = 0;

		public Stack(int size) {
			buffer = new State[size];
		}

		public void push(State state) {
			buffer[count++] = state;
		}

		public State pop() {
			if (count == 0)
				return null;
			else {
				count--;
				State val = buffer[count];
				buffer[count] = null;
				return val;
			}
		}
		
		public boolean isEmpty() {
			if (count==0) return true;
			else return false;
		}
	}

	int side;
	int movei=-1, movej=-1;

	public AI(int side) {
		this.side = side;
	}

	public int play() {
		State root = createTree(DEPTH,board.myClone(), side, 0,0);
		// Reset before searching: if no child raises alpha, the move stays (-1,-1), which
		// performMove rejects, returning -1*8-1 = -9.
		movei=-1;movej=-1;
		System.out.println(alpha_beta(root, -10000000, 100000000, side, DEPTH));
		System.out.println("AI play row=" + movei + ", col=" + movej);
		return board.performMove(movei, movej);
	}
	
    
    public void print(State root) {
		System.out.println("("+root.movei+", "+root.movej+").leaf="+root.leaf);
		if (root.child==null) System.out.println("("+root.movei+", "+root.movej+").child=null");
		else {
			System.out.println("("+root.movei+", "+root.movej+").child="); print(root.child);
		}
		if (root.next==null) System.out.println("("+root.movei+", "+root.movej+").next=null");
		else {
			System.out.println("("+root.movei+", "+root.movej+").next="); print(root.next);
		}
	}
	
	public State createTree(int depth, Board board, int side, int prei, int prej) {
		State head = null;
		State root = new State();
		root.child = null; root.next = null; root.leaf = false;
		root.board = board;
		root.movei = prei;	root.movej = prej;
		
		
		if (depth == 0)
			root.leaf = true;
		else {
			// one child per legal move, linked through next
			for (int i=0; i<8; i++) for (int j=0; j<8; j++) {
				if (board.islegalMove(i, j, side)) {
					Board b = board.myClone();
					b.performMove(i, j);
					State node = createTree(depth-1, b, Board.opponent(side), i, j);
					// Prepending reverses the scan order, so the last legal cell found becomes the
					// first child searched.
					node.next = head;
					head = node;
				}
			}
			root.child = head;
		}
		return root;
	}

	public int alpha_beta(State root, int alpha, int beta, int side, int depth) {
		if (root.leaf) {
			//return the value of node
			System.out.println("222 player="+side+", row="+root.movei+", col="+root.movej+", e="+root.board.evaluate(this.side));
			return root.board.evaluate(this.side);
		}
		
		
		
		// Opponent levels minimise: each lower score tightens beta, and the loop stops once alpha
		// >= beta. A non-leaf node with no children returns the bound it was given.
		if (side == opponent()) {
			// for each child node
			State node = root.child;
			while (node != null && alpha<beta) {
				int score = alpha_beta(node, alpha, beta, this.side, depth-1);
				if (score < beta) { 
					beta = score;
				}
				node = node.next;
			}
			return beta;

		} else {
			State node = root.child;
			while (node != null && alpha<beta) {
				int score = alpha_beta(node, alpha, beta, opponent(), depth-1);
				if(score > alpha) {
					// Only the top call records a move, and only when its score strictly beats the
					// best so far.
					if (depth == DEPTH) {
						movei = node.movei;
						movej = node.movej;
					}
					alpha = score;
				}
				node = node.next;
			}
			return alpha;
		}
	}
	
	public int opponent() {return Board.opponent(this.side);}

	public static void main(String args[]) {
		AI ai = new AI(Board.BLACK);
		Player player = new Human(Board.WHITE);
		ai.setBoard(new Board(Board.BLACK, ai, player));
		ai.play();
	}
}
