/*
 * Loads the catalog of paper planes in the background and stores it in the PlaneData singleton.
 * The catalog URL is either the one remembered from an earlier run or one found by scanning the
 * links on a directory page. The catalog XML has easy, normal and hard groups, and each plane
 * element in them becomes a PaperPlane with that difficulty code. The list and the URL to remember
 * are saved only after a full parse, and the caller's handler then gets a success or failure code.
 */
package obleTix.paperPlaneFolding;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import obleTix.Helper.HttpHelper;
import obleTix.Helper.XmlHelper;

public class NaloziLetalaThread extends Thread {

	/**
	 * Prepended to the relative link found on the directory page.
	 */
	public static final String domain_URL = "http://paperplanes.example";
	public static final String entry_URL = "http://paperplanes.example/directory.html";
	/**
	 * The directory HTML is cut at each of these markers, so each piece after the first starts
	 * with one link target.
	 */
	public static final String href_split = "<a href=";
	public static final String string_dvojniNarekovaj = "\"";

	public static final String string_planesXml = "planes.xml";
	public static final String string_planes2Xml = "planes2.xml";

	public static final String string_plane = "plane";
	public static final String string_name = "name";
	public static final String string_picture = "picture";
	public static final String string_instruction = "instruction";
	public static final String string_easy = "easy";
	public static final String string_normal = "normal";
	public static final String string_hard = "hard";
	public static final String string_id = "id";
	/**
	 * Picture and instruction elements keep their URLs in this attribute.
	 */
	public static final String string_href = "xlink:href";

	private ArrayList<PaperPlane> seznamLetal;

	public int status = 0;

	public Handler handlerKlicatelja = null;

	private PlaneData planeData = null;
	private String lastUrl = null;
	/**
	 * Set false when only the fallback catalog file was found, so PlaneData forgets the URL and
	 * the next run scans the directory again.
	 */
	private boolean shraniURL;

	public NaloziLetalaThread(Handler handlerKlicatelja, String lastUrl) {
		super();
		this.handlerKlicatelja = handlerKlicatelja;
		this.lastUrl = lastUrl;
		this.planeData = PlaneData.getPlaneDataInstance();

	}

	@Override
	public void run() {
		shraniURL = true;
		try {
			status = 1;
			// A remembered URL is tried first; if it fails for any reason the directory is scanned
			// and the load retried once, and a second failure reaches the outer catch.
			if (lastUrl != null) {
				try {
					naloziLetala(lastUrl);
				} catch (Exception e) {
					lastUrl = vrniPlaneXmlUrl();
					naloziLetala(lastUrl);
				}
			} else {
				lastUrl = vrniPlaneXmlUrl();
				naloziLetala(lastUrl);
			}
			// Reached only after a complete parse, so a failed load leaves the earlier catalog in
			// PlaneData.
			planeData.setSeznamLetal(seznamLetal);
			if (shraniURL) {
				planeData.setLastURL(lastUrl);
			} else {
				planeData.setLastURL(null);
			}
			sendMessageNow(PlaneData.MSG_USPEH);
		} catch (Exception e) {
			sendMessageNow(PlaneData.MSG_NE_USPEH);
		}

		super.run();
	}

	private void naloziLetala(String URL_plane) throws Exception {
		// A new list on each call means a failed first attempt leaves no partial planes behind for
		// the retry.
		seznamLetal = new ArrayList<PaperPlane>();

		Document letalaXml = HttpHelper.getXml(URL_plane);
		Element rootElement = letalaXml.getDocumentElement();

		Element elementDifficulty = XmlHelper.getChildByName(rootElement,
				string_easy);
		naloziLetalaIzElementa(elementDifficulty, PaperPlane.diff_easy);

		elementDifficulty = XmlHelper.getChildByName(rootElement, string_normal);
		naloziLetalaIzElementa(elementDifficulty, PaperPlane.diff_norm);

		elementDifficulty = XmlHelper.getChildByName(rootElement, string_hard);
		naloziLetalaIzElementa(elementDifficulty, PaperPlane.diff_hard);
	}

	public void naloziLetalaIzElementa(Element element, int difficulty) {
		// Collects plane elements at any depth under the difficulty group, in document order.
		NodeList planeNodes = element.getElementsByTagName(string_plane);

		int dolzina = planeNodes.getLength();
		for (int i = 0; i < dolzina; i++) {
			Element planeElement = (Element) planeNodes.item(i);
			String s_ID = planeElement.getAttribute(string_id);
			// A missing or non-numeric id throws, which fails the whole catalog load.
			int ID = Integer.parseInt(s_ID);
			String imeLetala = XmlHelper.getInnerTextFromChild(planeElement,
					string_name);
			Element picture = XmlHelper.getChildByName(planeElement,
					string_picture);
			String pictureURL = getLinkfromElement(picture);
			Element instruction = XmlHelper.getChildByName(planeElement,
					string_instruction);
			String instructionURL = getLinkfromElement(instruction);
			PaperPlane pp = new PaperPlane(ID, imeLetala, pictureURL,
					instructionURL, difficulty);
			seznamLetal.add(pp);
		}
	}

	public String getLinkfromElement(Element element) {
		return element.getAttribute(string_href);
	}

	/**
	 * Finds the catalog link by substring match: for a piece such as
	 * "/data/planes.xml">Planes</a>, the text between its first two double quotes is
	 * "/data/planes.xml", which is appended to the domain. The plain catalog file is preferred,
	 * and the fallback file is used only if no piece names it.
	 */
	private String vrniPlaneXmlUrl() throws Exception {

		String html = HttpHelper.getHtml(entry_URL);
		String[] polje = html.split(href_split);
		int dolzina = polje.length;

		int kazalec;
		String link;
		String najdenLink;
		for (int i = 0; i < dolzina; i++) {
			if (polje[i].contains(string_planesXml)) {
				najdenLink = polje[i];
				kazalec = najdenLink.indexOf(string_dvojniNarekovaj);
				link = najdenLink.substring(kazalec + 1);
				kazalec = link.indexOf(string_dvojniNarekovaj);
				link = link.substring(0, kazalec);
				return domain_URL + link;
			}
		}
		// če iskani xml ni vsebovan na entry strani..
		shraniURL = false;
		for (int i = 0; i < dolzina; i++) {
			if (polje[i].contains(string_planes2Xml)) {
				najdenLink = polje[i];
				kazalec = najdenLink.indexOf(string_dvojniNarekovaj);
				link = najdenLink.substring(kazalec + 1);
				kazalec = link.indexOf(string_dvojniNarekovaj);
				link = link.substring(0, kazalec);
				return domain_URL + link;
			}
		}
		// Neither catalog file was linked from the directory page.
		return null;
	}

	private void sendMessageNow(final int MESSAGE) {
		// Both success and failure end with status 2, so status alone does not tell them apart.
		status = 2;
		if (handlerKlicatelja != null) {
			Message oMessage = handlerKlicatelja.obtainMessage();
			oMessage.arg1 = MESSAGE;
			handlerKlicatelja.sendMessage(oMessage);
		}

	}

}
