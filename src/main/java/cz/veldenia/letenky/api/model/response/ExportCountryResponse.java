/*
 * Maps an exported country list, whose entries sit inline under the root. It also offers a linear
 * lookup from a country code to that country's value.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.Country;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ExportCountryResponse_1", strict = false)
public class ExportCountryResponse implements IResponseBody {

    @ElementList(inline = true)
    protected ArrayList<Country> countries;

    public ArrayList<Country> getCountries() {
        return countries;
    }

    /**
     * Returns the value of the first country whose code equals the argument, or null when no code
     * matches.
     */
    public String getCountryNameByCode(String countryCode) {
        for (Country country : countries) {
            if (country.getCode().equals(countryCode)) {
                return country.getValue();
            }
        }
        return null;
    }
}
