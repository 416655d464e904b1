/*
 * Formats amounts as currency and dates in medium style, both with the default locale read at call
 * time. A static currency override, shared by all callers, replaces the locale's currency in
 * amounts only.
 */
package eu.inmite.android.fw.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;

/**
 * Formats money and dates for the default locale.
 */
public class LocaleUtils {

    /**
     * Currency of the amounts; null means the default locale's currency.
     */
    private static Currency sDefaultCurrency = null;

    public static void setDefaultCurrency(Currency currency) {
        sDefaultCurrency = currency;
    }

    public static String formatCurrency(BigDecimal amount) {
        return getCurrencyFormat().format(amount);
    }

    public static String formatCurrency(double amount) {
        return getCurrencyFormat().format(amount);
    }

    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /**
     * Each call makes a new NumberFormat, so a later setDefaultCurrency or locale change applies
     * to the next format, and no formatter instance is shared between calls.
     */
    private static NumberFormat getCurrencyFormat() {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        if (sDefaultCurrency != null) {
            format.setCurrency(sDefaultCurrency);
        }
        return format;
    }
}
