/*
 * Requests payment parameters for a set of price reservations. The reservations are written
 * inline, directly inside a PaidReservations wrapper that @Path creates. Results are kept in the
 * memory cache for ten minutes and never in the file cache. There is no equals or hashCode
 * override, so two instances are equal only when they are the same object.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.PriceReservation;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * <PaymentParamRequest_1>
 * <PaidReservations>
 * [<PriceReservation>...</PriceReservation>]+
 * </PaidReservations>
 * </PaymentParamRequest_1>
 */
@Root(name = "PaymentParamRequest_1")
@CacheConfig(cacheTimeInMinutes = 10)
@NoFileCache
public class PaymentParamsRequest implements IRequestBody {

	/**
	 * <PriceReservation id=$idPrice price=$price rate=$rate currency=$currency>$description</PriceReservation>
	 */
	@Path("PaidReservations")
	@ElementList(inline = true)
	protected ArrayList<PriceReservation> priceReservations;

	public PaymentParamsRequest() {
		priceReservations = new ArrayList<>();
	}

	/**
	 * Copies the given list into a new ArrayList, so later additions to the caller's list do not
	 * change this request. The PriceReservation objects themselves are shared.
	 */
	public PaymentParamsRequest(ArrayList<PriceReservation> priceReservations) {
		this.priceReservations = new ArrayList<>(priceReservations);
	}

	public PaymentParamsRequest addPriceReservation(PriceReservation priceReservation) {
		priceReservations.add(priceReservation);
		return this;
	}

}
