/*
 * Total price of an offer as three required BigDecimal attributes: base price, operator fee and
 * full price. It can be built directly through the constructor or filled from XML using the
 * no-argument constructor. The values are exposed only through getters, and toString prints all
 * three.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;
import java.math.BigDecimal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class FlightPrice implements Serializable {

    @Attribute
    protected BigDecimal basePrice;

    @Attribute
    protected BigDecimal operatorFee;

    @Attribute
    protected BigDecimal fullPrice;

    public FlightPrice() {
    }

    /**
     * Stores the values as given, without checking that fullPrice equals basePrice plus
     * operatorFee.
     */
    public FlightPrice(BigDecimal basePrice, BigDecimal operatorFee, BigDecimal fullPrice) {
        this.basePrice = basePrice;
        this.operatorFee = operatorFee;
        this.fullPrice = fullPrice;
    }

    public BigDecimal getBasePrice() {
        return basePrice;
    }

    public BigDecimal getOperatorFee() {
        return operatorFee;
    }

    public BigDecimal getFullPrice() {
        return fullPrice;
    }

    @Override
    public String toString() {
        return "FlightPrice{" +
                "basePrice=" + basePrice +
                ", operatorFee=" + operatorFee +
                ", fullPrice=" + fullPrice +
                '}';
    }
}
