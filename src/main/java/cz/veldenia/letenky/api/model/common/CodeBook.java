/*
 * Holds the code lists sent by the server: airports, carriers, aircraft, ticket place methods,
 * payment form methods and loyalty programs. Every list is optional, and strict = false makes the
 * parser skip unknown elements, so any list may be null when the server omits it. The two id
 * lookups scan their lists in order.
 */
package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.api.model.response.ExportLoyaltyProgramResponse;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CodeBook {

	@ElementList(required = false)
	protected ArrayList<Airport> airports;

	@ElementList(required = false)
	protected ArrayList<TransportCompany> transportCompanies;

	@ElementList(required = false)
	protected ArrayList<Airplane> airplanes;

	@ElementList(required = false)
	protected ArrayList<TicketplaceMethod> ticketplaceMethods;

	@ElementList(required = false)
	protected ArrayList<PaymentformMethod> paymentformMethods;

	@ElementList(required = false)
	protected ArrayList<ExportLoyaltyProgramResponse.Program> loyaltyPrograms;

	public ArrayList<Airport> getAirports() {
		return airports;
	}

	public ArrayList<TransportCompany> getTransportCompanies() {
		return transportCompanies;
	}

	public ArrayList<Airplane> getAirplanes() {
		return airplanes;
	}

	public ArrayList<TicketplaceMethod> getTicketplaceMethods() {
		return ticketplaceMethods;
	}

	public ArrayList<PaymentformMethod> getPaymentformMethods() {
		return paymentformMethods;
	}

	/**
	 * Returns the first method whose id matches, or null if none does; when ticketplaceMethods is
	 * null, the loop throws NullPointerException, so callers need a code book whose list was
	 * filled.
	 */
	public TicketplaceMethod getTicketplaceMethod(int id) {
		for (TicketplaceMethod ticketplaceMethod : ticketplaceMethods) {
			if (ticketplaceMethod.getId() == id) {
				return ticketplaceMethod;
			}
		}
		return null;
	}

	/**
	 * Same linear search as the ticket place lookup: first match or null, and the payment form
	 * list must be non-null.
	 */
	public PaymentformMethod getPaymentformMethod(int id) {
		for (PaymentformMethod paymentformMethod : paymentformMethods) {
			if (paymentformMethod.getId() == id) {
				return paymentformMethod;
			}
		}
		return null;
	}

	public ArrayList<ExportLoyaltyProgramResponse.Program> getLoyaltyPrograms() {
		return loyaltyPrograms;
	}
}
