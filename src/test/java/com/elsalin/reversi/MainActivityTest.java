package com.elsalin.reversi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class MainActivityTest {
    private final List<MainActivity> started = new ArrayList<>();
    private MainActivity activity;

    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        started.add(a);
        return a;
    }

    @Before
    public void setUp() {
        activity = start();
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
        Board board = activity.mazeview.board;
        assertEquals(4, board.getNumOfPieces(Board.BLACK));
        assertEquals(1, board.getNumOfPieces(Board.WHITE));
        assertEquals(Board.WHITE, board.playingSide);
        Button yes = activity.findViewById(R.id.button0);
        assertEquals("Yes", yes.getText().toString());
        assertEquals(View.INVISIBLE, yes.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    private void enterDepth(String text) {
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
            enterDepth("4");
            assertEquals(activity.getString(R.string.sel) + 4, ShadowToast.getTextOfLatestToast());
            assertEquals(4, activity.mazeview.pl1.DEPTH);
            assertEquals(59, activity.mazeview.board.getNumOfEmptyCells());
            assertEquals(Board.WHITE, activity.mazeview.board.playingSide);

            Board board = activity.mazeview.board;
            enterDepth("9");
            assertEquals(activity.getString(R.string.rule), ShadowToast.getTextOfLatestToast());
            assertEquals(4, activity.mazeview.pl1.DEPTH);
            assertSame(board, activity.mazeview.board);

            int toasts = ShadowToast.shownToastCount();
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
}
