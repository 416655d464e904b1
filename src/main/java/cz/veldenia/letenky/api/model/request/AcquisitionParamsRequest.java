/*
 * Builds an XML request body holding one priced reference, made either from a flight price alone
 * or from a flight offer's full price plus the references of its active departing and returning
 * options. Further references can be chained on with addReference. Equality and hashing depend
 * only on the list of priced references, so two requests built from the same data compare equal.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightPrice;
import cz.veldenia.letenky.api.model.common.PricedReference;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AcquisitionParamsRequest_1")
@CacheConfig(cacheTimeInMinutes = 5)
@NoFileCache
public class AcquisitionParamsRequest implements IRequestBody {

    /**
     * Each constructor puts exactly one entry here, and addReference relies on that entry sitting
     * at index 0.
     */
    @ElementList
    protected ArrayList<PricedReference> pricedReferences = new ArrayList<>();

    /**
     * Constructor
     *
     * @param price flight price object
     */
    public AcquisitionParamsRequest(FlightPrice price) {
        this.pricedReferences.add(new PricedReference(price));
    }

    /**
     * Constructor
     *
     * @param flightOffer flight offer object
     */
    public AcquisitionParamsRequest(FlightOffer flightOffer) {
        // The full-price entry is added first so that index 0 exists before addReference runs
        // below; on an empty list get(0) would throw IndexOutOfBoundsException.
        this.pricedReferences.add(new PricedReference(flightOffer.getFlightPrice().getFullPrice()));
        // Each option's reference is added only when that option is set, so an offer with no
        // returning option contributes just the departing reference.
        if (flightOffer.getActiveDepartingOption() != null)
            addReference(flightOffer.getActiveDepartingOption().getReference());
        if (flightOffer.getActiveReturningOption() != null)
            addReference(flightOffer.getActiveReturningOption().getReference());
    }

    /**
     * Adds a reference to the first priced reference
     *
     * @param reference reference to add
     * @return object
     */
    public AcquisitionParamsRequest addReference(String reference) {
        // Appends to the first priced reference and returns this for chaining.
        pricedReferences.get(0).addReference(reference);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AcquisitionParamsRequest)) return false;

        AcquisitionParamsRequest that = (AcquisitionParamsRequest) o;

        return pricedReferences.equals(that.pricedReferences);
    }

    @Override
    public int hashCode() {
        return pricedReferences.hashCode();
    }

}
