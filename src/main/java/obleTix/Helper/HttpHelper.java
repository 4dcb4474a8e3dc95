package obleTix.Helper;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads pages from the content server over a plain HttpURLConnection, so the JVM's proxy settings
 * apply. Each method throws when the page can't be had, which the loader threads turn into 100.
 */
public class HttpHelper {

	/**
	 * Throws for an unreachable server and for an HTTP error status alike.
	 */
	public static InputStream getInputStream(String url) throws IOException {
		HttpURLConnection povezava = (HttpURLConnection) new URL(url).openConnection();
		povezava.setConnectTimeout(15000);
		povezava.setReadTimeout(15000);
		return povezava.getInputStream();
	}

	public static String getHtml(String url) throws IOException {
		InputStream is = getInputStream(url);
		try {
			ByteArrayOutputStream vsebina = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int prebrano;
			while ((prebrano = is.read(buffer)) != -1) {
				vsebina.write(buffer, 0, prebrano);
			}
			return vsebina.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	/**
	 * Parsed without namespace awareness, so getAttribute("xlink:href") finds the links.
	 */
	public static Document getXml(String url) throws Exception {
		InputStream is = getInputStream(url);
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} finally {
			is.close();
		}
	}

	public static XmlPullParser getXmlPullParser(String url) throws Exception {
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(getInputStream(url), null);
		return xpp;
	}
}
