/*
 * Stands in for the remote XML API server of the app (GolApi over HTTP): POST /api/ answers the 24
 * operations from the data file and from what it keeps in memory; GET /img/... serves one placeholder
 * PNG and GET /pay is a plain stand-in of the payment gateway that takes no payment. JDK only.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubData.Leg;
import stubserver.StubData.Offer;
import stubserver.StubData.Option;
import stubserver.StubData.Profile;
import stubserver.StubData.Reservation;

import static stubserver.Xml.attr;
import static stubserver.Xml.child;
import static stubserver.Xml.children;
import static stubserver.Xml.text;

public final class StubServer {

	private static final Set<String> USER_OPERATIONS = new LinkedHashSet<>(Arrays.asList("DetailCustomer", "DetailPassenger",
			"ModifyCustomer", "ListReservations", "DetailReservations", "CancelReservations", "BookReservations",
			"PaymentParams", "PaymentPayment"));
	private static final Set<String> NO_OWN_ERROR = new LinkedHashSet<>(Arrays.asList("CancelReservations",
			"DetailPassenger", "PriceActualization"));
	private static final Pattern APP_VERSION = Pattern.compile("^[^/\\s]+/(\\d+(?:\\.\\d+)*)");

	private final HttpServer mServer;
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
	private final StubData mData;
	private final byte[] mPlaceholderPng;

	/** An application error, answered in an error envelope with HTTP 200. */
	private static final class ApiError extends Exception {
		final int code;
		final String type;

		ApiError(int code, String type, String text) {
			super(text);
			this.code = code;
			this.type = type;
		}
	}

	/** One request being answered: its body, its customer and the codes for the CodeBook. */
	private static final class Call {
		String operation, baseUrl;
		Element body;
		Profile customer;
		boolean estimate, methods;
		final Set<String> airports = new LinkedHashSet<>();
		final Set<String> airlines = new LinkedHashSet<>();
		final Set<String> aircraft = new LinkedHashSet<>();
	}

	private StubServer(int port) throws Exception {
		mData = StubData.load();
		try (InputStream png = StubServer.class.getResourceAsStream("/stubserver/placeholder.png")) {
			mPlaceholderPng = png.readAllBytes();
		}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	/** Starts a server on localhost with fresh data from the data file. */
	public static StubServer start(int port) throws Exception {
		return new StubServer(port);
	}

	public void stop() {
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	/** Raises or lowers the lowest app version served; older apps get error 9999 from then on. */
	public synchronized void setLowestAppVersion(String version) {
		mData.settings.put("lowestAppVersion", version);
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String host = exchange.getRequestHeaders().getFirst("Host");
			String baseUrl = "http://" + (host != null ? host : "localhost:" + mServer.getAddress().getPort());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			if (path.startsWith("/api") && exchange.getRequestMethod().equals("POST")) {
				String answer;
				synchronized (this) {
					answer = api(body.toByteArray(), exchange.getRequestHeaders().getFirst("User-Agent"), baseUrl);
				}
				send(exchange, 200, "application/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/") && path.endsWith(".png")) {
				send(exchange, 200, "image/png", mPlaceholderPng);
			} else if (path.equals("/pay")) {
				send(exchange, 200, "text/html; charset=utf-8", paymentPage(exchange.getRequestURI().getQuery()));
			} else {
				send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Cache-Control", "no-store");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}

	/** The payment gateway stand-in: no payment is taken, the browser goes back to the app with an error. */
	private byte[] paymentPage(String query) {
		String reservations = query == null ? "" : query.replaceAll("[^0-9.,=&a-z]", "");
		String back = mData.settings.get("appScheme") + "://payment?return=error";
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title>"
				+ "<meta http-equiv=\"refresh\" content=\"0; url=" + back + "\"></head><body>"
				+ "<p>Payment gateway stand-in: no payment was taken (" + reservations.replace("&", ", ") + ").</p>"
				+ "<p><a href=\"" + back + "\">Back to the app</a></p></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	// ---- envelope ----

	private String api(byte[] body, String userAgent, String baseUrl) {
		Call call = new Call();
		call.baseUrl = baseUrl;
		String sessionId = "0";
		Xml detail;
		try {
			Element root;
			try {
				root = Xml.parse(body);
			} catch (Exception e) {
				throw new ApiError(1001, "validation", "The request is not valid XML.");
			}
			String session = attr(root, "PassiveSessionId");
			if (session != null && session.matches("-?\\d{1,19}")) {
				sessionId = session;
			}
			List<Element> bodies = children(child(root, "RequestDetail"), null);
			if (bodies.isEmpty() || !bodies.get(0).getTagName().endsWith("Request_1")) {
				throw new ApiError(1001, "validation", "The request names no operation.");
			}
			call.body = bodies.get(0);
			call.operation = call.body.getTagName().replace("Request_1", "");
			authorize(call, child(root, "Authorization"), userAgent);
			detail = answer(call);
		} catch (ApiError error) {
			String name = call.operation == null || NO_OWN_ERROR.contains(call.operation) ? "SystemRequestError_1"
					: call.operation + "Error_1";
			detail = new Xml(name);
			detail.add("Error").a("Type", error.type).a("Code", error.code).t(error.getMessage());
		}
		Xml envelope = new Xml("GolApi").a("PassiveSessionId", sessionId);
		envelope.add("Settings").a("Currency", mData.settings.get("currency"))
				.a("PriceGuaranteeType", call.estimate && "estimate".equals(mData.settings.get("priceGuaranteeType")) ? "estimate" : null);
		envelope.put(codeBook(call));
		envelope.add("ResponseDetail").put(detail);
		return envelope.toString();
	}

	private void authorize(Call call, Element authorization, String userAgent) throws ApiError {
		Matcher version = APP_VERSION.matcher(userAgent == null ? "" : userAgent);
		if (version.find() && compareVersions(version.group(1), mData.settings.get("lowestAppVersion")) < 0) {
			throw new ApiError(9999, "version", "This version of the app is no longer supported. Please update it.");
		}
		Element requestor = child(authorization, "Requestor");
		if (!mData.settings.get("clientId").equals(attr(requestor, "ClientId"))
				|| !mData.settings.get("clientPassword").equals(attr(requestor, "Password"))) {
			throw new ApiError(2001, "authorization", "The client is not authorized.");
		}
		String token = text(child(authorization, "UserToken"));
		if (token != null && !token.isEmpty() && !call.operation.equals("CreateCustomerToken")) {
			String login = mData.tokens.get(token);
			if (login == null) {
				throw new ApiError(2001, "authorization", "Your login has expired. Please log in again.");
			}
			call.customer = mData.customers.get(login);
		}
		if (call.customer == null && USER_OPERATIONS.contains(call.operation)) {
			throw new ApiError(2011, "authorization", "Please log in first.");
		}
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long diff = (i < x.length ? Long.parseLong(x[i]) : 0) - (i < y.length ? Long.parseLong(y[i]) : 0);
			if (diff != 0) {
				return diff < 0 ? -1 : 1;
			}
		}
		return 0;
	}

	private Xml answer(Call call) throws ApiError {
		Xml response = new Xml(call.operation + "Response_1");
		Element body = call.body;
		switch (call.operation) {
			case "CreateCustomerToken": {
				Element user = child(call.body.getOwnerDocument().getDocumentElement(), "Authorization", "User");
				Profile customer = mData.customers.get(attr(user, "Username"));
				if (customer == null || !customer.password.equals(attr(user, "Password"))) {
					throw new ApiError(2001, "authorization", "Wrong user name or password.");
				}
				String token = UUID.randomUUID().toString();
				mData.tokens.put(token, customer.id);
				response.add("Token").t(token);
				return response;
			}
			case "CreateCustomer":
				return createCustomer(child(body, "CreateCustomer"), response);
			case "DetailCustomer":
				return customerXml(call.customer, response, true);
			case "ModifyCustomer":
				return modifyCustomer(call.customer, body, response);
			case "DetailPassenger": {
				String id = attr(child(body, "SelectedPassenger"), "PassengerId");
				for (Profile passenger : call.customer.passengers) {
					if (passenger.id.equals(id)) {
						response.add("PassengerInfo").put(passenger.person).put(passenger.billing).put(passenger.shipping);
						return settingsXml(passenger, response);
					}
				}
				throw new ApiError(4002, "validation", "Unknown passenger.");
			}
			case "DetailRequestor":
				return detailRequestor(call, response);
			case "ExportTransportCompany":
				for (String code : mData.airlines.keySet()) {
					if (!isAlliance(code)) {
						response.put(transportCompany(call, code));
						call.airlines.add(code);
					}
				}
				return response;
			case "ExportLoyaltyProgram":
				mData.loyaltyPrograms.forEach((code, name) -> response.add("Program").a("Code", code).t(name));
				return response;
			case "ExportCountry": {
				String only = attr(child(body, "ExportCountry"), "Code");
				if (only != null && !mData.countries.containsKey(only)) {
					throw new ApiError(1002, "validation", "Unknown country " + only + ".");
				}
				mData.countries.forEach((code, name) -> {
					if (only == null || only.equals(code)) {
						response.add("Country").a("Code", code).a("State", "").t(name);
					}
				});
				return response;
			}
			case "SearchText": {
				String[] text = mData.texts.get(attr(child(body, "SearchText"), "Type"));
				if (text == null) {
					throw new ApiError(1003, "validation", "Unknown text.");
				}
				response.add("TextTitle").t(text[0]);
				response.add("TextContent").cdata(text[1]);
				return response;
			}
			case "SearchDestinations":
				return searchDestinations(call, text(child(body, "SearchPattern")), response);
			case "SearchFlights":
				return searchFlights(call, response);
			case "ParamConditions":
				return paramConditions(options(children(child(body, "SearchedReferences"), "Reference")), response);
			case "PriceActualization": {
				List<Option> options = options(children(child(body, "HistoricalReferences"), "Reference"));
				List<List<Option>> streams = new ArrayList<>();
				for (Option option : options) {
					while (streams.size() <= option.step) {
						streams.add(new ArrayList<>());
					}
					streams.get(option.step).add(option);
				}
				if (streams.contains(new ArrayList<Option>())) {
					throw new ApiError(1004, "validation", "The flight is no longer offered. Please search again.");
				}
				return response.put(offerXml(call, "ActualFlightOffer", streams));
			}
			case "AcquisitionParams":
				return acquisitionParams(call, response);
			case "BookReservations":
				return bookReservations(call, response);
			case "ListReservations":
				return listReservations(call, response);
			case "DetailReservations": {
				Xml list = response.add("SearchedReservations");
				for (Element search : children(child(body, "SearchReservations"), "SearchReservation")) {
					list.put(reservationDetail(call, reservation(call, attr(child(search, "Reservation"), "ReservationId"))));
				}
				return response;
			}
			case "CancelReservations": {
				Element reservation = child(body, "CancelReservations", "CancelReservation", "Reservation");
				Xml canceled = response.add("CanceledReservations").add("CanceledReservation");
				String id = attr(reservation, "ReservationId");
				canceled.add("Reservation").a("ReservationId", id);
				try {
					Reservation found = reservation(call, id);
					if (!found.status.equals("ACTIVE") && !found.status.equals("CANCELED")) {
						throw new ApiError(3101, "reservation", "The tickets are issued; the reservation can no longer be cancelled.");
					}
					found.status = "CANCELED";
				} catch (ApiError error) {
					canceled.add("Error").a("Type", error.type).a("Code", error.code).t(error.getMessage());
				}
				return response;
			}
			case "PaymentParams": {
				BigDecimal amount = amount(paidReservations(call, body));
				call.methods = true;
				return response.put(combinations(amount));
			}
			case "PaymentPayment":
				return paymentPayment(call, response);
			case "ListSpecialoffers":
				return listSpecialOffers(call, response);
			case "CheckSpecialoffers":
				return checkSpecialOffers(call, response);
			case "SearchSpecialoffers":
				return searchSpecialOffers(call, response);
			default:
				throw new ApiError(1001, "validation", "Unknown operation " + call.operation + ".");
		}
	}

	// ---- customers ----

	private Xml createCustomer(Element create, Xml response) throws ApiError {
		String login = attr(create, "Username");
		String password = attr(create, "Password");
		Element person = child(create, "Person");
		if (login == null || login.isEmpty() || password == null || password.isEmpty() || person == null
				|| Xml.field(person, "GivenName") == null || Xml.field(person, "Surname") == null) {
			throw new ApiError(1001, "validation", "Fill in the user name, the password and your name.");
		}
		if (mData.customers.containsKey(login)) {
			throw new ApiError(2002, "validation", "The user name " + login + " is already taken.");
		}
		Profile customer = new Profile();
		customer.id = login;
		customer.password = password;
		customer.person = personXml(person);
		customer.billing = copy(child(create, "BillingInfo"));
		customer.shipping = copy(child(create, "ShippingInfo"));
		mData.customers.put(login, customer);
		response.add("CustomerInfo").put(customer.person);
		return response;
	}

	private Xml modifyCustomer(Profile customer, Element body, Xml response) throws ApiError {
		Element modify = child(body, "ModifyCustomer");
		Element person = child(modify, "Person");
		if (person == null) {
			throw new ApiError(1001, "validation", "The person is missing.");
		}
		customer.person = personXml(person);
		customer.billing = copy(child(modify, "BillingInfo"));
		customer.shipping = copy(child(modify, "ShippingInfo"));
		String password = attr(modify, "Password");
		if (password != null && !password.isEmpty()) {
			customer.password = password;
		}
		Element settings = child(body, "CustomerSettings");
		Element passport = child(settings, "Passport");
		String number = attr(passport, "Number");
		customer.passport = number == null || number.isEmpty() ? null : Xml.of(passport);
		customer.loyalties = new ArrayList<>();
		for (Element program : children(child(settings, "Loyalties"), "LoyaltyProgram")) {
			customer.loyalties.add(Xml.of(program));
		}
		return customerXml(customer, response, false);
	}

	/** The client's Person as it sent it; the name prefix is always there (the app dereferences it). */
	private static Xml personXml(Element person) {
		Xml copy = Xml.of(person);
		return Xml.field(person, "NamePrefix") == null ? copy.a("NamePrefix", "mr") : copy;
	}

	private static Xml copy(Element element) {
		return element == null ? null : Xml.of(element);
	}

	private static Xml customerXml(Profile customer, Xml response, boolean passengers) {
		response.add("CustomerInfo").put(customer.person).put(customer.billing).put(customer.shipping);
		settingsXml(customer, response);
		if (passengers && !customer.passengers.isEmpty()) {
			Xml list = response.add("CustomerPassengers");
			for (Profile passenger : customer.passengers) {
				list.add("CustomerPassenger").a("PassengerId", passenger.id).put(passenger.person);
			}
		}
		return response;
	}

	private static Xml settingsXml(Profile profile, Xml response) {
		Xml settings = response.add("CustomerSettings").put(profile.passport);
		Xml loyalties = settings.add("Loyalties");
		profile.loyalties.forEach(loyalties::put);
		return response;
	}

	private Xml agencyXml() {
		Map<String, String> a = mData.agency;
		Xml agency = new Xml("Agency");
		Xml billing = agency.add("BillingInfo");
		billing.add("Company").a("Ic", a.get("ic")).a("Dic", a.get("dic")).t(a.get("company"));
		billing.add("Street").t(a.get("street"));
		billing.add("CityName").a("Country", a.get("country")).a("Zipcode", a.get("zipcode")).t(a.get("city"));
		Xml contact = agency.add("ContactInfo");
		contact.add("ContactName").t(a.get("contactName"));
		contact.add("Telephone").a("PhoneNumber", a.get("phone"));
		contact.add("Email").t(a.get("email"));
		return agency;
	}

	private Xml detailRequestor(Call call, Xml response) {
		Map<String, String> d = mData.searchDefaults;
		response.put(agencyXml());
		Xml settings = response.add("RequestorSettings");
		Xml search = settings.add("FlightSearchSettings");
		Xml airports = search.add("DepartureAirports");
		for (String code : StubData.list(d.get("departureAirports"))) {
			airports.add("DepartureAirport").a("Code", code);
			call.airports.add(code);
		}
		Xml passengers = search.add("Passengers");
		for (String typeAndCount : StubData.list(d.get("passengers"))) {
			passengers.add("Passenger").a("Type", typeAndCount.split(":")[0]).a("Count", typeAndCount.split(":")[1]);
		}
		Xml journey = search.add("Journey").a("Type", d.get("journeyType")).a("FlightClass", d.get("flightClass"));
		journey.add("DepartureDate").a("Days", d.get("departureDays"));
		journey.add("DurationOfStay").a("Days", d.get("durationOfStay"));
		if (!d.get("transportCompany").isEmpty()) {
			search.add("TransportCompany").a("Code", d.get("transportCompany"));
			call.airlines.add(d.get("transportCompany"));
		}
		if (!d.get("directFlight").isEmpty()) {
			search.add("DirectFlight").t("true");
		}
		settings.add("SpecialOfferSettings").add("SpecialOfferStatus").a("Active", d.get("specialOffersActive"));
		if (!d.get("waitImageUrl").isEmpty()) {
			settings.add("WaitPageSettings").add("ImageUrl").t(url(call, d.get("waitImageUrl")));
		}
		return response;
	}

	// ---- code book ----

	private boolean isAlliance(String code) {
		for (String[] airline : mData.airlines.values()) {
			if (airline[1].equals(code)) {
				return true;
			}
		}
		return false;
	}

	private static String url(Call call, String path) {
		return path.isEmpty() ? null : path.startsWith("/") ? call.baseUrl + path : path;
	}

	private Xml transportCompany(Call call, String code) {
		String[] airline = mData.airlines.get(code);
		return new Xml("TransportCompany").a("Code", code).a("AllianceId", airline[1].isEmpty() ? null : airline[1])
				.a("LogoUrl", url(call, airline[2])).t(airline[0]);
	}

	/** The names of every airport, airline (with its alliance), aircraft and method the answer mentions. */
	private Xml codeBook(Call call) {
		if (call.airports.isEmpty() && call.airlines.isEmpty() && call.aircraft.isEmpty() && !call.methods) {
			return null;
		}
		Xml book = new Xml("CodeBook");
		if (!call.airports.isEmpty()) {
			Xml airports = book.add("Airports");
			for (String code : call.airports) {
				String[] airport = mData.airports.get(code);
				if (airport != null) {
					airports.add("Airport").a("Code", code).a("Country", airport[0]).a("State", "").t(airport[1]);
				}
			}
		}
		if (!call.airlines.isEmpty()) {
			Set<String> codes = new LinkedHashSet<>(call.airlines);
			for (String code : call.airlines) {
				if (mData.airlines.containsKey(code) && !mData.airlines.get(code)[1].isEmpty()) {
					codes.add(mData.airlines.get(code)[1]);
				}
			}
			Xml airlines = book.add("TransportCompanies");
			for (String code : codes) {
				airlines.put(mData.airlines.containsKey(code) ? transportCompany(call, code) : null);
			}
		}
		if (!call.aircraft.isEmpty()) {
			Xml planes = book.add("Airplanes");
			call.aircraft.forEach(type -> planes.add("Airplane").a("Type", type).t(mData.aircraft.getOrDefault(type, type)));
		}
		if (call.methods) {
			Xml delivery = book.add("TicketplaceMethods");
			mData.deliveryMethods.forEach((id, m) -> delivery.add("TicketplaceMethod").a("Id", id).t(m[0]));
			Xml payment = book.add("PaymentformMethods");
			mData.paymentMethods.forEach((id, m) -> payment.add("PaymentformMethod").a("Id", id).a("Method", m[0])
					.a("Type", m[1]).a("LogoUrl", url(call, m[5])).t(m[2]));
		}
		return book;
	}

	// ---- flights ----

	private Xml searchDestinations(Call call, String pattern, Xml response) {
		Xml list = response.add("SearchedAirports");
		String p = pattern == null ? "" : pattern.toLowerCase();
		if (p.isEmpty()) {
			return response;
		}
		for (Map.Entry<String, String[]> top : mData.airports.entrySet()) {
			if (!top.getValue()[2].isEmpty()) {
				continue;
			}
			boolean topMatches = matches(top.getKey(), top.getValue(), p);
			List<String> children = new ArrayList<>();
			for (Map.Entry<String, String[]> airport : mData.airports.entrySet()) {
				if (airport.getValue()[2].equals(top.getKey()) && (topMatches || matches(airport.getKey(), airport.getValue(), p))) {
					children.add(airport.getKey());
				}
			}
			if (topMatches || !children.isEmpty()) {
				list.add("SearchedAirport").a("Destination", top.getKey());
				call.airports.add(top.getKey());
				for (String code : children) {
					list.add("SearchedAirport").a("Destination", code).a("Parent", top.getKey());
					call.airports.add(code);
				}
			}
		}
		return response;
	}

	private boolean matches(String code, String[] airport, String pattern) {
		return code.toLowerCase().startsWith(pattern) || (" " + airport[1].toLowerCase()).contains(" " + pattern)
				|| mData.countries.getOrDefault(airport[0], "").toLowerCase().startsWith(pattern);
	}

	/** One entry per searched passenger; the type may come as PassengerType, Type or Code. */
	private static List<String> passengers(Element list) throws ApiError {
		List<String> types = new ArrayList<>();
		for (Element passenger : children(list, "SearchedPassenger")) {
			String type = attr(passenger, "PassengerType");
			type = type != null ? type : attr(passenger, "Type") != null ? attr(passenger, "Type") : attr(passenger, "Code");
			types.add(type == null || type.isEmpty() ? "ADT" : type);
		}
		if (types.isEmpty()) {
			throw new ApiError(1001, "validation", "Choose at least one passenger.");
		}
		return types;
	}

	private Xml searchFlights(Call call, Xml response) throws ApiError {
		List<String> passengers = passengers(child(call.body, "SearchedPassengers"));
		Element preferences = child(call.body, "FlightPreferences");
		String flightClass = attr(child(preferences, "FlightClass"), "Type");
		String airline = attr(child(preferences, "PreferredCompany"), "Type");
		boolean direct = child(preferences, "DirectFlight") != null;
		List<Element> steps = children(child(call.body, "FlightSteps"), "FlightStep");
		if (steps.isEmpty()) {
			throw new ApiError(1001, "validation", "The route is missing.");
		}
		List<List<Option>> streams = new ArrayList<>();
		for (Element step : steps) {
			String from = attr(step, "Origin");
			String to = attr(step, "Destination");
			for (String code : new String[]{from, to}) {
				if (code == null || !mData.airports.containsKey(code)) {
					throw new ApiError(1002, "validation", "Unknown airport " + code + ".");
				}
			}
			LocalDate date = Xml.date(attr(step, "DepartureDateTime"));
			if (date == null || date.isBefore(LocalDate.now())) {
				throw new ApiError(1003, "validation", "Choose a departure date from today on.");
			}
			streams.add(mData.search(streams.size(), from, to, date, flightClass == null ? "ECO" : flightClass,
					airline == null || airline.isEmpty() ? null : airline, direct, passengers, null));
		}
		return offers(call, streams, response);
	}

	/**
	 * FlightOffers: the options of each stream grouped by price; one offer for every combination of
	 * groups, so any departing option combines with any returning one at the offer's price.
	 */
	private Xml offers(Call call, List<List<Option>> streams, Xml response) {
		call.estimate = true;
		List<List<List<Option>>> combinations = new ArrayList<>();
		combinations.add(new ArrayList<>());
		for (List<Option> stream : streams) {
			Map<BigDecimal, List<Option>> groups = new LinkedHashMap<>();
			stream.forEach(option -> groups.computeIfAbsent(option.total()[2], price -> new ArrayList<>()).add(option));
			List<List<List<Option>>> next = new ArrayList<>();
			for (List<List<Option>> combination : combinations) {
				for (List<Option> group : groups.values()) {
					List<List<Option>> longer = new ArrayList<>(combination);
					longer.add(group);
					next.add(longer);
				}
			}
			combinations = next;
		}
		combinations.sort((a, b) -> price(a)[2].compareTo(price(b)[2]));
		Xml list = response.add("FlightOffers");
		for (List<List<Option>> combination : combinations) {
			list.put(offerXml(call, "FlightOffer", combination));
		}
		return response;
	}

	/** Base, fee and full price of the first option of every stream. */
	private static BigDecimal[] price(List<List<Option>> streams) {
		BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
		for (List<Option> stream : streams) {
			BigDecimal[] total = stream.get(0).total();
			for (int i = 0; i < 3; i++) {
				sum[i] = sum[i].add(total[i]);
			}
		}
		return sum;
	}

	private Xml offerXml(Call call, String name, List<List<Option>> streams) {
		Xml offer = new Xml(name);
		Xml itinerary = offer.add("FlightItinerary");
		for (List<Option> stream : streams) {
			Xml streamXml = itinerary.add("FlightStream");
			stream.forEach(option -> streamXml.put(optionXml(call, option)));
		}
		BigDecimal[] price = price(streams);
		offer.add("FlightPrice").a("BasePrice", price[0]).a("OperatorFee", price[1]).a("FullPrice", price[2]);
		Xml perPassenger = offer.add("FlightPassengerPrices");
		for (String type : streams.get(0).get(0).passengers) {
			BigDecimal base = BigDecimal.ZERO, fee = BigDecimal.ZERO;
			for (List<Option> stream : streams) {
				base = base.add(stream.get(0).price(type)[0]);
				fee = fee.add(stream.get(0).price(type)[1]);
			}
			perPassenger.add("FlightPassengerPrice").a("Code", type).a("BasePricePerPassenger", base)
					.a("OperatorFeePerPassenger", fee).a("FullPricePerPassenger", base.add(fee));
		}
		return offer;
	}

	private static String duration(int minutes) {
		return "PT" + minutes / 60 + "H" + minutes % 60 + "M";
	}

	private Xml optionXml(Call call, Option option) {
		int last = option.legs.size() - 1;
		Xml xml = new Xml("FlightOption").a("JourneyDuration", duration(option.minutes()))
				.a("DepartureDateTime", option.departures.get(0)).a("ArrivalDateTime", option.arrivals.get(last));
		xml.add("Reference").t(option.reference());
		Xml segments = xml.add("FlightSegments");
		List<StubData.Fare> fares = option.fares();
		for (int i = 0; i <= last; i++) {
			Leg leg = option.legs.get(i);
			Xml segment = segments.add("FlightSegment").a("DepartureDateTime", option.departures.get(i))
					.a("ArrivalDateTime", option.arrivals.get(i)).a("Ticket", "E").a("OriginAirport", leg.from)
					.a("DestinationAirport", leg.to).a("MarketingAirline", leg.airline).a("OperatingAirline", leg.operator)
					.a("FlightNumber", leg.number.startsWith(leg.airline) ? leg.number.substring(leg.airline.length()) : leg.number)
					.a("JourneyDuration", duration(leg.minutes)).a("PlaneType", leg.aircraft);
			if (!leg.technicalStops.isEmpty()) {
				Xml stops = segment.add("TechnicalStops");
				leg.technicalStops.forEach(stop -> stops.add("TechnicalStop").a("Airport", stop));
				call.airports.addAll(leg.technicalStops);
			}
			Xml classes = segment.add("AvailableBookingClasses");
			String bookingClass = fares.get(Math.min(i, fares.size() - 1)).bookingClass;
			new LinkedHashSet<>(option.passengers).forEach(type ->
					classes.add("AvailableBookingClass").a("PassengerType", type).a("Code", bookingClass));
			call.airports.add(leg.from);
			call.airports.add(leg.to);
			call.airlines.add(leg.airline);
			call.airlines.add(leg.operator);
			call.aircraft.add(leg.aircraft);
		}
		return xml;
	}

	/** The options named by Reference elements; an unknown one is an error. */
	private List<Option> options(List<Element> references) throws ApiError {
		List<Option> options = new ArrayList<>();
		for (Element reference : references) {
			Option option = mData.option(text(reference));
			if (option == null) {
				throw new ApiError(1004, "validation", "The flight is no longer offered. Please search again.");
			}
			options.add(option);
		}
		if (options.isEmpty()) {
			throw new ApiError(1004, "validation", "No flight was chosen.");
		}
		return options;
	}

	private Xml paramConditions(List<Option> options, Xml response) {
		Set<String> bases = new LinkedHashSet<>();
		options.forEach(option -> option.fares().forEach(fare -> bases.add(fare.basis)));
		Xml conditions = response.add("FlightConditions");
		Xml travelers = conditions.add("TravelerConditions");
		for (String type : new LinkedHashSet<>(options.get(0).passengers)) {
			Xml codes = travelers.add("BasisCodes").a("PassengerType", type);
			bases.forEach(basis -> codes.add("BasisCode").t(basis));
		}
		Xml blocks = conditions.add("ConditionBlocks");
		for (String basis : bases) {
			Xml block = blocks.add("ConditionBlock").a("BasisCode", basis);
			for (String[] condition : mData.conditions.getOrDefault(basis, mData.conditions.get("*"))) {
				block.add("Condition").a("Code", condition[0]).a("Title", condition[1]).t(condition[2]);
			}
		}
		return response;
	}

	/** All the options' full prices, checked against the price the client was shown. */
	private static BigDecimal checkedPrice(List<Option> options, String shown) throws ApiError {
		BigDecimal total = BigDecimal.ZERO;
		for (Option option : options) {
			total = total.add(option.total()[2]);
		}
		if (shown == null || total.compareTo(new BigDecimal(shown).setScale(2, RoundingMode.HALF_UP)) != 0) {
			throw new ApiError(3002, "reservation", "The price has changed. Please search again.");
		}
		return total;
	}

	private boolean needsPassport(List<Option> options) {
		List<String> free = StubData.list(mData.settings.get("passportFreeCountries"));
		for (Option option : options) {
			for (Leg leg : option.legs) {
				List<String> codes = new ArrayList<>(leg.technicalStops);
				codes.add(leg.from);
				codes.add(leg.to);
				for (String code : codes) {
					if (!free.contains(mData.airports.get(code)[0])) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private Xml acquisitionParams(Call call, Xml response) throws ApiError {
		BigDecimal amount = BigDecimal.ZERO;
		Xml references = new Xml("ParametrizedReferences");
		for (Element priced : children(child(call.body, "PricedReferences"), "PricedReference")) {
			List<Element> referenceElements = children(child(priced, "References"), "Reference");
			List<Option> options = options(referenceElements);
			BigDecimal price = checkedPrice(options, attr(priced, "Price"));
			amount = amount.add(price);
			Xml reference = references.add("ParametrizedReference").a("Price", price);
			Xml list = reference.add("References");
			referenceElements.forEach(element -> list.add("Reference").t(text(element)));
			Xml requisitions = reference.add("PassengerRequisitions");
			boolean passport = needsPassport(options);
			for (String type : new LinkedHashSet<>(options.get(0).passengers)) {
				String[] rule = mData.passengerTypes.getOrDefault(type, mData.passengerTypes.get("ADT"));
				requisitions.add("PassengerRequisition").a("Type", type).a("NeedBirthDate", rule[2]).a("NeedName", "true")
						.a("NeedPassport", passport).add("AgeRange").a("From", rule[0]).a("Till", rule[1]);
			}
		}
		call.methods = true;
		return response.put(combinations(amount)).put(references);
	}

	/** Every delivery method with every payment method, each fee computed for the amount. */
	private Xml combinations(BigDecimal amount) {
		Xml list = new Xml("TicketingCombinations");
		for (int delivery : mData.deliveryMethods.keySet()) {
			for (int payment : mData.paymentMethods.keySet()) {
				list.put(combination(delivery, payment, amount));
			}
		}
		return list;
	}

	private Xml combination(int delivery, int payment, BigDecimal amount) {
		String[] d = mData.deliveryMethods.get(delivery);
		String[] p = mData.paymentMethods.get(payment);
		Xml combination = new Xml("TicketingCombination");
		combination.add("TicketplaceOption").a("Id", delivery).a("RatedFor", d[1]).a("Rate", d[2]).a("Price", fee(d[1], d[2], amount));
		combination.add("PaymentformOption").a("Id", payment).a("RatedFor", p[3]).a("Rate", p[4]).a("Price", fee(p[3], p[4], amount));
		return combination;
	}

	private static BigDecimal fee(String ratedFor, String rate, BigDecimal amount) {
		BigDecimal value = new BigDecimal(rate);
		return ratedFor.equals("pct") ? amount.multiply(value).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP) : value;
	}

	/** The delivery and payment method ids of a TicketingCombination element. */
	private int[] methods(Element combination) throws ApiError {
		try {
			int delivery = Integer.parseInt(attr(child(combination, "TicketplaceOption"), "Id"));
			int payment = Integer.parseInt(attr(child(combination, "PaymentformOption"), "Id"));
			if (mData.deliveryMethods.containsKey(delivery) && mData.paymentMethods.containsKey(payment)) {
				return new int[]{delivery, payment};
			}
		} catch (RuntimeException e) {
			// answered below
		}
		throw new ApiError(1005, "validation", "Choose a payment and a delivery method.");
	}

	// ---- reservations ----

	private Xml bookReservations(Call call, Xml response) throws ApiError {
		int[] methods = methods(child(call.body, "TicketingCombination"));
		List<Reservation> booked = new ArrayList<>();
		for (Element book : children(child(call.body, "BookReservations"), "BookReservation")) {
			Element priced = child(book, "PricedReference");
			List<Option> options = options(children(child(priced, "References"), "Reference"));
			checkedPrice(options, attr(priced, "Price"));
			List<Element> travelers = children(child(book, "Travelers"), "Traveler");
			if (travelers.size() != options.get(0).passengers.size() || child(book, "Customer") == null) {
				throw new ApiError(1001, "validation", "Fill in every traveller and the contact.");
			}
			Reservation reservation = new Reservation();
			for (Element traveler : travelers) {
				if (Xml.field(traveler, "GivenName") == null || Xml.field(traveler, "Surname") == null) {
					throw new ApiError(1001, "validation", "Fill in the name of every traveller.");
				}
				reservation.travelers.add(Xml.of(traveler));
			}
			if (!mData.takeSeats(options, travelers.size())) {
				throw new ApiError(3001, "reservation", "There are not enough seats left on the chosen flight.");
			}
			reservation.id = mData.nextReservationId++;
			String external = attr(book, "ExternalReservationId");
			reservation.externalId = external == null || external.isEmpty() ? 0 : Integer.parseInt(external);
			reservation.login = call.customer.id;
			reservation.status = "ACTIVE";
			reservation.paymentStatus = "WAITING";
			reservation.options = options;
			reservation.customer = Xml.of(child(book, "Customer"));
			reservation.deliveryId = methods[0];
			reservation.paymentId = methods[1];
			mData.store(reservation);
			booked.add(reservation);
		}
		if (booked.isEmpty()) {
			throw new ApiError(1001, "validation", "Nothing to book.");
		}
		call.methods = true;
		response.put(combination(methods[0], methods[1], amount(booked)));
		response.add("VariableSymbol").a("Symbol", booked.get(0).id);
		Xml list = response.add("BookedReservations");
		for (Reservation reservation : booked) {
			Xml xml = list.add("BookedReservation").a("ReservationId", reservation.id).a("ExternalReservationId", reservation.externalId);
			xml.put(priceXml(reservation));
			xml.add("ReservationParts").add("ReservationPart").a("PartId", reservation.partId);
			xml.add("PaymentConditions").a("LastPaymentDate", reservation.lastPaymentDate);
		}
		return response;
	}

	private static Xml priceXml(Reservation reservation) {
		return new Xml("FlightPrice").a("BasePrice", reservation.price[0]).a("OperatorFee", reservation.price[1])
				.a("FullPrice", reservation.price[2]);
	}

	private static BigDecimal amount(List<Reservation> reservations) {
		BigDecimal amount = BigDecimal.ZERO;
		for (Reservation reservation : reservations) {
			amount = amount.add(reservation.price[2]);
		}
		return amount;
	}

	/** The customer's own reservation with that id. */
	private Reservation reservation(Call call, String id) throws ApiError {
		Reservation reservation = id != null && id.matches("\\d{1,9}") ? mData.reservations.get(Integer.valueOf(id)) : null;
		if (reservation == null || !reservation.login.equals(call.customer.id)) {
			throw new ApiError(4001, "reservation", "Unknown reservation " + id + ".");
		}
		return reservation;
	}

	private Xml listReservations(Call call, Xml response) {
		Element limit = child(call.body, "DateLimit");
		LocalDate from = Xml.date(attr(limit, "DateFrom"));
		LocalDate to = Xml.date(attr(limit, "DateTo"));
		List<Element> types = children(child(call.body, "ReservationTypes"), "ReservationType");
		boolean flights = types.isEmpty() || types.stream().anyMatch(type -> "flight".equals(attr(type, "Code")));
		List<Reservation> mine = new ArrayList<>();
		List<Reservation> found = new ArrayList<>();
		for (Reservation reservation : mData.reservations.values()) {
			if (reservation.login.equals(call.customer.id)) {
				mine.add(reservation);
				LocalDate end = reservation.endDate();
				if (flights && (from == null || !end.isBefore(from)) && (to == null || end.isBefore(to))) {
					found.add(reservation);
				}
			}
		}
		found.sort((a, b) -> (to != null ? -1 : 1) * a.options.get(0).departures.get(0).compareTo(b.options.get(0).departures.get(0)));
		Xml summary = response.add("Statistics").add("SummaryReservations").a("Count", mine.size());
		Xml filter = summary.add("Filter");
		filter.add("FilterByType").a("Count", flights ? mine.size() : 0);
		filter.add("FilterByDateLimit").a("Count", found.size());
		filter.add("FilterByAll").a("Count", found.size());
		Xml list = response.add("ListReservations");
		found.forEach(reservation -> list.put(itemXml(call, "ReservationItem", reservation)));
		return response;
	}

	private Xml itemXml(Call call, String name, Reservation reservation) {
		Option out = reservation.options.get(0);
		Option back = reservation.options.size() > 1 ? reservation.options.get(1) : null;
		Xml item = new Xml(name).a("ReservationId", reservation.id).a("ExternalReservationId", reservation.externalId)
				.a("ReservationStatus", reservation.status).a("OriginAirport", out.legs.get(0).from)
				.a("DestinationAirport", out.legs.get(out.legs.size() - 1).to).a("DepartingDate", out.departures.get(0))
				.a("ReturningDate", back == null ? null : back.departures.get(0));
		if (!reservation.tickets.isEmpty() || name.equals("ReservationDetail")) {
			Xml tickets = item.add("TicketNumbers");
			reservation.tickets.forEach(ticket -> tickets.add("TicketNumber").t(ticket));
		}
		call.airports.add(out.legs.get(0).from);
		call.airports.add(out.legs.get(out.legs.size() - 1).to);
		return item;
	}

	private Xml reservationDetail(Call call, Reservation reservation) {
		Xml detail = itemXml(call, "ReservationDetail", reservation).a("PaymentStatus", reservation.paymentStatus)
				.a("LastPaymentDate", reservation.lastPaymentDate);
		Xml itinerary = detail.add("FlightItinerary");
		reservation.options.forEach(option -> itinerary.add("FlightStream").put(optionXml(call, option)));
		detail.put(priceXml(reservation));
		detail.add("ReservationParts").add("ReservationPart").a("PartId", reservation.partId);
		call.methods = true;
		detail.put(combination(reservation.deliveryId, reservation.paymentId, reservation.price[2]));
		detail.put(reservation.customer).put(agencyXml());
		Xml travelers = detail.add("Travelers");
		reservation.travelers.forEach(travelers::put);
		return detail;
	}

	/** The PaidReservations of a payment request: the customer's active reservations, at their prices. */
	private List<Reservation> paidReservations(Call call, Element body) throws ApiError {
		List<Reservation> reservations = new ArrayList<>();
		for (Element paid : children(child(body, "PaidReservations"), "PriceReservation")) {
			String id = attr(paid, "Id") != null ? attr(paid, "Id") : attr(paid, "ReservationId");
			String price = attr(paid, "Price") != null ? attr(paid, "Price") : attr(paid, "SalePrice");
			Reservation reservation = reservation(call, id);
			if (!reservation.status.equals("ACTIVE")) {
				throw new ApiError(3102, "reservation", "Reservation " + id + " can no longer be paid.");
			}
			if (price == null || reservation.price[2].compareTo(new BigDecimal(price).setScale(2, RoundingMode.HALF_UP)) != 0) {
				throw new ApiError(3002, "reservation", "The price of reservation " + id + " has changed.");
			}
			reservations.add(reservation);
		}
		if (reservations.isEmpty()) {
			throw new ApiError(4001, "reservation", "No reservation to pay.");
		}
		return reservations;
	}

	/** Records the chosen methods and answers a link to the payment gateway stand-in; nothing gets paid. */
	private Xml paymentPayment(Call call, Xml response) throws ApiError {
		List<Reservation> reservations = paidReservations(call, call.body);
		int[] methods = methods(child(call.body, "TicketingCombination"));
		BigDecimal amount = amount(reservations);
		StringBuilder ids = new StringBuilder();
		for (Reservation reservation : reservations) {
			reservation.deliveryId = methods[0];
			reservation.paymentId = methods[1];
			ids.append(ids.length() > 0 ? "," : "").append(reservation.id);
		}
		String[] d = mData.deliveryMethods.get(methods[0]);
		String[] p = mData.paymentMethods.get(methods[1]);
		BigDecimal total = amount.add(fee(d[1], d[2], amount)).add(fee(p[3], p[4], amount));
		response.add("GolPayLink").t(call.baseUrl + "/pay?reservations=" + ids + "&amount=" + Xml.format(total));
		return response;
	}

	// ---- special offers ----

	private static BigDecimal adultPrice(StubData data, Offer offer) {
		BigDecimal[] price = data.fares.get(offer.fareKey + "/" + offer.flightClass).prices.get("ADT");
		return price[0].add(price[1]).multiply(BigDecimal.valueOf(offer.routes.size()));
	}

	private Xml listSpecialOffers(Call call, Xml response) {
		Xml list = response.add("ListSpecialoffers");
		for (Offer offer : mData.offers.values()) {
			if (offer.ranges.get(0)[1].isBefore(LocalDate.now())) {
				continue;
			}
			Xml item = list.add("SpecialofferItem").a("SpecialOfferId", offer.id).a("Type", offer.type)
					.a("MarketingAirline", offer.airline);
			item.add("SummaryPrice").a("FullPrice", adultPrice(mData, offer));
			Xml steps = item.add("SpecialOfferSteps");
			for (int i = 0; i < offer.routes.size(); i++) {
				steps.add("SpecialOfferStep").a("Origin", offer.routes.get(i)[0]).a("Destination", offer.routes.get(i)[1])
						.add("DateRange").a("DateFrom", offer.ranges.get(i)[0]).a("DateTo", offer.ranges.get(i)[1]);
				call.airports.addAll(Arrays.asList(offer.routes.get(i)));
			}
			call.airlines.add(offer.airline);
		}
		return response;
	}

	private Offer offer(String id) throws ApiError {
		Offer offer = id != null && id.matches("\\d{1,9}") ? mData.offers.get(Integer.valueOf(id)) : null;
		if (offer == null) {
			throw new ApiError(1006, "validation", "The special offer is no longer available.");
		}
		return offer;
	}

	private boolean available(Offer offer, int step, LocalDate date, List<String> passengers) {
		String[] route = offer.routes.get(step);
		return mData.search(step, route[0], route[1], date, offer.flightClass, null, false, passengers, offer).size() > 0;
	}

	/** The days of each step with their availability, the valid date pairs, and a reference for the chosen dates. */
	private Xml checkSpecialOffers(Call call, Xml response) throws ApiError {
		Element searched = child(call.body, "SearchedSpecialOffer");
		Offer offer = offer(attr(searched, "SpecialOfferId"));
		List<String> passengers = passengers(child(call.body, "SearchedPassengers"));
		List<Element> plan = children(child(call.body, "PlanCalendar"), "CalendarStep");
		List<List<LocalDate>> days = new ArrayList<>();
		Xml calendar = new Xml("AvailableCalendar");
		Xml combinations = calendar.add("CalendarDateCombinations");
		for (int step = 0; step < offer.routes.size(); step++) {
			LocalDate[] range = offer.ranges.get(step);
			Element asked = step < plan.size() ? child(plan.get(step), "DateRange") : null;
			LocalDate from = max(max(range[0], LocalDate.now()), Xml.date(attr(asked, "DateFrom")));
			LocalDate to = min(range[1], Xml.date(attr(asked, "DateTo")));
			Xml dates = calendar.add("CalendarStepDates");
			List<LocalDate> open = new ArrayList<>();
			for (LocalDate date = from; !date.isAfter(to); date = date.plusDays(1)) {
				boolean available = available(offer, step, date, passengers);
				dates.add("CalendarDate").a("Date", date).a("Available", available);
				if (available) {
					open.add(date);
				}
			}
			if (from.isAfter(to)) {
				dates.add("CalendarDate").a("Date", range[0]).a("Available", false);
			}
			days.add(open);
			call.airports.addAll(Arrays.asList(offer.routes.get(step)));
		}
		List<LocalDate[]> pairs = new ArrayList<>();
		if (days.size() > 1) {
			for (LocalDate out : days.get(0)) {
				for (LocalDate back : days.get(1)) {
					long stay = ChronoUnit.DAYS.between(out, back);
					if (stay >= offer.minStay && stay <= offer.maxStay) {
						pairs.add(new LocalDate[]{out, back});
						combinations.add("DateCombination").a("Departure", out).a("Arrival", back);
					}
				}
			}
		}
		LocalDate start = Xml.date(attr(searched, "StartDate"));
		LocalDate end = Xml.date(attr(searched, "EndDate"));
		boolean valid = start != null && (days.size() > 1 ? pairs.stream().anyMatch(p -> p[0].equals(start) && p[1].equals(end))
				: days.get(0).contains(start));
		if (valid) {
			response.add("CheckedSpecialOffer").add("Reference")
					.t("SO/" + offer.id + "/" + start + "/" + (days.size() > 1 ? end : "-") + "/" + String.join(".", passengers));
		}
		return response.put(calendar);
	}

	private static LocalDate max(LocalDate a, LocalDate b) {
		return b == null || a.isAfter(b) ? a : b;
	}

	private static LocalDate min(LocalDate a, LocalDate b) {
		return b == null || a.isBefore(b) ? a : b;
	}

	private Xml searchSpecialOffers(Call call, Xml response) throws ApiError {
		String[] reference = String.valueOf(text(child(call.body, "SpecialofferReference"))).split("/");
		if (reference.length != 5 || !reference[0].equals("SO")) {
			throw new ApiError(1006, "validation", "The special offer is no longer available.");
		}
		Offer offer = offer(reference[1]);
		List<String> passengers = Arrays.asList(reference[4].split("\\."));
		List<List<Option>> streams = new ArrayList<>();
		for (int step = 0; step < offer.routes.size(); step++) {
			LocalDate date = Xml.date(reference[2 + step]);
			if (date == null) {
				throw new ApiError(1006, "validation", "The special offer is no longer available.");
			}
			String[] route = offer.routes.get(step);
			streams.add(mData.search(step, route[0], route[1], date, offer.flightClass, null, false, passengers, offer));
		}
		return offers(call, streams, response);
	}
}
