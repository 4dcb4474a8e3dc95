/*
 * Steps through a list of paper-plane folding hints, one per screen, showing each hint's text, its
 * picture if it has one, and a "Hint n/total" label. onCreate loads the hints once from
 * FoldingHint.getHints, sets the index to 0 and draws the first hint, so the list must hold at
 * least one entry. The back and forward buttons and horizontal swipes all go through stepBack and
 * stepForward, which keep the index between 0 and maxStep and redraw. A banner from MMediaHelper
 * or from Google Mobile Ads is placed in reklamaLayout, depending on which layout getContetnView
 * chose.
 */
package obleTix.paperPlaneApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import obleTix.Helper.AdData;
import obleTix.Helper.MMediaHelper;
import obleTix.Helper.NastavitveHelper;
import obleTix.paperPlaneFolding.FoldingHint;

/**hint each step
 * 
 */
public class FoldingHintsMask extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {
	public static final String intent_ID = "ID";
	private AdView admobAdView;
	private FoldingHintsMask activity;
	private ProgressDialog pd;
	private GestureDetector gestureScanner;

	private Resources resources;

	private ArrayList<FoldingHint> seznamHintov;
	private ImageButton buttonBack, buttonForward, buttonHome;
	private TextView stepNumber;
	private TextView textStep;
	private ImageView imageStep;
	private FoldingHint foldingHint = null;
	private boolean namigiOn;
	/**
	 * Current position in seznamHintov, always kept within 0..maxStep by stepBack and stepForward.
	 */
	private int step = 0;
	/**
	 * Index of the last hint, set to size minus one in onCreate; with five hints it is 4.
	 */
	private int maxStep = 0;
	/**
	 * The layout id picked in getContetnView; initView compares against it to decide which ad
	 * banner to build.
	 */
	private int viewToUse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Must run before initView, because the views it looks up exist only once this layout is
		// set.
		getContetnView();

		resources = getResources();
		seznamHintov = FoldingHint.getHints(resources);

		step = 0;
		maxStep = seznamHintov.size() - 1;

		initView();
		nastaviSlikoInText();
		gestureScanner = new GestureDetector(this);
	}

	/**
	 * Uses the MMedia layout only when AdData.getAdData returns 5 and the AdMob layout otherwise,
	 * and returns the chosen id.
	 */
	int getContetnView() {
		viewToUse = R.layout.plane_hints_admob;
		if (AdData.getAdData(activity) == 5) {
			viewToUse = R.layout.plane_hints_mmedia;
		}
		setContentView(viewToUse);
		return viewToUse;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The hints setting is read again on every resume, so a change made elsewhere shows its
		// toast the next time this screen returns.
		namigiOn = NastavitveHelper.getHintsOn(activity);
		if (namigiOn) {
			String text = activity.getResources().getString(R.string.nextStep);
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}

		// admobAdView stays null when the MMedia layout is in use, so every ad lifecycle call
		// checks for null first.
		if (admobAdView != null)
			admobAdView.resume();
	}

	@Override
	protected void onPause() {
		if (admobAdView != null)
			admobAdView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (admobAdView != null)
			admobAdView.destroy();
		super.onDestroy();
	}

	/**
	 * init views
	 * 
	 */
	private void initView() {
		stepNumber = (TextView) findViewById(R.id.stepNumber);
		textStep = (TextView) findViewById(R.id.textStep);
		imageStep = (ImageView) findViewById(R.id.imageStep);
		imageStep.setImageResource(R.drawable.step_sample);
		buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		buttonForward = (ImageButton) findViewById(R.id.buttonForward);
		buttonHome = (ImageButton) findViewById(R.id.buttonHome);
		buttonBack.setOnClickListener(this);
		buttonHome.setOnClickListener(this);
		buttonForward.setOnClickListener(this);

		if (viewToUse == R.layout.plane_hints_mmedia) {
			FrameLayout reklamaLayout = (FrameLayout) findViewById(R.id.reklamaLayout);
			MMediaHelper.initMmediaAds(reklamaLayout, this);
		}
		if (viewToUse == R.layout.plane_hints_admob) {
			initAdmobAds();
		}

	}

	private void initAdmobAds() {
		FrameLayout reklamaLayout = (FrameLayout) findViewById(R.id.reklamaLayout);
		admobAdView = new AdView(this);
		admobAdView.setAdSize(AdSize.BANNER);
		admobAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		reklamaLayout.addView(admobAdView);
		// The request marks the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		admobAdView.loadAd(adRequest);

	}

	/** set Text and images for folding step */
	private void nastaviSlikoInText() {
		// Reads the hint at the current index, so step must already be inside the list.
		foldingHint = seznamHintov.get(step);

		textStep.setText(foldingHint.hint);

		Drawable slika = foldingHint.slika;

		// Hints without a picture hide the ImageView entirely with GONE, so the text can use the
		// freed space.
		if (slika != null) {
			imageStep.setVisibility(View.VISIBLE);
			imageStep.setImageDrawable(slika);
		} else {
			imageStep.setVisibility(View.GONE);
		}

		preverNextGumbe();
	}

	/**
	 * Redraws only when the given step is the one on screen; any other step is ignored.
	 */
	protected void preveriSliko(int slikaStep) {
		if (step == slikaStep) {
			nastaviSlikoInText();
		}

	}

	/** set next and back button accordingly */
	private void preverNextGumbe() {
		// Builds a 1-based label from the 0-based index: with step 2 and maxStep 4 it reads as the
		// Hint string followed by "3/5".
		StringBuilder sb = new StringBuilder(resources.getString(R.string.Hint));
		sb.append(" ");
		sb.append(step + 1);
		sb.append("/");
		sb.append(maxStep + 1);
		stepNumber.setText(sb.toString());

		if (step == 0) {
			buttonBack.setEnabled(false);
		} else if (step > 0) {
			buttonBack.setEnabled(true);
		}

		// On the last hint forward is disabled; with a single hint, step 0 equals maxStep, so both
		// buttons end up disabled.
		if (step == maxStep) {
			buttonForward.setEnabled(false);
		} else {
			buttonForward.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonHome)) {
			Intent intent = new Intent(activity, Main.class);
			// CLEAR_TOP returns to an existing Main instance and closes the activities above it,
			// rather than stacking a new Main.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v.equals(buttonBack)) {
			stepBack();
		} else if (v.equals(buttonForward)) {
			stepForward();
		}
	}

	public void stepBack() {
		// The bound check also guards swipes, which call this even when the first hint is already
		// showing.
		if (step > 0) {
			step -= 1;
			preverNextGumbe();
			nastaviSlikoInText();
		}
	}

	public void stepForward() {
		if (step < maxStep) {
			step += 1;
			preverNextGumbe();
			nastaviSlikoInText();
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive horizontal velocity above 10 is a swipe to the right and goes back; below -10
		// is a swipe to the left and goes forward. Slower flings do nothing.
		if (velocityX > 10) {
			stepBack();
		}
		if (velocityX < -10) {
			stepForward();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureScanner.onTouchEvent(event);
	}

	/**
	 * get the touch Event and swipe
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is first sent to the normal view tree so the buttons still react, and is then
		// also given to the gesture detector, so swipes are seen even when they start over a child
		// view.
		super.dispatchTouchEvent(ev);
		return gestureScanner.onTouchEvent(ev);
	}

}
