/*
 * Holds the optional list of allowed delivery and payment pairs read from a response. On each
 * call, the getters derive the distinct options of one kind from it. Nothing is cached: each
 * getter builds a new list, so changes to a returned list do not reach the pairs.
 */
package cz.veldenia.letenky.api.model.common;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

/**
 * Base of the responses that offer payment and delivery options: the allowed pairs, from which the
 * distinct options of each kind are drawn.
 */
public class TicketingCombinations {

	/**
	 * Null when the response had no such element; both getters then return empty lists.
	 */
	@ElementList(required = false)
	protected ArrayList<TicketingCombination> ticketingCombinations;

	/**
	 * The distinct payment options, in order of first appearance; empty, never null, when there
	 * are no combinations.
	 */
	public ArrayList<PaymentformOption> getPaymentMethods() {
		ArrayList<PaymentformOption> result = new ArrayList<>();
		if (ticketingCombinations != null) {
			for (TicketingCombination combination : ticketingCombinations) {
				// contains relies on PaymentformOption.equals to find repeats; e.g. pairs (A,
				// card), (B, card), (A, cash) give [card, cash].
				if (!result.contains(combination.getPaymentformOption())) {
					result.add(combination.getPaymentformOption());
				}
			}
		}
		return result;
	}

	/**
	 * The distinct delivery options, in the same way as getPaymentMethods.
	 */
	public ArrayList<TicketplaceOption> getTicketplaceMethods() {
		ArrayList<TicketplaceOption> result = new ArrayList<>();
		if (ticketingCombinations != null) {
			for (TicketingCombination combination : ticketingCombinations) {
				// The same pairs (A, card), (B, card), (A, cash) give [A, B] here.
				if (!result.contains(combination.getTicketplaceOption())) {
					result.add(combination.getTicketplaceOption());
				}
			}
		}
		return result;
	}
}
