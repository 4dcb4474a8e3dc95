/*
 * Shows the folding instructions for one paper plane, picked from the PlaneData singleton by the
 * integer "ID" intent extra. onCreate picks the layout, builds the views and starts a
 * NaloziKorakeThread, which reports back through messageHandler. A success message closes the
 * progress dialog and draws the current step. A failure message opens a retry alert whose
 * callback, call, starts a new load. A picture-ready message redraws only if that picture belongs
 * to the step on screen. Buttons and horizontal flings move step between 0 and maxStep, and
 * maxStep is set only once steps are drawn. onDestroy detaches the handler and raises stopBit so
 * the worker stops posting and downloading.
 */
package obleTix.paperPlaneApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import obleTix.Helper.AdData;
import obleTix.Helper.GraficniHelper;
import obleTix.Helper.MMediaHelper;
import obleTix.Helper.NastavitveHelper;
import obleTix.paperPlaneFolding.FoldingStep;
import obleTix.paperPlaneFolding.NaloziKorakeThread;
import obleTix.paperPlaneFolding.PaperPlane;
import obleTix.paperPlaneFolding.PlaneData;

public class PlaneFoldingMask extends Activity implements View.OnClickListener,
		GraficniHelper.CallBackListener, GestureDetector.OnGestureListener {

	private Activity activity;
	private PaperPlane plane;
	private FoldingStep foldingStep;
	private ProgressDialog pd;
	private AdView admobAdView;
	private Resources resources;
	private NaloziKorakeThread naloziKorakeThread;
	private GestureDetector gestureScanner;
	private GraficniHelper.CallBackListener callBackRrety;

	private int step = 0;
	private int maxStep = 0;
	private boolean namigiOn = true;

	private ImageButton buttonBack;
	private ImageButton buttonForward;
	private ImageButton buttonHome;
	private ImageView imageStep;
	private TextView stepNumber;
	private TextView textStep;
	private TextView textImeLetala;
	private TextView textPictureNotLoaded;

	private int viewToUse;
	public static final String intent_ID = "ID";
	private PlaneData planeData;

	/**
	 * Created on the UI thread during activity construction, so the worker's messages run here on
	 * the main thread; any exception while handling one is swallowed.
	 */
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				if (msg.arg1 == PlaneData.MSG_USPEH) {// nalaganje zakljuceno
					// pd is assigned in naloziNavodila before the UI thread can process any
					// message, so the hint toast shows once per completed load when hints are on.
					if (pd != null) {
						pd.dismiss();
						if (namigiOn) {
							String text = activity.getResources().getString(
									R.string.nextStep);
							Toast toast = Toast.makeText(activity, text,
									Toast.LENGTH_SHORT);
							toast.show();
						}
					}
					nastaviSlikoInText();
				} else if (msg.arg1 == PlaneData.MSG_NE_USPEH) {// error nalaganje letal
					if (pd != null)
						pd.dismiss();
					GraficniHelper
							.alertOkRetry(
									"There has been an error loading plane data. Check your internet connection!",
									activity, callBackRrety);
				} else if (msg.arg1 == PlaneData.MSG_SLIKA_READY) {
					// arg2 carries the FoldingStep number, which is compared with the zero-based
					// step index after subtracting one, e.g. step number 3 matches step 2.
					int slika_step = msg.arg2 - 1;
					preveriSliko(slika_step);
				}

			} catch (Exception e) {

			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		getContetnView();

		int id = getIntent().getIntExtra(intent_ID, -1);
		planeData = PlaneData.getPlaneDataInstance();
		plane = planeData.getLetalo(id);
		callBackRrety = this;
		resources = getResources();

		step = 0;
		maxStep = 0;

		initView();
		naloziNavodila();
		gestureScanner = new GestureDetector(this);
	}

	/**
	 * Must run before initView, because viewToUse decides which ad setup initView performs; an
	 * AdData value of 5 selects the mMedia layout and anything else the AdMob one.
	 */
	int getContetnView() {

		viewToUse = R.layout.plane_folding_admob;
		if (AdData.getAdData(activity) == 5) {
			viewToUse = R.layout.plane_folding_mmedia;
		}
		setContentView(viewToUse);
		return viewToUse;
	}

	@Override
	protected void onResume() {
		// Reread on every resume, so a change made on the settings screen applies when the user
		// comes back.
		namigiOn = NastavitveHelper.getHintsOn(activity);
		if (admobAdView != null) {
			admobAdView.resume();
		}
		super.onResume();
	}

	/**
	 * The thread is started before the cancelable dialog is shown; the dialog is closed by the
	 * handler's success or failure branch or by onDestroy.
	 */
	private void naloziNavodila() {
		naloziKorakeThread = new NaloziKorakeThread(messageHandler, plane);
		naloziKorakeThread.start();
		pd = ProgressDialog.show(activity,
				"Loading plane folding instructions",
				"Please wait a few seconds...", false, true);
	}

	private void initView() {
		textImeLetala = (TextView) findViewById(R.id.textImeLetala);
		textImeLetala.setText(plane.getImeLetala());

		stepNumber = (TextView) findViewById(R.id.stepNumber);
		textStep = (TextView) findViewById(R.id.textStep);
		textPictureNotLoaded = (TextView) findViewById(R.id.textPictureNotLoaded);
		imageStep = (ImageView) findViewById(R.id.imageStep);
		imageStep.setImageResource(R.drawable.step_sample);
		buttonBack = (ImageButton) findViewById(R.id.buttonBack);
		buttonForward = (ImageButton) findViewById(R.id.buttonForward);
		buttonHome = (ImageButton) findViewById(R.id.buttonHome);

		buttonBack.setOnClickListener(this);
		buttonHome.setOnClickListener(this);
		buttonForward.setOnClickListener(this);

		// Here step and maxStep are both 0, so the label reads "1/1" and both arrows stay disabled
		// until the steps arrive.
		preverNextGumbe();

		if (viewToUse == R.layout.plane_folding_mmedia) {
			FrameLayout reklamaLayout = (FrameLayout) findViewById(R.id.reklamaLayout);
			MMediaHelper.initMmediaAds(reklamaLayout, this);
		}
		if (viewToUse == R.layout.plane_folding_admob) {
			initAdmobAds();
		}
	}

	private void initAdmobAds() {
		FrameLayout reklamaLayout = (FrameLayout) findViewById(R.id.reklamaLayout);
		admobAdView = new AdView(this);
		admobAdView.setAdSize(AdSize.BANNER);
		admobAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		reklamaLayout.addView(admobAdView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		admobAdView.loadAd(adRequest);
	}

	/**
	 * Derives maxStep from the step list each time, e.g. 6 steps give maxStep 5; a step whose
	 * bitmap is still null shows the not-loaded text instead of the image until a later picture
	 * message redraws it.
	 */
	private void nastaviSlikoInText() {
		maxStep = plane.getSeznamKorakov().size() - 1;
		foldingStep = plane.getStep(step);
		textStep.setText(foldingStep.getStepDesription());
		Bitmap slika = foldingStep.getSlika();
		if (slika != null) {
			imageStep.setVisibility(View.VISIBLE);
			textPictureNotLoaded.setVisibility(View.GONE);
			imageStep.setImageBitmap(slika);
		} else {
			imageStep.setVisibility(View.GONE);
			textPictureNotLoaded.setVisibility(View.VISIBLE);
		}
		preverNextGumbe();
	}

	/**
	 * Ignores pictures for steps other than the one shown, so background downloads never change
	 * the visible page.
	 */
	protected void preveriSliko(int slikaStep) {
		if (step == slikaStep) {
			nastaviSlikoInText();
		}
	}

	/**
	 * Builds the counter from one-based numbers, e.g. step 2 with maxStep 5 shows the Step string
	 * followed by " 3/6", then disables back at the first step and forward at the last.
	 */
	private void preverNextGumbe() {
		StringBuilder sb = new StringBuilder(resources.getString(R.string.Step));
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
			// CLEAR_TOP returns to an existing Main instance and finishes the activities stacked
			// above it, including this one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v.equals(buttonBack)) {
			stepBack();
		} else if (v.equals(buttonForward)) {
			stepForward();
		}
	}

	public void stepBack() {
		if (step > 0) {
			step--;
			preverNextGumbe();
			nastaviSlikoInText();
		}
	}

	public void stepForward() {
		if (step < maxStep) {
			step++;
			preverNextGumbe();
			nastaviSlikoInText();
		}
	}

	@Override
	protected void onPause() {
		if (admobAdView != null) {
			admobAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Nulling the handler stops any further message from reaching a destroyed activity, and
		// stopBit ends the picture loop before its next step.
		if (naloziKorakeThread != null) {
			naloziKorakeThread.handlerKlicatelja = null;
			naloziKorakeThread.stopBit = true;
		}
		if (pd != null)
			pd.dismiss();
		if (admobAdView != null) {
			admobAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void call(int code) {
		ponovnoNalozi();
	}

	private void ponovnoNalozi() {
		if (naloziKorakeThread != null) {
			// The old thread is detached first so its late messages cannot interfere with the new
			// load.
			naloziKorakeThread.handlerKlicatelja = null;
		}
		naloziNavodila();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A rightward fling faster than 10 pixels per second goes back and a leftward one goes
		// forward, mirroring page turning.
		if (velocityX > 10)
			stepBack();
		if (velocityX < -10)
			stepForward();
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
	public boolean onTouchEvent(MotionEvent me) {
		return gestureScanner.onTouchEvent(me);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the views first and then also to the gesture detector, so flings
		// that start on the image or text still turn the page.
		super.dispatchTouchEvent(ev);
		return gestureScanner.onTouchEvent(ev);
	}

}
