/*
 * Start screen that loads the shared plane catalogue on a background NaloziLetalaThread and opens
 * the plane chooser for a chosen difficulty or the folding hints. Results come back as Messages to
 * messageHandler: arg1 101 records the load time, stores the source URL and enables the difficulty
 * buttons, while 100 offers a retry dialog whose callback reloads. onResume reloads whenever the
 * last successful load is an hour old or missing, and onCreate counts launches, shows the about
 * dialog on a new version or every fifth launch, and refreshes ad-provider data at most every four
 * hours. The catalogue lives in the PlaneData singleton, which the chooser screen reads later.
 */
package obleTix.paperPlaneApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Date;

import obleTix.Helper.AdData;
import obleTix.Helper.GraficniHelper;
import obleTix.Helper.MMediaHelper;
import obleTix.Helper.NastavitveHelper;
import obleTix.paperPlaneFolding.NaloziLetalaThread;
import obleTix.paperPlaneFolding.PaperPlane;
import obleTix.paperPlaneFolding.PlaneData;

public class Main extends Activity implements View.OnClickListener, GraficniHelper.CallBackListener {
	private Activity activity;
	private ProgressDialog pd;
	private PlaneData planeData = null;
	private Button buttonEasy, buttonNormal, buttonHard, buttonHints;
	private AdView admobAdView;
	/**
	 * This activity itself, handed to the retry dialog so that pressing retry calls call(int).
	 */
	private GraficniHelper.CallBackListener callBackRrety;

	/**
	 * Time in milliseconds of the last successful load. It starts at 0, so the first onResume
	 * always triggers a load.
	 */
	private long casNalaganja = 0;
	/**
	 * Every fifth launch shows the about dialog in donateInfo.
	 */
	private int pogostostAbout = 5;
	private int viewToUse;

	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == PlaneData.MSG_USPEH) {
					if (pd != null)
						pd.dismiss();
					casNalaganja = new Date().getTime();
					Toast.makeText(activity, "Plane data loaded successfully.", Toast.LENGTH_SHORT).show();
					// Stores the URL the data actually came from, so the next load in naloziLetala
					// starts from it.
					NastavitveHelper.setLastXmlLocation(activity, planeData.getLastURL());
					vklopiGumbe();
				}
				if (msg.arg1 == PlaneData.MSG_NE_USPEH) {
					if (pd != null)
						pd.dismiss();

					GraficniHelper.alertOkRetry("There has been an error loading plane data. Check your internet connection!", activity, callBackRrety);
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
		callBackRrety = this;

		initView();
		newVersionInfo();
		donateInfo();
		checkAdProviderTime();

	}

	int getContetnView() {
		viewToUse = R.layout.main_admob;
		if (AdData.getAdData(activity) == 5) {
			viewToUse = R.layout.main_mmedia;
			Log.i("Plane", "main mmedia");
		} else {
			Log.i("Plane", "main admob");
		}
		setContentView(viewToUse);
		return viewToUse;

	}

	private void donateInfo() {
		int stZagonov = NastavitveHelper.getStZagonov(this);
		stZagonov++;
		NastavitveHelper.setStZagonov(stZagonov, this);
		// The counter is saved before the check, so the count carries across launches: when a
		// stored 4 becomes 5, 5 % 5 == 0 and the dialog appears.
		if (stZagonov % pogostostAbout == 0) {
			GraficniHelper.alertAbout2(this);
		}
	}

	private void newVersionInfo() {
		// check if new version
		if (NastavitveHelper.getNewVersion(activity)) {
			NastavitveHelper.setNewVersion(activity);
			GraficniHelper.alertAbout2(this);
		}
	}

	private void naloziLetala() {
		planeData = PlaneData.getPlaneDataInstance();
		// Clears the previous thread's handlerKlicatelja before a new thread replaces it, so the
		// old thread no longer holds this activity's handler.
		if (planeData.naloziLetalaThread != null)
			planeData.naloziLetalaThread.handlerKlicatelja = null;
		// Indeterminate is false and cancelable is true, so the user can dismiss the dialog while
		// the thread keeps running. A dialog left by a load still running is dismissed first.
		if (pd != null)
			pd.dismiss();
		pd = ProgressDialog.show(activity, "Loading paper planes", "Please wait a few seconds...", false, true);
		String lastURL = NastavitveHelper.getLastXmlLocation(activity);
		planeData.naloziLetalaThread = new NaloziLetalaThread(messageHandler, lastURL);

		planeData.naloziLetalaThread.start();
	}

	private void initView() {
		buttonEasy = (Button) findViewById(R.id.buttonEasy);
		buttonNormal = (Button) findViewById(R.id.buttonNormal);
		buttonHard = (Button) findViewById(R.id.buttonHard);
		buttonHints = (Button) findViewById(R.id.buttonHints);
		buttonEasy.setOnClickListener(this);
		buttonNormal.setOnClickListener(this);
		buttonHard.setOnClickListener(this);
		buttonHints.setOnClickListener(this);

		if (viewToUse == R.layout.main_mmedia) {
			FrameLayout reklamaLayout = (FrameLayout) findViewById(R.id.reklamaLayout);
			MMediaHelper.initMmediaAds(reklamaLayout, this);
		}
		if (viewToUse == R.layout.main_admob) {
			initAdmobAds();
		}

	}

	private void initAdmobAds() {
		FrameLayout reklamaLayout = (FrameLayout) findViewById(R.id.reklamaLayout);
		admobAdView = new AdView(this);
		admobAdView.setAdSize(AdSize.BANNER);
		admobAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		reklamaLayout.addView(admobAdView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		admobAdView.loadAd(adRequest);

	}

	@Override
	protected void onDestroy() {
		// Uses planeData without a null check; it is set by the load that the first onResume
		// always starts.
		if (planeData.naloziLetalaThread != null)
			planeData.naloziLetalaThread.handlerKlicatelja = null;
		// Empties the shared singleton, so the catalogue is reloaded the next time Main is
		// created.
		planeData.clear();
		if (pd != null)
			pd.dismiss();

		if (admobAdView != null)
			admobAdView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(buttonEasy))
			zazeniPlaneChosser(PaperPlane.diff_easy);
		else if (v.equals(buttonNormal))
			zazeniPlaneChosser(PaperPlane.diff_norm);
		else if (v.equals(buttonHard))
			zazeniPlaneChosser(PaperPlane.diff_hard);
		else if (v.equals(buttonHints))
			zazeniHintsMask();

	}

	private void zazeniHintsMask() {
		Intent intent = new Intent(this, FoldingHintsMask.class);
		startActivity(intent);
	}

	/**
	 * Difficulty codes are 101 easy, 102 normal and 103 hard, passed under "diff_string", which
	 * PlaneChooserMask reads back.
	 */
	private void zazeniPlaneChosser(int difficulty) {
		Intent intent = new Intent(this, PlaneChooserMask.class);
		intent.putExtra(PaperPlane.diff_string, difficulty);
		startActivity(intent);

	}

	/**
	 * Runs only after a successful load; the hints button is never touched here.
	 */
	protected void vklopiGumbe() {
		buttonEasy.setEnabled(true);
		buttonNormal.setEnabled(true);
		buttonHard.setEnabled(true);
	}

	/** rikni naloziLetala() */
	private void ponovnoNalozi() {
		// Clears the old data and detaches the old thread's handler, then starts a fresh load.
		if (planeData != null) {
			planeData.clear();
			if (planeData.naloziLetalaThread != null)
				planeData.naloziLetalaThread.handlerKlicatelja = null;
		}
		naloziLetala();
	}

	@Override
	public void call(int code) {
		// Every code from the retry dialog triggers a reload.
		ponovnoNalozi();

	}

	@Override
	protected void onResume() {
		// One hour in milliseconds, which is 3,600,000.
		long ura1 = 1 * 60 * 60 * 1000;
		long zdaj = new Date().getTime();
		// Equivalent to zdaj minus casNalaganja being at least one hour: a load 30 minutes ago
		// leaves 30 minutes positive and skips the reload. A failed load never updates
		// casNalaganja, so each later resume tries again.
		if ((casNalaganja - zdaj + ura1) <= 0) {
			ponovnoNalozi();
		}

		if (admobAdView != null)
			admobAdView.resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (admobAdView != null)
			admobAdView.pause();

		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 20, 21 and 22 are matched by the switch in onOptionsItemSelected.
		menu.add(0, 20, 0, "Submit plane").setIcon(android.R.drawable.ic_menu_send);
		menu.add(0, 21, 0, "Settings").setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 22, 0, "About").setIcon(android.R.drawable.ic_menu_info_details);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case 20:
			String sporocilo = "You can send your own paper plane design with instructions and pictures to planes@submit.example. We will add your plane to our repository.";
			GraficniHelper.alertOk(sporocilo, activity);
			break;

		case 21:
			Intent intent = new Intent(this, SettingsMask.class);
			startActivity(intent);

			break;
		case 22:
			GraficniHelper.alertAbout(activity);

			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	private void checkAdProviderTime() {

		long timeNow = System.currentTimeMillis();
		long timeRead = NastavitveHelper.getAdsTime(activity);

		// get new data from net every 4 hours
		if (timeNow - timeRead > 4 * 60 * 60 * 1000) {
			AdData adDataThred = new AdData(getApplication());
			adDataThred.start();

		}

	}

}
