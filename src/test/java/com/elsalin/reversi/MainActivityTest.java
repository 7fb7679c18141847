/*
 * Robolectric tests that drive MainActivity on a phone-sized screen through clicks, dialogs and
 * touch events sent as the window would send them. Each test gets a fresh activity from setUp, in
 * which the computer, playing black, has already made the opening move, so the human plays white.
 * Results are read from the board view, toasts, dialogs and the files the activity saves. Tests
 * that wait let the app's real timers run through Start.runFor, and cancelTimers stops the timers
 * of every activity that was started.
 */
package com.elsalin.reversi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MainActivityTest {
    /**
     * Holds every activity that start builds, including ones made in the middle of a test, so that
     * cancelTimers reaches their timers too.
     */
    private final List<MainActivity> started = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Button yes;
    private Button no;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller.get());
        return controller.get();
    }

    @Before
    public void setUp() {
        activity = start();
        yes = activity.findViewById(R.id.button0);
        no = activity.findViewById(R.id.button1);
    }

    @After
    public void cancelTimers() {
        for (MainActivity a : started) {
            a.timer.cancel();
            a.timer2.cancel();
        }
    }

    @Test
    public void startShowsTheBoardAfterTheComputersOpeningMove() {
        // Four black pieces and one white mean the computer's opening move flipped one white
        // piece. White, the human, is to move, and Yes stays hidden until a tap pends a move.
        Board board = activity.mazeview.board;
        assertEquals(4, board.getNumOfPieces(Board.BLACK));
        assertEquals(1, board.getNumOfPieces(Board.WHITE));
        assertEquals(Board.WHITE, board.playingSide);
        assertEquals("Yes", yes.getText().toString());
        assertEquals(View.INVISIBLE, yes.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    private void enterDepth(String text) {
        // The click opens the depth dialog, the text goes into its EditText and OK is clicked. The
        // main looper is then idled so that whatever the click posted runs before the assertions.
        activity.findViewById(R.id.toggleButton1007).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void depthSettingRestartsTheGameSearchingAtThatDepth() {
        try {
            activity.mazeview.board.performMove(5, 3);
            // The move at (5,3) shows that a valid depth throws the game away. Afterwards 59 cells
            // are empty again, the opening four plus the computer's first move, and white is to
            // move.
            enterDepth("4");
            assertEquals(activity.getString(R.string.sel) + 4, ShadowToast.getTextOfLatestToast());
            assertEquals(4, Player.DEPTH);
            assertEquals(59, activity.mazeview.board.getNumOfEmptyCells());
            assertEquals(Board.WHITE, activity.mazeview.board.playingSide);

            Board board = activity.mazeview.board;
            // Nine lies outside the accepted range, and the second value does not fit in an int.
            // Both only show the rule toast; the depth and the very same board object stay.
            for (String outOfRange : new String[] {"9", "99999999999"}) {
                enterDepth(outOfRange);
                assertEquals(activity.getString(R.string.rule), ShadowToast.getTextOfLatestToast());
                assertEquals(4, Player.DEPTH);
                assertSame(board, activity.mazeview.board);
            }

            int toasts = ShadowToast.shownToastCount();
            // Empty input shows no toast and keeps the board.
            enterDepth("");
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertSame(board, activity.mazeview.board);
        } finally {
            Player.DEPTH = 2;
        }
    }

    @Test
    public void adButtonsShowTheRewardedVideo() {
        for (int id : new int[] {R.id.toggleButton1002, R.id.toggleButton1003, R.id.toggleButton1004})
            activity.findViewById(id).performClick();
        assertEquals(3, ShadowLog.getLogsForTag("RewardedVideoAd").size());
    }

    /** A tap on the board's cell, sent to the activity as the window would send it. */
    private void tap(int row, int col) {
        // The test takes the view as ten blocks wide with a one-block margin, so a cell's centre
        // lies (col + 1.5) blocks right of the view's corner and (row + 1.5) blocks down. For a
        // 720-pixel view a block is 72 pixels, and col 3 lands 324 pixels in.
        int block = activity.mazeview.getWidth() / 10;
        int[] at = new int[2];
        activity.mazeview.getLocationOnScreen(at);
        float x = at[0] + (col + 1.5f) * block, y = at[1] + (row + 1.5f) * block;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives the app at least 150 rounds of runFor(20), three seconds or more, and then asserts
        // the condition, so a timeout fails the test.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) Start.runFor(20);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tapPendsAMoveThatYesPlaysAndNoCancels() {
        String opening = activity.mazeview.board.toString();
        tap(3, 3);  // occupied
        assertEquals(-1, activity.mazeview.tmp_row);

        tap(5, 3);
        assertEquals(5, activity.mazeview.tmp_row);
        assertEquals(3, activity.mazeview.tmp_col);
        int block = activity.mazeview.getWidth() / 10;
        assertEquals(View.VISIBLE, yes.getVisibility());
        assertEquals(View.VISIBLE, no.getVisibility());
        // With the pending cell at (5,3), Yes sits at x = (col + 2) blocks and y = (row + 1)
        // blocks, and No at x = col blocks.
        assertEquals(5 * block, yes.getTranslationX(), 0);
        assertEquals(3 * block, no.getTranslationX(), 0);
        assertEquals(6 * block, yes.getTranslationY(), 0);
        // No clears the pending move and hides the buttons without touching the board.
        no.performClick();
        assertEquals(View.INVISIBLE, yes.getVisibility());
        assertEquals(-1, activity.mazeview.tmp_row);
        assertEquals(opening, activity.mazeview.board.toString());

        tap(5, 3);
        yes.performClick();
        Board board = activity.mazeview.board;
        // Yes plays the pending move: (5,3) flips (4,3), which leaves three pieces each and the
        // computer to move. While it is the computer's turn, taps pend nothing.
        assertEquals(Board.WHITE, board.getCell(5, 3));
        assertEquals(Board.WHITE, board.getCell(4, 3));
        assertEquals(3, board.getNumOfPieces(Board.WHITE));
        assertEquals(3, board.getNumOfPieces(Board.BLACK));
        assertEquals(Board.BLACK, board.playingSide);
        tap(2, 2);  // the computer is to move
        assertEquals(-1, activity.mazeview.tmp_row);
    }

    @Test
    public void computerAnswersYourMoveAndMarksIt() throws Exception {
        Board board = activity.mazeview.board;
        board.performMove(5, 3);
        // The move is made on the board directly, and the test waits for the computer's
        // timer-driven reply. The 57 empty cells are the five opening pieces plus two moves, and
        // lst_row and lst_col mark the computer's new black piece.
        waitFor(() -> board.playingSide == Board.WHITE);
        assertEquals(57, board.getNumOfEmptyCells());
        assertEquals(Board.BLACK, board.getCell(activity.mazeview.lst_row, activity.mazeview.lst_col));
    }

    @Test
    public void sideWithoutMovesPasses() {
        // White cannot flip the corner piece, so a single run of the timer task shows the pass
        // toast and hands the turn to black.
        BoardTest.place(activity.mazeview.board, Board.WHITE, "BW------");
        activity.timerTask.run();
        assertEquals(activity.getString(R.string.change), ShadowToast.getTextOfLatestToast());
        assertEquals(Board.BLACK, activity.mazeview.board.playingSide);
    }

    @Test
    public void gameEndShowsTheResultAndCountsWonMargins() throws Exception {
        BoardTest.place(activity.mazeview.board, Board.WHITE, "-BW-----");
        // The count is in seconds: 3725 = 3600 + 120 + 5, which the result dialog shows as
        // 01:02:05.
        activity.count = 3725;
        // White's corner move flips (0,1), which ends the game at 3 white to 0 black. The win by 3
        // is recorded as the count 1 in 3.txt and under key 3 in score.
        tap(0, 0);
        yes.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.win), shadowOf(dialog).getTitle().toString());
        assertEquals("\n" + activity.getString(R.string.cost) + "01:02:05", shadowOf(dialog).getMessage().toString());
        assertEquals("1", activity.loadFile("3.txt"));
        assertEquals(1, (int) activity.mazeview.score.get(3));

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(59, activity.mazeview.board.getNumOfEmptyCells());

        // This time white ends with 3 pieces against black's 5, a loss, which writes no file, so
        // 3.txt stays the only file.
        BoardTest.place(activity.mazeview.board, Board.WHITE, "-BWBBBBB");
        tap(0, 0);
        yes.performClick();
        assertEquals(activity.getString(R.string.lose), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, activity.fileList().length);
    }

    @Test
    public void clockShowsMinutesAndSecondsAndResets() throws Exception {
        TextView clock = activity.findViewById(R.id.toggleButton1005);
        // 125 seconds reads 02:05, and the next button then resets the clock to zero.
        activity.count = 125;
        waitFor(() -> clock.getText().toString().equals("02:05"));
        activity.findViewById(R.id.toggleButton1001).performClick();
        waitFor(() -> clock.getText().toString().equals("00:00"));

        // The count is read only after 100 ms, so a tick still under way can finish. From then on
        // it must stay fixed for 1.5 seconds.
        controller.pause().stop().destroy();
        Start.runFor(100);
        int stopped = activity.count;
        Start.runFor(1500);
        assertEquals(stopped, activity.count);
    }

    @Test
    public void newGameRestoresTheOpening() {
        Board old = activity.mazeview.board;
        // A new game drops the pending tap and the clock and builds a new board object in the same
        // opening position, with white to move.
        activity.count = 42;
        tap(5, 3);
        activity.findViewById(R.id.toggleButton1000).performClick();
        assertNotSame(old, activity.mazeview.board);
        assertEquals(old.toString(), activity.mazeview.board.toString());
        assertEquals(Board.WHITE, activity.mazeview.board.playingSide);
        assertEquals(View.INVISIBLE, yes.getVisibility());
        assertEquals(View.INVISIBLE, no.getVisibility());
        assertEquals(0, activity.count);
    }

    @Test
    public void readMeShowsTheManualAndTheLetterWithLinks() {
        activity.findViewById(R.id.toggleButton1006).performClick();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        String text = message.getText().toString();
        assertTrue(text.contains(activity.getString(R.string.manual)));
        assertTrue(text.contains(activity.getString(R.string.letter)));
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(1, ((Spanned) message.getText()).getSpans(0, text.length(), URLSpan.class).length);
    }

    @Test
    public void bannerTapHidesItUntilTomorrow() throws Exception {
        View banner = activity.findViewById(R.id.adView);
        // A tap on the banner hides it and stores tomorrow's date as yyyy_MM_dd in dates.txt. A
        // new activity then starts with the banner hidden, while a stored date in the past lets it
        // show again.
        banner.performClick();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("yyyy_MM_dd").format(tomorrow.getTime()), activity.loadFile("dates.txt"));
        assertEquals(View.INVISIBLE, start().findViewById(R.id.adView).getVisibility());

        activity.saveFile("dates.txt", "2000_01_01");
        assertEquals(View.VISIBLE, start().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void clockAndMarkersSurviveRecreation() {
        // The old clock is cancelled and the looper idled so the count set next is not moved by
        // the old activity's ticks.
        activity.timer.cancel();
        shadowOf(getMainLooper()).idle();
        activity.count = 42;
        tap(5, 3);
        controller.recreate();
        MainActivity again = controller.get();
        started.add(again);
        assertEquals(42, again.count, 1);  // the new clock may have ticked once
        assertEquals(5, again.mazeview.tmp_row);
        assertEquals(3, again.mazeview.tmp_col);
        assertEquals(5, again.mazeview.lst_row);
        assertEquals(3, again.mazeview.lst_col);
    }

    @Test
    public void scorePastHundredLowersEveryMarginFile() throws Exception {
        // A margin file already at 100 keeps its value, an existing count drops by one (7 to 6),
        // and no file is created for a margin that had none.
        activity.saveFile("3.txt", "100");
        activity.saveFile("10.txt", "7");
        activity.save_score(13, 10);
        assertEquals("100", activity.loadFile("3.txt"));
        assertEquals("6", activity.loadFile("10.txt"));
        assertFalse(new File(activity.getFilesDir(), "5.txt").exists());
    }
}
