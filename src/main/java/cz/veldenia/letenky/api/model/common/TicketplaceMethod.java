/*
 * Holds one code-book entry: an int id attribute and the element text as its name. The int
 * constructor builds an entry whose name is the id written as text.
 */
package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A delivery method of the code book; its id matches TicketplaceOption ids.
 */
@Root
public class TicketplaceMethod {

	@Attribute
	protected int id;
	@Text
	protected String value;

	public TicketplaceMethod() {
	}

	/**
	 * Text content becomes the decimal id, e.g. 3 gives "3".
	 */
	public TicketplaceMethod(int id) {
		this.id = id;
		this.value = Integer.toString(id);
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the element's text content.
	 */
	public String getName() {
		return value;
	}
}
