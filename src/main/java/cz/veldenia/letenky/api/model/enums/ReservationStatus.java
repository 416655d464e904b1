/*
 * Maps reservation status codes, which are spelled the same as the constant names, to enum
 * constants with localized labels. Lookup never fails: an unrecognized code resolves to UNKNOWN,
 * whose label is a generic unknown-value string.
 */
package cz.veldenia.letenky.api.model.enums;

import android.content.Context;

import cz.veldenia.letenky.R;

import java.io.Serializable;

/**
 * Reservation statuses
 */
public enum ReservationStatus implements Serializable {
    ACTIVE("ACTIVE", R.string.reservation_status_active),
    CANCELED("CANCELED", R.string.reservation_status_canceled),
    ISSUED("ISSUED", R.string.reservation_status_issued),
    PAID("PAID", R.string.reservation_status_paid),
    PAID_UNCONFIRMED("PAID_UNCONFIRMED", R.string.reservation_status_paid_unconfirmed),
    PENDING("PENDING", R.string.reservation_status_pending),
    REJECTED("REJECTED", R.string.reservation_status_rejected),
    UNCONFIRMED("UNCONFIRMED", R.string.reservation_status_unconfirmed),
    UNSUCCESSFUL("UNSUCCESSFUL", R.string.reservation_status_unsuccessful),
    /**
     * UNKNOWN is also the fallback of getByCode, so a literal "UNKNOWN" code and an unrecognized
     * one give the same constant.
     */
    UNKNOWN("UNKNOWN", R.string.unknown_value);

    private String code;

    private int nameResourceId;

    ReservationStatus(String code, int nameResourceId) {
        this.code = code;
        this.nameResourceId = nameResourceId;
    }

    /**
     * Returns reservation status by its code
     *
     * @param code status code
     * @return status or UNKNOWN
     */
    public static ReservationStatus getByCode(String code) {
        // The match is exact and case-sensitive: "active" returns UNKNOWN, not ACTIVE, and a null
        // code also yields UNKNOWN.
        for (ReservationStatus item : values()) {
            if (item.code.equals(code)) return item;
        }
        return UNKNOWN;
    }

    public String getName(Context context) {
        return context.getString(nameResourceId);
    }
}
