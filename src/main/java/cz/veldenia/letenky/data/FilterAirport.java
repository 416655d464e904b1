package cz.veldenia.letenky.data;

import java.io.Serializable;

/**
 * One airport code of the filter and whether offers with it are let through. Serializable, because
 * Filter copies itself through serialization.
 */
public class FilterAirport implements Serializable {
    private String code;
    private boolean checked;

    public FilterAirport(String code, boolean checked) {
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
