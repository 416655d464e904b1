package cz.veldenia.letenky.api.model.enums;

import android.content.Context;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.ICodeNameProvider;

/**
 * Flight class
 */
public enum FlightClass implements ICodeNameProvider {
    ECONOMY("ECO", R.string.flight_class_economy),
    PREMIUM("PRE", R.string.flight_class_premium),
    BUSINESS("BUS", R.string.flight_class_business),
    FIRSTCLASS("1ST", R.string.flight_class_1st);

    String code;
    int nameResourceId;

    FlightClass(String code, int localizedResource) {
        this.code = code;
        this.nameResourceId = localizedResource;
    }

    /**
     * Get flight class from code string
     *
     * @param code a flight class code e.g. ECO
     * @return enum value. Defaults to ECONOMY when code is not found
     */
    public static FlightClass getByCode(String code) {
        // Matching is case-sensitive, so "eco" does not match ECONOMY. A null code matches
        // nothing.
        for (FlightClass item : values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        // Unknown or null codes fall back to ECONOMY instead of failing.
        return ECONOMY;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName(Context context) {
        return context.getString(nameResourceId);
    }
}
