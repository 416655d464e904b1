/*
 * Maps passenger type codes such as "ADT" or "CHD" to enum constants that carry a localized name
 * and a localized description. Both text lookups swallow any exception from the resource call and
 * return an empty string instead, so callers never see a resource failure.
 */
package cz.veldenia.letenky.api.model.enums;

import android.content.Context;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.ICodeNameProvider;

public enum PassengerType implements ICodeNameProvider {
    ADULT("ADT", R.string.passenger_type_adult, R.string.passenger_type_adult_description),
    INFANT("INF", R.string.passenger_type_infant, R.string.passenger_type_infant_description),
    CHILD("CHD", R.string.passenger_type_child, R.string.passenger_type_child_description),
    YOUTH("YTH", R.string.passenger_type_youth, R.string.passenger_type_youth_description),
    /**
     * The SENIOR code is "YCD", so getByCode must be given exactly that string to return SENIOR.
     */
    SENIOR("YCD", R.string.passenger_type_senior, R.string.passenger_type_senior_description);

    String code;
    int nameResourceId;
    int descriptionResourceId;

    PassengerType(String code, int nameResourceId, int descriptionResourceId) {
        this.code = code;
        this.nameResourceId = nameResourceId;
        this.descriptionResourceId = descriptionResourceId;
    }

    /**
     * An unknown or null code falls back to ADULT.
     */
    public static PassengerType getByCode(String code) {
        for (PassengerType item : values()) {
            if (item.code.equals(code)) return item;
        }
        return ADULT;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName(Context context) {
        // Starting from the empty string means any exception thrown by getString, such as for a
        // missing resource, leaves "" as the result instead of propagating.
        String value = "";
        try {
            value = context.getString(nameResourceId);
        } catch (Exception ignored) {
        }
        return value;
    }

    public String getDescription(Context context) {
        // Same fallback as getName: the description is "" whenever the resource cannot be read.
        String value = "";
        try {
            value = context.getString(descriptionResourceId);
        } catch (Exception ignored) {
        }
        return value;
    }
}
