package com.elsalin.reversi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
