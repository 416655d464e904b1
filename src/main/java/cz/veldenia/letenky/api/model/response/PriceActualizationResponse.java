/*
 * Holds the re-priced flight offer returned by PriceActualization, ignoring any other elements.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.FlightOffer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="PriceActualizationResponse_1", strict=false)
public class PriceActualizationResponse implements IResponseBody {

    /**
     * The XML element is named ActualFlightOffer, which differs from the field name.
     */
    @Element(name = "ActualFlightOffer")
    protected FlightOffer mFlightOffer;

    public FlightOffer getFlightOffer() {
        return mFlightOffer;
    }
}
