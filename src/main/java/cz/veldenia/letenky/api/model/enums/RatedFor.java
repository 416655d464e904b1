/*
 * Maps the codes "abs" and "pct" to absolute or percentage rating; getByCode returns ABSOLUTE for
 * any unknown or null code.
 */
package cz.veldenia.letenky.api.model.enums;

public enum RatedFor {
    ABSOLUTE("abs"), PERCENT("pct");

    String code;

    RatedFor(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static RatedFor getByCode(String code) {
        for (RatedFor item : values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return ABSOLUTE;
    }
}
