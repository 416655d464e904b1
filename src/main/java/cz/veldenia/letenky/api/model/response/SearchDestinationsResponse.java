/*
 * Holds the SearchDestinations reply as a list of matching airports, skipping unknown elements
 * because the root is not strict.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.SearchedAirport;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class hold data received on call to API operation
 * SearchDestinations
 */
@Root(name="SearchDestinationsResponse_1", strict=false)
public class SearchDestinationsResponse implements IResponseBody {

    @ElementList
    protected ArrayList<SearchedAirport> searchedAirports;

    /**
     * Returns the parsed list itself typed as List, so changes by a caller are seen by every later
     * call.
     */
    public List<SearchedAirport> getSearchedAirports() {
        return searchedAirports;
    }
}
