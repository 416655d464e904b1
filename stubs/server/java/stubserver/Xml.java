/*
 * Stands in for the remote XML API server of the app (its XML reading and writing): a small element
 * builder for the answers and DOM helpers for the requests. JDK only; no external DTD is loaded.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** One element of an answer: attributes, text and children, written with escaping. */
final class Xml {

	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	final String name;
	private final Map<String, String> attrs = new LinkedHashMap<>();
	private final List<Xml> kids = new ArrayList<>();
	private String text;
	private boolean cdata;

	Xml(String name) {
		this.name = name;
	}

	/** Sets an attribute; a null value is left out (the app's optional attributes). */
	Xml a(String key, Object value) {
		if (value != null) {
			attrs.put(key, format(value));
		}
		return this;
	}

	Xml t(String value) {
		text = value;
		return this;
	}

	Xml cdata(String value) {
		text = value;
		cdata = true;
		return this;
	}

	/** Adds a new child and returns it. */
	Xml add(String childName) {
		Xml child = new Xml(childName);
		kids.add(child);
		return child;
	}

	/** Adds a child and returns this element; a null child is skipped. */
	Xml put(Xml child) {
		if (child != null) {
			kids.add(child);
		}
		return this;
	}

	String get(String key) {
		return attrs.get(key);
	}

	/** Dates as the app reads them: local time, no offset, date-only at midnight; prices with two decimals. */
	static String format(Object value) {
		if (value instanceof LocalDate) {
			return value.toString();
		}
		if (value instanceof LocalDateTime) {
			LocalDateTime time = (LocalDateTime) value;
			return time.toLocalTime().equals(LocalTime.MIDNIGHT) ? time.toLocalDate().toString() : DATE_TIME.format(time);
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).setScale(2, RoundingMode.HALF_UP).toPlainString();
		}
		return String.valueOf(value).trim();
	}

	/** A deep copy of a request element, to be written back as the client sent it. */
	static Xml of(Element element) {
		Xml copy = new Xml(element.getTagName());
		NamedNodeMap map = element.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			copy.attrs.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		}
		StringBuilder content = new StringBuilder();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				copy.kids.add(of((Element) node));
			} else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				content.append(node.getNodeValue());
			}
		}
		if (copy.kids.isEmpty() && content.toString().trim().length() > 0) {
			copy.text = content.toString().trim();
		}
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		write(out, "");
		return out.toString();
	}

	private void write(StringBuilder out, String indent) {
		out.append(indent).append('<').append(name);
		for (Map.Entry<String, String> attr : attrs.entrySet()) {
			out.append(' ').append(attr.getKey()).append("=\"").append(escape(attr.getValue())).append('"');
		}
		if (kids.isEmpty() && text == null) {
			out.append("/>\n");
			return;
		}
		out.append('>');
		if (cdata) {
			out.append("<![CDATA[").append(text.replace("]]>", "]]]]><![CDATA[>")).append("]]>");
		} else if (text != null) {
			out.append(escape(text));
		}
		if (!kids.isEmpty()) {
			out.append('\n');
			for (Xml kid : kids) {
				kid.write(out, indent + "   ");
			}
			out.append(indent);
		}
		out.append("</").append(name).append(">\n");
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- reading requests ----

	/** Parses a request without fetching its DTD or any external entity. */
	static Element parse(byte[] body) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		return document.getDocumentElement();
	}

	/** The first child element with that name, following a path of names; null when absent. */
	static Element child(Element parent, String... path) {
		Element current = parent;
		for (String step : path) {
			if (current == null) {
				return null;
			}
			Element found = null;
			for (Node node = current.getFirstChild(); node != null && found == null; node = node.getNextSibling()) {
				if (node instanceof Element && ((Element) node).getTagName().equals(step)) {
					found = (Element) node;
				}
			}
			current = found;
		}
		return current;
	}

	static List<Element> children(Element parent, String name) {
		List<Element> result = new ArrayList<>();
		if (parent != null) {
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element && (name == null || ((Element) node).getTagName().equals(name))) {
					result.add((Element) node);
				}
			}
		}
		return result;
	}

	/** A trimmed attribute; null when absent. */
	static String attr(Element element, String name) {
		return element != null && element.hasAttribute(name) ? element.getAttribute(name).trim() : null;
	}

	/** The trimmed text of an element; null when the element is absent. */
	static String text(Element element) {
		return element == null ? null : element.getTextContent().trim();
	}

	/**
	 * A value the client may write as an attribute or as a child element (Person, Traveler):
	 * the attribute, else the child's text, else the child's Date or PhoneNumber attribute.
	 */
	static String field(Element element, String name) {
		String value = attr(element, name);
		Element sub = child(element, name);
		if (value == null && sub != null) {
			value = sub.hasAttribute("Date") ? attr(sub, "Date") : text(sub);
		}
		if (value == null && name.equals("PhoneNumber")) {
			value = attr(child(element, "Telephone"), "PhoneNumber");
		}
		return value == null || value.isEmpty() ? null : value;
	}

	/** A request date, date-only or with a time (any trailing text ignored); null when empty. */
	static LocalDate date(String value) {
		return value == null || value.length() < 10 ? null : LocalDate.parse(value.substring(0, 10));
	}
}
