/*
 * Runs a darts scoring game in one activity. A set-up screen picks the player count, start score
 * and double-out, a second screen edits player names, and the game screen turns touches on a
 * dartboard image into scores. A touch's angle around the image centre gives the sector number and
 * its distance gives the multiplier, and together they fill three throw slots in throw_points and
 * throw_factor. The Next button then does one of three things: it writes the reduced score into
 * round_player_pointsLeft for the next round, declares a winner, or carries the old score forward.
 * It then calls nextPlayer to reset the display. All state lives in instance fields shared by the
 * anonymous listeners, so each setContentView call must be followed by attaching listeners to the
 * newly inflated views.
 */
package com.welranex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welranex.util.SystemUiHider;

public class FullscreenActivity extends Activity {

    private static final boolean AUTO_HIDE = true;

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    private static final boolean TOGGLE_ON_CLICK = true;

    private static final int HIDER_FLAGS = 6;

    private SystemUiHider mSystemUiHider;

    /**
     * Chosen on the set-up screen; stays 0 until a player-count radio button is checked, and the
     * OK handler uses 0 to send the user back.
     */
    int number_of_players = 0;
    /**
     * Column index into round_player_pointsLeft; cycles from 0 to number_of_players-1.
     */
    int current_player = 0;
    /**
     * Row index into round_player_pointsLeft; grows by one each time the last player finishes a
     * turn.
     */
    int current_round = 0;
    /**
     * Remaining score per [round][player]; row 0 holds the start score and each finished turn
     * fills row current_round+1, so the 200 rows cover rounds 0 to 199.
     */
    int[][] round_player_pointsLeft;
    String[][] round_player_comment;
    /**
     * Points of the three darts in the current turn; -1 marks a slot not yet entered, which the
     * sum, finish and slot-selection checks all test for.
     */
    int[] throw_points = {-1,-1,-1};
    /**
     * Multiplier of each dart (1, 2 or 3); a 2 on the finishing dart is what satisfies double-out,
     * and a bull's eye is stored as 2.
     */
    int[] throw_factor = {1,1,1};
    /**
     * Slot that the next touch fills, 0 to 2; 3 means all slots are taken and touches no longer
     * store points.
     */
    int current_throw = 0;

    /**
     * Start score of 301, 501, 701 or 901 from the radio group; 0 if none was checked.
     */
    int game = 0;
    /**
     * Set by the Next handler on a win; after that the touch handler no longer shows the Next
     * button.
     */
    boolean game_over = false;
    /**
     * When true, a turn must end exactly on zero with a double, and a rest below 2 counts as
     * overthrown.
     */
    boolean doubleout = true;

    /**
     * Default names for at most six players; the OK handler overwrites the first number_of_players
     * entries, and they persist between Start presses within this activity instance.
     */
    String[] player_names = {"Player 1", "Player 2", "Player 3", "Player 4", "Player 5", "Player 6"};

    /**
     * Held so that a second back press can cancel the hint before the activity closes.
     */
    Toast toast;

    int[][][] round_player_throw_points;

    Handler mHideHandler = new Handler();

    /**
     * Resets the turn counters and allocates a fresh score table with every player at the start
     * score in row 0. It also clears all three throw slots and hides the winner label.
     */
    void start_game(int game) {
        current_player=0;
        current_round=0;
        current_throw=0;

        // initialize matrices
        round_player_pointsLeft = new int[200][number_of_players];

        // initialize modified entries
        for(int i=0 ; i<number_of_players ; i++)
        {
            round_player_pointsLeft[0][i] = game;
        }
        for(int i=0 ; i<3 ; i++)
        {
            throw_points[i]=-1;
            throw_factor[i]=1;
        }

        findViewById(R.id.player_won).setVisibility(View.INVISIBLE);
    }

     /**
      * Restart the activity
      */
     public static void doRestart(Activity anyActivity) {
         // Launches a new FullscreenActivity instance, which starts over at the set-up screen with
         // all fields at their initial values.
         anyActivity.startActivity(new Intent(anyActivity.getApplicationContext(), FullscreenActivity.class));
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen);

        // The score table and board stay hidden until the OK handler has set up a game.
        TableLayout gameinfo = (TableLayout) findViewById(R.id.gameinfo);
        gameinfo.setVisibility(View.INVISIBLE);

        ImageView board = (ImageView) findViewById(R.id.imageView);
        board.setVisibility(View.INVISIBLE);

        Button start = (Button) findViewById(R.id.button);

        // Captured because inside the listeners below, this refers to the listener, while
        // doRestart needs the activity.
        final Activity activity=this;
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // findViewById here is the activity's method, so it searches whichever layout is
                // currently set.
                RadioGroup numbers = (RadioGroup) findViewById(R.id.players);
                int selectedId = numbers.getCheckedRadioButtonId();

                // If no button is checked, no case matches and the previous value stays: 0 on the
                // first press.
                switch(selectedId) {
                    case R.id.players1:
                        number_of_players=1;
                        break;
                    case R.id.players2:
                        number_of_players=2;
                        break;
                    case R.id.players3:
                        number_of_players=3;
                        break;
                    case R.id.players4:
                        number_of_players=4;
                        break;
                    case R.id.players5:
                        number_of_players=5;
                        break;
                    case R.id.players6:
                        number_of_players=6;
                        break;
                }

                RadioGroup games = (RadioGroup) findViewById(R.id.game);
                int selectedGame = games.getCheckedRadioButtonId();

                switch(selectedGame) {
                    case R.id.game301:
                        game=301;
                        break;
                    case R.id.game501:
                        game=501;
                        break;
                    case R.id.game701:
                        game=701;
                        break;
                    case R.id.game901:
                        game=901;
                        break;
                }

                // Read now because the next setContentView replaces the check box.
                doubleout = ((CheckBox) findViewById(R.id.doubleout)).isChecked();

                // kept to wire Start again when OK returns to the set-up screen
                final View.OnClickListener start_listener = this;

                // Replaces the whole view tree; the radio groups and Start button above are gone
                // after this.
                setContentView(R.layout.player_config);

                final LinearLayout name_view = (LinearLayout)findViewById(R.id.names_view);

                // erase views, when there are some in it
                if(name_view!=null)
                    name_view.removeAllViews();

                // Sized for the six-player maximum; only the first number_of_players entries are
                // created.
                EditText[] names = new EditText[6];
                for(int i=0 ; i<number_of_players ; i++)
                {
                    names[i] = new EditText(getApplicationContext());
                    names[i].setText(player_names[i]);
                    names[i].setTextSize(30);
                    names[i].setSingleLine();
                    names[i].setGravity(Gravity.CENTER_HORIZONTAL);
                    // Ids 0 to 5 are set on the fields, but the OK handler reads them back by
                    // child position instead.
                    names[i].setId(i);

                    names[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    name_view.addView(names[i]);
                }

                Button ok_button = (Button)findViewById(R.id.ok);
                ok_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for(int i=0 ; i<number_of_players ; i++)
                        {
                            // Child i of names_view is the EditText added for player i, since the
                            // loop above clears the layout and then adds the fields in order.
                            player_names[i]=((EditText)((LinearLayout)findViewById(R.id.names_view)).getChildAt(i)).getText().toString();
                        }

                        // Inflating the layout again yields new views, so every listener below
                        // must be attached afresh.
                        setContentView(R.layout.activity_fullscreen);

                        // Without a game or a player count there is nothing to score, so the user
                        // returns to the first screen with the saved Start listener reattached.
                        if(game==0 || number_of_players==0)
                        {
                            findViewById(R.id.button).setOnClickListener(start_listener);
                            return;
                        }

                        // add restart listener
                        TextView tv = (TextView)findViewById(R.id.player_won);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doRestart(activity);
                            }
                        });

                        // Touches on the board image go to listener, which turns them into scores.
                        findViewById(R.id.imageView).setOnTouchListener(listener);

                        // Ends the current turn; exactly one of three branches runs: accept the
                        // new score, record a win, or keep the old score.
                        findViewById(R.id.nextbutton).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Sums all three slots; this is only meaningful when none is -1,
                                // which the first branch checks before using it.
                                int p_left = round_player_pointsLeft[current_round][current_player] - (throw_points[0]+throw_points[1]+throw_points[2]);
                                // This is a normal turn: all three throws are entered, and the
                                // rest is at least 1. With doubleout the rest must also be at
                                // least 2. Example: 40 left with throws 20, 10, 9 leaves 1, which
                                // is rejected under doubleout, so the old score is carried over
                                // unless a finish matched.
                                if(current_throw>2 && throw_points[0]!=-1 && throw_points[1]!=-1 && throw_points[2]!= -1 && (p_left > 1 || !doubleout) && p_left>0)
                                {
                                    // player can go on
                                    // set value to new array
                                    round_player_pointsLeft[(current_round+1)][current_player] = p_left;
                                    // change player
                                    if(current_player==number_of_players-1)
                                        current_round++;
                                    // Example with 3 players: after player 2 the round has just
                                    // been incremented, and (2+1)%3 gives player 0.
                                    current_player = (current_player+1)%number_of_players;
                                    // reset throw variables
                                    throw_points[0]=throw_points[1]=throw_points[2]=-1;
                                    throw_factor[0]=throw_factor[1]=throw_factor[2]=1;

                                    // nextPlayer reads the new current_round and current_player,
                                    // so the counters must be updated before it runs.
                                    nextPlayer();
                                    findViewById(R.id.gameinfo).invalidate();
                                }
                                else if((round_player_pointsLeft[current_round][current_player]-throw_points[0]==0 && (throw_factor[0]==2 || !doubleout)) ||
                                        (round_player_pointsLeft[current_round][current_player]-(throw_points[0]+throw_points[1])==0 && (throw_factor[1]==2 || !doubleout)) ||
                                        (round_player_pointsLeft[current_round][current_player]-(throw_points[0]+throw_points[1]+throw_points[2])==0  && (throw_factor[2]==2 || !doubleout))) {
                                    // player has the win
                                    findViewById(R.id.imageView).setVisibility(View.INVISIBLE);
                                    ((TextView) findViewById(R.id.player_won)).setText("Winner is:\n"+player_names[current_player]);
                                    // A win needs the first dart, the first two, or all three to
                                    // bring the score to exactly zero, and under double-out the
                                    // last of them must have factor 2. For 40 left, a first dart
                                    // of Double 20 (40, factor 2) wins. The winner label then also
                                    // acts as a restart button through its listener above.
                                    findViewById(R.id.player_won).setVisibility(View.VISIBLE);
                                    findViewById(R.id.gameinfo).invalidate();
                                    // game_over keeps the touch handler from showing Next again,
                                    // so no further turns are taken.
                                    game_over=true;
                                }
                                else // player can not go on
                                {
                                    // previous points remain
                                    // set value to new array
                                    round_player_pointsLeft[(current_round+1)][current_player] = round_player_pointsLeft[current_round][current_player];
                                    // change player
                                    if(current_player==number_of_players-1)
                                        current_round++;
                                    // A turn that neither continues nor wins copies the old score
                                    // into the next round, so the player begins the next turn with
                                    // the same remaining points.
                                    current_player = (current_player+1)%number_of_players;
                                    // reset throw variables
                                    throw_points[0]=throw_points[1]=throw_points[2]=-1;
                                    throw_factor[0]=throw_factor[1]=throw_factor[2]=1;

                                    nextPlayer();
                                    findViewById(R.id.gameinfo).invalidate();
                                }
                            }
                        });
                        // Tapping the first slot selects it for re-entry: it turns blue, and each
                        // other slot turns red if empty or green if filled. The handler on the
                        // text view below does the same.
                        findViewById(R.id.throw1_frame).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((TextView) findViewById(R.id.throw1)).setTextColor(Color.BLUE);
                                if(throw_points[1]==-1)
                                    ((TextView) findViewById(R.id.throw2)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw2)).setTextColor(Color.GREEN);
                                if(throw_points[2]==-1)
                                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.GREEN);
                                current_throw = 0;
                            }
                        });
                        findViewById(R.id.throw1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((TextView) findViewById(R.id.throw1)).setTextColor(Color.BLUE);
                                if(throw_points[1]==-1)
                                    ((TextView) findViewById(R.id.throw2)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw2)).setTextColor(Color.GREEN);
                                if(throw_points[2]==-1)
                                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.GREEN);
                                current_throw = 0;
                            }
                        });
                        // The second slot can only be selected once the first has a value, which
                        // keeps throws entered in order.
                        findViewById(R.id.throw2_frame).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(throw_points[0]==-1)
                                    return;
                                ((TextView) findViewById(R.id.throw2)).setTextColor(Color.BLUE);
                                if(throw_points[0]==-1)
                                    ((TextView) findViewById(R.id.throw1)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw1)).setTextColor(Color.GREEN);
                                if(throw_points[2]==-1)
                                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.GREEN);
                                current_throw = 1;
                            }
                        });
                        findViewById(R.id.throw2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(throw_points[0]==-1)
                                    return;
                                ((TextView) findViewById(R.id.throw2)).setTextColor(Color.BLUE);
                                if(throw_points[0]==-1)
                                    ((TextView) findViewById(R.id.throw1)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw1)).setTextColor(Color.GREEN);
                                if(throw_points[2]==-1)
                                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.GREEN);
                                current_throw = 1;
                            }
                        });
                        // The third slot requires both earlier slots to be filled.
                        findViewById(R.id.throw3_frame).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(throw_points[0]==-1 || throw_points[1]==-1)
                                    return;
                                ((TextView) findViewById(R.id.throw3)).setTextColor(Color.BLUE);
                                if(throw_points[0]==-1)
                                    ((TextView) findViewById(R.id.throw1)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw1)).setTextColor(Color.GREEN);
                                if(throw_points[1]==-1)
                                    ((TextView) findViewById(R.id.throw2)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw2)).setTextColor(Color.GREEN);
                                current_throw = 2;
                            }
                        });
                        findViewById(R.id.throw3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(throw_points[0]==-1 || throw_points[1]==-1)
                                    return;
                                ((TextView) findViewById(R.id.throw3)).setTextColor(Color.BLUE);
                                if(throw_points[0]==-1)
                                    ((TextView) findViewById(R.id.throw1)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw1)).setTextColor(Color.GREEN);
                                if(throw_points[1]==-1)
                                    ((TextView) findViewById(R.id.throw2)).setTextColor(Color.RED);
                                else
                                    ((TextView) findViewById(R.id.throw2)).setTextColor(Color.GREEN);
                                current_throw = 2;
                            }
                        });

                        RelativeLayout conf = (RelativeLayout) findViewById(R.id.configuration);
                        ImageView board = (ImageView) findViewById(R.id.imageView);
                        TableLayout gameinfo = (TableLayout) findViewById(R.id.gameinfo);
                        // Switches from the configuration area to the board and score table.
                        gameinfo.setVisibility(View.VISIBLE);
                        conf.setVisibility(View.INVISIBLE);
                        board.setVisibility(View.VISIBLE);

                        // start_game must run before nextPlayer, which reads the score table that
                        // start_game allocates.
                        start_game(game);

                        nextPlayer();
                    }
                });
            }
        });


    }
    /**
     * Prepares the display for the player at current_player. It selects slot 1 and colours the
     * other slots by whether they hold a value. It shows the name and the remaining score from
     * round current_round, clears the three slot texts, and hides Next until all darts are in.
     */
    public void nextPlayer() {
        ((TextView) findViewById(R.id.throw1)).setTextColor(Color.BLUE);
        if(throw_points[1]==-1)
            ((TextView) findViewById(R.id.throw2)).setTextColor(Color.RED);
        else
            ((TextView) findViewById(R.id.throw2)).setTextColor(Color.GREEN);
        if(throw_points[2]==-1)
            ((TextView) findViewById(R.id.throw3)).setTextColor(Color.RED);
        else
            ((TextView) findViewById(R.id.throw3)).setTextColor(Color.GREEN);
        current_throw = 0;
        ((TextView) findViewById(R.id.currentplayer)).setText(player_names[current_player]);
        ((TextView) findViewById(R.id.points)).setText(String.valueOf(round_player_pointsLeft[current_round][current_player]));
        ((TextView) findViewById(R.id.throw1)).setText("---");
        ((TextView) findViewById(R.id.throw2)).setText("---");
        ((TextView) findViewById(R.id.throw3)).setText("---");
        findViewById(R.id.nextbutton).setVisibility(View.INVISIBLE);
        TextView tv = (TextView) findViewById(R.id.points);
        // Restores the points colour, which the touch handler may have set to green or red, to the
        // name label's default text colour.
        tv.setTextColor(((TextView)findViewById(R.id.currentplayer)).getTextColors().getDefaultColor());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Returns the clockwise angle of a touch around the board centre in degrees, from 0 up to
     * below 360, with 0 straight up. A touch directly right of centre gives atan2(positive, 0) =
     * 90, and one directly left gives -90, which becomes 270.
     */
    double angle_from_coord(float x, float y)
    {
        // get board width; the middle point of the square image is at width / 2
        ImageView board = (ImageView)findViewById(R.id.imageView);
        // The width serves for both axes, matching the square image.
        float width = board.getMeasuredWidth();

        // calculate angle relative to the middle point, clockwise with top = 0
        double angle = Math.toDegrees(Math.atan2(x - width/2.0, width/2.0 - y));

        // add 360° to fix to 0-360-scale
        angle = (angle + 360) % 360;

        return angle;
    }

    /**
     * Maps an angle to the board number of its 18-degree sector; the sector for index k is centred
     * on k*18 degrees.
     */
    int number_from_angle(double angle)
    {
        // transform angle to search from 1-20 and round it
        double float_number = 20.0*(angle/360.0);
        // Example: 27 degrees gives 1.5, which rounds to 2, then index 1, which reads 18 from the
        // table; 355 degrees gives 19.7, which rounds to 20.
        int number = (int)Math.round(float_number);

        // at top there is 0 and 20 with angle = 0 and 360, so 20 ned to be handled like 0;
        // so use this little hack, to fix, because array starts with 0
        if(number<1)
            number = 20;
        // Shifts the 1-20 range to array indexes 0-19; both 0 and 20 end at index 19, the top
        // sector.
        number--;

        // match the angle to get board number
        int[] map_angle_board_value = {1, 18, 4, 13, 6, 10, 15, 2, 17, 3, 19, 7, 16, 8, 11, 14, 9, 12, 5, 20};

        return map_angle_board_value[number];
    }

    /**
     * Handles every touch event on the board, including moves, so the slot text and points preview
     * follow the finger; only ACTION_UP fixes the dart and moves on to the next slot.
     */
    View.OnTouchListener listener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            TextView tv = (TextView) findViewById(R.id.textView);

            float x = event.getX();
            float y = event.getY();

            // ----- angle section -----

            // get angle
            double angle = angle_from_coord(x, y);

            // get number of triple, double or single
            int number = number_from_angle(angle);

            // ----- field type (triple, double, single, bull, bull's eye, miss) section -----
            int width = ((ImageView)findViewById(R.id.imageView)).getMeasuredWidth();
            // Distance from the centre in pixels, using width/2 for both coordinates because the
            // image is square.
            double distance_middle_point = Math.sqrt((x-width/2.0)*(x-width/2.0)+(y-width/2.0)*(y-width/2.0));

            // Ring radii as fractions of the width; for a width of 720 they are 20 and 40 for the
            // bulls, 130 to 175 for triples and 240 to 280 for doubles.
            int bullseye_dist = (int)Math.round((1.0/36.0)*width);
            int bull_dist = (int)Math.round((1.0/18.0)*width);

            int triple_dist_min = (int)Math.round((13.0/72.0)*width);
            int triple_dist_max = (int)Math.round((35.0/144.0)*width);

            int double_dist_min = (int)Math.round((6.0/18.0)*width);
            int double_dist_max = (int)Math.round((7.0/18.0)*width);

            String field_text;
            int field_points;

            // point: bull's eye
            if(distance_middle_point<bullseye_dist) {
                field_text="Bull's Eye";
                field_points = 50;
                // The guard keeps the index within the three slots once current_throw is 3; points
                // are still computed but not stored below.
                if(current_throw<3)
                    throw_factor[current_throw]=2;
            }
            // point: only bull
            else if(distance_middle_point<bull_dist) {
                field_text="Bull";
                field_points = 25;
                if(current_throw<3)
                    throw_factor[current_throw]=1;
            }
            // point: triple
            else if(distance_middle_point > triple_dist_min && distance_middle_point < triple_dist_max) {
                field_text="Triple "+String.valueOf(number);
                field_points = 3*number;
                if(current_throw<3)
                    throw_factor[current_throw]=3;
            }
            // point: double
            else if(distance_middle_point > double_dist_min && distance_middle_point < double_dist_max) {
                field_text="Double "+String.valueOf(number);
                field_points = 2*number;
                if(current_throw<3)
                    throw_factor[current_throw]=2;
            }
            // point: single
            else if(distance_middle_point < double_dist_max) {
                // Covers both single areas, between the bull and the triple ring and between the
                // triple and double rings; a distance exactly equal to a triple bound or to
                // double_dist_min also lands here.
                field_text=String.valueOf(number);
                field_points = number;
                if(current_throw<3)
                    throw_factor[current_throw]=1;
            }
            // point: miss
            else {
                // Anything at or beyond double_dist_max scores 0.
                field_text="Miss";
                field_points = 0;
                if(current_throw<3)
                    throw_factor[current_throw]=1;
            }

            // handle current_throw button
            if(current_throw == 0)
            {
                ((TextView) findViewById(R.id.throw1)).setText(field_text);
                // save data until team has finished round:
                throw_points[0]= field_points;
                // A slot is coloured green only when the finger lifts.
                if(event.getAction() == MotionEvent.ACTION_UP)
                    ((TextView) findViewById(R.id.throw1)).setTextColor(Color.GREEN);
            }
            else if(current_throw == 1)
            {
                ((TextView) findViewById(R.id.throw2)).setText(field_text);
                // save data until team has finished round:
                throw_points[1]= field_points;
                if(event.getAction() == MotionEvent.ACTION_UP)
                    ((TextView) findViewById(R.id.throw2)).setTextColor(Color.GREEN);

            }
            else if(current_throw == 2)
            {
                ((TextView) findViewById(R.id.throw3)).setText(field_text);
                // save data until team has finished round:
                throw_points[2]= field_points;
                if(event.getAction() == MotionEvent.ACTION_UP)
                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.GREEN);

            }

            // update number view
            int points = 0;
            // Only positive slots are added, so -1 placeholders do not lower the preview; a miss
            // adds 0 either way.
            if(throw_points[0]>0) {
                points+=throw_points[0];
            }
            if(throw_points[1]>0)  {
                points+=throw_points[1];
            }
            if(throw_points[2]>0) {
                points+=throw_points[2];
            }
            int p_left = round_player_pointsLeft[current_round][current_player]-points;

            TextView tv_points = (TextView) findViewById(R.id.points);
            String field_text_points = "";
            // if one throw ends game; a throw still at -1 can not finish
            if((round_player_pointsLeft[current_round][current_player]-throw_points[0]==0 && (throw_factor[0]==2 || !doubleout)) ||
                    (throw_points[1]!=-1 && round_player_pointsLeft[current_round][current_player]-(throw_points[0]+throw_points[1])==0 && (throw_factor[1]==2 || !doubleout)) ||
                    (throw_points[2]!=-1 && round_player_pointsLeft[current_round][current_player]-(throw_points[0]+throw_points[1]+throw_points[2])==0 && (throw_factor[2]==2 || !doubleout))) {
                // This only previews the win; it is recorded when Next is pressed.
                field_text_points = "won";
                tv_points.setTextColor(Color.GREEN);
            }
            // when overthrow
            else if(p_left<2 && doubleout)
            {
                // Example under double-out: with 32 left, darts of 20 and single 12 give 0, but
                // the last factor is 1, so this shows overthrown (0).
                field_text_points = "overthrown"+" ("+String.valueOf(p_left)+")";
                tv_points.setTextColor(Color.RED);
            }
            // if not overthrow
            else {
                // Otherwise the plain rest is shown in the name label's default colour.
                field_text_points = String.valueOf(p_left);
                tv = (TextView) findViewById(R.id.currentplayer);
                tv_points.setTextColor(tv.getTextColors().getDefaultColor());
            }

            tv_points.setText(field_text_points);

            // go to next throw when touch at the screen is ended
            // at the same time, not handled afterwards, e.g. choose next empty throw
            if(event.getAction() == MotionEvent.ACTION_UP) {
                // On lift, the next empty slot after the current one is selected, and the Next
                // button stays hidden while a slot remains open.
                if(current_throw==0 && throw_points[1]==-1) {
                    findViewById(R.id.nextbutton).setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(R.id.throw2)).setTextColor(Color.BLUE);
                    current_throw=1;
                }
                else if(current_throw==0 && throw_points[2]==-1) {
                    findViewById(R.id.nextbutton).setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.BLUE);
                    current_throw=2;
                }
                else if(current_throw==1 && throw_points[2]==-1) {
                    findViewById(R.id.nextbutton).setVisibility(View.INVISIBLE);
                    ((TextView) findViewById(R.id.throw3)).setTextColor(Color.BLUE);
                    current_throw=2;
                }
                else {
                    // With no empty slot after the current one, all darts are in: touches stop
                    // storing, and Next appears unless the game is over.
                    current_throw=3;
                    if(!game_over)
                        findViewById(R.id.nextbutton).setVisibility(View.VISIBLE);
                }
            }

            // update view
            TableLayout table_data = (TableLayout) findViewById(R.id.gameinfo);
            table_data.invalidate();

            // Returning true consumes the touch, so the view keeps receiving the move and lift
            // events of the same gesture.
            return true;
        }
    };

    // --------- Toast relevant section for press back two times

    // the time, when back button is pressed
    private long lastBackPressTime = 0;

    /**
     * A second back press within one second of the previous hint closes the activity; otherwise a
     * hint is shown and the time recorded. The first press always shows the hint, since
     * lastBackPressTime starts at 0.
     */
    @Override
    public void onBackPressed()
    {
        // if back was not pressed within the last second
        if(this.lastBackPressTime < System.currentTimeMillis() - 1000)
        {
            // show the text and update last press time
            this.toast = Toast.makeText(this, "Press back again to close this app", Toast.LENGTH_SHORT);
            this.toast.show();
            this.lastBackPressTime = System.currentTimeMillis();
        }
        else
        {
            // hide current showing toast and close
            if(toast != null)
            {
                // Cancels the hint so that it does not stay on screen after the activity closes.
                toast.cancel();
            }

            super.onBackPressed();
        }
    }
}
