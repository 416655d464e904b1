/*
 * Holds an alliance code and a company id list that starts empty; callers add ids through the
 * returned list.
 */
package cz.veldenia.letenky.data;

import java.util.ArrayList;
import java.util.List;

public class FilterAlliance {
    private String code;
    private List<String> slaveCompanyIds;

    public FilterAlliance(String code) {
        this.code = code;
        this.slaveCompanyIds = new ArrayList<>();
    }

    public List<String> getSlaveCompanyIds() {
        return slaveCompanyIds;
    }

    public String getCode() {
        return code;
    }
}
