/*
 * Asks for and records the user's consent to the bundled terms before the app's menu is reached.
 * checkConsent waits half a second and then reads the stored flag. If the flag is set, the
 * activity's menu is shown directly; otherwise the dialog is shown, and its buttons write the flag
 * and then either show the menu or close the activity. The flag lives in the private "GDPR"
 * preferences file under "OKTERMO", which the read and write methods share.
 */
package doug.nasc.canto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import setget.notetest.R;

public class ConsentManager {

   // European country codes (ISO 3166 alpha-2 and alpha-3)
   ArrayList<String> euCountryCodes = new ArrayList<>(Arrays.asList(new String[]{"AT", "AUT", "BE", "BEL", "BG", "BGR", "HR", "HRV",
           "CY", "CYP", "CZ", "CZE", "DK", "DNK", "EE", "EST", "FI", "FIN", "FR", "FRA", "DE", "DEU", "GR", "GRC",
           "HU", "HUN", "IS", "ISL", "IE", "IRL", "IT", "ITA", "LV", "LVA", "LI", "LIE", "LT", "LTU", "LU", "LUX",
           "MT", "MLT", "NL", "NLD", "NO", "NOR", "PL", "POL", "PT", "PRT", "RO", "ROU", "SK", "SVK", "SI", "SVN",
           "ES", "ESP", "SE", "SWE", "GB", "GBR"}));
   MainActivity activity;
   /**
    * Built with the no-argument constructor, so it posts to the looper of the thread that creates
    * the manager, which is the activity's onCreate on the main thread.
    */
   Handler handler = new Handler();

    public ConsentManager( final MainActivity activity_ ){
        activity = activity_;
    }

    public boolean hasAcceptedConsent() {
        SharedPreferences sett = activity.getSharedPreferences("GDPR", MainActivity.MODE_PRIVATE);
        // Defaults to false, so a fresh install or cleared data counts as not accepted.
        return sett.getBoolean("OKTERMO", false);
    }

    public void saveConsent(boolean okTermo) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = activity.getSharedPreferences("GDPR", MainActivity.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean("OKTERMO", okTermo);
        // commit() writes synchronously, so the value is stored before the button handler goes on
        // to show the menu or close the activity.
        editor.commit();
    }

    public void showConsentDialog(String refuse, String accept, final boolean showMenuAfter) {
        try {
            String message;
            InputStream inputStream;

            inputStream = activity.getResources().openRawResource(R.raw.consent);
            // The buffer is sized from available() and filled by one read, then decoded with the
            // platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            message = new String(buffer);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle(activity.getString(R.string.app_name));
            // Not cancelable, so the dialog only goes away through one of its two buttons.
            builder.setCancelable(false);

            final TextView textView = new TextView(activity);
            textView.setPadding(5,0,4,0);
            textView.setGravity(Gravity.CENTER);
            textView.setText(message);

            // The plain text set just above is replaced by a copy in which web addresses become
            // link spans; LinkMovementMethod is what makes those spans respond to taps.
            SpannableString content = new SpannableString(message);
            Linkify.addLinks(content, Linkify.WEB_URLS);
            textView.setText(content);
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            builder.setView(textView);

            builder.setNegativeButton(refuse,
                new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface di, int arg1) {
                    saveConsent(false);
                    // Refusal stores false and calls the activity's onDestroy, which in
                    // MainActivity also finishes it.
                    activity.onDestroy();
                }
            });

            builder.setPositiveButton(accept,
                new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface di, int arg1) {
                    saveConsent(true);
                    // The menu's revoke button passes false here because the menu is already on
                    // screen.
                    if(showMenuAfter){
                        activity.showMenu();
                    }
                }
            });

            builder.show();
        }
        catch (Exception ignored ) { }
    }

    public void checkConsent(){
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!hasAcceptedConsent()) {
                    showConsentDialog("NO, Leave.", "YES, Continue.", true);
                } else {
                    activity.showMenu();
                }
            }
        }, 500);
    }
}
