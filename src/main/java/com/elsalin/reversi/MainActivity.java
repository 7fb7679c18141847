/*
 * Runs a Reversi game screen where the human plays WHITE by tapping an empty cell and confirming
 * it with a yes/no button pair, while the computer plays BLACK from a 10 ms timer task. A second,
 * one-second timer task advances the elapsed-seconds clock shown on a toggle button and passes the
 * turn when the side to move has no legal move. Both tasks post their work to the UI thread, so
 * the board in the Maze view is read and changed on that thread. When both sides are stuck,
 * checkWin shows the result, stores wins and ties by margin in small app-private files, and
 * reloads those counts into the view's score map. A banner ad and a rewarded video ad are also set
 * up, and the banner stays hidden until the day after the user leaves the app through it.
 */
package com.elsalin.reversi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives touches through its own GestureDetector; only single taps are acted on, and the other
 * gesture callbacks return false or do nothing.
 */
public class MainActivity extends AppCompatActivity implements GestureDetector.OnGestureListener{
    Maze mazeview;
    /**
     * Reset to 0 by New Game, the 1001 button, a valid depth setting and the result dialog's again
     * button; it is also saved and restored with the instance state.
     */
    int count;   // 秒數用
    Timer timer;
    GestureDetector detector;
    Timer timer2;
    /**
     * Runs once a second on timer. Each tick shows count as mm:ss before incrementing it, so the
     * first tick shows 00:00 and count 125 shows 02:05; minutes are not wrapped, so 3725 shows
     * 62:05. The same text is set as the on and off text so that checking the toggle does not
     * change its label.
     */
    TimerTask timerTask = new TimerTask() {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    ToggleButton tb=findViewById(R.id.toggleButton1005);
                    tb.setText(String.format("%02d:%02d", count / 60 , count  % 60));
                    tb.setTextOn(tb.getText());
                    tb.setTextOff(tb.getText());
                    count++;
                    // If the game is not over but the side to move has no legal move, the turn
                    // passes to the other side; this is how either player gets skipped.
                    if(!isGameEnd() && NoMoreMoved(mazeview.board.playingSide)){
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.change), Toast.LENGTH_SHORT).show();
                        mazeview.board.changeTurn();
                        checkWin();
                    }
                }
            });
        }
    };
    /**
     * Scheduled every 10 ms on timer2; the work itself runs on the UI thread through
     * runOnUiThread.
     */
    TimerTask timerTask2 = new TimerTask() {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Runs every 10 ms. BLACK is the computer; once the game has ended no move is
                    // made, but the view is still redrawn.
                    if(!isGameEnd())
                    if( mazeview.board.playingSide == Board.BLACK) {  // computer's turn
                        // play() returns the chosen cell as one index, row * 8 + col; for example
                        // 27 gives row 3 and col 3, stored in lst_row and lst_col.
                        int ans = mazeview.pl1.play();
                        mazeview.lst_col = ans % 8;
                        mazeview.lst_row = ans / 8;
                        checkWin();
                    }
                    mazeview.postInvalidate();
                }
            });
        }
    };
    /**
     * Handles the two confirm buttons shown by onSingleTapUp. Both are hidden first, and only
     * button0, labelled yes in onCreate, plays the pending cell; in either case the pending and
     * last cells are then cleared to -1.
     */
    private View.OnClickListener button_handler2 = new View.OnClickListener() {
        public void onClick(View paramView) {
            for (int i = 0; i < 2; ++i) {
                Button b = findViewById(getResources().getIdentifier("button"+i, "id", getPackageName()));
                b.setVisibility(View.INVISIBLE);
            }
            if(paramView.getId() == R.id.button0) {
                // Plays the cell stored by the last accepted tap.
                mazeview.board.performMove(mazeview.tmp_row, mazeview.tmp_col);
                checkWin();
            }
            mazeview.tmp_col = -1;mazeview.tmp_row = -1;mazeview.lst_col = -1;mazeview.lst_row = -1;
        }
    };

    /**
     * Handles the eight toggle buttons 1000 to 1007. Each case unchecks its button at once, so
     * they behave as plain push buttons.
     */
    private View.OnClickListener button_handler = new View.OnClickListener() {
        public void onClick(View paramView) {
            ToggleButton button = findViewById(paramView.getId());
            switch(paramView.getId()){
                case(R.id.toggleButton1000):  // New Game
                    button.setChecked(false);
                    // Starts a fresh board, zeroes the clock and hides any confirm buttons left
                    // from a pending tap.
                    mazeview.initial_all();
                    count=0;
                    for (int i = 0; i < 2; ++i) {
                        Button b = findViewById(getResources().getIdentifier("button"+i, "id", getPackageName()));//get default button
                        b.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Resets only the clock; the board is left as it is.
                case(R.id.toggleButton1001):
                    button.setChecked(false);
                    count=0;
                    break;
                // Buttons 1002 to 1004 each only request the rewarded video, which does nothing if
                // no ad has loaded.
                case(R.id.toggleButton1002):
                    button.setChecked(false);
                    showRewardedVideoAd();
                    break;
                case(R.id.toggleButton1003):
                    button.setChecked(false);
                    showRewardedVideoAd();
                    break;
                case(R.id.toggleButton1004):
                    button.setChecked(false);
                    showRewardedVideoAd();
                    break;
                case(R.id.toggleButton1005):  // Timer
                    button.setChecked(false);
                    break;
                case(R.id.toggleButton1006): // Read me
                    button.setChecked(false);
                    // Joins the manual and letter strings with a divider line; Linkify then turns
                    // any web addresses, e-mail addresses or phone numbers in the text into
                    // clickable spans.
                    final SpannableString s =new SpannableString("\n"+getResources().getString(R.string.manual)+"\n\n----------------------------------------\n\n"+getResources().getString(R.string.letter));
                    Linkify.addLinks(s, Linkify.ALL);//make string hyper link
                    final AlertDialog d = new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.readme)).setPositiveButton(android.R.string.yes, null).setMessage(s).create();
                    d.show();
                    ((TextView)d.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());//to set texx view link-able
                    break;
                case(R.id.toggleButton1007): // Setting menu
                    button.setChecked(false);
                    AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                    alert.setTitle(getResources().getString(R.string.setting));  //"Depth (1~5) of search tree "
                    final EditText input = new EditText(getApplicationContext());
                    input.setHint("1~5");
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    alert.setView(input);
                    alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String msg = input.getText().toString();
                            // Empty input closes the dialog with no effect. Input that fails to
                            // parse, such as a number too large for an int, leaves level at 0 and
                            // so falls into the out-of-range branch; likewise 0 or 7 shows the
                            // rule toast and keeps the current depth.
                            if(!msg.equals("")) {
                                int level = 0;
                                try { level = Integer.parseInt(msg); } catch (NumberFormatException e) {}
                                if (level >= 1 && level <= 5) {
                                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.sel) + level, Toast.LENGTH_SHORT).show();
                                    // Player.DEPTH is a static field shared by every Player; after
                                    // setting it the board restarts, the clock is zeroed and the
                                    // confirm buttons are hidden.
                                    Player.DEPTH = level;
                                    mazeview.initial_all();
                                    count = 0;
                                    for (int i = 0; i < 2; ++i) {
                                        Button b = findViewById(getResources().getIdentifier("button" + i, "id", getPackageName()));//get default button
                                        b.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.rule), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    alert.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns whether the banner may be shown. dates.txt holds the day after the user last left
     * the app through the banner, as yyyy_MM_dd; parsing it gives midnight at the start of that
     * day, so the banner stays hidden until that moment passes. If the file is missing, loadFile
     * throws, date stays empty, parsing fails and the method returns true.
     */
    public boolean ad_can_click(){
        Date ToDay=new Date(System.currentTimeMillis());
        SimpleDateFormat ft=new SimpleDateFormat("yyyy_MM_dd");
        String date="";
        try {
            date=loadFile("dates.txt");
        } catch (IOException e) {e.printStackTrace();}
        try {
            return ToDay.after(ft.parse(date));
        } catch (ParseException e) {e.printStackTrace();}
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Runs after each layout pass and raises the banner's layout height to 100 px whenever it
        // measured smaller.
        mAdView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mAdView.getHeight() < 100){
                    mAdView.getLayoutParams().height = 100;
                }
            }
        });
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLeftApplication() {
                mAdView.setVisibility(View.INVISIBLE);
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, 1);
                SimpleDateFormat ft = new SimpleDateFormat ("yyyy_MM_dd");
                try {
                    saveFile("dates.txt",ft.format(c.getTime()));
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        if(!ad_can_click()){
            mAdView.setVisibility(View.INVISIBLE);
        }

        // button0 is the yes button and button1 the no button; both start hidden and share
        // button_handler2. Their ids are looked up by name, so the layout has to define ids with
        // exactly these names.
        for (int i = 0; i < 2; ++i) {
            Button b = findViewById(getResources().getIdentifier("button"+i, "id", getPackageName()));
            b.setAutoSizeTextTypeUniformWithConfiguration(5,25,1,TypedValue.COMPLEX_UNIT_SP);
            b.setOnClickListener(button_handler2);
            b.setText(getResources().getString((i==0?R.string.yes:R.string.no)));
            b.setVisibility(Button.INVISIBLE);
        }
        // Ids toggleButton1000 to toggleButton1007 are also looked up by name; every case in the
        // switch applies the same settings.
        for (int i = 1000; i < 1008; ++i) {
            ToggleButton tb = findViewById(getResources().getIdentifier("toggleButton"+i, "id", getPackageName()));
            tb.setOnClickListener(button_handler);
            tb.setAutoSizeTextTypeUniformWithConfiguration(5,25,1,TypedValue.COMPLEX_UNIT_SP);
            switch (i){
                case 1000:
                    tb.setVisibility(Button.VISIBLE);
                    tb.setText("");
                    tb.setTextOn(tb.getText());
                    tb.setTextOff(tb.getText());
                    tb.setTextSize(0);
                    break;
                case 1001:
                    tb.setVisibility(Button.VISIBLE);
                    tb.setText("");
                    tb.setTextOn(tb.getText());
                    tb.setTextOff(tb.getText());
                    tb.setTextSize(0);
                    break;
                case 1002:
                    tb.setVisibility(Button.VISIBLE);
                    tb.setText("");
                    tb.setTextOn(tb.getText());
                    tb.setTextOff(tb.getText());
                    tb.setTextSize(0);
                    break;
                case 1003:
                    tb.setVisibility(Button.VISIBLE);
                    tb.setText("");
                    tb.setTextOn(tb.getText());
                    tb.setTextOff(tb.getText());
                    tb.setTextSize(0);
                    break;
                case 1004:
                    tb.setVisibility(Button.VISIBLE);
                    tb.setText("");
                    tb.setTextOn(tb.getText());
                    tb.setTextOff(tb.getText());
                    tb.setTextSize(0);
                    break;
                case 1005:
                    tb.setVisibility(Button.VISIBLE);
                    tb.setText("");
                    tb.setTextOn(tb.getText());
                    tb.setTextOff(tb.getText());
                    tb.setTextSize(0);
                    break;
                case 1006:
                    tb.setVisibility(Button.VISIBLE);
                    tb.setText("");
                    tb.setTextOn(tb.getText());
                    tb.setTextOff(tb.getText());
                    tb.setTextSize(0);
                    break;
                case 1007:
                    tb.setVisibility(Button.VISIBLE);
                    tb.setText("");
                    tb.setTextOn(tb.getText());
                    tb.setTextOff(tb.getText());
                    tb.setTextSize(0);
                    break;
                default:
                    break;
            }
        }
        // The board is set up before the timers start, because both tasks read mazeview.board on
        // their first run at delay 0.
        mazeview = findViewById(R.id.maze);
        mazeview.initial_all();
        count = 0;
        detector = new GestureDetector(this, this);
        // Both Timers run on daemon threads; timerTask ticks every 1000 ms and timerTask2 every 10
        // ms, both starting at once.
        timer=new Timer(true);
        timer.schedule(timerTask, 0, 1000);
        timer2=new Timer(true);
        timer2.schedule(timerTask2, 0, 10);
        // Fills mazeview.score from the saved margin files before any game ends.
        load_score();
        loadRewardedVideoAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both timers so no further ticks post work to the destroyed activity.
        timer.cancel();
        timer2.cancel();
    }

    private RewardedVideoAd AdMobrewardedVideoAd;
    /**
     * Gets the shared rewarded video instance and starts loading an ad; showRewardedVideoAd only
     * shows it once isLoaded() is true.
     */
    void loadRewardedVideoAd() {
        AdMobrewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        AdMobrewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        AdMobrewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }
    public void showRewardedVideoAd() {

        // The null check covers a call made before loadRewardedVideoAd has run; an ad that has not
        // loaded is silently skipped.
        if (AdMobrewardedVideoAd != null && AdMobrewardedVideoAd.isLoaded()) {
            AdMobrewardedVideoAd.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//gesture detector
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {return false;}

    @Override
    public void onShowPress(MotionEvent e) {}

    /**
     * Maps the tap to a board cell and, for an EMPTY cell when the computer is not to move, makes
     * it the pending move and places the confirm buttons beside it.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {//tap up event
        float x = e.getX();
        float y = e.getY();
        int cols = mazeview.rowColom;
        int rows = mazeview.rowColom;
        // The board is drawn with a one-block margin on each side, so the width splits into cols +
        // 2 blocks.
        int blockSize = mazeview.getWidth() / (cols + 2);
        int[] location = new int[2];
        mazeview.getLocationOnScreen(location);
        int offsetX = location[0];
        int offsetY = location[1];
        // Example: width 1000 and cols 8 give blockSize 100; with the view at screen (0, 200), a
        // tap at (350, 480) gives col floor((350 - 0 - 100) / 100) = 2 and row floor((480 - 200 -
        // 100) / 100) = 1. Math.floor keeps taps in the left or top margin at -1, since a plain
        // cast would truncate -0.5 to 0; taps in the right or bottom margin give 8 and are dropped
        // by the range check.
        int col = (int) Math.floor((x - offsetX - blockSize) / blockSize);
        int row = (int) Math.floor((y - offsetY - blockSize) / blockSize);
        if (col >= 0 && col <= cols - 1 && row >= 0 && row <= rows - 1){
            // taps are ignored while the computer is to move
            if(isGameEnd() || mazeview.board.playingSide != Board.BLACK) {
                int checker = mazeview.board.boardData[row][col];
                // Only EMPTY cells start a pending move. Any other value is ignored.
                if (checker == Board.EMPTY){
                    mazeview.tmp_col = col;mazeview.tmp_row = row;
                    // lst_row and lst_col are set to the same cell, just as timerTask2 sets them
                    // after a computer move.
                    mazeview.lst_col = col;mazeview.lst_row = row;
                    mazeview.postInvalidate();
                    for (int i = 0; i < 2; ++i) {
                        Button b = findViewById(getResources().getIdentifier("button"+i, "id", getPackageName()));//get default button
                        b.setVisibility(View.VISIBLE);
                        // With i = 0 the yes button is shifted (col + 2) blocks right and with i =
                        // 1 the no button col blocks, both row + 1 blocks down from their layout
                        // position; for col 2, row 1 and blockSize 100 that is x 400 and 200, y
                        // 200.
                        b.setTranslationX(col * blockSize + blockSize - (i*2)*blockSize + blockSize);
                        b.setTranslationY(row * blockSize + blockSize);
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed even when the tap was handled.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {return false;}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {return false;}

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the clock and the view's size and pending and last cells under fixed keys that
        // onRestoreInstanceState reads back.
        savedInstanceState.putInt("count", count);
        savedInstanceState.putInt("rowColom", mazeview.rowColom);
        savedInstanceState.putInt("tmp_col", mazeview.tmp_col);
        savedInstanceState.putInt("tmp_row", mazeview.tmp_row);
        savedInstanceState.putInt("lst_col", mazeview.lst_col);
        savedInstanceState.putInt("lst_row", mazeview.lst_row);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so these values overwrite the fields of the view that onCreate has
        // just built.
        count = savedInstanceState.getInt("count");
        mazeview.rowColom = savedInstanceState.getInt("rowColom");
        mazeview.tmp_col = savedInstanceState.getInt("tmp_col");
        mazeview.tmp_row = savedInstanceState.getInt("tmp_row");
        mazeview.lst_col = savedInstanceState.getInt("lst_col");
        mazeview.lst_row = savedInstanceState.getInt("lst_row");
    }

    /**
     * Writes s in the default charset to an app-private file, replacing any earlier contents
     * because MODE_PRIVATE does not append.
     */
    public void saveFile(String filename,String s) throws Exception {
        FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
        fos.write(s.getBytes());
        fos.close();
    }

    /**
     * Reads the whole file in 1024-byte chunks. A missing file throws an IOException, which every
     * caller in this class catches to fall back on a default.
     */
    public String loadFile(String filename) throws IOException {
        FileInputStream fis = this.openFileInput(filename);
        byte[] b = new byte[1024];
        StringBuffer buffer = new StringBuffer("");
        int length = -1;
        while ( (length = fis.read(b)) > 0 ) {
            buffer.append(new String(b, 0, length));
        }
        fis.close();
        return buffer.toString();
    }
    /**
     * Returns true when islegalMove rejects each of the 64 cells for side, stopping at the first
     * legal one.
     */
    public boolean NoMoreMoved(int side){
        for (int i = 0; i < 8; ++i) {
            for (int j = 0; j < 8; ++j) {
                if(mazeview.board.islegalMove(i,j,side)){
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * The game is over only when neither side can move; a single stuck side just passes its turn
     * in timerTask.
     */
    public boolean isGameEnd(){
        return NoMoreMoved(Board.BLACK) && NoMoreMoved(Board.WHITE);
    }
    public void checkWin(){
        // The win title means the computer holds fewer pieces than the human.
        int cpuPieces = mazeview.board.numOfPieces[Board.BLACK],humanPieces = mazeview.board.numOfPieces[Board.WHITE];
        // Does nothing while either side can still move.
        if(isGameEnd()){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            if(cpuPieces < humanPieces)
                dialog.setTitle(getResources().getString(R.string.win));
            if(cpuPieces > humanPieces)
                dialog.setTitle(getResources().getString(R.string.lose));
            if(cpuPieces == humanPieces)
                dialog.setTitle(getResources().getString(R.string.tie));
            // count holds seconds, shown as hh:mm:ss; for example 3725 becomes 01:02:05.
            dialog.setMessage("\n"+getResources().getString(R.string.cost) + String.format("%02d:%02d:%02d",count / 60 / 60,
                    count/ 60 % 60 , count % 60));
            dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) { }
            });

            dialog.setNeutralButton(getResources().getString(R.string.again), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    mazeview.initial_all();
                    count=0;
                }
            });
            dialog.show();
            // The score is stored and the view's score map reloaded right after the dialog is
            // shown, whichever button is pressed later.
            save_score(humanPieces,cpuPieces);
            load_score();
        }
    }
    /**
     * Keeps one file per winning margin, human minus cpu, from 0 to 64, holding how many games
     * ended with that margin; losses are not recorded. A missing file leaves tmp at "0", so the
     * first game with a new margin writes 1.
     */
    public void save_score(int human , int cpu){
        if(human < cpu)
            return;
        String tmp="0";
        try {
            tmp=loadFile((human-cpu)+".txt");
        } catch (IOException e) {e.printStackTrace();}
        try {
            saveFile((human-cpu)+".txt",(Integer.parseInt(tmp)+1)+"");//load file and + 1
        } catch (Exception e) {e.printStackTrace();}
        // When a count passes 100, every existing margin file from 0 to 64 is lowered by one,
        // including the one just raised, so a file at 100 becomes 101 and then 100 again; no file
        // goes past 100, and the gaps between margins are kept. Missing files throw in loadFile
        // and are skipped.
        if(Integer.parseInt(tmp)+1 > 100){
            for (int i = 0; i <= 64; ++i) {
                try {
                    tmp=loadFile(i+".txt");
                    try {
                        saveFile(i+".txt",(Integer.parseInt(tmp)-1)+"");//load file and - 1
                    } catch (Exception e) {e.printStackTrace();}
                } catch (IOException e) {e.printStackTrace();}
            }
        }
    }
    /**
     * Puts the count from each existing margin file into mazeview.score, keyed by margin; missing
     * files are skipped, so keys appear only for margins that have been recorded.
     */
    public void load_score(){
        for (int i = 0; i <= 64; ++i) {
            try {
                mazeview.score.put(i,Integer.parseInt(loadFile(i+".txt")));//load file
            } catch (IOException e) {e.printStackTrace();}
        }
        // max is the highest count but never below 1; the size check keeps Collections.max from
        // throwing on an empty map, as happens before any win or tie has been saved.
        mazeview.max = (mazeview.score.size()==0?1: Collections.max(mazeview.score.values()));
        mazeview.max = (mazeview.max>0?mazeview.max:1);
    }
}
