/*
 * Base game screen shared by learning apps, whose subclasses supply only the deck through
 * createQuestionSet. onCreate sets up a fullscreen layout, reads the display size, creates the
 * sound queue, and shows a license dialog until it is accepted. Each onResume rereads the tile
 * count, builds a new deck, draws random items and a target, lays out the grid and enqueues the
 * first request. A round then cycles through ActivityTouchListener, which judges taps, and the
 * SoundQueue, which plays the prompts and, once empty, calls advanceRound. advanceRound either
 * redraws the grid for a new round or re-enables input. The package-private fields are state
 * shared with the touch listener and the queue.
 */
package tk.welsaren.learning;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import tk.welsaren.resources.GridIds;
import tk.welsaren.resources.LayoutIds;
import tk.welsaren.resources.PreferenceKeys;
import tk.welsaren.resources.RawIds;

public abstract class LA_LearningAppActivity extends Activity implements QuestionSetProvider {
	/**
	 * Tiles shown this round; their order matches the grid positions used by the touch mapping.
	 */
	LearningItem[] items;
	/**
	 * Tiles per round, reread from preferences on each resume. Both the touch mapping and the
	 * landscape column count use itemCount / 2.
	 */
	int itemCount = 4;
    /**
     * False while a prompt plays; set true by advanceRound once the queue drains, and set false
     * again by the touch listener after a right answer.
     */
    boolean inputEnabled = false;
    /**
     * Set by the touch listener after a right answer and cleared by advanceRound when it rebuilds
     * the grid.
     */
    boolean needsReload = false;
    public LearningItem currentItem;
    DisplayMetrics displayMetrics;
    LearningDeck questionSet;
    private SharedPreferences preferences;
    SoundQueue soundQueue;
    /**
     * Keeps the ready toast to the first resume of this activity instance.
     */
    private boolean readyMessageShown = false;
    /**
     * Created on the first setupGrid and reused by every later grid rebuild.
     */
    private View.OnTouchListener touchListener = null;

	private void setupGrid() {
		final GridView gridView = findViewById(GridIds.gridView);
        // The grid stays disabled while its views and adapter are replaced.
        gridView.setEnabled(false);
        gridView.removeAllViewsInLayout();

        if (isPortrait()) {
            gridView.setNumColumns(GridView.AUTO_FIT);
        } else {
            // In landscape, for example, 4 items give 2 columns of 2 rows, matching the touch
            // listener's two-row mapping.
            gridView.setNumColumns(itemCount / 2);
        }
        gridView.setAdapter(new TileGridAdapter(this, displayMetrics.widthPixels,
                -18 + displayMetrics.heightPixels, items.clone(), isPortrait()));
        gridView.setBackgroundColor(Color.WHITE);

		final ArrayList<View> touchables = new ArrayList<View>();
		touchables.add(gridView);
		gridView.addTouchables(touchables);

        if (touchListener == null) {
            touchListener = new ActivityTouchListener(this);
        }
        gridView.setOnTouchListener(touchListener);
        gridView.setEnabled(true);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SEARCH:
		    // swallow the key while the keys are locked
		    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		    if (sharedPreferences.getBoolean(getString(PreferenceKeys.lockKeysKey), false)) {
				Toast.makeText(getApplicationContext(), getResources().getString(PreferenceKeys.keysLockedMessage),
						Toast.LENGTH_SHORT).show();
				ret = true;
				break;
			}
		    ret = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_MENU:
			event.startTracking();
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * Joins the entries with the separator WALDFEE, with none before the first entry. For example,
	 * {"a","b","c"} gives "aWALDFEEbWALDFEEc" and an empty array gives "". The settings screen
	 * splits on the same string, so entries must not contain it.
	 */
	private static String joinEntries(final CharSequence[] entries) {
		String joinedEntries = "";
		for (CharSequence c : entries) {
			if (joinedEntries.length() == 0) {
				joinedEntries = joinedEntries + c;
			} else {
				joinedEntries = joinedEntries + "WALDFEE" + c;
			}
		}
		return joinedEntries;
	}

	@Override
	public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
		boolean ret;
		switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            // A held menu key opens the settings screen and passes the deck's names and labels as
            // two joined strings, paired by position. Changed settings take effect in the onResume
            // that follows the return.
            Intent settingsIntent = new Intent(this, LA_LearningAppPreferences.class);
            final String joinedEntries = joinEntries(questionSet.getNames());
            settingsIntent.putExtra("listentries", joinedEntries);
            final String joinedKeys = joinEntries(questionSet.getLabels());
            settingsIntent.putExtra("listkeys", joinedKeys);
            startActivityForResult(settingsIntent, 0);
            ret = true;
            break;
		default:
			ret = super.onKeyLongPress(keyCode, event);
			break;
		}
		return ret;
	}

	final boolean isPortrait() {
		return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
	    boolean ret;
		// A short menu press, tracked since onKeyDown, shows the ready toast.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.isTracking()
				&& !event.isCanceled()) {
			showReadyMessage();
			ret = true;
		}
        else {
            ret = super.onKeyUp(keyCode, event);
        }
		return ret;
	}

    private void showReadyMessage() {
        Toast.makeText(getApplicationContext(), getResources().getString(PreferenceKeys.readyMessage),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the first entry in the running-process list and returns its application label. It
     * returns "" when the list is empty or the lookup throws.
     */
    private String getAppName() {
		// use the label of the first running process as the application name
		final ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		final Iterator<ActivityManager.RunningAppProcessInfo> rappp = manager
				.getRunningAppProcesses().iterator();
		String packageName = "";
		final PackageManager packageManager = getPackageManager();
		if (rappp.hasNext()) {
			packageName = rappp.next().processName;
			try {
				final ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(packageName,
								PackageManager.GET_META_DATA);
				packageName = packageManager.getApplicationLabel(
						applicationInfo).toString();
			} catch (final Exception e) {
				packageName = "";
			}
		}
		return packageName;
	}

    /**
     * Copies the raw license text byte by byte and decodes it with the platform default charset.
     * On an IOException the fallback message is returned instead.
     */
    private String readEula() {
        final InputStream eulaStream = getResources().openRawResource(RawIds.eulaText);
        final ByteArrayOutputStream eulaText = new ByteArrayOutputStream();
        String eula = "Error loading end user license Agreement...";
        try {
            int character = eulaStream.read();
            while (character != -1) {
                eulaText.write(character);
                character = eulaStream.read();
            }
            eulaStream.close();
            eula = eulaText.toString();
        }
        catch (IOException e) {
        }
        return eula;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, which is why the title bar is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Make volume control audio go to media audio.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // set layout of this app
        setContentView(LayoutIds.mainLayout);

        // determine number of pixels of display
        displayMetrics = new DisplayMetrics();
        // The pixel width and height read here are used by setupGrid and by the touch listener to
        // map coordinates to tiles.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        soundQueue = new SoundQueue(this);

        // check EULA
        String eula = readEula();
        String appName = getAppName();
        // Every occurrence of the word APPLICATION in the license text becomes the application
        // label.
        eula = eula.replace("APPLICATION", appName);
        // Acceptance lives in the separate preferences file EULA.txt. Until its eula flag is true
        // the dialog shows on every create, and declining or cancelling finishes the activity.
        SharedPreferences sharedPreferences = getSharedPreferences("EULA.txt", 0);
        if (!sharedPreferences.getBoolean("eula", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(PreferenceKeys.eulaTitle);
            builder.setCancelable(true);
            builder.setPositiveButton(PreferenceKeys.eulaAccept, new EulaAcceptListener(sharedPreferences, this));
            builder.setNegativeButton(PreferenceKeys.eulaDecline, new FinishOnClickListener(this));
            builder.setOnCancelListener(new FinishOnCancelListener(this));
            builder.setMessage(eula);
            builder.create().show();
        }
    }

    /**
     * Called by SoundQueue each time the queue empties. After a right answer it rebuilds the grid
     * and plays the next request; when that request drains, this method runs again with
     * needsReload false and turns input back on.
     */
    public final void advanceRound() {
        if (needsReload) {
            needsReload = false;
            setupGrid();
            soundQueue.enqueue(questionSet.andNowPrompt(currentItem));
        }
        else {
            inputEnabled = true;
        }
    }

    @Override
	protected void onPause() {
		// Clearing the queue here keeps pending clips from playing while the activity is paused.
		soundQueue.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
	    super.onResume();

        // Show the ready message once
        if (!readyMessageShown) {
            showReadyMessage();
            readyMessageShown = true;
        }

        // The count is stored as a string; for example, "6" gives six tiles and a missing value
        // gives 4.
        final String key = getResources().getString(PreferenceKeys.itemCountKey);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        itemCount = Integer.parseInt(preferences.getString(key, "4"));
        // A new deck is built on every resume, so settings changed in the preferences screen apply
        // on return.
        questionSet = createQuestionSet();

        items = questionSet.pickRandomItems(itemCount);
        setupGrid();

        // The target is drawn uniformly from this round's items.
        currentItem = items[(int) (Math.random() * items.length)];
        final Quantity[] quantities = questionSet.pressPrompt(currentItem);
        soundQueue.enqueue(quantities);

        // An invalid deck is still shown, but a long toast warns about it.
        if (!questionSet.valid) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(PreferenceKeys.invalidSetMessage), Toast.LENGTH_LONG)
                    .show();
        }
    }

}
