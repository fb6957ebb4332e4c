/*
 * Runs the home screen: it shows the saved high score and level, sends button taps to the game,
 * store, share, about and settings screens, and sells two in-app items through IabHelper. onCreate
 * builds the billing helper and wires the listeners, onResume rereads the stored values each time
 * the screen comes back, and onPause commits the shared editor. A purchase starts with
 * launchPurchaseFlow; onActivityResult hands the result to the helper, which calls
 * mPurchaseFinishedListener, and that queries the inventory and consumes the items before flags
 * are stored through QueryPreferences. Game progress lives in the "bibleVerses" preference file,
 * while the ad and support flags live in the default preferences.
 */
package com.welreria.android.bibleverses;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welreria.android.bibleverses.util.IabHelper;
import com.welreria.android.bibleverses.util.IabResult;
import com.welreria.android.bibleverses.util.Inventory;
import com.welreria.android.bibleverses.util.Purchase;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {


    /**
     * Set in onCreate and refreshed in onResume from the stored score and level.
     */
    TextView high_score, user_level;
    LinearLayout continue_layout;
    /**
     * prefs is the private "bibleVerses" file; editor is one editor opened in onCreate, used by
     * the new-game dialog and committed in onPause.
     */
    SharedPreferences  prefs;
    SharedPreferences.Editor editor;
    /**
     * Cached copies of HIGHSCORE and LEVELS; pref_user_level is reread on each resume and on each
     * New Game tap.
     */
    long pref_highscore;
    int pref_user_level;


    /**
     * Created in onCreate and set to null in onDestroy; onActivityResult and the purchase callback
     * treat null as a destroyed activity and stop.
     */
    IabHelper mHelper;
    /**
     * donate and remove_ads are hidden by onResume once the matching flag is stored.
     */
    ImageView donate;
    Button remove_ads;
    ImageView settings;

    // SKUs for the in-app products
    static final String ITEM_SKU_REMOVE_ADS = "android.com.dapps.android.bibleverses.removed_ads";
    static final String ITEM_SKU_SUPPORT_DEVELOPER = "android.com.dapps.android.bibleverses.support_developer";

    // Activity codes
    static final int RC_REQUEST = 10001; // arbitrary request code for the purchase flow

    private static final String DIALOG_ABOUT = "dialog_about";
    // Debug tag, for logging
    static final String TAG = "BibleVersesAppBilling";


    /**
     * Lets the billing helper claim results for its purchase request; anything it does not claim
     * goes to the default handling. Once the helper is disposed, results are dropped and super is
     * not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        // Runs after the helper has processed a purchase result; a failed purchase returns without
        // touching preferences, so the buttons stay visible.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            if (result.isFailure()) {
                return;
            }

            // Both branches call consumeItem so the item is consumed after purchase; the flag
            // stored next is what onResume reads to hide the matching button.
            if (purchase.getSku().equals(ITEM_SKU_REMOVE_ADS)) {
                consumeItem();
                QueryPreferences.setShowAds(getApplicationContext(), false);
            }
            else if (purchase.getSku().equals(ITEM_SKU_SUPPORT_DEVELOPER)) {
                consumeItem();
                Toast.makeText(getApplicationContext(), getString(R.string.support_thank_you), Toast.LENGTH_LONG).show();
                QueryPreferences.setSupportedDeveloper(getApplicationContext(), true);
            }
        }
    };


    // Listener that's called when we finish querying the items we own
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        // Consumes the purchases of both SKUs taken from the inventory. Both calls share one try
        // block, so an exception from the first skips the second, and the exception is dropped
        // without a message.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                return;
            }
            else {
            try {
                mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU_REMOVE_ADS),
                        mConsumeFinishedListener);
                mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU_SUPPORT_DEVELOPER),
                        mConsumeFinishedListener);
            }catch (Exception e){
            }
            }

        }
    };

    /**
     * Only starts an inventory query; the real consumption happens in its listener. Errors are
     * swallowed, so a failed start consumes nothing and shows nothing.
     */
    public void consumeItem() {
        try {
            mHelper.queryInventoryAsync(mReceivedInventoryListener);
        } catch (Exception e) {
        }
    }

    // Callback for when a consumption is finished
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                // A successful consumption of either SKU stores showAds false; a failed one
                // changes nothing.
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isSuccess()) {
                        QueryPreferences.setShowAds(getApplicationContext(),false);
                    }
                }
            };

    /**
     * disposeWhenFinished lets a running billing operation finish before release; the field is
     * then nulled so the callbacks can tell the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Game progress file, separate from the default preferences used by QueryPreferences.
        prefs = this.getSharedPreferences("bibleVerses",MODE_PRIVATE);
        editor = prefs.edit();
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        setContentView(R.layout.activity_main);

        // Public key string resource passed to the helper for checking purchase signatures.
        String base64EncodedPublicKey = getString(R.string.encodePublicCode);

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            // A failed setup is only logged; the purchase buttons below are still wired and stay
            // active.
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }
            }
        });

        remove_ads = findViewById(R.id.remove_ads);
        donate = findViewById(R.id.support_developer);
        remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both purchase flows use RC_REQUEST, so onActivityResult can send either one to
                // the helper; the last string is the developer payload carried with the purchase.
                try{
                    mHelper.launchPurchaseFlow(MainActivity.this,
                            ITEM_SKU_REMOVE_ADS,RC_REQUEST,
                            mPurchaseFinishedListener,"myBibleVersesPurchaseToken");
                }
                catch (IabHelper.IabAsyncInProgressException e) {
                    // Thrown when the helper is still busy with another asynchronous operation,
                    // such as a consume.
                    Toast.makeText(MainActivity.this,"Please,restart the App and try again!",Toast.LENGTH_LONG).show();
                }
            }
        });
        donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mHelper.launchPurchaseFlow(MainActivity.this,
                            ITEM_SKU_SUPPORT_DEVELOPER,RC_REQUEST,
                            mPurchaseFinishedListener,"myBibleVersesSupportDeveloperToken");
                }
                catch (IabHelper.IabAsyncInProgressException e) {
                    Toast.makeText(getApplicationContext(),"An error occurred,please restart the App and try again!",Toast.LENGTH_LONG).show();
                }
            }
        });

        high_score = findViewById(R.id.adventure_high_score);
        continue_layout = findViewById(R.id.continue_linearLayout);
        user_level = findViewById(R.id.user_level);


        // Continue opens the level list directly and leaves saved progress untouched.
        Button mcontinue = findViewById(R.id.continueGame);
        mcontinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               Intent intent = new Intent(MainActivity.this,Levels.class);
                startActivity(intent);
            }
        });
        Button other_apps = findViewById(R.id.other_apps);
        other_apps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The catch covers devices where nothing can open this link.
                Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:Example Publisher");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "Unable to find market app",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        ImageView rate_me = findViewById(R.id.rate_me);
        rate_me.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The market scheme needs an installed store app; without one, startActivity
                // throws and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "Unable to find market app",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView share = findViewById(R.id.shareApp);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The chooser lets the user pick the sharing app; the empty catch ignores the case
                // where none can be started.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "BibleVerses\n" +
                            "Check out this Game to learn 142 bible verses everyone should know \n"
                            + "https://play.google.com/store/apps/details?id=com.welreria.android.bibleverses");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "BIBLEVERSES");
                    shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_app_via));
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        Button newGame = findViewById(R.id.newGame);
        newGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from prefs rather than the field, so progress saved by other screens is
                // seen. At level 0 there is nothing to lose, so the game starts without a prompt.
                pref_user_level = prefs.getInt("LEVELS", 0);
                if(pref_user_level>=1) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

                    // set title
                    alertDialogBuilder.setIcon(getApplicationContext().getResources()
                            .getDrawable(R.drawable.ic_alert));
                    alertDialogBuilder.setTitle(getString(R.string.startNewGame));

                    // set dialog message
                    alertDialogBuilder
                            .setMessage(getString(R.string.clearDetails))
                            .setPositiveButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // dismissing the dialog is enough
                                }
                            })
                            .setNegativeButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(MainActivity.this, Levels.class);
                                    startActivity(intent);
                                    // Written only to the shared editor; it reaches the file when
                                    // onPause commits, which follows once Levels covers this
                                    // screen.
                                    editor.putInt("LEVELS", 0);
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();
                }
                else{
                    Intent intent = new Intent(MainActivity.this, Levels.class);
                    startActivity(intent);
                }
            }
        });

        ImageView about = findViewById(R.id.about);
        about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // AboutActivity is shown through a fragment transaction under the tag
                // LEVEL_COMPLETED.
                new AboutActivity().show(getSupportFragmentManager().beginTransaction(), "LEVEL_COMPLETED");
            }
        });


        Button adventure = findViewById(R.id.adventure);
        adventure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PlayOrLearn.class);
                startActivity(intent);
            }
        });

        
        settings = findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSettingsFragment gameSettingsFragment = new GameSettingsFragment();
                gameSettingsFragment.show(getSupportFragmentManager(), "GAME_SETTINGS");
            }
        });

    }


    /**
     * Runs on every return to this screen, so the score, the level and the button visibility
     * reflect changes made elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Both reads default to 0 when nothing is stored; on a fresh install the screen shows 0
        // and 0 and hides Continue.
        pref_highscore = prefs.getLong("HIGHSCORE", 0);
        String highscore = String.format("%d", pref_highscore);
        high_score.setText(highscore);

        pref_user_level = prefs.getInt("LEVELS", 0);
        String level = String.format("%d", pref_user_level);
        user_level.setText(level);

        if(pref_user_level==0){
            continue_layout.setVisibility(View.GONE);
        }
        else{
            continue_layout.setVisibility(View.VISIBLE);
        }

        // These buttons are only ever hidden here; while showAds is true and supportedDeveloper is
        // false they keep the layout's visibility.
        if(!QueryPreferences.showAds(this)){
            remove_ads.setVisibility(View.GONE);
        }
        if(QueryPreferences.supportedDeveloper(this)){
            donate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit writes synchronously, so the LEVELS reset from the new-game dialog reaches the
        // file before the screen is left.
        editor.commit();
    }
}
