/*
 * Adds only a type to FilterAirline, so code, flag and Serializable behave the same.
 */
package cz.veldenia.letenky.data;

/**
 * One airport code of the filter and whether offers with it are let through; it keeps its code and
 * flag as FilterAirline does.
 */
public class FilterAirport extends FilterAirline {

    public FilterAirport(String code, boolean checked) {
        super(code, checked);
    }
}
