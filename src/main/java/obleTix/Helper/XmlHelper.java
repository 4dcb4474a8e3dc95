package obleTix.Helper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Looks up direct children of a DOM element by tag name.
 */
public class XmlHelper {

	/**
	 * Returns the first child element with the tag, or null when there is none.
	 */
	public static Element getChildByName(Element element, String ime) {
		NodeList otroci = element.getChildNodes();
		for (int i = 0; i < otroci.getLength(); i++) {
			Node otrok = otroci.item(i);
			if (otrok.getNodeType() == Node.ELEMENT_NODE && otrok.getNodeName().equals(ime))
				return (Element) otrok;
		}
		return null;
	}

	/**
	 * A missing child throws, which fails the whole load.
	 */
	public static String getInnerTextFromChild(Element element, String ime) {
		return getChildByName(element, ime).getTextContent();
	}
}
