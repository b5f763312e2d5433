/*
 * A test screen for movie playback. It puts a MovieView inside a layout holder and drives it
 * through a PlaybackController that is wired to a seek bar and four buttons. On a fresh launch it
 * builds a playlist: one bundled asset, then one entry for each matching .npk file found under a
 * root directory read from StorageUtil. The lifecycle callbacks pass pause, resume and state
 * saving on to the controller.
 */
package kr.co.sysavan.ssmovieplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;

import kr.co.sysavan.ssgamelib.R;
import kr.co.sysavan.ssmovieplayer.media.MediaFileLocator;
import kr.co.sysavan.sspatcher.StorageUtil;

public class SSMoviePlayerTestActivity extends Activity {

	static final String LOG_TAG = "SSMoviePlayerTestAct";

	
	/**
	 * Both fields are assigned in onCreate, and the lifecycle callbacks below use player without a
	 * null check, so they depend on onCreate having run first.
	 */
	PlaybackController player = null;
	MovieView movieView = null;
	
	
    // Recursively collects .npk files whose path contains "bodle".
    private void findNpkFiles(File dir, ArrayList<File> npks) {
        // listFiles returns null when dir is not a directory or cannot be read; that branch is
        // skipped and npks is left as it was.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.length; ++i) {
            File file = children[i];
            if (file.isDirectory()) {
                findNpkFiles(file, npks);
            } else {
                // The test runs on the full absolute path, so a file qualifies when any parent
                // folder name contains the text.
                if (file.isFile() && file.getName().endsWith(".npk")
                        && file.getAbsolutePath().contains("bodle")) {
                    npks.add(file);
                }
            }
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ssmovieplayer_test);
		
		movieView = new MovieView(this);
		
		final ViewGroup movieViewHolder = (ViewGroup) findViewById(R.id.ssmovieplayer_sv_holder);
		movieViewHolder.addView(movieView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        movieView.setViewMode(8197);
		
        SeekBar seeker = (SeekBar) findViewById(R.id.ssmovieplayer_seekbar);

        // Create the player.
        player = new PlaybackController(this, savedInstanceState);
        // With autoplay off, playback begins only through the explicit start call below.
        player.setAutoPlay(false);

        player.setMovieView(movieView);
        player.setProgressListener(new SeekBarProgressListener(this, seeker));
 
        // Entries are added and started only on a fresh launch; on recreation the saved bundle
        // goes to the controller constructor instead.
        if (savedInstanceState == null) {
            StorageUtil.initialize();
            String FIRST_ROOT = StorageUtil.getString("sysavan", "");
            ArrayList<File> npks = new ArrayList<File>();
            findNpkFiles(new File(FIRST_ROOT), npks);

        	player.addEntry(MovieEntry.ofAsset("intro600.mp4"));
        	
        	for (File npk: npks) {
        	    // Each entry pairs a video and an image located inside the same .npk, passing
        	    // identical extra arguments.
        	    player.addEntry(new MovieEntry(
        	            MediaFileLocator.locate(npk.getAbsolutePath(), "song.mp4", 19, 80, 8, 30),
        	            MediaFileLocator.locate(npk.getAbsolutePath(), "s.jpg", 19, 80, 8, 30)
        	            ));
        	}
        	
            player.start();
        }
        
        // Setup button handlers.
        findViewById(R.id.ssmovieplayer_btn_play).setOnClickListener(new PlayClickListener(this));
        findViewById(R.id.ssmovieplayer_btn_pause).setOnClickListener(new PauseClickListener(this));
        findViewById(R.id.ssmovieplayer_btn_prev).setOnClickListener(new PrevClickListener(this));
        findViewById(R.id.ssmovieplayer_btn_next).setOnClickListener(new NextClickListener(this));
        seeker.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        
        
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(LOG_TAG, "onPause()");
		player.stop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(LOG_TAG, "onResume()");
		player.resume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(LOG_TAG, "onSaveInstanceState()");
		// The state written here is the bundle that onCreate later hands to the PlaybackController
		// constructor.
		player.saveState(outState);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.i(LOG_TAG, "onStart()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(LOG_TAG, "onStop()");
	}
}
