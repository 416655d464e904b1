/*
 * Holds one airline code of the filter with a flag. The code is fixed at construction; only the
 * flag can change later, through setChecked.
 */
package cz.veldenia.letenky.data;

import java.io.Serializable;

/**
 * One airline code of the filter and whether offers with it are let through. Serializable, because
 * Filter copies itself through serialization.
 */
public class FilterAirline implements Serializable {
    /**
     * Set only by the constructor; there is no setter.
     */
    private String code;
    private boolean checked;

    public FilterAirline(String code, boolean checked) {
        this.code = code;
        this.checked = checked;
    }

    public String getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
