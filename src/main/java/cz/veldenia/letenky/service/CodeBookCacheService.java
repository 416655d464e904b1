/*
 * Keeps lookup tables of airports, airplanes, transport companies, payment methods and ticket
 * place methods, keyed by code or id. CacheService fills them from the codebooks and transport
 * company exports carried in API responses. Lookups never return null: on a miss they return a
 * fresh object built from the key alone. That object is not stored, so a later fill still makes
 * the full data available. Airports and airplanes are capped at 200 entries each, with the least
 * recently used evicted first; the other maps have no limit.
 */
package cz.veldenia.letenky.service;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import cz.veldenia.letenky.api.model.common.Airplane;
import cz.veldenia.letenky.api.model.common.Airport;
import cz.veldenia.letenky.api.model.common.CodeBook;
import cz.veldenia.letenky.api.model.common.PaymentformMethod;
import cz.veldenia.letenky.api.model.common.TicketplaceMethod;
import cz.veldenia.letenky.api.model.common.TransportCompany;
import cz.veldenia.letenky.api.model.response.ExportTransportCompanyResponse;

import eu.inmite.android.fw.interfaces.IService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches codebook in cache service memory
 */
public class CodeBookCacheService implements IService {

    LruCache<String, Airport> mAirports = new LruCache<String, Airport>(200);
    LruCache<String, Airplane> mAirplanes = new LruCache<String, Airplane>(200);
    /**
     * Concurrent maps, because CacheService can fill them from its background disk loader while
     * lookups run on other threads.
     */
    Map<String, TransportCompany> mTransportCompanies = new ConcurrentHashMap<String, TransportCompany>();
	Map<Integer, PaymentformMethod> mPaymentformMethods = new ConcurrentHashMap<Integer, PaymentformMethod>();
	Map<Integer, TicketplaceMethod> mTicketplaceMethods = new ConcurrentHashMap<Integer, TicketplaceMethod>();

    private Context mContext;

    public CodeBookCacheService(Context context) {
        mContext = context;
    }

    public Airport getAirport(String airportCode) {
        Airport a = mAirports.get(airportCode);
        if (a == null) {
            // Placeholder carrying only the code, so callers get a usable object even before any
            // codebook has arrived.
            a = new Airport(airportCode);
        }
        return a;
    }

    public Airplane getAirplane(String airplaneCode) {
        Airplane a = mAirplanes.get(airplaneCode);
        if (a == null) {
            a = new Airplane(airplaneCode);
        }
        return a;
    }

    public TransportCompany getTransportCompany(String transportCompanyCode) {
        TransportCompany tc = mTransportCompanies.get(transportCompanyCode);
        if (tc == null) {
            tc = new TransportCompany(transportCompanyCode);
        }
        return tc;
    }

	/**
	 * Get alliance to which operating airline belongs to
	 * @param operationCarrierCode code of operating airline
	 * @return controlling airline arrliance
	 */
	public TransportCompany getAllianceForAirline(String operationCarrierCode) {
		TransportCompany tc = getTransportCompany(operationCarrierCode);
		TransportCompany alliance = null;
		// tc cannot be null here, because getTransportCompany always returns an object; the result
		// is null only when the carrier has no alliance id.
		if (tc != null && !TextUtils.isEmpty(tc.getAllianceId())) {
			// The alliance is itself looked up as a transport company keyed by the alliance id, so
			// an uncached alliance comes back as a placeholder.
			alliance = getTransportCompany(tc.getAllianceId());
		}
        return alliance;
	}

	public PaymentformMethod getPaymentformMethod(int paymentformMethodId) {
		PaymentformMethod pm = mPaymentformMethods.get(paymentformMethodId);
		if (pm == null) {
			pm = new PaymentformMethod(paymentformMethodId);
		}
		return pm;
	}

	public TicketplaceMethod getTicketplaceMethod(int ticketplaceMethodId) {
		TicketplaceMethod tm = mTicketplaceMethods.get(ticketplaceMethodId);
		if (tm == null) {
			tm = new TicketplaceMethod(ticketplaceMethodId);
		}
		return tm;
	}

	/**
	 * Later data for a code replaces earlier data, and null lists are skipped. An item with a null
	 * code makes put throw NullPointerException, which ends the fill at that item.
	 */
	void addCodeBookData(CodeBook codeBook) {

        ArrayList<Airport> airports = codeBook.getAirports();
        if (airports != null) {
            for (Airport a : airports) {
                mAirports.put(a.getCode(), a);
            }
        }

        ArrayList<Airplane> airplanes = codeBook.getAirplanes();
        if (airplanes != null) {
            for (Airplane a : airplanes) {
                mAirplanes.put(a.getCode(), a);
            }
        }

        ArrayList<TransportCompany> transportCompanies = codeBook.getTransportCompanies();
        if (transportCompanies != null) {
            for (TransportCompany tc : transportCompanies) {
                mTransportCompanies.put(tc.getCode(), tc);
            }
        }

		ArrayList<PaymentformMethod> paymentformMethods = codeBook.getPaymentformMethods();
		if (paymentformMethods != null) {
			for (PaymentformMethod pm : paymentformMethods) {
				mPaymentformMethods.put(pm.getId(), pm);
			}
		}

		ArrayList<TicketplaceMethod> ticketplaceMethods = codeBook.getTicketplaceMethods();
		if (ticketplaceMethods != null) {
			for (TicketplaceMethod tm : ticketplaceMethods) {
				mTicketplaceMethods.put(tm.getId(), tm);
			}
		}
	}

	/**
	 * Fills only the transport company map, from the list in an export response.
	 */
	void addTransportCompanies(ExportTransportCompanyResponse responseDetail) {
		List<TransportCompany> transportCompanies = responseDetail.getTransportCompanies();
		if (transportCompanies != null) {
			for (TransportCompany transportCompany : transportCompanies) {
				mTransportCompanies.put(transportCompany.getCode(), transportCompany);
			}
		}
	}

}
