/*
 * Stands in for the remote XML API server of the app (its database): reads the one data file
 * stubserver/api-data.txt at start and keeps customers, tokens, reservations and booked seats in memory.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class StubData {

	static final String RESOURCE = "/stubserver/api-data.txt";
	private static final DateTimeFormatter REF_DATE = DateTimeFormatter.BASIC_ISO_DATE;

	final Map<String, String> settings = new HashMap<>();
	final Map<String, String> agency = new HashMap<>();
	final Map<String, String> searchDefaults = new HashMap<>();
	final Map<String, String> countries = new LinkedHashMap<>();
	/** code → country, name, parent city */
	final Map<String, String[]> airports = new LinkedHashMap<>();
	/** code → name, alliance, logo */
	final Map<String, String[]> airlines = new LinkedHashMap<>();
	final Map<String, String> aircraft = new LinkedHashMap<>();
	final Map<String, String> loyaltyPrograms = new LinkedHashMap<>();
	/** type → age from, age till, birth date needed */
	final Map<String, String[]> passengerTypes = new LinkedHashMap<>();
	final Map<String, Leg> flights = new LinkedHashMap<>();
	final List<String[]> connections = new ArrayList<>();
	/** "key/class" → fare */
	final Map<String, Fare> fares = new HashMap<>();
	/** basis → code, title, text */
	final Map<String, List<String[]>> conditions = new HashMap<>();
	/** id → method, type, name, rated for, rate, logo */
	final Map<Integer, String[]> paymentMethods = new LinkedHashMap<>();
	/** id → name, rated for, rate */
	final Map<Integer, String[]> deliveryMethods = new LinkedHashMap<>();
	/** type → title, html */
	final Map<String, String[]> texts = new HashMap<>();
	final Map<Integer, Offer> offers = new LinkedHashMap<>();
	final Map<String, Profile> customers = new LinkedHashMap<>();
	final Map<Integer, Reservation> reservations = new TreeMap<>();
	final Map<String, String> tokens = new HashMap<>();
	private final Map<String, Integer> bookedSeats = new HashMap<>();
	int nextReservationId = 1000001;

	static final class Leg {
		String number, airline, operator, from, to, aircraft, fareKey;
		LocalTime departure, arrival;
		int arrivalDays, minutes, seats;
		List<String> technicalStops = new ArrayList<>();
	}

	static final class Fare {
		String basis, bookingClass;
		final Map<String, BigDecimal[]> prices = new HashMap<>();
	}

	static final class Offer {
		int id, minStay, maxStay;
		String type, airline, flightClass, fareKey;
		final List<String[]> routes = new ArrayList<>();
		final List<LocalDate[]> ranges = new ArrayList<>();
	}

	/** A customer or one of the customer's co-travellers; Person and addresses as written to the app. */
	static final class Profile {
		String id, password;
		Xml person, billing, shipping, passport;
		List<Xml> loyalties = new ArrayList<>();
		final List<Profile> passengers = new ArrayList<>();
	}

	static final class Reservation {
		int id, externalId, paymentId, deliveryId;
		String login, status, paymentStatus, partId;
		List<Option> options;
		List<Xml> travelers = new ArrayList<>();
		Xml customer;
		BigDecimal[] price;
		LocalDateTime lastPaymentDate;
		List<String> tickets = new ArrayList<>();

		LocalDate endDate() {
			return options.get(options.size() - 1).departures.get(0).toLocalDate();
		}
	}

	/** One flight option of a search step: its legs on a date, priced for the passengers. */
	final class Option {
		final int step;
		final LocalDate date;
		final List<Leg> legs;
		final String flightClass;
		final List<String> passengers;
		final Offer offer;
		final List<LocalDateTime> departures = new ArrayList<>();
		final List<LocalDateTime> arrivals = new ArrayList<>();

		Option(int step, LocalDate date, List<Leg> legs, String flightClass, List<String> passengers, Offer offer) {
			this.step = step;
			this.date = date;
			this.legs = legs;
			this.flightClass = flightClass;
			this.passengers = passengers;
			this.offer = offer;
			LocalDateTime previous = null;
			for (Leg leg : legs) {
				LocalDateTime departure = (previous == null ? date : previous.toLocalDate()).atTime(leg.departure);
				if (previous != null && departure.isBefore(previous)) {
					departure = departure.plusDays(1);
				}
				previous = departure.toLocalDate().plusDays(leg.arrivalDays).atTime(leg.arrival);
				departures.add(departure);
				arrivals.add(previous);
			}
		}

		String reference() {
			StringBuilder numbers = new StringBuilder();
			for (Leg leg : legs) {
				numbers.append(numbers.length() > 0 ? "+" : "").append(leg.number);
			}
			return step + "/" + REF_DATE.format(date) + "/" + numbers + "/" + flightClass + "/"
					+ String.join(".", passengers) + "/" + (offer == null ? 0 : offer.id);
		}

		/** Flying time plus the time spent at transfer airports. */
		int minutes() {
			int total = 0;
			for (int i = 0; i < legs.size(); i++) {
				total += legs.get(i).minutes;
				if (i > 0) {
					total += (int) ChronoUnit.MINUTES.between(arrivals.get(i - 1), departures.get(i));
				}
			}
			return total;
		}

		List<Fare> fares() {
			List<Fare> result = new ArrayList<>();
			if (offer != null) {
				result.add(fares.get(offer.fareKey + "/" + flightClass));
			} else {
				for (Leg leg : legs) {
					result.add(fares.get(leg.fareKey + "/" + flightClass));
				}
			}
			return result;
		}

		/** Base price and fee of one passenger of that type (a special offer prices the whole option once). */
		BigDecimal[] price(String type) {
			BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO};
			for (Fare fare : fares()) {
				BigDecimal[] price = fare.prices.containsKey(type) ? fare.prices.get(type) : fare.prices.get("ADT");
				sum[0] = sum[0].add(price[0]);
				sum[1] = sum[1].add(price[1]);
			}
			return sum;
		}

		/** Base, fee and full price of all the passengers. */
		BigDecimal[] total() {
			BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
			for (String type : passengers) {
				BigDecimal[] price = price(type);
				sum[0] = sum[0].add(price[0]);
				sum[1] = sum[1].add(price[1]);
			}
			sum[2] = sum[0].add(sum[1]);
			return sum;
		}
	}

	// ---- loading ----

	static StubData load() throws Exception {
		InputStream in = StubData.class.getResourceAsStream(RESOURCE);
		if (in == null) {
			throw new IllegalStateException("missing data file " + RESOURCE);
		}
		StubData data = new StubData();
		Map<String, List<String[]>> tables = new HashMap<>();
		String section = "";
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("[")) {
					section = line.substring(1, line.length() - 1);
					continue;
				}
				Map<String, String> keys = section.equals("settings") ? data.settings : section.equals("agency") ? data.agency
						: section.equals("searchDefaults") ? data.searchDefaults : null;
				if (keys != null) {
					int eq = line.indexOf('=');
					keys.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				} else {
					String[] fields = line.split(";", -1);
					for (int i = 0; i < fields.length; i++) {
						fields[i] = fields[i].trim();
					}
					tables.computeIfAbsent(section, s -> new ArrayList<>()).add(fields);
				}
			}
		}
		data.fill(tables);
		return data;
	}

	private static List<String[]> rows(Map<String, List<String[]>> tables, String name) {
		return tables.getOrDefault(name, new ArrayList<>());
	}

	private static String at(String[] fields, int index) {
		return index < fields.length ? fields[index] : "";
	}

	private void fill(Map<String, List<String[]>> tables) {
		for (String[] r : rows(tables, "countries")) countries.put(r[0], r[1]);
		for (String[] r : rows(tables, "airports")) airports.put(r[0], new String[]{r[1], r[2], at(r, 3)});
		for (String[] r : rows(tables, "airlines")) airlines.put(r[0], new String[]{r[1], at(r, 2), at(r, 3)});
		for (String[] r : rows(tables, "aircraft")) aircraft.put(r[0], r[1]);
		for (String[] r : rows(tables, "loyaltyPrograms")) loyaltyPrograms.put(r[0], r[1]);
		for (String[] r : rows(tables, "passengerTypes")) passengerTypes.put(r[0], new String[]{r[1], r[2], r[3]});
		for (String[] r : rows(tables, "flights")) {
			Leg leg = new Leg();
			leg.number = r[0];
			leg.airline = r[1];
			leg.operator = r[2];
			leg.from = r[3];
			leg.to = r[4];
			leg.departure = LocalTime.parse(r[5]);
			leg.arrival = LocalTime.parse(r[6].replace("+1", ""));
			leg.arrivalDays = r[6].endsWith("+1") ? 1 : 0;
			leg.minutes = Integer.parseInt(r[7]);
			leg.aircraft = r[8];
			leg.seats = Integer.parseInt(r[9]);
			leg.fareKey = r[10];
			leg.technicalStops = list(at(r, 11));
			flights.put(leg.number, leg);
		}
		connections.addAll(rows(tables, "connections"));
		for (String[] r : rows(tables, "fares")) {
			Fare fare = new Fare();
			fare.basis = r[2];
			fare.bookingClass = r[3];
			for (String price : r[4].split("\\s+")) {
				String[] typeAndPrice = price.split("[:+]");
				fare.prices.put(typeAndPrice[0], new BigDecimal[]{new BigDecimal(typeAndPrice[1]), new BigDecimal(typeAndPrice[2])});
			}
			fares.put(r[0] + "/" + r[1], fare);
		}
		for (String[] r : rows(tables, "conditions")) {
			conditions.computeIfAbsent(r[0], b -> new ArrayList<>()).add(new String[]{r[1], r[2], r[3]});
		}
		for (String[] r : rows(tables, "paymentMethods")) {
			paymentMethods.put(Integer.valueOf(r[0]), new String[]{r[1], r[2], r[3], r[4], r[5], at(r, 6)});
		}
		for (String[] r : rows(tables, "deliveryMethods")) {
			deliveryMethods.put(Integer.valueOf(r[0]), new String[]{r[1], r[2], r[3]});
		}
		for (String[] r : rows(tables, "texts")) texts.put(r[0], new String[]{r[1], r[2]});
		for (String[] r : rows(tables, "specialOffers")) {
			Offer offer = new Offer();
			offer.id = Integer.parseInt(r[0]);
			offer.type = r[1];
			offer.airline = r[2];
			offer.flightClass = r[3];
			offer.fareKey = r[4];
			offer.minStay = r[5].isEmpty() ? 0 : Integer.parseInt(r[5]);
			offer.maxStay = r[6].isEmpty() ? 0 : Integer.parseInt(r[6]);
			for (String step : list(r[7])) {
				String[] parts = step.split("[-@/]");
				offer.routes.add(new String[]{parts[0], parts[1]});
				LocalDate first = day(parts[2]);
				offer.ranges.add(new LocalDate[]{first, first.plusDays(Integer.parseInt(parts[3]) - 1)});
			}
			offers.put(offer.id, offer);
		}
		for (String[] r : rows(tables, "customers")) {
			Profile customer = profile(r[0], r, 2);
			customer.password = r[1];
			customer.billing = address("BillingInfo", at(r, 10));
			customer.shipping = address("ShippingInfo", at(r, 11));
			customers.put(customer.id, customer);
		}
		for (String[] r : rows(tables, "passengers")) {
			customers.get(r[1]).passengers.add(profile(r[0], r, 2));
		}
		for (String[] r : rows(tables, "reservations")) {
			seedReservation(r);
		}
	}

	/** Person, passport and loyalties from the fields at: prefix, given, surname, birth, e-mail, phone, passport, loyalties. */
	private static Profile profile(String id, String[] r, int at) {
		Profile profile = new Profile();
		profile.id = id;
		profile.person = person(r[at], r[at + 1], r[at + 2], at(r, at + 3));
		profile.person.a("Email", at(r, at + 4)).a("PhoneNumber", at(r, at + 5));
		String[] passport = at(r, at + 6).split("/");
		if (passport.length == 4) {
			profile.passport = new Xml("Passport").a("Number", passport[0]).a("ValidityDate", passport[1])
					.a("Citizenship", passport[2]).a("Issued", passport[3]);
		}
		for (String program : list(at(r, at + 7))) {
			String[] idAndNumber = program.split(":");
			profile.loyalties.add(new Xml("LoyaltyProgram").a("Id", idAndNumber[0]).a("MembershipId", idAndNumber[1]));
		}
		return profile;
	}

	/** A Person as the app reads it; the gender follows from the name prefix. */
	static Xml person(String prefix, String given, String surname, String birthDate) {
		return new Xml("Person").a("NamePrefix", prefix).a("Gender", gender(prefix)).a("GivenName", given)
				.a("Surname", surname).a("BirthDate", birthDate.isEmpty() ? null : birthDate);
	}

	static String gender(String prefix) {
		return "mrs".equals(prefix) || "miss".equals(prefix) ? "Female" : "Male";
	}

	/** BillingInfo from company/ic/dic/name/street/city/zip/country, ShippingInfo from name/street/city/zip/country. */
	private static Xml address(String element, String value) {
		if (value.isEmpty()) {
			return null;
		}
		String[] f = value.split("/", -1);
		Xml address = new Xml(element);
		int i = 0;
		if (element.equals("BillingInfo")) {
			address.add("Company").a("Ic", f[0]).a("Dic", f[1]).t(f[2]);
			address.add("BillingName").t(f[3]);
			i = 4;
		} else {
			address.add("ShippingName").t(f[0]);
			i = 1;
		}
		address.add("Street").t(f[i]);
		address.add("CityName").a("Country", f[i + 3]).a("Zipcode", f[i + 2]).t(f[i + 1]);
		return address;
	}

	private void seedReservation(String[] r) {
		Reservation reservation = new Reservation();
		reservation.id = Integer.parseInt(r[0]);
		reservation.login = r[1];
		reservation.status = r[2];
		reservation.paymentStatus = r[3];
		List<String> passengers = new ArrayList<>();
		for (String traveler : list(r[6])) {
			String[] f = traveler.split("/");
			passengers.add(f[0]);
			Xml xml = new Xml("Traveler").a("PassengerType", f[0]).a("NamePrefix", f[1]).a("Gender", gender(f[1]))
					.a("GivenName", f[2]).a("Surname", f[3]);
			xml.add("BirthDate").a("Date", f[4]);
			reservation.travelers.add(xml);
		}
		reservation.options = new ArrayList<>();
		for (int step = 0; step < 2; step++) {
			if (!r[4 + step].isEmpty()) {
				String[] numbersAndDay = r[4 + step].split("@");
				List<Leg> legs = new ArrayList<>();
				for (String number : numbersAndDay[0].split("\\+")) {
					legs.add(flights.get(number));
				}
				reservation.options.add(new Option(step, day(numbersAndDay[1]), legs, "ECO", passengers, null));
			}
		}
		reservation.paymentId = Integer.parseInt(r[7]);
		reservation.deliveryId = Integer.parseInt(r[8]);
		reservation.tickets = list(at(r, 9));
		Profile customer = customers.get(reservation.login);
		reservation.customer = contact(customer);
		nextReservationId = Math.max(nextReservationId, reservation.id + 1);
		store(reservation);
	}

	/** The Customer element of a reservation made by this profile. */
	private static Xml contact(Profile customer) {
		Xml xml = new Xml("Customer");
		Xml contact = xml.add("ContactInfo");
		contact.add("ContactName").t(customer.person.get("GivenName") + " " + customer.person.get("Surname"));
		contact.add("Telephone").a("PhoneNumber", customer.person.get("PhoneNumber"));
		contact.add("Email").t(customer.person.get("Email"));
		return xml.put(customer.billing).put(customer.shipping);
	}

	/** Prices a new or seeded reservation, gives it a record locator and a payment deadline, and keeps it. */
	void store(Reservation reservation) {
		BigDecimal[] price = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
		for (Option option : reservation.options) {
			BigDecimal[] total = option.total();
			for (int i = 0; i < 3; i++) {
				price[i] = price[i].add(total[i]);
			}
		}
		reservation.price = price;
		reservation.partId = Long.toString(100000000L + reservation.id * 7919L % 1500000000L, 36).toUpperCase().substring(0, 6);
		LocalDate deadline = LocalDate.now().plusDays(Integer.parseInt(settings.get("paymentDays")));
		LocalDate dayBefore = reservation.options.get(0).departures.get(0).toLocalDate().minusDays(1);
		reservation.lastPaymentDate = (deadline.isBefore(dayBefore) ? deadline : dayBefore).atTime(23, 59);
		reservations.put(reservation.id, reservation);
	}

	// ---- flights ----

	static LocalDate day(String offset) {
		return LocalDate.now().plusDays(Integer.parseInt(offset.replace("+", "")));
	}

	static List<String> list(String value) {
		return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
	}

	/** The airport itself, or a city with its airports. */
	Set<String> expand(String code) {
		Set<String> codes = new LinkedHashSet<>();
		codes.add(code);
		for (Map.Entry<String, String[]> airport : airports.entrySet()) {
			if (airport.getValue()[2].equals(code)) {
				codes.add(airport.getKey());
			}
		}
		return codes;
	}

	int seatsLeft(Leg leg, LocalDate date) {
		return leg.seats - bookedSeats.getOrDefault(leg.number + "/" + date, 0);
	}

	/** Takes the seats of every leg, or returns false when a leg has fewer left. */
	boolean takeSeats(List<Option> options, int count) {
		for (Option option : options) {
			for (int i = 0; i < option.legs.size(); i++) {
				if (seatsLeft(option.legs.get(i), option.departures.get(i).toLocalDate()) < count) {
					return false;
				}
			}
		}
		for (Option option : options) {
			for (int i = 0; i < option.legs.size(); i++) {
				bookedSeats.merge(option.legs.get(i).number + "/" + option.departures.get(i).toLocalDate(), count, Integer::sum);
			}
		}
		return true;
	}

	/**
	 * The options of one step on a date, in departure order: direct flights and connections between the
	 * (expanded) airports that have a fare in the class, match the airline and direct-only wishes, have a
	 * seat left and have not left yet. A special offer limits them to its airline and fare.
	 */
	List<Option> search(int step, String from, String to, LocalDate date, String flightClass, String airline,
			boolean direct, List<String> passengers, Offer offer) {
		Set<String> origins = expand(from);
		Set<String> destinations = expand(to);
		List<List<Leg>> candidates = new ArrayList<>();
		for (Leg leg : flights.values()) {
			if (origins.contains(leg.from) && destinations.contains(leg.to)) {
				candidates.add(Arrays.asList(leg));
			}
		}
		for (String[] connection : connections) {
			if (origins.contains(connection[0]) && destinations.contains(connection[1])) {
				List<Leg> legs = new ArrayList<>();
				for (String number : connection[2].split(",")) {
					legs.add(flights.get(number.trim()));
				}
				candidates.add(legs);
			}
		}
		String onlyAirline = offer != null ? offer.airline : airline;
		List<Option> result = new ArrayList<>();
		for (List<Leg> legs : candidates) {
			Option option = new Option(step, date, legs, flightClass, passengers, offer);
			boolean fits = (!direct || legs.size() == 1) && option.departures.get(0).isAfter(LocalDateTime.now())
					&& !option.fares().contains(null);
			for (int i = 0; i < legs.size() && fits; i++) {
				fits = (onlyAirline == null || onlyAirline.equals(legs.get(i).airline))
						&& seatsLeft(legs.get(i), option.departures.get(i).toLocalDate()) > 0;
			}
			if (fits) {
				result.add(option);
			}
		}
		result.sort((a, b) -> a.departures.get(0).compareTo(b.departures.get(0)));
		return result;
	}

	/** The option a reference names, or null when it names none. */
	Option option(String reference) {
		try {
			String[] f = reference.split("/");
			List<Leg> legs = new ArrayList<>();
			for (String number : f[2].split("\\+")) {
				Leg leg = flights.get(number);
				if (leg == null) {
					return null;
				}
				legs.add(leg);
			}
			Option option = new Option(Integer.parseInt(f[0]), LocalDate.parse(f[1], REF_DATE), legs, f[3],
					Arrays.asList(f[4].split("\\.")), offers.get(Integer.parseInt(f[5])));
			return option.fares().contains(null) ? null : option;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
