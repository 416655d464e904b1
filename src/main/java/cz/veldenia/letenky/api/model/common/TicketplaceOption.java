package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Root;

/**
 * One offered TicketplaceMethod (same id) with its fee, read and written as PaymentformOption is, under
 * its own element name.
 */
@Root
public class TicketplaceOption extends PaymentformOption {
}
