/*
 * Background loader for one plane's folding steps. On the first visit it fetches the plane's
 * instruction XML with a pull parser and fills the plane's step list, then downloads each missing
 * step bitmap. Progress reaches the caller's Handler as arg1 codes from PlaneData, and picture
 * messages also carry the step number in arg2. The caller can null the handler to silence the
 * thread and set stopBit to end it early.
 */
package obleTix.paperPlaneFolding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import obleTix.Helper.GraficniHelper;
import obleTix.Helper.HttpHelper;

public class NaloziKorakeThread extends Thread {

	/**
	 * 0 before start, 1 while running and 2 after all pictures; it stays 1 when loading fails.
	 */
	public int status = 0;
	public Handler handlerKlicatelja = null;
	/**
	 * Volatile because the UI thread writes it while this thread polls it.
	 */
	public volatile boolean stopBit = false;

	private PaperPlane plane;
	private ArrayList<FoldingStep> seznamKorakov;

	private static final String string_plane = "plane";
	private static final String string_step = "step";
	private static final String string_picture = "picture";
	private static final String string_description = "description";
	private static final String string_name = "name";

	public NaloziKorakeThread(Handler handlerKlicatelja, PaperPlane plane) {
		super();
		this.handlerKlicatelja = handlerKlicatelja;
		this.plane = plane;
		// Steps go into the plane's own list once the whole list has parsed, so a second visit to
		// the same plane skips parsing and only fetches missing pictures.
		this.seznamKorakov = plane.getSeznamKorakov();
	}

	@Override
	public void run() {
		try {
			status = 1;
			if (seznamKorakov.size() == 0) {
				naloziKorake();
			}
			// Success is sent before the pictures are fetched, so the text appears at once and
			// each picture follows in its own message.
			sendMessageNow(PlaneData.MSG_USPEH, 0);
			naloziSlike();
			status = 2;
		} catch (Exception e) {
			sendMessageNow(PlaneData.MSG_NE_USPEH, 0);
		}
		super.run();
	}

	private void naloziSlike() throws Exception {
		for (FoldingStep foldingStep : seznamKorakov) {
			if (stopBit) {
				break;
			}
			if (foldingStep.getSlika() == null) {
				String url = foldingStep.getSlikaUrl();
				Bitmap slika = GraficniHelper.bitmapFromUrl(url);
				// Retries once; a bitmap that is still null is stored and announced anyway, and
				// the screen then shows the not-loaded text.
				if (slika == null) {// fall save
					slika = GraficniHelper.bitmapFromUrl(url);
				}
				foldingStep.setSlika(slika);
				sendMessageNow(PlaneData.MSG_SLIKA_READY, foldingStep.getStepNumber());
			}
		}
	}

	private void naloziKorake() throws Exception {
		String stepInstructions = null;
		String stepPictureUrl = null;
		String stepString = null;

		String URL_plane = plane.getNavodilaURL();
		int eventType = -1;
		ArrayList<FoldingStep> noviKoraki = new ArrayList<FoldingStep>();
		// The document is fetched before stopBit is checked, so a stop during the download only
		// skips parsing.
		XmlPullParser xpp = HttpHelper.getXmlPullParser(URL_plane);

		if (!stopBit) {
			eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = xpp.getName();
					if (tagName.equals(string_step)) {
						// The step number comes from the first attribute of the step tag, and the
						// picture URL from the second attribute of the picture tag, so attribute
						// order in the XML matters.
						stepString = xpp.getAttributeValue(0);
					} else if (tagName.equals(string_picture)) {
						stepPictureUrl = xpp.getAttributeValue(1);
					} else if (tagName.equals(string_description)) {
						// Advances the parser to read the element's text; the loop then continues
						// from the next event.
						int type = xpp.next();
						if (type == XmlPullParser.TEXT) {
							stepInstructions = xpp.getText();
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					String tagName = xpp.getName();
					if (tagName.equals(string_step)) {
						// A non-numeric step attribute throws here, and run turns that into a
						// failure message.
						int stepInt = Integer.parseInt(stepString);
						FoldingStep foldingStep = new FoldingStep(stepInt,
								stepInstructions, stepPictureUrl);
						noviKoraki.add(foldingStep);
					}
				}
				eventType = xpp.next();
			}
			// When parsing throws, the plane's list stays empty, so the next load parses from
			// scratch.
			seznamKorakov.addAll(noviKoraki);
		}
	}

	private void sendMessageNow(final int MESSAGE, final int PICTURE_STEP) {
		if (handlerKlicatelja != null) {
			Message oMessage = handlerKlicatelja.obtainMessage();
			oMessage.arg1 = MESSAGE;
			oMessage.arg2 = PICTURE_STEP;
			handlerKlicatelja.sendMessage(oMessage);
		}

	}
}
