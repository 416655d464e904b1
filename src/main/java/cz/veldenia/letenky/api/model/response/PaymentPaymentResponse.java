/*
 * Holds the Payment reply, which carries only a single link string returned for the payment step.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/** This class hold data received on call to API operation
 * Payment
 */
@Root(name="PaymentPaymentResponse_1")
@Order(elements = {"golPayLink"})
public class PaymentPaymentResponse implements IResponseBody {

    // Required, so a reply without golPayLink fails to parse rather than giving null.
    @Element(required = true)
    protected String golPayLink;

    public String getGolPayLink() {
        return golPayLink;
    }

    @Override
    public String toString() {
        return "PaymentPaymentResponse{" +
                "golPayLink='" + golPayLink + '\'' +
                '}';
    }
}
