/*
 * Runs a ten-question ear-training game in which a note recording plays and the user taps the
 * button that names it. The screen field tracks three layouts. Consent leads to showMenu (1). The
 * start button runs StartupTask, which shows the loading layout (3) for two seconds and then calls
 * setupGameScreen (2). Back on the game screen runs StartupTask again to return to the menu.
 * During a game, startNewGame shuffles the note numbers, playNote plays the one at roundIndex,
 * onClick scores the guess, and the play button's label (PLAY, NEXT or New Game) chooses between
 * replaying, advancing and restarting.
 */
package doug.nasc.canto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.e;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.h;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.n;
import com.google.android.gms.ads.q;
import com.google.android.gms.ads.y.b_2;
import com.google.android.gms.ads.y.c_2;

import java.util.ArrayList;
import java.util.Collections;

import setget.notetest.R;

public class MainActivity extends Activity {

    /**
     * Read by onBackPressed and captured by StartupTask to decide where the loading screen leads.
     */
    public int screen=1;//1,2,3
    k interstitialAd=null;
    /**
     * Cleared after the first interstitial call, so later returns from a game go straight to the
     * menu.
     */
    boolean adNotShownYet=true;

    /**
     * questionIndex drives the "n of 10" label and the end-of-game test, while roundIndex picks
     * which entry of noteIndices to play; NEXT advances both and startNewGame resets both.
     */
    int questionIndex=0;
    boolean answering = false;
    public boolean playing = false;
    int currentNote = 0;
    int score = 0;
    int roundIndex=0;
    String correctAnswer = "";
    MediaPlayer player = null;
    Button lastButton;
    Handler uiHandler = new Handler(); //For update UI
    TextView scoreView;
    TextView answerView;
    TextView levelView;
    Button playButton;
    /**
     * noteNames holds 61 names, where note number n is named by entry n-1; noteIndices holds the
     * note numbers 1 to 61 in shuffled order.
     */
    ArrayList<String> noteNames;
    ArrayList<Integer> noteIndices;

    h adView;
    e.a adRequestBuilder;

    ConsentManager consent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        consent = new ConsentManager( this );
        consent.checkConsent();
    }

    public void stopPlayer(){
        playButton.setTextColor(Color.BLACK);
        playing=false;
        try {
            if (playing && player != null && player.isPlaying()) {
                player.stop();
            }

            if (player != null) {
                player.release();
            }
            player = null;
        } catch ( Exception ignore) { }
    }

    public void startNewGame(){
        scoreView.setTextColor(Color.BLACK);
        scoreView.setText("Score:");
        playButton.setText("PLAY");
        levelView.setText(
                "1 of " + 10
        );
        answerView.setText("?");
        answerView.setTextColor(Color.BLACK);

        // The note list is built once and reshuffled for each game; only its first ten entries are
        // played, since roundIndex runs from 0 to 9.
        if(noteIndices == null){
            noteIndices = new ArrayList<Integer>();
            for(int i=1; i<62;i++)
                noteIndices.add(i);
        }
        roundIndex=0;
        questionIndex=0;
        score=0;
        currentNote = 0;
        Collections.shuffle(noteIndices);
        playNote();
    }

    public void playNote(){
        playButton.setTextColor(Color.RED);
        // The button stays disabled until enablePlayAfterDelay re-enables it four seconds later,
        // and that delayed task also stops the player.
        playButton.setEnabled(false);
        AssetFileDescriptor assetFile;
        try {
            player = new MediaPlayer();
            // Example: if the shuffled list holds 13 at roundIndex, the asset "a13.mp3" is opened
            // and the expected answer is noteNames.get(12), which is "C".
            currentNote = noteIndices.get(roundIndex);
            correctAnswer = noteNames.get(currentNote-1);
            assetFile = getAssets().openFd(
                    "a" + currentNote + ".mp3"
            );
            player.setDataSource(
                    assetFile.getFileDescriptor(),
                    assetFile.getStartOffset(),
                    assetFile.getLength());
            assetFile.close();
            player.prepare();
            player.setVolume(1f, 1f);
            player.setLooping(false);
            player.start();
            playing = true;
            enablePlayAfterDelay();
        } catch (Exception ignore) {

        }
    }

    public void setupGameScreen(){
        screen = 2;
        String[] list =
                new String[]{"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
        
        noteNames = new ArrayList<String>();
        int k=0;
        // The twelve names repeat in order, so entry i gets list[i % 12]; entries 0, 12, 24, 36,
        // 48 and 60 are "C", giving five octaves plus a final C.
        for(int i=0; i<61; i++) {
            noteNames.add(list[k]);
            k++;
            if(k == 12) k = 0;
        }
        setContentView(R.layout.activity_main);

        LinearLayout layout = findViewById(R.id.adMob);
        // A view can have only one parent, so an adView still attached to an earlier game layout
        // is detached before it is added to the new one; adView.b is called only on that path.
        if(adView.getParent() != null) {
            ((LinearLayout)adView.getParent()).removeView(adView);
            adView.b(adRequestBuilder.d());
        }
        layout.addView(adView);

        scoreView = findViewById(R.id.txtScore);
        answerView = findViewById(R.id.txtQualNota);
        levelView = findViewById(R.id.txtLevel);
        playButton = findViewById(R.id.btPlay);
        playButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                uiHandler.post(
                        new Runnable(){
                            public void run(){
                                // A label other than PLAY or NEXT is "New Game", which onClick
                                // sets after the tenth answer, so the game restarts; lastButton is
                                // already set because an answer must have been given.
                                if(
                                        !playButton.getText().equals("PLAY") &&
                                        !playButton.getText().equals("NEXT")
                                ) {
                                    answering = false;
                                    lastButton.setTextColor(Color.BLACK);
                                    startNewGame();
                                    return;
                                }
                                // NEXT moves to the following question: after the third answer,
                                // questionIndex goes from 2 to 3 and the label reads "4 of 10".
                                // PLAY skips this block and replays the current note.
                                if(
                                        playButton.getText().equals("NEXT")
                                ) {
                                    lastButton.setTextColor(Color.BLACK);
                                    answering = false;
                                    playButton.setText("PLAY");
                                    answerView.setTextColor(Color.BLACK);
                                    answerView.setText("?");
                                    roundIndex++;
                                    questionIndex++;
                                    levelView.setText(
                                            (questionIndex+1) + " of " + 10);
                                }
                                playNote();
                            }
                        }
                );
            }
        });

        startNewGame();
    }

    public void showLoadingScreen(){
        screen = 3;
        setContentView(R.layout.loading);
    }

    public void showMenu(){
        answering = false;
        // The ad objects are built only on the first call; later calls, including the one from the
        // interstitial listener's f(), only rebuild the menu layout.
        if(adView == null) {
            q.a configBuilder = n.a().e();
            configBuilder.b("G");
            n.c(configBuilder.a());
            adView = new h(this);
            n.b(this, new c_2() {
                @Override
                public void a(b_2 initializationStatus) {
                    adView.setAdSize(f.g);
                    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    // adRequestBuilder is assigned only inside this callback, so it stays null
                    // until the callback has run.
                    adRequestBuilder = new e.a();

                    adView.b(new e.a().d());
                }
            });
        }
        if(interstitialAd == null){
            interstitialAd = new k(this);
            interstitialAd.f("ca-app-pub-0000000000000000/1111111111");
            interstitialAd.d(new com.google.android.gms.ads.c_2() {
                @Override
                public void f() {
                    showMenu();
                }
            });
            interstitialAd.c(new e.a().d());
        }

        screen = 1;
        setContentView(R.layout.menu);
        
        findViewById(R.id.revokeButton).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Shown without showMenuAfter since the menu is already visible; choosing
                        // REVOKE stores false and closes the activity.
                        consent.showConsentDialog("REVOKE", "YES, Continue.", false);
                    }
                }
        );

        findViewById (R.id.btStart).setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        new StartupTask().execute("");
                    }
                }
        );
        findViewById (R.id.btFechar).setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        onDestroy();
                    }
                }
        );
        findViewById (R.id.btSobre).setOnClickListener(
            new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    new AlertDialog.Builder(MainActivity.this)
                        .setTitle("About")
                        .setMessage(
                            "In this exercise test, you will hear a single note."
                                + " Your goal is to identify the name of the note."
                                + " For best results, practice a little bit every day."
                        )
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setNegativeButton("Close", null)
                        .show();
                }
            }
        );
         
    }
    public void enablePlayAfterDelay(){
        Runnable task = new Runnable() {
            @Override
            public void run() {
                playButton.setEnabled(true);
                stopPlayer();
            }
        };
        uiHandler.postDelayed(task, 4000);
    }

    /**
     * The constructor runs on the calling thread before onPreExecute switches screen to 3, so
     * screenAtStart keeps the screen the task was started from; onPostExecute relies on it to
     * choose between the game and the menu.
     */
    class StartupTask extends AsyncTask<String, Void, String> {

        public int screenAtStart = 1;

        public StartupTask(){
            super();

            screenAtStart = screen;
        }
        @Override
        protected void onPreExecute() {
            showLoadingScreen();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The pause runs off the main thread so the loading layout stays visible for about
                // two seconds; an interrupt just ends the wait early.
                Thread.sleep(2000);
            }
            catch(InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if(screenAtStart == 1 ) {
                setupGameScreen();
            }
            else {
                // From the game screen, interstitialAd.i() is called once, when interstitialAd.b()
                // returns true; its listener's f() then calls showMenu, and every other case shows
                // the menu directly.
                if(adNotShownYet && interstitialAd.b()) {
                    adNotShownYet = false;
                    interstitialAd.i();
                }
                else {
                    showMenu();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        /*
         *fecha o app se voltar na primeira tela...
         *
         *na segunda tela chama a tela de aguarde e depois vai pra primeira
         **/
        if (screen==1) {
            // From the menu, the activity is closed through onDestroy, which finishes it; on the
            // loading screen neither branch runs, so back is ignored.
            onDestroy();
        }
        else if (screen==2) {
            stopPlayer();
            new StartupTask().execute("");
        }
    }

    public void onClick(View v1) {
        if (answering) return;
        answering = true;

        stopPlayer();
        // The tapped view's label is the guess. If correctAnswer is "F#" and the button reads
        // "F#", score rises by one and the answer shows in green; otherwise it shows in red.
        lastButton = (Button)v1;

        answerView.setText(correctAnswer);
        String qual = lastButton.getText().toString();
        lastButton.setTextColor(Color.RED);

        if (correctAnswer.equals(qual)) {
            score++;
            answerView.setTextColor(Color.GREEN);
        }
        else{
            answerView.setTextColor(Color.RED);
        }

        scoreView.setText("Score: " + score);
        playButton.setText("NEXT");

        // questionIndex is zero-based, so 9 marks the tenth answer, and the play button switches
        // to New Game.
        if(questionIndex+1 == 10) {
            playButton.setText("New Game");
            scoreView.setTextColor(Color.BLUE);
            scoreView.setText("Final Score: " + score);
        }
    }

    @Override
    protected void onDestroy() {
        // playButton is null until the game screen has been built, and stopPlayer would fail on
        // it, so cleanup runs only once a game layout exists.
        if (adView!=null && playButton!=null) {
            stopPlayer();
        }
        
        System.gc();
        super.onDestroy();
        // finish() is called here because the menu's close button, back on the menu and consent
        // refusal all call onDestroy directly instead of finishing the activity.
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
