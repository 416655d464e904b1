/*
 * Static helpers that turn codes, dates and people into display text. Code-book lookups go through
 * the service locator to CodeBookCacheService and return at once. Country and loyalty lookups go
 * through ApiService and finish in a callback that writes into the view passed in, so the view
 * changes after the method has returned. The loyalty helpers share one private routine; each
 * passes its own OnNameListener to choose where the text goes.
 */
package cz.veldenia.letenky.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Spinner;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.adapter.TextRowAdapter;
import cz.veldenia.letenky.api.model.common.Airport;
import cz.veldenia.letenky.api.model.common.Country;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.Person;
import cz.veldenia.letenky.api.model.request.ExportCountryRequest;
import cz.veldenia.letenky.api.model.request.ExportLoyaltyProgramRequest;
import cz.veldenia.letenky.api.model.response.ExportCountryResponse;
import cz.veldenia.letenky.api.model.response.ExportLoyaltyProgramResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.CodeBookCacheService;
import cz.veldenia.letenky.view.LabelValueView;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Texts shown for codes, dates and people. Airports, airlines and aircraft are named from the code
 * book cache; an unknown code shows as itself. Countries and loyalty programs come from their API
 * lists, so those helpers fill the view when the list arrives.
 */
public class FormatUtil {

	/**
	 * Airport name for callers without a Context.
	 */
	public static String airportCodeToName(String code) {
		// Calls getName without a null check, relying on getAirport giving an entry even for an
		// unknown code.
		return SL.get(CodeBookCacheService.class).getAirport(code).getName();
	}

	/**
	 * "Name (CODE)", e.g. "London Heathrow (LHR)".
	 */
	public static String formatAirport(Context context, String code) {
		return formatAirport(context, code, false);
	}

	/**
	 * "Name (CODE)"; withCountry adds the airport's country, e.g. "London (LON), GB". An airport
	 * missing from the code book shows its code once.
	 */
	public static String formatAirport(Context context, String code, boolean withCountry) {
		Airport airport = SL.get(context, CodeBookCacheService.class).getAirport(code);
		String text = airport.getName();
		// When the code book has no name, the name equals the code and the suffix is skipped; e.g.
		// "LHR" rather than "LHR (LHR)".
		if (!code.equals(text)) {
			text += " (" + code + ")";
		}
		return addCountry(text, airport, withCountry);
	}

	public static String formatAirportName(Context context, String code) {
		return formatAirportName(context, code, false);
	}

	/**
	 * The airport name alone; withCountry adds its country, e.g. "London, GB".
	 */
	public static String formatAirportName(Context context, String code, boolean withCountry) {
		Airport airport = SL.get(context, CodeBookCacheService.class).getAirport(code);
		return addCountry(airport.getName(), airport, withCountry);
	}

	private static String addCountry(String text, Airport airport, boolean withCountry) {
		// A null or empty country adds nothing, even when withCountry is true.
		if (withCountry && !TextUtils.isEmpty(airport.getCountry())) {
			text += ", " + airport.getCountry();
		}
		return text;
	}

	/**
	 * "Origin – Destination" by airport names.
	 */
	public static String formatFromTo(Context context, String originCode, String destinationCode) {
		// Names only, with no codes or countries, joined by an en dash; e.g. "Prague – London".
		return formatAirportName(context, originCode) + " \u2013 " + formatAirportName(context, destinationCode);
	}

	public static String formatAirline(Context context, String code) {
		// Unlike formatAirport, adds no code suffix; an unknown airline shows its code as the
		// name.
		return SL.get(context, CodeBookCacheService.class).getTransportCompany(code).getName();
	}

	public static String formatAircraftType(Context context, String code) {
		return SL.get(context, CodeBookCacheService.class).getAirplane(code).getName();
	}

	/**
	 * Airline code and number, e.g. "OK 620".
	 */
	public static String formatFlightNumber(String airlineCode, String flightNumber) {
		// Plain string concatenation, so a null part appears as "null".
		return airlineCode + " " + flightNumber;
	}

	/**
	 * Minutes as hours and minutes, e.g. 140 gives "2 h 20 min".
	 */
	public static String formatDuration(Context context, int minutes) {
		// Integer division and remainder split the minutes, e.g. 140 / 60 = 2 and 140 % 60 = 20; a
		// negative value such as -30 gives 0 and -30.
		return context.getString(R.string.duration_hours_minutes, minutes / 60, minutes % 60);
	}

	/**
	 * Medium date and time, e.g. "Mar 12, 2015 10:45".
	 */
	public static String formatDateTime(Context context, Date date) {
		// Date and time are formatted separately and joined by a single space.
		return DateTimeUtils.formatMediumDate(context, date) + " " + DateTimeUtils.formatTime(context, date);
	}

	/**
	 * Day name and medium date, e.g. "Thursday, Mar 12, 2015"; today, tomorrow and yesterday are
	 * named as such.
	 */
	public static String formatDateAndDay(Context context, Date date) {
		return DateTimeUtils.getDayInWeekName(context, date) + ", " + DateTimeUtils.formatMediumDate(context, date);
	}

	/**
	 * Prefix and full name, then the birth year when known, e.g. "Mr Jan Novak (1980)".
	 */
	public static String formatNameWithPrefixAndYear(Context context, Person person) {
		// The prefix appears as the name the enum gives for this context, not as its code.
		String text = person.getNamePrefix().getName(context) + " " + person.getFullName();
		if (person.getBirthDate() != null) {
			// Only the year is shown, taken through a Calendar in the default time zone.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(person.getBirthDate());
			text += " (" + calendar.get(Calendar.YEAR) + ")";
		}
		return text;
	}

	/**
	 * Month title of a Caldroid calendar in the app's text look; call it once the calendar view
	 * exists (onCaldroidViewCreated).
	 */
	public static void customizeCalendar(CaldroidFragment calendar) {
		TextView title = calendar.getMonthTitleTextView();
		title.setTextAppearance(title.getContext(), R.style.TextAppearance_DarkRegular16);
	}

	/**
	 * Fills the spinner with Country items, shown by name, and selects the one with countryCode.
	 * The list is loaded first, so the spinner stays empty until it arrives. A null code puts a null
	 * country first, shown blank and selected, so nothing is read back; an unknown code leaves the
	 * first country selected.
	 */
	public static void formatAndFillCountries(final Context context, final Spinner spinner, final String countryCode) {
		SL.get(context, ApiService.class).callApi(new ExportCountryRequest(), new ApiService.CallApiListener<ExportCountryResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<ExportCountryResponse> responseObject) {
				// Copies the response's list, so adding the blank entry below leaves the list held
				// by the response unchanged.
				List<Country> countries = new ArrayList<Country>(responseObject.getResponseDetail().getCountries());
				if (countryCode == null) {
					// The loop below never matches a null code, so position 0, this null entry,
					// keeps the selection.
					countries.add(0, null);
				}
				spinner.setAdapter(new TextRowAdapter<Country>(context, R.layout.item_spinner, countries) {
					@Override
					protected CharSequence getRowText(int position) {
						// Guards the null row added above, which would otherwise throw on
						// getValue.
						return getItem(position) == null ? null : getItem(position).getValue();
					}
				});

				for (int i = 0; i < countries.size(); i++) {
					// Skips the null row; the first country whose code equals countryCode is
					// selected, and break stops there, so later duplicates are ignored.
					if (countries.get(i) != null && countries.get(i).getCode().equals(countryCode)) {
						spinner.setSelection(i);
						break;
					}
				}
			}
		});
	}

	/**
	 * Shows the country code at once, then the country name when the list arrives.
	 */
	public static void formatCountry(Context context, final LabelValueView view, final String countryCode) {
		view.setValue(countryCode);
		SL.get(context, ApiService.class).callApi(new ExportCountryRequest(), new ApiService.CallApiListener<ExportCountryResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<ExportCountryResponse> responseObject) {
				String name = responseObject.getResponseDetail().getCountryNameByCode(countryCode);
				// An unknown code leaves the code that was set before the call.
				if (name != null) {
					view.setValue(name);
				}
			}
		});
	}

	/**
	 * A passenger list row for one of the person's loyalty programs, indented under the person,
	 * e.g. " └ OK Plus".
	 */
	public static void formatLoyaltyProgram(Context context, final TextView view, String programCode) {
		showLoyaltyProgramName(context, programCode, new OnNameListener() {
			@Override
			public void onName(String name) {
				// The corner prefix is added on both calls, so the row keeps it when the code is
				// replaced by the name.
				view.setText(" \u2514 " + name);
			}
		});
	}

	/**
	 * The program name as the row label.
	 */
	public static void formatLoyaltyProgramLabel(Context context, final LabelValueView view, String programCode) {
		showLoyaltyProgramName(context, programCode, new OnNameListener() {
			@Override
			public void onName(String name) {
				view.setLabel(name);
			}
		});
	}

	/**
	 * The program name as the row value.
	 */
	public static void formatLoyaltyProgramValue(Context context, final LabelValueView view, String programCode) {
		showLoyaltyProgramName(context, programCode, new OnNameListener() {
			@Override
			public void onName(String name) {
				view.setValue(name);
			}
		});
	}

	/**
	 * Lets each public helper choose which view property receives the text, while the lookup stays
	 * in showLoyaltyProgramName.
	 */
	private interface OnNameListener {
		void onName(String name);
	}

	/**
	 * Calls the listener with the code at once, then with the program name once the program list
	 * has arrived, and only when it holds the code.
	 */
	private static void showLoyaltyProgramName(Context context, final String programCode, final OnNameListener listener) {
		// Runs before the request is made, so the view shows the code even if the list never
		// arrives.
		listener.onName(programCode);
		// A new request per call; all ExportLoyaltyProgramRequest instances are equal, so repeated
		// lookups share one cache key.
		SL.get(context, ApiService.class).callApi(new ExportLoyaltyProgramRequest(), new ApiService.CallApiListener<ExportLoyaltyProgramResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<ExportLoyaltyProgramResponse> responseObject) {
				String name = ExportLoyaltyProgramResponse.Program.findLoyaltyProgramName(responseObject.getResponseDetail().getPrograms(), programCode);
				if (name != null) {
					listener.onName(name);
				}
			}
		});
	}
}
