/*
 * Describes a flight search as flight steps, then searched passengers, then flight preferences,
 * written in that order. Callers create the request and call setOriginDestination to add the
 * outbound step and, optionally, the return step. They then call addPassenger once per passenger
 * and finally setFlightPreferences. The getters read the route back from the first and second
 * steps. Results are kept in the file cache for four minutes but never in the memory cache. equals
 * and hashCode call methods on flightPreferences, so it must be set first.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.annotation.NoMemoryCache;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.FlightPreferences;
import cz.veldenia.letenky.api.model.common.FlightStep;
import cz.veldenia.letenky.api.model.common.SearchedPassenger;
import cz.veldenia.letenky.api.model.enums.FlightClass;
import cz.veldenia.letenky.api.model.enums.PassengerType;

import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * <SearchFlightsRequest_1>
 * [<app:FlightStep>...</app:FlightStep>]+
 * [<app:SearchedPassengers>...</app:SearchedPassengers>]*
 * <FlightPreferences>...</FlightPreferences>
 * </SearchFlightsRequest_1>
 */
@Root(name = "SearchFlightsRequest_1")
@CacheConfig(cacheTimeInMinutes = 4)
@NoMemoryCache
@Order(elements = {"flightSteps", "searchedPassengers", "flightPreferences"})
public class SearchFlightsRequest implements IRequestBody {

	/**
	 * <FlightStep startDateTime=$startDateTime>
	 * <Origin codeType=$codeType language=$language>$code</Origin>
	 * <Destination codeType=$codeType language=$language>$code</Destination>
	 * </FlightStep>
	 */
	@ElementList protected ArrayList<FlightStep> flightSteps;
	/**
	 * <SearchedPassenger status=$status>
	 * <PersonDetails title=$title gender=$gender country=$country language=$language labelType=$labelType>
	 * <UnknownName status=$status/>
	 * <FullName firstName=$firstName middleName=$middleName lastName=$lastName suffix=$suffix/>
	 * </PersonDetails>
	 * <DateOfBirth status=$status/>
	 * </SearchedPassenger>
	 */
	@ElementList protected ArrayList<SearchedPassenger> searchedPassengers;
	// Required element; getFlightClass returns null while it is unset.
	@Element protected FlightPreferences flightPreferences;

	public SearchFlightsRequest() {
		flightSteps = new ArrayList<>();
		searchedPassengers = new ArrayList<>();
	}

	// Appends rather than replaces, so a second call adds more steps. The getters, however, only
	// look at the first two. The return step swaps origin and destination. For example, ("PRG",
	// d1, "LHR", d2, true) yields PRG→LHR at d1 and LHR→PRG at d2. With returning false,
	// returnStartDateTime is ignored.
	public SearchFlightsRequest setOriginDestination(String origin, Date startDateTime, String destination,
	                                                 Date returnStartDateTime, boolean returning) {
		flightSteps.add(new FlightStep(origin, destination, startDateTime));

		if (returning) {
			flightSteps.add(new FlightStep(destination, origin, returnStartDateTime));
		}

		return this;
	}

	// One SearchedPassenger is added per call, so two adults need two calls.
	public SearchFlightsRequest addPassenger(PassengerType type) {
		searchedPassengers.add(new SearchedPassenger(type));
		return this;
	}

	public SearchFlightsRequest setFlightPreferences(FlightPreferences flightPreferences) {
		this.flightPreferences = flightPreferences;
		return this;
	}

	// Reads the outbound step, and returns an empty string when no step was added yet.
	public String getOriginAirport() {
		return flightSteps.size() > 0 ? flightSteps.get(0).getOrigin() : "";
	}

	// Returns null when no step exists, unlike the airport getters, which return "".
	public Date getDepartingDate() {
		return flightSteps.size() > 0 ? flightSteps.get(0).getDepartureDateTime() : null;
	}

	public String getDestinationAirport() {
		return flightSteps.size() > 0 ? flightSteps.get(0).getDestination() : "";
	}

	// In the PRG/LHR example this returns d2, the departure of the second step.
	public Date getReturningDate() {
		return isReturning() ? flightSteps.get(1).getDepartureDateTime() : null;
	}

	// True for any request with two or more steps, which also covers setOriginDestination being
	// called twice.
	public boolean isReturning() {
		return flightSteps.size() > 1;
	}

	public FlightClass getFlightClass() {
		return flightPreferences == null ? null : flightPreferences.getFlightClass();
	}

	// Returns the live list, so changes made by a caller change the request.
	public ArrayList<SearchedPassenger> getSearchedPassengers() {
		return searchedPassengers;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SearchFlightsRequest)) return false;

		SearchFlightsRequest that = (SearchFlightsRequest) o;

		// Preferences are compared first, so a null flightPreferences here throws before the lists
		// are checked. The list comparisons are order-sensitive.
		if (!flightPreferences.equals(that.flightPreferences)) return false;
		if (!searchedPassengers.equals(that.searchedPassengers)) return false;
		if (!flightSteps.equals(that.flightSteps)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the three hashes with the multiply-by-31 scheme, in step, passenger,
		// preferences order.
		int result = flightSteps.hashCode();
		result = 31 * result + searchedPassengers.hashCode();
		result = 31 * result + flightPreferences.hashCode();
		return result;
	}

}
