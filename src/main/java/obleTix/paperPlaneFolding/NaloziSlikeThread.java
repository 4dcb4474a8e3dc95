/*
 * Downloads the missing thumbnail bitmap of each plane in a list, in list order, posting a success
 * code after every plane so the caller can redraw. stopBit is checked between planes, and an
 * exception stops the remaining downloads and posts a failure code.
 */
package obleTix.paperPlaneFolding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import obleTix.Helper.GraficniHelper;

public class NaloziSlikeThread extends Thread {

	public int status = 0;
	public Handler handlerKlicatelja = null;
	public volatile boolean stopBit = false;
	
	ArrayList<PaperPlane> seznamLetal;

	public NaloziSlikeThread(Handler handlerKlicatelja,
			ArrayList<PaperPlane> seznamLetal) {
		super();
		this.handlerKlicatelja = handlerKlicatelja;
		this.seznamLetal = seznamLetal;
	}

	@Override
	public void run() {
		try {
			status = 1;
			naloziManjkajoceSlike();
			// Reached only when no download threw.
			status = 2;
		} catch (Exception e) {
			sendMessageNow(PlaneData.MSG_NE_USPEH);
		}
		super.run();
	}

	private void naloziManjkajoceSlike() throws Exception {
		for (PaperPlane paperPlane : seznamLetal) {
			if (stopBit) {
				break;
			}
			if (paperPlane.getSlika() == null) {
				naloziSliko(paperPlane);
			}
		}
	}

	private void naloziSliko(PaperPlane paperPlane) throws Exception {
		String urlString = paperPlane.getSlikaURL();
		Bitmap bm = GraficniHelper.bitmapFromUrl(urlString);
		// Even a null bitmap is stored, and that plane stays missing, so a later run tries it
		// again.
		paperPlane.setSlika(bm);
		sendMessageNow(PlaneData.MSG_USPEH);
	}

	private void sendMessageNow(final int MESSAGE) {
		if (handlerKlicatelja != null) {
			Message oMessage = handlerKlicatelja.obtainMessage();
			oMessage.arg1 = MESSAGE;
			handlerKlicatelja.sendMessage(oMessage);
		}

	}
}
