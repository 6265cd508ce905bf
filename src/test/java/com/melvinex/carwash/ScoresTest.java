/*
 * Drives the scores screens end to end: games are played and ended through Play and Harness,
 * scores are posted locally or to the site named by the carwash.scores.url property, and the table
 * under stats_holder is read back as "name|score" rows. Online tests start a ScoresServer on that
 * URL's port, seed it with other players' posts, and wait in awaitOnline for the fetch, which runs
 * off the UI thread. Level buttons and the source toggle are checked by the drawable resource
 * their backgrounds were made from. The last two tests call ScoresParser and LocalScoreHandler
 * directly on their shared entry form, name-------score_______.
 */
package com.melvinex.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melvinex.carwashlogic.graphics.controls.ButtonMenu;
import com.melvinex.carwashlogic.graphics.controls.ButtonPostStatsLocal;
import com.melvinex.carwashlogic.graphics.controls.ButtonPostStatsOnline;
import com.melvinex.carwashlogic.graphics.controls.ButtonScores;
import com.melvinex.carwashlogic.graphics.controls.ReplayGame;
import com.melvinex.carwashlogic.logic.handlers.LocalScoreHandler;
import com.melvinex.carwashlogic.logic.handlers.MessageHandler;
import com.melvinex.carwashlogic.logic.handlers.ScoresParser;
import com.melvinex.stubs.ScoresServer;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {
	/**
	 * File names such as post_scores.php are appended to it, so the URL must end with a slash.
	 */
	private static final String SITE = System.getProperty("carwash.scores.url");
	private ScoresServer server;

	@After
	public void stopServer() {
		// Tests that never start the site leave server null.
		if (server != null)
			server.stop();
	}

	private void startServer() throws Exception {
		// The server must listen where SITE points, so its port is taken from that URL.
		server = new ScoresServer(URI.create(SITE).getPort());
	}

	/** Another player's post, straight to the site. */
	private static void postElsewhere(String name, int level, int score) throws Exception {
		// Names go into the query without encoding, so they must be plain URL-safe text.
		try (InputStream in = new URL(SITE + "post_scores.php?name=" + name + "&email=x&level=" + level + "&score=" + score).openStream()) {
			// Reading the whole answer makes sure the site has handled the post before the test
			// goes on.
			in.readAllBytes();
		}
	}

	/** Plays the level from the menu, washes the given number of cars and ends the game. */
	private static Play playAndEnd(Play play, int washes) {
		for (int i = 0; i < washes; i++)
			play.wash();
		Message end = Message.obtain();
		// Ends the game with the handler's end-game message; idle(0) then lets it run so the
		// finish screen is up.
		end.arg1 = MessageHandler.HANDLE_END_GAME;
		end.obj = false;
		play.game.getMessagesHandler().sendMessage(end);
		Harness.idle(0);
		assertTrue(Harness.shown(play.game, R.id.finish));
		return play;
	}

	private static void type(Game game, String name, String email) {
		((EditText) game.findViewById(R.id.username)).setText(name);
		((EditText) game.findViewById(R.id.email)).setText(email);
	}

	/** The rows of the scores table, each as "name|score". */
	private static List<String> rows(Game game) {
		List<String> rows = new ArrayList<String>();
		TableLayout table = game.findViewById(R.id.stats_holder);
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			StringBuilder cells = new StringBuilder();
			for (int c = 0; c < row.getChildCount(); c++)
				cells.append(c > 0 ? "|" : "").append(((TextView) row.getChildAt(c)).getText());
			rows.add(cells.toString());
		}
		return rows;
	}

	/** Waits for the online table: shown, with the progress dialog gone. */
	private static void awaitOnline(Game game) throws InterruptedException {
		// The fetch runs on another thread, so this polls until the table is shown and the latest
		// dialog is closed; the asserts fail the test if the wait ended without both.
		Harness.await(() -> Harness.shown(game, R.id.scoresScreen) && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Harness.shown(game, R.id.scoresScreen));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static int background(Game game, int id) {
		// Compares resource ids, since the shadow records which drawable resource the background
		// came from.
		return shadowOf(game.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void postingLocallyListsTheLevelsBestFirst() {
		// On level 2, one wash scores 10, posted as Ann.
		Play play = playAndEnd(new Play(2).scripted(), 1);
		type(play.game, "Ann", "");
		Harness.tap(play.game, R.id.finish, ButtonPostStatsLocal.class);
		Harness.tap(play.game, R.id.finish, ReplayGame.class);
		// Replay and then two washes score 20, posted with a blank name.
		playAndEnd(play, 2);
		type(play.game, "", "");
		Harness.tap(play.game, R.id.finish, ButtonPostStatsLocal.class);

		assertTrue(Harness.shown(play.game, R.id.scoresScreen));
		// The blank name is listed as None, and the higher score comes first though it was posted
		// second.
		assertEquals(Arrays.asList("None|   20 pts", "Ann|   10 pts"), rows(play.game));
		// The played level's button is highlighted, and the toggle offers online scores while the
		// local list is shown.
		assertEquals(R.drawable.button_location_stats_over, background(play.game, R.id.button_loc_2));
		assertEquals(R.drawable.button_location_stats, background(play.game, R.id.button_loc_1));
		assertEquals(R.drawable.button_online_scores, background(play.game, R.id.toggleScores));
	}

	@Test
	public void postingOnlineReachesTheSiteAndListsItsScores() throws Exception {
		startServer();
		postElsewhere("Zed", 1, 5);
		Play play = playAndEnd(new Play(1).scripted(), 1);
		type(play.game, "Bob", "bob@example.org");
		// The post goes out on its own thread; the table is fetched once the site has answered.
		Harness.child(play.game.findViewById(R.id.finish), ButtonPostStatsOnline.class).performClick();
		// No dialog exists right after the click; one appears only for the fetch that follows the
		// site's answer.
		assertNull(ShadowDialog.getLatestDialog());
		awaitOnline(play.game);
		// Bob's 10 ranks above the seeded Zed's 5, both level 1 entries on the site.
		assertEquals(Arrays.asList("Bob|   10 pts", "Zed|   5 pts"), rows(play.game));
		assertEquals(R.drawable.button_location_stats_over, background(play.game, R.id.button_loc_1));
		// The toggle now offers local scores, since the online list is shown.
		assertEquals(R.drawable.button_local_scores, background(play.game, R.id.toggleScores));
	}

	@Test
	public void scoresFromTheMenuSwitchLevelsAndSources() throws Exception {
		startServer();
		postElsewhere("Web", 1, 7);
		postElsewhere("Net", 2, 9);
		// Local entries are stored before the game starts, out of score order, to check sorting.
		LocalScoreHandler local = new LocalScoreHandler(RuntimeEnvironment.getApplication());
		local.storeScore("Ann", 1, 30);
		local.storeScore("Bob", 1, 40);
		local.storeScore("Cid", 2, 15);
		Game game = Harness.startToMenu();

		Harness.tap(game, R.id.menu, ButtonScores.class);
		assertTrue(Harness.shown(game, R.id.scoresScreen));
		// The menu opens on local scores for level 1, with Bob's 40 above Ann's 30.
		assertEquals(Arrays.asList("Bob|   40 pts", "Ann|   30 pts"), rows(game));
		assertEquals(R.drawable.button_location_stats_over, background(game, R.id.button_loc_1));
		game.findViewById(R.id.button_loc_2).performClick();
		assertEquals(Arrays.asList("Cid|   15 pts"), rows(game));
		assertEquals(R.drawable.button_location_stats_over, background(game, R.id.button_loc_2));
		assertEquals(R.drawable.button_location_stats, background(game, R.id.button_loc_1));
		game.findViewById(R.id.button_loc_3).performClick();
		// A level with no entries shows one placeholder row.
		assertEquals(Arrays.asList("Oops... no scores yet"), rows(game));

		game.findViewById(R.id.toggleScores).performClick();
		// The site is asked off the UI thread, behind a progress dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The table stays hidden while the fetch is in flight.
		assertFalse(Harness.shown(game, R.id.scoresScreen));
		awaitOnline(game);
		// The online list opens on level 1, not on level 3 selected before the switch: Web's 7 is
		// a level 1 entry.
		assertEquals(Arrays.asList("Web|   7 pts"), rows(game));
		assertEquals(R.drawable.button_local_scores, background(game, R.id.toggleScores));
		game.findViewById(R.id.button_loc_2).performClick();
		// Each level change online is a new fetch, so it is awaited again.
		awaitOnline(game);
		assertEquals(Arrays.asList("Net|   9 pts"), rows(game));
		game.findViewById(R.id.toggleScores).performClick();
		// Back on local, the list is level 1's again, though level 2 was picked online.
		assertEquals(Arrays.asList("Bob|   40 pts", "Ann|   30 pts"), rows(game));
		assertEquals(R.drawable.button_online_scores, background(game, R.id.toggleScores));

		Harness.tap(game, R.id.scoresScreen, ButtonMenu.class);
		assertTrue(Harness.shown(game, R.id.menu));
		assertTrue(!Harness.shown(game, R.id.scoresScreen));
	}

	@Test
	public void withTheSiteDownPostingOnlineFailsQuietly() throws Exception {
		// No server is started, so the post and the fetch find nothing at SITE's port.
		Play play = playAndEnd(new Play(1).scripted(), 1);
		type(play.game, "Bob", "bob@example.org");
		Harness.tap(play.game, R.id.finish, ButtonPostStatsOnline.class);
		awaitOnline(play.game);
		// The failed fetch still ends with the table shown, holding only the placeholder row.
		assertEquals(Arrays.asList("Oops... no scores yet"), rows(play.game));
	}

	@Test
	public void scoresParserReadsEntriesInOrderSkippingBlanks() {
		ScoresParser parser = new ScoresParser();
		// Parsing appends, so entries from all calls add up in the order read.
		parser.parseLevel("Bob-------40_______Ann-------30_______");
		// Null and empty levels add nothing.
		parser.parseLevel(null);
		parser.parseLevel("");
		parser.parseLevel("Cid-------5_______");
		assertEquals(Arrays.asList("Bob", "Ann", "Cid"), parser.getNames());
		assertEquals(Arrays.asList("40", "30", "5"), parser.getScores());
	}

	@Test
	public void localScoresKeepTheBestSixPerLevelHighestFirst() {
		LocalScoreHandler local = new LocalScoreHandler(RuntimeEnvironment.getApplication());
		// Eight scores from 10 to 80 are stored; only the top six, 80 down to 30, stay, so 10 and
		// 20 drop out.
		for (int score = 10; score <= 80; score += 10)
			local.storeScore("P" + score, 1, score);
		// A blank name is stored as None.
		local.storeScore("", 2, 99);
		assertEquals("P80-------80_______P70-------70_______P60-------60_______P50-------50_______"
				+ "P40-------40_______P30-------30_______", local.getScores(1));
		assertEquals("None-------99_______", local.getScores(2));
		// A level with no entries gives the empty string.
		assertEquals("", local.getScores(3));
	}
}
