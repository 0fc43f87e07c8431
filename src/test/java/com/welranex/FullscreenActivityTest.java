/*
 * Robolectric tests that drive FullscreenActivity, a dart scoring screen, the way a user would. A
 * fresh activity is built before each test, and the set-up screen is filled in through its radio
 * groups and check box. Throws are made by dispatching touch events at computed points on the
 * board image. The helpers build on one another: setUp presses Start, startGame adds Ok, touch
 * turns a board number and ring distance into a point, hit sends a press and a lift, and
 * threeAndNext adds three hits and Next. Assertions read back the texts, text colours and
 * visibilities of the activity's views.
 */
package com.welranex;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies Android framework classes on the JVM, so the activity can be
 * built and its views queried without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    /** The board's numbers clockwise from the top, 18 degrees apart. */
    private static final int[] ORDER = {20, 1, 18, 4, 13, 6, 10, 15, 2, 17, 3, 19, 7, 16, 8, 11, 14, 9, 12, 5};

    /** Distances from the centre, as fractions of the board's width, inside each ring. */
    private static final double BULLS_EYE = 0, BULL = 0.04, SINGLE = 0.12, TRIPLE = 0.21, DOUBLE = 0.36, MISS = 0.45;

    /**
     * Replaced before every test by open, so no score or screen state carries over between tests.
     */
    private FullscreenActivity activity;

    @Before
    public void open() {
        // setup() takes the activity through create, start, resume and visible, so its layout is
        // inflated and measured before a test touches it.
        activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
    }

    /**
     * The cast to T is unchecked; asking for the wrong view type fails with ClassCastException
     * where the result is used, not here.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int colour(int id) {
        return ((TextView) view(id)).getCurrentTextColor();
    }

    private void click(int id) {
        view(id).performClick();
        // Idling the main looper runs whatever the click posted, so the next assertion sees the
        // finished result.
        shadowOf(getMainLooper()).idle();
    }

    /** Chooses on the set-up screen and presses Start; -1 leaves a group unchecked. */
    private void setUp(int players, int game, boolean doubleout) {
        ((RadioGroup) view(R.id.players)).check(players);
        ((RadioGroup) view(R.id.game)).check(game);
        ((CheckBox) view(R.id.doubleout)).setChecked(doubleout);
        // Pressing Start fills names_view with one name field per chosen player, which startGame
        // then confirms with Ok.
        click(R.id.button);
    }

    private void startGame(int players, int game, boolean doubleout) {
        setUp(players, game, doubleout);
        click(R.id.ok);
    }

    /**
     * Dispatches one event at a point on the board image. Example: 6 sits at index 5, so the angle
     * is 90 degrees, sin is 1 and cos is 0, giving x = w/2 + d*w and y = w/2, a point straight to
     * the right of the centre.
     */
    private void touch(int action, int number, double distance) {
        ImageView board = view(R.id.imageView);
        float width = board.getMeasuredWidth();
        // A number missing from ORDER runs the index past the end and throws
        // ArrayIndexOutOfBoundsException.
        int sector = 0;
        while (ORDER[sector] != number)
            sector++;
        double angle = Math.toRadians(18 * sector);
        float x = (float) (width / 2 + distance * width * Math.sin(angle));
        // Screen y grows downward, so subtracting the cosine puts angle 0 above the centre; the
        // measured width serves for both axes, so the centre is taken as (w/2, w/2).
        float y = (float) (width / 2 - distance * width * Math.cos(angle));
        // Down time, event time and meta state are all 0; the coordinates are relative to the
        // board because the event goes to the view directly.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The press records the throw and the lift moves on to the next slot, so one hit fills exactly
     * one throw.
     */
    private void hit(int number, double distance) {
        touch(MotionEvent.ACTION_DOWN, number, distance);
        touch(MotionEvent.ACTION_UP, number, distance);
    }

    private void threeAndNext(int number, double distance) {
        for (int i = 0; i < 3; i++)
            hit(number, distance);
        click(R.id.nextbutton);
    }

    @Test
    public void opensFullScreenOnTheSetUpScreen() {
        // FLAG_FULLSCREEN must be set in the window attributes, not merely requested.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, view(R.id.configuration).getVisibility());
        assertEquals(6, ((RadioGroup) view(R.id.players)).getChildCount());
        assertEquals(4, ((RadioGroup) view(R.id.game)).getChildCount());
        assertEquals("Start", text(R.id.button));
        assertEquals(View.INVISIBLE, view(R.id.gameinfo).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.imageView).getVisibility());
    }

    @Test
    public void startAndOkOpenTheGameWithTheNamesAsTyped() {
        setUp(R.id.players2, R.id.game501, true);
        LinearLayout names = view(R.id.names_view);
        // Two players give two name fields, each prefilled as "Player N" until edited.
        assertEquals(2, names.getChildCount());
        assertEquals("Player 2", ((EditText) names.getChildAt(1)).getText().toString());
        ((EditText) names.getChildAt(0)).setText("Anna");
        click(R.id.ok);

        assertEquals(View.INVISIBLE, view(R.id.configuration).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.gameinfo).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.imageView).getVisibility());
        assertEquals("Anna", text(R.id.currentplayer));
        assertEquals("501", text(R.id.points));
        assertEquals(Color.BLUE, colour(R.id.throw1));
        assertEquals(View.INVISIBLE, view(R.id.nextbutton).getVisibility());
    }

    @Test
    public void okWithoutAPlayerCountGoesBackToSetUp() {
        // Passing -1 makes RadioGroup.check clear the players group, so Ok has no player count to
        // work with.
        startGame(-1, R.id.game301, true);
        assertEquals(View.VISIBLE, view(R.id.configuration).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.gameinfo).getVisibility());
        setUp(R.id.players1, R.id.game301, true);
        // After the failed Ok, a new Start shows exactly one field rather than fields left from
        // the earlier attempt.
        assertEquals(1, ((LinearLayout) view(R.id.names_view)).getChildCount());
    }

    @Test
    public void touchScoresAThrowAndLiftingMovesOn() {
        startGame(R.id.players1, R.id.game301, true);
        touch(MotionEvent.ACTION_DOWN, 20, TRIPLE);
        assertEquals("Triple 20", text(R.id.throw1));
        // The score drops on the press itself: 301 - 60 = 241, while throw1 stays blue until the
        // lift turns it green.
        assertEquals("241", text(R.id.points));
        assertEquals(Color.BLUE, colour(R.id.throw1));

        touch(MotionEvent.ACTION_UP, 20, TRIPLE);
        assertEquals(Color.GREEN, colour(R.id.throw1));
        assertEquals(Color.BLUE, colour(R.id.throw2));
        hit(5, DOUBLE);
        assertEquals("Double 5", text(R.id.throw2));
        assertEquals(View.INVISIBLE, view(R.id.nextbutton).getVisibility());
        hit(20, BULLS_EYE);
        assertEquals("Bull's Eye", text(R.id.throw3));
        // 241 - 10 for double 5 - 50 for the bull's eye gives 181, so a bull's eye counts 50.
        assertEquals("181", text(R.id.points));
        assertEquals(View.VISIBLE, view(R.id.nextbutton).getVisibility());
    }

    @Test
    public void numbersFollowTheBoardClockwiseFromTheTop() {
        for (int sector = 0; sector < 20; sector++)
            assertEquals(ORDER[sector], activity.number_from_angle(18 * sector));
        // Each number covers 9 degrees either side of its centre: 8.9 still lands on 20 and 9.1 on
        // 1, while 350.9 falls to 5, the last entry of ORDER.
        assertEquals(20, activity.number_from_angle(8.9));
        assertEquals(1, activity.number_from_angle(9.1));
        assertEquals(20, activity.number_from_angle(351.1));
        assertEquals(5, activity.number_from_angle(350.9));
    }

    @Test
    public void distanceFromTheCentreGivesTheRing() {
        startGame(R.id.players1, R.id.game301, true);
        // The two arrays pair up by index; number 7 sits at index 12, an angle of 216 degrees.
        double[] distances = {BULLS_EYE, BULL, SINGLE, TRIPLE, DOUBLE, MISS};
        String[] fields = {"Bull's Eye", "Bull", "7", "Triple 7", "Double 7", "Miss"};
        for (int i = 0; i < distances.length; i++) {
            touch(MotionEvent.ACTION_DOWN, 7, distances[i]);
            assertEquals(fields[i], text(R.id.throw1));
        }
    }

    @Test
    public void aThrowIsPickedAgainOnlyOnceTheThrowsBeforeItAreIn() {
        startGame(R.id.players1, R.id.game301, true);
        click(R.id.throw2_frame);
        // Throw 2 turns red when clicked before throw 1 exists, and is not picked.
        assertEquals(Color.RED, colour(R.id.throw2));
        hit(20, TRIPLE);
        click(R.id.throw3);
        assertEquals(Color.RED, colour(R.id.throw3));

        click(R.id.throw1);
        assertEquals(Color.BLUE, colour(R.id.throw1));
        hit(5, SINGLE);
        assertEquals("5", text(R.id.throw1));
        assertEquals(Color.BLUE, colour(R.id.throw2));
        hit(1, SINGLE);
        hit(1, SINGLE);
        click(R.id.throw2_frame);
        hit(20, DOUBLE);
        assertEquals("Double 20", text(R.id.throw2));
        // The replaced throw counts only once: 301 - (5 + 40 + 1) = 255.
        assertEquals("255", text(R.id.points));
    }

    @Test
    public void nextTakesTheTurnOffAndPassesOnIntoTheNextRound() {
        startGame(R.id.players2, R.id.game301, true);
        threeAndNext(20, TRIPLE);
        assertEquals("Player 2", text(R.id.currentplayer));
        assertEquals("301", text(R.id.points));
        threeAndNext(20, MISS);
        assertEquals("Player 1", text(R.id.currentplayer));
        // Player 1 scored 180 in round one, so 301 - 180 = 121; Player 2's three misses left 301
        // untouched.
        assertEquals("121", text(R.id.points));
        assertEquals(Color.BLUE, colour(R.id.throw1));
        assertEquals("---", text(R.id.throw1));
    }

    @Test
    public void underDoubleOutAnOverthrowKeepsTheScoreAndADoubleFinishWins() {
        startGame(R.id.players1, R.id.game301, true);
        threeAndNext(20, TRIPLE);
        hit(20, TRIPLE);
        hit(20, TRIPLE);
        // 121 - 120 leaves 1, which cannot be finished on a double, so the points show the
        // overthrow in red.
        assertEquals("overthrown (1)", text(R.id.points));
        assertEquals(Color.RED, colour(R.id.points));
        hit(1, SINGLE);
        click(R.id.nextbutton);
        // Finishing on a single 1 is not a double, so Next restores the score from before the
        // turn.
        assertEquals("121", text(R.id.points));
        assertEquals(View.INVISIBLE, view(R.id.player_won).getVisibility());

        hit(20, TRIPLE);
        hit(17, TRIPLE);
        hit(5, DOUBLE);
        // 60 + 51 + 10 = 121 ends exactly on a double, which shows "won" in green before Next.
        assertEquals("won", text(R.id.points));
        assertEquals(Color.GREEN, colour(R.id.points));
        click(R.id.nextbutton);
        assertEquals(View.INVISIBLE, view(R.id.imageView).getVisibility());
        assertEquals("Winner is:\nPlayer 1", text(R.id.player_won));
        assertEquals(View.VISIBLE, view(R.id.player_won).getVisibility());
    }

    /** 301 without double out: 180 in round 1, then 60, 60 and 1 reach exactly 0. */
    private void finishWithoutDoubleOut() {
        startGame(R.id.players1, R.id.game301, false);
        threeAndNext(20, TRIPLE);
        hit(20, TRIPLE);
        hit(20, TRIPLE);
        hit(1, SINGLE);
        // Reaching exactly 0 with double out off goes straight to the winner text on Next.
        click(R.id.nextbutton);
        assertEquals("Winner is:\nPlayer 1", text(R.id.player_won));
        assertEquals(View.VISIBLE, view(R.id.player_won).getVisibility());
    }

    @Test
    public void withoutDoubleOutReachingZeroWins() {
        finishWithoutDoubleOut();
    }

    @Test
    public void tappingTheWinnerStartsANewGame() {
        finishWithoutDoubleOut();
        click(R.id.player_won);
        // Tapping the winner starts a new FullscreenActivity; getNextStartedActivity returns the
        // intent that was used.
        assertEquals(FullscreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void pressBack() {
        // A down and an up together make one back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClosesOnlyWhenPressedTwiceWithinASecond() throws InterruptedException {
        pressBack();
        assertEquals("Press back again to close this app", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After the 1100 ms real-time wait, the next press counts as a first press again, so it
        // only shows the toast; the press right after it closes the activity.
        Thread.sleep(1100);
        pressBack();
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }
}
