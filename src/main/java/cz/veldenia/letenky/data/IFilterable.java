/*
 * Contract for filters that accept or reject a single flight offer.
 */
package cz.veldenia.letenky.data;

import cz.veldenia.letenky.api.model.common.FlightOffer;

public interface IFilterable {
    boolean satisfies(FlightOffer flightOffer);
}
