/*
 * Maps exported transport companies, listed inline under the root.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.TransportCompany;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ExportTransportCompanyResponse_1", strict = false)
public class ExportTransportCompanyResponse implements IResponseBody {

    @ElementList(inline = true)
    protected List<TransportCompany> transportCompany;

    public List<TransportCompany> getTransportCompanies() {
        // Stores an empty list in the field when none was parsed, so later calls return the same
        // list and additions to it are kept.
        if (transportCompany == null) {
            transportCompany = new ArrayList<TransportCompany>();
        }
        return transportCompany;
    }
}
