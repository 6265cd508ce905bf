/*
 * Hosts the car wash game as a full-screen Android activity: onCreate builds the sound pool, font,
 * button listeners, intro and outro views, message handler, the GameLogic and a GL renderer that
 * draws from that same logic. Screens are sibling views switched by visibility, usually by calling
 * hideAllViews and then showing one of them. The started flag, set by startGame and cleared by
 * showMenu, decides whether lifecycle pause/resume and the BACK key touch the running game.
 * setLevelId picks the level that startGame then hands to the logic and uses to choose the music
 * track.
 */
package com.melvinex.carwashlogic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.graphics.CarRenderer;
import com.melvinex.carwashlogic.graphics.IntroView;
import com.melvinex.carwashlogic.graphics.OuttroView;
import com.melvinex.carwashlogic.logic.GameLogic;
import com.melvinex.carwashlogic.logic.handlers.LocalScoreHandler;
import com.melvinex.carwashlogic.logic.handlers.MessageHandler;
import com.melvinex.carwashlogic.logic.handlers.OnlineScoreHandler;
import com.melvinex.carwashlogic.logic.handlers.ScoresParser;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;
import com.melvinex.global.Registry;

import java.util.ArrayList;

public class GameEngine extends Activity {
	private GameLogic logic;
	private CarRenderer renderer;
	private IntroView introView;
	private OuttroView outtroView;
	private GLSurfaceView surface;
	private Typeface face;
	/**
	 * Kept as a field so the UI-thread callback in showOnlineStatsScreen can dismiss it after the
	 * background fetch.
	 */
	private ProgressDialog dialog;

	private MessageHandler handler;
	private PowerManager.WakeLock wl;
	/**
	 * True from startGame until showMenu; onPause, onResume and the BACK handler act on the game
	 * only while it is set.
	 */
	private boolean started = false;
	/**
	 * Defaults to level 1; startGame passes it to the logic and maps 1, 2 and 3 to a music track.
	 */
	private int level_id = 1;
	/**
	 * Level music created in startGame, paused and restarted by the lifecycle and pause screen,
	 * and released by showMenu and ProceedToExit.
	 */
	public MediaPlayer player;
	public SoundPoolSoundManager spm;
	public boolean statsOnline = false;

	/*
	 * ANDROID OVERRIDDEN METHODS - BEGIN
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so this call has to stay above
		// the next line.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		spm = new SoundPoolSoundManager(this);
		spm.init();
		// Registered under the key "SoundPool" so other classes can fetch the same manager;
		// playSound here uses the field directly.
		Registry.set("SoundPool", spm);

		// reference scores
		TextView tv = (TextView) this.findViewById(R.id.scores);
		// The font is loaded once and reused for every labelled view below and for the rows
		// fillStatsTable builds.
		face = Typeface.createFromAsset(this.getAssets(),
				"fonts/BubbleMan.ttf");
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text1);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text2);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text3);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text4);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text5);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text6);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text7);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text8);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text9);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text10);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text12);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text13);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text14);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text15);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.text16);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.button_loc_1);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.button_loc_2);
		tv.setTypeface(face);
		tv = (TextView) this.findViewById(R.id.button_loc_3);
		tv.setTypeface(face);
		
		// Each location button carries its level number, 1 to 3, into its listener.
		findViewById(R.id.button_loc_1).setOnClickListener(new ButtonStatsLocation(this, 1));
		findViewById(R.id.button_loc_2).setOnClickListener(new ButtonStatsLocation(this, 2));
		findViewById(R.id.button_loc_3).setOnClickListener(new ButtonStatsLocation(this, 3));
		findViewById(R.id.toggleScores).setOnClickListener(new ButtonToggleStatsLocation(this));
		
		// Added after the layout's own children, so in the FrameLayout these two views draw on top
		// of them.
		introView = new IntroView(this);
		outtroView = new OuttroView(this);
		((FrameLayout) findViewById(R.id.main_layout)).addView(introView);
		((FrameLayout) findViewById(R.id.main_layout)).addView(outtroView);

		handler = new MessageHandler(this);
		// The logic must exist before the renderer, which is built from it on the next lines.
		logic = new GameLogic(this);

		surface = (GLSurfaceView) findViewById(R.id.glview);
		surface.setRenderer(renderer = new CarRenderer(logic));
		// Each graphics option is off when it has never been stored in preferences.
		SharedPreferences p = getPreferences();
		renderer.setRenderOutline(p.getBoolean("options_outline", false));
		renderer.setUseLigting(p.getBoolean("options_lighting", false));
		renderer.setRenderShadows(p.getBoolean("options_shadows", false));
		logic.setUseHiresTex(p.getBoolean("options_hirestex", false));

		// wakelocks
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on, dimmed, from creation onwards. The exit buttons release it, and
		// onDestroy does when the activity goes any other way.
		wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		wl.acquire();
	}

	/**
	 * Every option lives in the private "carwash_opts" file, which onCreate reads from.
	 */
	public SharedPreferences getPreferences() {
		return getSharedPreferences("carwash_opts", Context.MODE_PRIVATE);
	}

	public CarRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Clears every screen so callers can show exactly one afterwards.
	 */
	public void hideAllViews() {
		introView.setVisibility(View.GONE);
		findViewById(R.id.glview).setVisibility(View.GONE);
		findViewById(R.id.MessagesCenter).setVisibility(View.GONE);
		findViewById(R.id.gamestuff1).setVisibility(View.GONE);
		findViewById(R.id.gamestuff2).setVisibility(View.GONE);
		findViewById(R.id.optionsView).setVisibility(View.GONE);
		findViewById(R.id.menu).setVisibility(View.GONE);
		findViewById(R.id.MessagesText).setVisibility(View.GONE);
		findViewById(R.id.Stats).setVisibility(View.GONE);
		findViewById(R.id.pausedScreen).setVisibility(View.GONE);
		findViewById(R.id.levels).setVisibility(View.GONE);
		findViewById(R.id.finish).setVisibility(View.GONE);
		findViewById(R.id.scoresScreen).setVisibility(View.GONE);
		findViewById(R.id.helpScreen).setVisibility(View.GONE);
		introView.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (started) {
			if ((findViewById(R.id.glview) != null)
					&& (findViewById(R.id.glview).getVisibility() == View.VISIBLE)) {
				((GLSurfaceView) findViewById(R.id.glview)).onPause();
				logic.setPaused(true);
				logic.setNeedsTextureReload(true);
				if (player!=null) {
					player.pause();
				}				
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (started) {
			if ((findViewById(R.id.glview) != null)
					&& (findViewById(R.id.glview).getVisibility() == View.VISIBLE)) {
				// only do it if the GLVIEW is visible and we've started the
				// game...! :)
				((GLSurfaceView) findViewById(R.id.glview)).onResume();
				// A pause or stage-end screen still shown keeps the game paused, and the BACK
				// pause keeps the music paused too, until the player resumes.
				boolean pauseShown = findViewById(R.id.pausedScreen).getVisibility() == View.VISIBLE;
				// Example: after showStageEnd the Stats view is visible, so the logic stays
				// paused, but pauseShown is false and the music restarts.
				logic.setPaused(pauseShown || findViewById(R.id.Stats).getVisibility() == View.VISIBLE);
				renderer.resetTime();// so we don't get large timestamps
				if (player!=null && !pauseShown) {
					player.start();
				}				
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The exit buttons may already have released the lock, and releasing a reference-counted
		// lock that is not held throws.
		if (wl.isHeld()) {
			wl.release();
		}
	}

	/*
	 * OVERRIDDEN METHODS - END
	 */

	/*
	 * OTHER METHODS - BEGIN
	 */

	public void startGame() {
		hideAllViews();
		// The level is set before init is allowed, so the logic initialises the chosen level.
		logic.setCurrentLevel(level_id);
		logic.setCanInit(true);
		findViewById(R.id.glview).setVisibility(View.VISIBLE);
		findViewById(R.id.MessagesCenter).setVisibility(View.VISIBLE);
		findViewById(R.id.gamestuff1).setVisibility(View.VISIBLE);
		findViewById(R.id.gamestuff2).setVisibility(View.VISIBLE);

		started = true;
		// MediaPlayer.create returns a new prepared player each time; showMenu releases the
		// previous one.
		switch (level_id) {
		case 1:
			player = MediaPlayer.create(this, R.raw.texas);
			break;
		case 2:
			player = MediaPlayer.create(this, R.raw.gangsta);
			break;
		case 3:
			player = MediaPlayer.create(this, R.raw.ny);
			break;
		}

		player.setLooping(true);
		player.start();
	}

	public void handleEndGame() {
		// started stays true here, so onPause and onResume still check the now hidden GL view.
		findViewById(R.id.glview).setVisibility(View.GONE);
		findViewById(R.id.MessagesCenter).setVisibility(View.GONE);
		outtroView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent e) {
		// If we are playing the game, and we pressed the BACK button, then fire
		// up the paused screen.
		if (started && (code == KeyEvent.KEYCODE_BACK)) {
			logic.setPaused(true);
			findViewById(R.id.pausedScreen).setVisibility(View.VISIBLE);
			player.pause();
			playSound(SoundPoolSoundManager.MENU);
			// Returning true keeps the default BACK behaviour, which would finish the activity.
			return true;
		}

		// DPAD centre toggles pause whether or not a game has started.
		if (code == KeyEvent.KEYCODE_DPAD_CENTER) {
			logic.setPaused(!logic.isPaused());// toggle pause :)
			return true;
		}

		// Other keys go to the logic; with no logic yet the event is still consumed.
		return logic != null ? logic.onKeyEvent(e) : true;
	}

	/**
	 * Reverses the BACK handler: restarts the music, hides the pause screen and unpauses the
	 * logic.
	 */
	public void resume() {
		player.start();
		findViewById(R.id.pausedScreen).setVisibility(View.GONE);
		getLogic().setPaused(false);
	}

	/**
	 * MENU is the sound used for both the pause screen and the exit prompt.
	 */
	public void playSound(int code) {
		spm.playSound(code);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return logic != null ? logic.onTouchEvent(e) : true;
	}

	public void showText(String txt) {
		TextView t = (TextView) findViewById(R.id.MessagesText);
		t.setText(txt);
		findViewById(R.id.MessagesCenter).setVisibility(View.VISIBLE);
	}

	public void updateScores(String txt) {
		TextView t = (TextView) findViewById(R.id.scores);
		// The score text is always prefixed with twenty spaces.
		t.setText("                    " + txt);

	}

	public void hideText() {
		findViewById(R.id.MessagesCenter).setVisibility(View.GONE);
	}

	public MessageHandler getMessagesHandler() {
		return handler;
	}

	public void confirmExit() {
		playSound(SoundPoolSoundManager.MENU);
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		AlertDialog dialog = b.create();
		// setButton and setButton2 fill the first and second dialog buttons; here they are Exit
		// and Cancel.
		dialog.setButton(getResources().getText(R.string.button_exit),
				new ProceedToExit(this));
		dialog.setButton2(getResources().getText(R.string.button_cancel),
				new CancelExit(dialog));
		dialog.setMessage(getResources().getText(R.string.label_flee));
		dialog.show();
	}
	
	public void insufficientFunds() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		AlertDialog dialog = b.create();
		// The only button is wired to CancelExit with this dialog, as Cancel is in confirmExit.
		dialog.setButton("OK",
				new CancelExit(dialog));
		dialog.setMessage("You don't have enough points to purchase this item.");
		dialog.show();
	}

	public void crashed() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		AlertDialog dialog = b.create();
		dialog.setButton("Retry", new Retry(this, dialog));
		dialog.setButton2("Exit", new ProceedToExit(this));
		String msg = "Cars washed: " + logic.getScore() + "\n";
		// The three ranges cover every score: 7 gives the first message, 15 the second (10 to 20
		// inclusive), 21 the third.
		if (logic.getScore() < 10) {
			msg += "Not bad but could've been better!";
		}
		if (logic.getScore() >= 10 && logic.getScore() <= 20) {
			msg += "Continue like that and some day you can wash my 'Stang!";
		}
		if (logic.getScore() > 20) {
			msg += "Well done champ!";
		}
		dialog.setMessage(msg);
		dialog.show();
	}

	public void showStageEnd() {
		// Pauses the logic and shows the balance over the still-visible game.
		logic.setPaused(true);
		((TextView) findViewById(R.id.text14)).setText("You balance is: "
				+ logic.getBalance() + " pts");
		findViewById(R.id.Stats).setVisibility(View.VISIBLE);
		// A buy button is shown only when the matching small button is GONE; a small button that
		// is visible keeps its buy button in its current state.
		if (findViewById(R.id.btn_crash_small).getVisibility()==View.GONE){
			findViewById(R.id.btn_crash_buy).setVisibility(View.VISIBLE);
		}
		if (findViewById(R.id.btn_hand_small).getVisibility()==View.GONE){
			findViewById(R.id.btn_hand_buy).setVisibility(View.VISIBLE);
		}
		if (findViewById(R.id.btn_time_small).getVisibility()==View.GONE){
			findViewById(R.id.btn_time_buy).setVisibility(View.VISIBLE);
		}
	}

	public void showMenu() {
		// Clearing started stops the lifecycle methods from touching the GL view while the menu
		// shows.
		started = false;
		hideAllViews();
		findViewById(R.id.menu).setVisibility(View.VISIBLE);
		// Both flags are cleared so the logic does not initialise again until startGame sets
		// canInit.
		logic.setInited(false);
		logic.setCanInit(false);
		if (player!=null) {
			player.release();
		}
	}

	/*
	 * OTHER METHODS - END
	 */
	/*
	 * GETTERS / SETTERS - BEGIN
	 */
	public GameLogic getLogic() {
		return logic;
	}

	public PowerManager.WakeLock getWakeLock() {
		return wl;
	}

	/*
	 * GETTERS / SETTERS - END
	 */

	public int getLevelId() {
		return level_id;
	}

	public void setLevelId(int level_id) {
		this.level_id = level_id;
		// Levels outside 1 to 3 are stored but leave the background unchanged.
		switch (level_id) {
		case 1:
			findViewById(R.id.levels).setBackgroundResource(R.drawable.texas);
			break;
		case 2:
			findViewById(R.id.levels).setBackgroundResource(R.drawable.gangsta);
			break;
		case 3:
			findViewById(R.id.levels).setBackgroundResource(R.drawable.ny);
			break;
		}
	}
	
	public void showEndScreen(boolean won){
		hideAllViews();
		// Same logic reset as showMenu, but started stays set.
		logic.setPaused(true);
		logic.setInited(false);
		logic.setCanInit(false);
		((TextView) findViewById(R.id.text4)).setText(won?"You won!":"Oops, you crashed...");
		((TextView) findViewById(R.id.text10)).setText("Your score is: "
				+ logic.getBalance() + " pts");
		findViewById(R.id.finish).setVisibility(View.VISIBLE);
	}
	
	public void showLocalStatsScreen(int level) {
		hideAllViews();
		
		LocalScoreHandler localHandler = new LocalScoreHandler(this);
		ScoresParser parser = new ScoresParser();
		parser.parseLevel(localHandler.getScores(level));
		fillStatsTable(parser);
		
		// The toggle shows the image of the other score source, here the online one.
		findViewById(R.id.toggleScores).setBackgroundResource(R.drawable.button_online_scores);
		findViewById(R.id.scoresScreen).setVisibility(View.VISIBLE);
	}
	
	public void showOnlineStatsScreen(final int level) {
		// getScores runs on its own thread while the progress dialog shows; the table is filled
		// and the dialog dismissed back on the UI thread.
		dialog = ProgressDialog.show(this, "Online scores", "Fetching scores...");
		// The scores screen stays hidden until the fetch finishes and the callback shows it.
		hideAllViews();
		new Thread() {
			public void run() {
				OnlineScoreHandler onlineHandler = new OnlineScoreHandler(GameEngine.this);
				// getScores runs on this background thread, so the UI thread is not blocked while
				// it works.
				final String scores = onlineHandler.getScores(level);
				// Views may only be changed on the UI thread, so parsing and table filling are
				// posted there.
				runOnUiThread(new Runnable() {
					public void run() {
						ScoresParser parser = new ScoresParser();
						parser.parseLevel(scores);
						fillStatsTable(parser);
						findViewById(R.id.toggleScores).setBackgroundResource(R.drawable.button_local_scores);
						dialog.dismiss();
						findViewById(R.id.scoresScreen).setVisibility(View.VISIBLE);
					}
				});
			}
		}.start();
	}
	
	/**
	 * Rebuilds the table from scratch; names and scores are read at the same index, so the scores
	 * list must be at least as long as names.
	 */
	private void fillStatsTable(ScoresParser parser) {
		ArrayList<String> names = parser.getNames();
		ArrayList<String> scores = parser.getScores();
		TableLayout table = ((TableLayout) findViewById(R.id.stats_holder));
		table.removeAllViews();
		if (names.size() > 0) {
			for (int i = 0; i < names.size(); i++) {
				TableRow row = new TableRow(this);
				TextView name = new TextView(this);
				name.setText(names.get(i));
				name.setTypeface(face);
				name.setTextSize(18);
				TextView score = new TextView(this);
				// For example a score string "120" shows as "   120 pts".
				score.setText("   " + scores.get(i) + " pts");
				score.setTypeface(face);
				score.setTextSize(18);
				row.addView(name);
				row.addView(score);
				table.addView(row);
			}
		} else {
			// With no names, one larger placeholder row replaces the list.
			TableRow row = new TableRow(this);
			TextView name = new TextView(this);
			name.setText("Oops... no scores yet");
			name.setTypeface(face);
			name.setTextSize(24);
			row.addView(name);
			table.addView(row);
		}
	}
}
