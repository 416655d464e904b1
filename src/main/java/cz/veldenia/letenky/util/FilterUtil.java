/*
 * Derives filter ranges and choices from unfiltered flight offers and maps positions among visible
 * options back to unfiltered ones. Itinerary stream 0 is the departing direction and stream 1 the
 * returning one, read only when hasReturningFlight is true. Range helpers scan every option for
 * durations, departure or arrival times, prices and transfer counts. List helpers gather distinct
 * airport, airline and alliance codes, new entries starting checked. Each option's visible flag,
 * set elsewhere, drives the count, list and index-mapping methods.
 */
package cz.veldenia.letenky.util;

import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.api.model.common.FlightSegment;
import cz.veldenia.letenky.api.model.common.FlightStream;
import cz.veldenia.letenky.api.model.common.TransportCompany;
import cz.veldenia.letenky.data.FilterAirline;
import cz.veldenia.letenky.data.FilterAirport;
import cz.veldenia.letenky.data.FilterAlliance;
import cz.veldenia.letenky.service.CodeBookCacheService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterUtil {

	/**
	 * Returns the first option of stream 0 when departing, of stream 1 when returning, or null
	 * when the offer has no returning flight.
	 */
	private static FlightOption getFirstFlightOption(FlightOffer flightOffer, boolean departing) {
		if (departing) {
			return flightOffer.getFlightItinerary().get(0).getFlightOptions().get(0);
		}
		else {
			if (flightOffer.hasReturningFlight()) {
				return flightOffer.getFlightItinerary().get(1).getFlightOptions().get(0);
			}
			else {
				return null;
			}
		}
	}

	/**
	 * Retrieves flights options based on input
	 */
	public static List<FlightOption> getFlightOptions(FlightOffer flightOffer, boolean departing) {
		// Returns null rather than an empty list for the returning side of a one-way offer, so
		// iterating callers must check for it.
		if (departing) {
			return flightOffer.getFlightItinerary().get(0).getFlightOptions();
		}
		else {
			if (flightOffer.hasReturningFlight()) {
				return flightOffer.getFlightItinerary().get(1).getFlightOptions();
			}
			else {
				return null;
			}
		}
	}

	/**
	 * Retrieves number of flight options that are visible based on filtration
	 */
	public static int getVisibleFlightOptionSize(FlightOffer flightOffer, boolean departing) {
		// Callers must ask for departing, or for returning only when a returning flight exists,
		// because the list from getFlightOptions is iterated without a null check.
		int counter = 0;
		List<FlightOption> flightOptions = getFlightOptions(flightOffer, departing);
		for (FlightOption flightOption : flightOptions) {
			if (flightOption.isVisible()) {
				counter++;
			}
		}

		return counter;
	}

	/**
	 * Retrieves flight option position in unfiltered array based on filtered index
	 */
	public static int getPositionInUnfilteredFlightOptions(FlightOffer flightOffer,
			boolean departing, int visibleIndex) {
		// Walks every option but counts only visible ones; with visibility [hidden, shown, hidden,
		// shown] and visibleIndex 1, the second shown option is found at unfilteredIndex 3.
		int unfilteredIndex = 0;
		int counter = 0;
		List<FlightOption> flightOptions = getFlightOptions(flightOffer, departing);
		for (FlightOption flightOption : flightOptions) {
			if (flightOption.isVisible()) {
				if (counter == visibleIndex) {
					return unfilteredIndex;
				}
				counter++;
			}
			unfilteredIndex++;
		}

		// A visibleIndex beyond the visible count falls through to 0, the same result as the first
		// option.
		return 0;
	}

	/**
	 * Keeps the visible options in their original order; the same null precondition as the count
	 * applies.
	 */
	public static List<FlightOption> getVisibleFlightOptions(FlightOffer flightOffer, boolean departing) {
		List<FlightOption> flightOptionList = new ArrayList<>();
		List<FlightOption> flightOptions = getFlightOptions(flightOffer, departing);
		for (FlightOption flightOption : flightOptions) {
			if (flightOption.isVisible()) {
				flightOptionList.add(flightOption);
			}
		}

		return flightOptionList;
	}

	/**
	 * Retrieves durations of flight options in a flight offer route
	 */
	public static List<Integer> getFlightOfferDurations(FlightOffer flightOffer, boolean departing) {
		List<FlightOption> flightOptions = getFlightOptions(flightOffer, departing);
		List<Integer> durations = new ArrayList<>();
		// A missing returning stream yields an empty list, so one-way offers add nothing to the
		// duration ranges.
		if (flightOptions != null) {
			for (FlightOption flightOption : flightOptions) {
				durations.add(flightOption.getJourneyDuration());
			}
		}

		return durations;
	}

	/**
	 * Retrieves maximum duration from not filtered flight offers data
	 */
	public static int getMaxFlightOfferDuration(List<FlightOffer> notFilteredFlightOffers,
			boolean departing) {
		// With no offers or no durations the Integer.MIN_VALUE sentinel is returned unchanged.
		int maxDuration = Integer.MIN_VALUE;
		for (FlightOffer flightOffer : notFilteredFlightOffers) {
			List<Integer> itemFlightOfferDurations = getFlightOfferDurations(flightOffer, departing);
			for (int itemDuration : itemFlightOfferDurations) {
				if (itemDuration > maxDuration) {
					maxDuration = itemDuration;
				}
			}
		}

		return maxDuration;
	}

	/**
	 * Retrieves minimum duration from not filtered flight offers data
	 */
	public static int getMinFlightOfferDuration(List<FlightOffer> notFilteredFlightOffers,
			boolean departing) {
		// With no offers or no durations the Integer.MAX_VALUE sentinel is returned unchanged.
		int minDuration = Integer.MAX_VALUE;
		for (FlightOffer flightOffer : notFilteredFlightOffers) {
			List<Integer> itemFlightOfferDurations = getFlightOfferDurations(flightOffer, departing);
			for (int itemDuration : itemFlightOfferDurations) {
				if (itemDuration < minDuration) {
					minDuration = itemDuration;
				}
			}
		}

		return minDuration;
	}

	/**
	 * Gets minimum time of subset of flight offers
	 */
	public static long getMinFlightOfferTime(List<FlightOffer> notFilteredFlightOffers,
			boolean departing, boolean outbound) {
		// outbound selects departure times and false selects arrival times, both as epoch
		// milliseconds; an empty scan returns Long.MAX_VALUE.
		long minTime = Long.MAX_VALUE;
		for (FlightOffer flightOffer : notFilteredFlightOffers) {
			List<Long> itemFlightOfferDates = getFlightOfferTimes(flightOffer, departing, outbound);
			for (long itemDate : itemFlightOfferDates) {
				if (itemDate < minTime) {
					minTime = itemDate;
				}
			}
		}

		return minTime;
	}

	/**
	 * Gets maximum time of subset of flight offers
	 */
	public static long getMaxFlightOfferTime(List<FlightOffer> notFilteredFlightOffers,
			boolean departing, boolean outbound) {
		// Mirrors getMinFlightOfferTime; an empty scan returns Long.MIN_VALUE.
		long maxTime = Long.MIN_VALUE;
		for (FlightOffer flightOffer : notFilteredFlightOffers) {
			List<Long> itemFlightOfferDates = getFlightOfferTimes(flightOffer, departing, outbound);
			for (long itemDate : itemFlightOfferDates) {
				if (itemDate > maxTime) {
					maxTime = itemDate;
				}
			}
		}

		return maxTime;
	}

	/**
	 * Retrieves flight option date time in a timestamp format
	 */
	public static List<Long> getFlightOfferTimes(FlightOffer flightOffer, boolean departing,
			boolean outbound) {
		List<FlightOption> flightOptions = getFlightOptions(flightOffer, departing);
		List<Long> itemDates = new ArrayList<>();
		if (flightOptions != null) {
			for (FlightOption flightOption : flightOptions) {
				itemDates.add(getFlightOptionTime(flightOption, outbound));
			}
		}

		return itemDates;
	}

	private static long getFlightOptionTime(FlightOption flightOption, boolean outbound) {
		if (outbound) {
			return flightOption.getDepartureDateTime().getTime();
		}
		else {
			return flightOption.getArrivalDateTime().getTime();
		}
	}

	/**
	 * Counts transfers in a route flight
	 */
	public static int getNumberOfTransfers(FlightOffer flightOffer) {
		// Each stream adds its first option's segment count minus one; 3 segments out and 1 back
		// give 2 + 0 = 2 transfers.
		int transfers = 0;
		for (FlightStream st : flightOffer.getFlightItinerary()) {
			transfers += st.getFlightOptions().get(0).getFlightSegments().size() - 1;
		}

		return transfers;
	}

	/**
	 * Retrieves maximum number of transfers present in offer
	 */
	public static int getMaxTransfers(FlightOffer flightOffer) {
		// Takes the largest per-stream count rather than the sum, so 2 segments each way gives 1,
		// not 2.
		int maxTransfers = 0;
		for (FlightStream st : flightOffer.getFlightItinerary()) {
			int numberOfTransfers = st.getFlightOptions().get(0).getFlightSegments().size() - 1;
			if (numberOfTransfers > maxTransfers) {
				maxTransfers = numberOfTransfers;
			}
		}

		return maxTransfers;
	}

	/**
	 * Gets sorted list of maximum transfers in not filtered range
	 */
	public static List<Integer> getMaxTransfersList(List<FlightOffer> notFilteredFlightOffers) {
		// Collects the distinct per-offer maximums and sorts them ascending; offers with 1, 0, 1
		// and 2 give [0, 1, 2].
		List<Integer> maxTransfersList = new ArrayList<Integer>();

		for (FlightOffer flightOffer : notFilteredFlightOffers) {
			int itemMaxTransfers = getMaxTransfers(flightOffer);
			if (maxTransfersList.contains(itemMaxTransfers) == false) {
				maxTransfersList.add(itemMaxTransfers);
			}
		}

		Collections.sort(maxTransfersList);

		return maxTransfersList;
	}

	/**
	 * Gets last element from sorted list
	 */
	public static int last(List<Integer> sortedList) {
		// An empty list gives 0, which is also a real transfer count.
		return sortedList.size() > 0 ? sortedList.get(sortedList.size() - 1) : 0;
	}

	public static List<FilterAirport> getAirports(List<FlightOffer> notFilteredFlightOffers, boolean departing,
												  boolean origin) {
		// Keeps distinct codes in first-seen order, each added checked; null codes, as from a
		// one-way offer asked for its returning side, are skipped.
		List<FilterAirport> airports = new ArrayList<FilterAirport>();

		for (FlightOffer flightOffer : notFilteredFlightOffers) {
			String airportCode = getAirportCode(flightOffer, departing, origin);
			if (airportCode != null) {
				boolean exists = false;
				for (FilterAirport filterAirport : airports) {
					if (filterAirport.getCode().equals(airportCode)) {
						exists = true;
						break;
					}
				}

				if (exists == false) {
					airports.add(new FilterAirport(airportCode, true));
				}
			}
		}

		return airports;
	}

    public static String getAirportCode(FlightOffer flightOffer, boolean departing, boolean origin) {
        FlightOption flightOption = getFirstFlightOption(flightOffer, departing);
        if (flightOption != null) {
            if (origin) {
                return flightOption.getFlightSegments().get(0).getOriginAirport();
            } else {
                // The destination side reads the last segment, so a connecting flight reports its
                // final airport rather than the transfer airport.
                return flightOption.getFlightSegments().get(flightOption.getFlightSegments().size() - 1).getDestinationAirport();
            }
        } else {
            return null;
        }
    }

	public static boolean containsCheckedAirportCode(List<FilterAirport> airports,
			String filterAirportCode) {
		for (FilterAirport filterAirport : airports) {
			// equals is called on filterAirportCode, so it must not be null; a matching but
			// unchecked entry does not count.
			if (filterAirportCode.equals(filterAirport.getCode()) && filterAirport.isChecked()) {
				return true;
			}
		}

		return false;
	}

	public static BigDecimal getMinPrice(List<FlightOffer> notFilteredFlightOffers) {
		// An empty list returns BigDecimal.ZERO; otherwise the first price seeds the scan, so the
		// result is always a real offer price.
		BigDecimal minimum = BigDecimal.ZERO;
		if (notFilteredFlightOffers.size() > 0) {
			minimum = getPrice(notFilteredFlightOffers.get(0));
		}

		for (FlightOffer flightOffer : notFilteredFlightOffers) {
			// compareTo returns -1, 0 or 1 and ignores scale, so 10.0 and 10.00 are equal and the
			// earlier offer's value is kept.
			if (getPrice(flightOffer).compareTo(minimum) == -1) {
				minimum = getPrice(flightOffer);
			}
		}

		return minimum;
	}

	public static BigDecimal getMaxPrice(List<FlightOffer> notFilteredFlightOffers) {
		BigDecimal maximum = BigDecimal.ZERO;
		if (notFilteredFlightOffers.size() > 0) {
			maximum = getPrice(notFilteredFlightOffers.get(0));
		}

		for (FlightOffer flightOffer : notFilteredFlightOffers) {
			// Same seeding as getMinPrice; the strict comparison keeps the first of equal
			// maximums.
			if (getPrice(flightOffer).compareTo(maximum) == 1) {
				maximum = getPrice(flightOffer);
			}
		}

		return maximum;
	}

	public static BigDecimal getPrice(FlightOffer flightOffer) {
		return flightOffer.getFlightPrice().getFullPrice();
	}

	public static List<FilterAirline> getLongestDurationAirlines(List<FlightOffer> notFilteredFlightOffers) {
		// Both directions of each offer are sampled; the null code from a one-way offer's
		// returning side is dropped inside addAirlineCode.
		List<FilterAirline> airlines = new ArrayList<>();
		for (FlightOffer flightOffer : notFilteredFlightOffers) {
			String airlineCode = getLongestDurationAirlineCode(flightOffer, true);
			addAirlineCode(airlineCode, airlines);

			airlineCode = getLongestDurationAirlineCode(flightOffer, false);
			addAirlineCode(airlineCode, airlines);
		}

		return airlines;
	}

	/**
	 * Appends the code as a checked FilterAirline unless it is null or already present, keeping
	 * first-seen order.
	 */
	private static void addAirlineCode(String airlineCode, List<FilterAirline> airlines) {
		if (airlineCode != null) {
			boolean exists = false;
			for (FilterAirline filterAirline : airlines) {
				if (filterAirline.getCode().equals(airlineCode)) {
					exists = true;
					break;
				}
			}

			if (exists == false) {
				airlines.add(new FilterAirline(airlineCode, true));
			}
		}
	}
	public static String getLongestDurationAirlineCode(FlightOffer flightOffer, boolean departing) {
		if (departing) {
			return getLongestDurationAirlineCode(flightOffer.getFlightItinerary().get(0));
		}
		else {
			if (flightOffer.hasReturningFlight()) {
				return getLongestDurationAirlineCode(flightOffer.getFlightItinerary().get(1));
			}
			else {
				return null;
			}
		}
	}

	private static String getLongestDurationAirlineCode(FlightStream flightStream) {
		// Picks the marketing airline of the longest segment in the stream's first option; the
		// strict comparison keeps the earliest segment on ties, and an empty segment list returns
		// null.
		int maxDuration = Integer.MIN_VALUE;
		String airlineCode = null;
		List<FlightSegment> flightSegments = flightStream.getFlightOptions().get(0).getFlightSegments();
		for (FlightSegment flightSegment : flightSegments) {
			if (flightSegment.getJourneyDuration() > maxDuration) {
				maxDuration = flightSegment.getJourneyDuration();
				airlineCode = flightSegment.getMarketingAirline();
			}
		}

		return airlineCode;
	}

	public static boolean containsCheckedAirlineCode(List<FilterAirline> airlines,
			String filterAirlineCode) {
		for (FilterAirline filterAirline : airlines) {
			// Unlike the airport check, a null code here simply yields false.
			if (filterAirlineCode != null
					&& filterAirlineCode.equals(filterAirline.getCode())
						&& filterAirline.isChecked()) {
				return true;
			}
		}

		return false;
	}

	public static List<FilterAlliance> getAlliances(CodeBookCacheService codeBookCacheService,
			List<FilterAirline> filterAirlines) {
		// The first pass gathers distinct alliance codes for the given airlines, skipping airlines
		// the service maps to no alliance.
		List<FilterAlliance> filterAlliances = new ArrayList<>();
		for (FilterAirline filterAirline : filterAirlines) {
			TransportCompany alliance = codeBookCacheService.getAllianceForAirline(filterAirline.getCode());
			if (alliance != null) {
				String allianceCode = alliance.getCode();
				boolean exists = false;
				for (FilterAlliance filterAlliance : filterAlliances) {
					if (filterAlliance.getCode().equals(allianceCode)) {
						exists = true;
						break;
					}
				}

				if (exists == false) {
					filterAlliances.add(new FilterAlliance(allianceCode));
				}
			}
		}

		// The second pass adds each airline's code to its alliance's slave list, looking the
		// alliance up again for every alliance and airline pair.
		for (FilterAlliance filterAlliance : filterAlliances) {
			for (FilterAirline filterAirline : filterAirlines) {
				TransportCompany alliance = codeBookCacheService.getAllianceForAirline(filterAirline.getCode());
				if (alliance != null) {
					String allianceCode = alliance.getCode();
					if (filterAlliance.getCode().equals(allianceCode)) {
						filterAlliance.getSlaveCompanyIds().add(filterAirline.getCode());
					}
				}
			}
		}

		return filterAlliances;
	}

	/**
	 * Returns the index of maxTransfers in the list, or the list size when it is absent; [0, 1, 2]
	 * with 2 gives 2.
	 */
	public static int getMaxTransferPosition(List<Integer> maxTransfersList, int maxTransfers) {
		int position = 0;
		for (Integer item : maxTransfersList) {
			// item is unboxed for ==, so the values are compared rather than Integer identity.
			if (item == maxTransfers) {
				break;
			}

			position++;
		}

		return  position;
	}
}
