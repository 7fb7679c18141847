/*
 * Custom Android view that draws a reversi game from shared fields. onDraw reads the board's cell
 * array, the current side and the piece counts, plus two highlight cells and a score histogram. It
 * paints the grid, the pieces, a turn panel and a bar chart below them. initial_all builds the two
 * players and the board, links them, starts the first player's turn and requests a redraw. board
 * must exist before onDraw runs, and max must be positive because the chart divides by it. All
 * layout is in units of squareX, which is one tenth of the view width when rowColom is 8.
 */
package com.elsalin.reversi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public class Maze extends View{

    Board board;
    /**
     * Cells per side; the layout divides the width into rowColom + 2 squares, leaving one square
     * of margin on each side of the grid.
     */
    int rowColom = 8;

    //高亮 注：直接视为全局变量
    int tmp_col = -1;
    /**
     * tmp_row/tmp_col mark a cell that is drawn as a white piece even when it is empty; -1 matches
     * no row or column index in 0..7, so it means no highlight.
     */
    int tmp_row = -1;
    /**
     * lst_row/lst_col mark the cell that gets a green 10 px ring over its piece; -1 likewise turns
     * the ring off.
     */
    int lst_col = -1;
    int lst_row = -1;

    //心得部分
    HashMap<Integer,Integer> score = new HashMap<>();
    /**
     * Tallest bar count in the chart; onDraw divides the free height by it, so it must be set
     * above zero before the view draws.
     */
    int max;

    Player pl1;
    Player pl2;


    public Maze(Context context) {
        super(context);
    }

    public Maze(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Maze(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Maze(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);

        // With rowColom 8, a 1000 px wide view gives squareX 100, so the grid lines run from 100
        // to 900 px.
        int squareX = (getWidth() / (rowColom + 2));


        //2重の四角  ボードの背景
        for (int i = 1; i >= 0; i--) {

            // Pass i=1 draws a darker copy shifted 5 px right and down, then pass i=0 draws the
            // lighter copy over it, leaving a drop shadow; the pieces, the panel and the markers
            // use the same two-pass pattern.
            if(i == 1)
                p.setColor(Color.parseColor("#9C9C9C"));

            if(i == 0)
                p.setColor(Color.parseColor("#C9C9C9"));


            // The background spans squareX/2 to 9.5*squareX, half a square beyond the grid on each
            // side.
            canvas.drawRect(new Rect(squareX / 2 + 5 * i, squareX / 2 + 5 * i
                    , squareX / 2 + squareX * (rowColom + 1)  + 5 * i, squareX / 2 + squareX * (rowColom + 1) +5 * i)
                    ,p);

        }


        //8*8の四角
        for (int i = 0; i < rowColom +1 ; i++) {
            p.setColor(Color.parseColor("#000000"));
            // Nine horizontal and nine vertical lines bound the eight cells between squareX and
            // (rowColom+1)*squareX.
            canvas.drawLine(squareX, squareX + squareX * i
                    , squareX * (rowColom + 1), squareX + squareX * i
                    ,p);
            canvas.drawLine( squareX + squareX * i , squareX
                    , squareX + squareX * i, squareX * (rowColom + 1)
                    ,p);
        }


        for (int i = 1; i >= 0; i--) {

            if(i == 1)
                p.setColor(Color.parseColor("#9C9C9C"));

            // In the shadow pass every piece keeps the gray set above; in pass i=0 each occupied
            // cell sets black or white, and the tmp cell is then forced to white.
            for (int row = 0; row < rowColom; row++) {
                for (int col = 0; col < rowColom; col++) {
                    //プレーヤー表示用のコマ
                    if(i == 0 && board.boardData[row][col] == Board.BLACK)
                        p.setColor(Color.parseColor("#000000"));

                    if(i == 0 && board.boardData[row][col] == Board.WHITE)
                        p.setColor(Color.parseColor("#FFFFFF"));



                    if(i == 0 && row == tmp_row && col == tmp_col)
                        p.setColor(Color.parseColor("#FFFFFF"));


                    //コマが配置されてるか否かの判定
                    if(board.boardData[row][col] != Board.EMPTY || (row == tmp_row && col == tmp_col)) {
                        // Cell centres sit at squareX*(col+1.5); with squareX 100, col 2 gives x
                        // 350, and the radius (100*95/100)/2 is 47 px.
                        canvas.drawCircle(squareX * col + squareX * 3/2 + 5 * i, squareX * row + squareX * 3/2 + 5 * i
                                , (squareX * 95/100)/2
                                ,p);
                    }


                    // The green ring is stroked only in the top pass, over the piece already drawn
                    // in that cell.
                    if(i == 0 && row == lst_row && col == lst_col){
                        p.setColor(Color.parseColor("#66FF66"));
                        p.setStyle(Paint.Style.STROKE);


                        p.setStrokeWidth(10);
                        canvas.drawCircle(squareX * col + squareX * 3/2 + 5 * i, squareX * row + squareX * 3/2 + 5 * i
                                , (squareX * 95/100)/2
                                ,p);
                    }

                    // Resetting to FILL after a ring keeps the following circles solid.
                    p.setStyle(Paint.Style.FILL);
                }
            }
        }



        //プレーヤーマーク
        for (int i = 1; i >= 0; i--) {

            // The panel occupies the row below the board, from 10*squareX to 11*squareX high, with
            // the same shadow offset.
            if(i == 1)
                p.setColor(Color.parseColor("#9C9C9C"));

            if(i == 0)
                p.setColor(Color.parseColor("#C9C9C9"));

            //コマ表示面
            canvas.drawRect(new Rect(squareX / 2 + 5 * i, squareX + squareX * (rowColom + 1) + 5 * i, squareX / 2
                    + squareX * (rowColom + 1)  + 5 * i, squareX * (rowColom + 1) + squareX * 2 + 5 * i)
                    ,p);
        }

        //現在プレーヤー表示用の緑枠
        p.setColor(Color.parseColor("#66FF66"));
        p.setStyle(Paint.Style.STROKE);


        p.setStrokeWidth(10);
        // BLACK frames the left CPU block and WHITE the right YOU block.
        if(board.playingSide == Board.BLACK){
            // Each frame is three squares wide: the left one runs from 0.5 to 3.5 squares and the
            // right one from 6.5 to 9.5 squares, matching the panel's edges.
            canvas.drawRect(new Rect(squareX / 2, squareX + squareX * (rowColom + 1), squareX / 2
                    + squareX * 3, squareX * (rowColom + 1) + squareX * 2)
                    ,p);
        }
        if(board.playingSide == Board.WHITE){
            canvas.drawRect(new Rect(squareX / 2 + squareX * (rowColom + 1) - (squareX * 3)
                    , squareX + squareX * (rowColom + 1),squareX / 2 + squareX * (rowColom + 1),
                    squareX * (rowColom + 1) + squareX * 2 )
                    ,p);
        }

        p.setStyle(Paint.Style.FILL);

        //choose文字
        p.setColor(Color.parseColor("#000000"));
        p.setTextSize(squareX);
        // Text size equals one square; the baseline sits an eighth of a square above 11*squareX,
        // which keeps descenders inside the panel.
        canvas.drawText("CPU", squareX * 2 - squareX / 2
                , (rowColom + 1) * squareX + squareX * 2 - squareX /8,p);
        canvas.drawText("YOU",(rowColom + 1) * squareX - squareX * 2 - squareX / 2
                , (rowColom + 1) * squareX +  squareX * 2 - squareX /8,p);


        //左：AI 右：YOU
        p.setColor(Color.parseColor("#808080"));
        // numOfPieces[BLACK] is shown on the CPU side and [WHITE] on the YOU side. %02d pads 5 to "05".
        String cpu = String.format("%02d",board.numOfPieces[Board.BLACK]);
        canvas.drawText(cpu, squareX * (rowColom + 2) / 2 - squareX * 3 / 2 + squareX / 5
                , (rowColom + 1) * squareX + squareX * 2 - squareX /8,p);
        String user = String.format("%02d",board.numOfPieces[Board.WHITE]);
        canvas.drawText(user, squareX * (rowColom + 2) / 2 + squareX / 2 - squareX / 5
                , squareX * 2 + squareX * (rowColom + 1) - squareX /8,p);



        //プレーヤーマーク

        //ハイコントラストのため黒にする（灰色のところにコマ出現）
        p.setColor(Color.parseColor("#000000"));

        for (int i = 1; i >= 0; i--) {

            if(i == 1)
                p.setColor(Color.parseColor("#9C9C9C"));

            if(i == 0)
                p.setColor(Color.parseColor("#000000"));



            // Marker circles sit at x squareX and x 9*squareX, centred vertically in the panel at
            // 10.5 squares; the left one is filled black and the right one white.
            canvas.drawCircle(squareX + 5 * i, (rowColom + 1) * squareX + squareX + squareX / 2 + 5 * i
                    , (squareX * 95/100)/2
                    ,p);

            if(i == 0)
                p.setColor(Color.parseColor("#FFFFFF"));

            canvas.drawCircle((rowColom + 1) * squareX + 5 * i, (rowColom + 1) * squareX + squareX + squareX / 2 + 5 * i
                    , (squareX * 95/100)/2
                    ,p);
        }

        // There are 65 bars of width barWidth starting at x=barWidth, so the last one ends at
        // 66*barWidth, inside the width.
        int barWidth = getWidth() / 66;

        // Height left below the score panel, minus 7*barWidth for the digit labels and margin.
        int maxHeight = (getHeight() - barWidth * 7 - squareX * (rowColom + 3));
        // Integer division: 700 / 10 gives 70 px.
        int pixelsPerCount = maxHeight / max;

        for (int i = 0; i <= 64; i++) {
            p.setColor(Color.parseColor("#808080"));
            p.setTextSize(barWidth * 2);

            // Bar i starts at (i+1)*barWidth, so with a width of 660, bar 0 covers x 10 to 20.
            int startX = barWidth * (i + 1);

            // Indices with no entry in the map draw as zero-height bars.
            int s = score.containsKey(i) ? score.get(i) : 0;

            // Bars grow upward from a baseline 6*barWidth above the bottom; with s 3 and 70 px per
            // count, the bar is 210 px tall.
            canvas.drawRect(new Rect(startX, getHeight() - barWidth * 6 - s * pixelsPerCount, startX + barWidth, getHeight() - barWidth * 6)
                    ,p);


            // The tens digit goes on the upper label row and the units digit below it, so index 37
            // shows 3 over 7.
            String j = String.format("%01d",i / 10);

            canvas.drawText(j, startX, getHeight() - barWidth * 4, p);

            j = String.format("%01d",i % 10);
            canvas.drawText(j, startX, getHeight() - barWidth * 2, p);
        }
    }


    //初期化
    void initial_all(){

        // -1 clears both highlights, since no cell index matches it.
        tmp_col = -1;
        tmp_row = -1;
        lst_col = -1;
        lst_row = -1;




        //パーツの初期化
        pl1 = new AI(Board.BLACK);
        // The AI holds BLACK and the human holds WHITE, matching the colors in onDraw.
        pl2 = new Human(Board.WHITE);



        // The board gets BLACK as the side to move along with both players, and each player is
        // then given this same board.
        board = new Board(Board.BLACK,pl1,pl2);



        //盤面を設定
        pl1.setBoard(board);
        // Both players must hold the board before the first player's play() is called.
        pl2.setBoard(board);



        //対戦開始
        pl1.play();


        //画面を描き直す
        postInvalidate();
    }
}
