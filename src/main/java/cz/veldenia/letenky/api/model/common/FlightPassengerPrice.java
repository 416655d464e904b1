/*
 * Price breakdown for one passenger code read from XML: base price, operator fee and full price as
 * required BigDecimal attributes, exposed through getters. The full price is taken as given;
 * nothing here checks it against the base price plus the fee.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;
import java.math.BigDecimal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class FlightPassengerPrice implements Serializable {

    @Attribute
    protected String code;

    @Attribute
    protected BigDecimal basePricePerPassenger;

    @Attribute
    protected BigDecimal operatorFeePerPassenger;

    @Attribute
    protected BigDecimal fullPricePerPassenger;

    public String getCode() {
        return code;
    }

    public BigDecimal getBasePricePerPassenger() {
        return basePricePerPassenger;
    }

    public BigDecimal getOperatorFeePerPassenger() {
        return operatorFeePerPassenger;
    }

    public BigDecimal getFullPricePerPassenger() {
        return fullPricePerPassenger;
    }

}
