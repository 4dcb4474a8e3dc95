/*
 * Lists the planes of one difficulty taken from the shared PlaneData, then loads their pictures on
 * a NaloziSlikeThread while the list is already on screen. The difficulty comes from the
 * "diff_string" extra and chooses both the heading text and the list. The picture thread gets the
 * same list the adapter shows; its message 101 asks the adapter to redraw, and 100 opens a retry
 * dialog that starts a new picture load. Tapping a row opens PlaneFoldingMask with that plane's
 * ID.
 */
package obleTix.paperPlaneApp;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import obleTix.Helper.AdData;
import obleTix.Helper.GraficniHelper;
import obleTix.Helper.MMediaHelper;
import obleTix.paperPlaneFolding.NaloziSlikeThread;
import obleTix.paperPlaneFolding.PaperPlane;
import obleTix.paperPlaneFolding.PlaneData;

public class PlaneChooserMask extends ListActivity implements GraficniHelper.CallBackListener {

	private Activity activity;
	private ArrayList<PaperPlane> seznamLetal;
	private ListView listView;
	private int tezavnost;
	private TextView textTezavnost;
	private PlaneData planeData;
	private NaloziSlikeThread naloziSlikeThread;
	private ProgressDialog pd;
	private PaperPlaneListAdapter paperPlaneListAdapter;
	private GraficniHelper.CallBackListener callBackRrety;
	private AdView admobAdView;
	private int viewToUse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		getContetnView();
		// Obtained before initView, which reads the list for the chosen difficulty from it.
		planeData = PlaneData.getPlaneDataInstance();
		callBackRrety = this;

		initView();
		naloziSlike();
	}

	int getContetnView() {
		viewToUse = R.layout.plane_chooser_admob;
		if (AdData.getAdData(activity) == 5) {
			viewToUse = R.layout.plane_chooser_mmedia;
		}
		setContentView(viewToUse);
		return viewToUse;

	}

	private void initView() {
		textTezavnost = (TextView) findViewById(R.id.textTezavnost);
		nastaviTezavnostText();
		// The adapter keeps this same list object, so data set into its PaperPlane entries appears
		// after notifyDataSetChanged.
		seznamLetal = planeData.getSeznamLetal(tezavnost);
		paperPlaneListAdapter = new PaperPlaneListAdapter(activity, R.layout.plane_chooser_item, seznamLetal);
		setListAdapter(paperPlaneListAdapter);
		listView = getListView();

		if (viewToUse == R.layout.plane_chooser_mmedia) {
			FrameLayout reklamaLayout = (FrameLayout) findViewById(R.id.reklamaLayout);
			MMediaHelper.initMmediaAds(reklamaLayout, this);
		}
		if (viewToUse == R.layout.plane_chooser_admob) {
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

	private void nastaviTezavnostText() {
		// A missing extra defaults to 101, the easy list; a code other than 101, 102 or 103 leaves
		// the heading text unchanged.
		tezavnost = getIntent().getIntExtra(PaperPlane.diff_string, PaperPlane.diff_easy);
		switch (tezavnost) {
		case PaperPlane.diff_easy:
			textTezavnost.setText(R.string.Easy);
			break;
		case PaperPlane.diff_norm:
			textTezavnost.setText(R.string.Normal);
			break;
		case PaperPlane.diff_hard:
			textTezavnost.setText(R.string.Advanced);
		default:
			break;
		}
	}

	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.arg1 == PlaneData.MSG_USPEH) {
					// Redraws the rows so that each one reads its plane's current getSlika result.
					paperPlaneListAdapter.notifyDataSetChanged();
				}

				if (msg.arg1 == PlaneData.MSG_NE_USPEH) {
					GraficniHelper.alertOkRetry("There has been an error loading plane data. Check your internet connection!", activity, callBackRrety);

				}
			} catch (Exception e) {
			}
		}
	};

	private void naloziSlike() {

		// Each call builds a new thread over the same list; a retry does not stop an earlier
		// thread.
		naloziSlikeThread = new NaloziSlikeThread(messageHandler, seznamLetal);
		naloziSlikeThread.start();
		Toast.makeText(activity, "Pictures are being loaded. Please wait a few seconds.", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		// Detaches the handler and sets stopBit so the running thread can quit and stop reporting
		// to a destroyed activity.
		if (naloziSlikeThread != null) {
			naloziSlikeThread.handlerKlicatelja = null;
			naloziSlikeThread.stopBit = true;
		}
		if (admobAdView != null)
			admobAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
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

	/** rikni naloziSlike() */
	@Override
	public void call(int code) {
		// Only code 0 from the retry dialog restarts the picture load; other codes are ignored.
		if (code == 0) {
			naloziSlike();
		}
	}

	private class PaperPlaneListAdapter extends ArrayAdapter<PaperPlane> {
		private ArrayList<PaperPlane> letala;

		public PaperPlaneListAdapter(Context context, int textViewResourceId, ArrayList<PaperPlane> items) {
			super(context, textViewResourceId, items);
			this.letala = items;
		}

		/** @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup) */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses a recycled row when the list provides one and inflates a new row only when
			// none is given.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.plane_chooser_item, null);
			}
			PaperPlane pp = letala.get(position);
			TextView tv = (TextView) v.findViewById(R.id.nameLetalo);
			ImageView iv = (ImageView) v.findViewById(R.id.imageLetalo);
			String ime = pp.getImeLetala();
			tv.setText(ime);
			Bitmap slika = pp.getSlika();
			iv.setImageBitmap(slika);
			// The ID is copied into a final local so the click listener opens the plane of this
			// row even after the row view is recycled.
			final int id = pp.getID();
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, PlaneFoldingMask.class);
					intent.putExtra(PlaneFoldingMask.intent_ID, id);
					startActivity(intent);

				}
			});
			return v;
		}

	}

}
