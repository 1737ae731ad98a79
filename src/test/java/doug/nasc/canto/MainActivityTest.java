/*
 * Drives MainActivity under Robolectric through consent, the menu, the about dialog, the ten-round
 * note quiz and leaving a game. Consent is seeded and read in the GDPR preferences under OKTERMO.
 * The main looper moves only when idle runs it, so every click is followed by idle(0) and timed
 * steps use fake milliseconds, while screen changes are waited for in real time. Playback is
 * checked through the shadow player's data source and state.
 */
package doug.nasc.canto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import setget.notetest.R;

/**
 * Robolectric gives every test a fresh application, so the GDPR preferences start empty in each
 * test and persist only across launches within one.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void hostSetup() {
        // The host has no media decoder: every note is a 1 s sound, known by its offset in the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        // The transform turns each asset descriptor into a string holding its offset, which
        // assertPlaysCurrentNote rebuilds to tell which note file was loaded; the 0 is the
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static SharedPreferences gdpr() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GDPR", MainActivity.MODE_PRIVATE);
    }

    /**
     * With consented false nothing is written, so a flag stored earlier in the same test still
     * applies; idle(500) after setup runs every post due within 500 ms, which reaches the consent
     * dialog.
     */
    private static MainActivity launch(boolean consented) {
        if (consented) {
            gdpr().edit().putBoolean("OKTERMO", true).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return activity;
    }

    private static void idle(long millis) {
        // Moves the fake clock forward by millis and runs every message due by then; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(View view) {
        // checkedPerformClick throws for a hidden or disabled view and returns false when no
        // listener handled the click, so a click that would do nothing fails the test.
        assertTrue(shadowOf(view).checkedPerformClick());
        idle(0);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits in real time for the StartupTask's 2 s, running the main looper, until the screen is shown. */
    private static void waitForScreen(MainActivity activity, int screen) throws InterruptedException {
        // 100 polls of 50 ms bound the wait at about 5 s, well over the 2 s; each idle(0) runs
        // what has been posted to the main thread by then.
        for (int i = 0; i < 100 && activity.screen != screen; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(screen, activity.screen);
    }

    private static MainActivity startGame() throws InterruptedException {
        MainActivity activity = launch(true);
        click(activity.findViewById(R.id.btStart));
        // Going by these tests, screen 3 is the state between screens, 2 the game and 1 the menu.
        assertEquals(3, activity.screen);
        waitForScreen(activity, 2);
        return activity;
    }

    /** The note button with the answer of this round, or one without it. */
    private static Button noteButton(MainActivity activity, boolean right) {
        ViewGroup lay = activity.findViewById(R.id.lay);
        // The twelve buttons sit in three rows of four inside lay: i / 4 picks the row and i % 4
        // the column, so i = 6 is row 1, column 2.
        for (int i = 0; i < 12; i++) {
            Button button = (Button) ((ViewGroup) lay.getChildAt(i / 4)).getChildAt(i % 4);
            // Returns the answer button when right is true, and the first other button when it is
            // false.
            if (button.getText().toString().equals(activity.correctAnswer) == right) {
                return button;
            }
        }
        throw new AssertionError("no note button for " + activity.correctAnswer);
    }

    private static void assertPlaysCurrentNote(MainActivity activity) throws IOException {
        // Rebuilds the string the transform made from the package offset of a<currentNote>.mp3, so
        // equal data sources mean that file was set on the player.
        long offset = activity.getAssets().openFd("a" + activity.currentNote + ".mp3").getStartOffset();
        assertEquals(DataSource.toDataSource("offset " + offset), shadowOf(activity.player).getDataSource());
        assertEquals(STARTED, shadowOf(activity.player).getState());
    }

    @Test
    public void consentOnFirstStartThenMenu() throws IOException {
        // start is read before setup so the idle below ends one millisecond short of 500 ms after
        // it: if setup took 0 ms of fake time, idle(499) runs.
        long start = SystemClock.uptimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(start + 499 - SystemClock.uptimeMillis());
        assertNull(ShadowDialog.getLatestDialog());
        // The extra millisecond reaches the 500 ms mark and the dialog appears.
        idle(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        // Not cancelable, so back or an outside touch can't close it; a button must be chosen.
        assertFalse(shadowOf(dialog).isCancelable());
        try (InputStream raw = activity.getResources().openRawResource(R.raw.consent)) {
            assertEquals(new String(raw.readAllBytes()), ((TextView) shadowOf(dialog).getView()).getText().toString());
        }
        assertEquals("NO, Leave.", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(gdpr().getBoolean("OKTERMO", false));
        assertNotNull(activity.findViewById(R.id.btStart));

        // launch(false) writes nothing, so the true just stored decides, and the same latest
        // dialog shows no new consent dialog was opened.
        MainActivity second = launch(false);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(second.findViewById(R.id.btStart));
    }

    @Test
    public void refuseSavesFalseAndFinishes() {
        MainActivity activity = launch(false);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(gdpr().contains("OKTERMO"));
        assertFalse(gdpr().getBoolean("OKTERMO", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void revokeKeepsOrWithdrawsConsent() {
        MainActivity activity = launch(true);
        // The revoke dialog's positive button keeps consent and stays on the menu; its negative
        // button, REVOKE, stores false and finishes the activity.
        click(activity.findViewById(R.id.revokeButton));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("REVOKE", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(gdpr().getBoolean("OKTERMO", false));
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.btStart));

        click(activity.findViewById(R.id.revokeButton));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(gdpr().getBoolean("OKTERMO", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutThenCloseAndBackFinish() {
        MainActivity activity = launch(true);
        click(activity.findViewById(R.id.btSobre));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About", shadowOf(about).getTitle().toString());
        assertTrue(shadowOf(about).getMessage().toString().startsWith("In this exercise test"));
        click(about.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(about.isShowing());
        assertFalse(activity.isFinishing());

        click(activity.findViewById(R.id.btFechar));
        assertTrue(activity.isFinishing());

        // A new activity is launched because the first is already finishing.
        MainActivity second = launch(true);
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void startShowsGameAndPlaysNote() throws Exception {
        MainActivity activity = startGame();
        assertEquals("1 of 10", text(activity, R.id.txtLevel));
        assertEquals("Score:", text(activity, R.id.txtScore));
        assertEquals("?", text(activity, R.id.txtQualNota));
        assertSame(activity.findViewById(R.id.adMob), activity.adView.getParent());
        assertPlaysCurrentNote(activity);
        // Kept in a local because the activity clears the field once playback ends.
        MediaPlayer player = activity.player;
        Button play = activity.findViewById(R.id.btPlay);
        // While the note sounds play is disabled, so clicking it would fail checkedPerformClick.
        assertFalse(play.isEnabled());
        assertEquals(Color.RED, play.getCurrentTextColor());

        // 4000 ms is well past the 1 s note, so its completion and everything posted after it have
        // run.
        idle(4000);
        assertTrue(play.isEnabled());
        assertEquals(Color.BLACK, play.getCurrentTextColor());
        assertEquals(END, shadowOf(player).getState());
        assertNull(activity.player);
    }

    @Test
    public void answersReplayNextAndNewGame() throws Exception {
        MainActivity activity = startGame();
        TextView answer = activity.findViewById(R.id.txtQualNota);
        TextView score = activity.findViewById(R.id.txtScore);
        Button play = activity.findViewById(R.id.btPlay);
        int note = activity.currentNote;
        idle(4000);
        click(play);
        assertEquals(note, activity.currentNote);
        assertPlaysCurrentNote(activity);

        click(noteButton(activity, true));
        assertEquals(activity.correctAnswer, answer.getText().toString());
        assertEquals(Color.GREEN, answer.getCurrentTextColor());
        assertEquals("Score: 1", score.getText().toString());
        assertEquals("NEXT", play.getText().toString());
        // A second answer in the same round changes neither colour nor score: only the first
        // answer of a round counts.
        click(noteButton(activity, false));
        assertEquals(Color.GREEN, answer.getCurrentTextColor());
        assertEquals("Score: 1", score.getText().toString());

        idle(4000);
        click(play);
        assertEquals("2 of 10", text(activity, R.id.txtLevel));
        assertEquals("?", answer.getText().toString());
        assertPlaysCurrentNote(activity);
        click(noteButton(activity, false));
        assertEquals(activity.correctAnswer, answer.getText().toString());
        assertEquals(Color.RED, answer.getCurrentTextColor());
        assertEquals("Score: 1", score.getText().toString());

        // Rounds 3 to 10 add eight wrong answers, so ten rounds are done and the score stays 1;
        // each round waits 4000 ms because play is disabled while the note sounds.
        for (int round = 3; round <= 10; round++) {
            idle(4000);
            click(play);
            click(noteButton(activity, false));
        }
        assertEquals("New Game", play.getText().toString());
        assertEquals("Final Score: 1", score.getText().toString());
        assertEquals(Color.BLUE, score.getCurrentTextColor());

        idle(4000);
        click(play);
        assertEquals("1 of 10", text(activity, R.id.txtLevel));
        assertEquals("Score:", score.getText().toString());
        assertEquals(0, activity.score);
        assertPlaysCurrentNote(activity);
    }

    @Test
    public void backDuringGameShowsInterstitialOnceThenMenu() throws Exception {
        MainActivity activity = startGame();
        MediaPlayer player = activity.player;
        activity.onBackPressed();
        assertEquals(END, shadowOf(player).getState());
        assertEquals(3, activity.screen);
        waitForScreen(activity, 1);
        // k.b() is false after k.i() has run, since i() clears the loaded flag and calls the close
        // listener at once.
        assertFalse(activity.interstitialAd.b());
        assertNotNull(activity.findViewById(R.id.btStart));

        click(activity.findViewById(R.id.btStart));
        waitForScreen(activity, 2);
        assertSame(activity.findViewById(R.id.adMob), activity.adView.getParent());
        activity.onBackPressed();
        waitForScreen(activity, 1);
        assertNotNull(activity.findViewById(R.id.btStart));
    }
}
