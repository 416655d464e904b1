/*
 * Maps an acquisition-parameters XML response: the ticketing combinations inherited from
 * TicketingCombinations plus a list of parametrized references. Each reference carries a price,
 * reference strings and one requisition per passenger type. Callers take the first reference
 * through getParametrizedReference and ask it whether a PassengerType needs a birth date or
 * passport. That lookup scans the requisitions for a matching type code. Unknown elements are
 * ignored because the root is not strict.
 */
package cz.veldenia.letenky.api.model.response;

import android.text.TextUtils;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.TicketingCombination;
import cz.veldenia.letenky.api.model.common.TicketingCombinations;
import cz.veldenia.letenky.api.model.enums.PassengerType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AcquisitionParamsResponse_1", strict = false)
public class AcquisitionParamsResponse extends TicketingCombinations implements IResponseBody {

    @ElementList
    protected ArrayList<ParametrizedReference> parametrizedReferences;

    /**
     * Returns only the first reference; an empty list throws IndexOutOfBoundsException.
     */
    public ParametrizedReference getParametrizedReference() {
        return parametrizedReferences.get(0);
    }

    /**
     * Exposes the list held by the superclass.
     */
    public ArrayList<TicketingCombination> getTicketingCombinations() {
        return ticketingCombinations;
    }

    /**
     * From is a required byte attribute, while till is kept as text so that an empty value can
     * stand for no upper limit.
     */
    public static class AgeRange {

        @Attribute
        protected byte from;
        @Attribute
        protected String till;

        public byte getFrom() {
            return from;
        }

        // an empty upper bound means no limit
        public byte getTill() {
            // Byte.MAX_VALUE (127) holds every byte age: till="" or null gives 127, till="11" gives
            // 11. Byte.parseByte throws NumberFormatException for text that is not a number from
            // -128 to 127.
            return TextUtils.isEmpty(till) ? Byte.MAX_VALUE : Byte.parseByte(till);
        }
    }

    /**
     * The data required for one passenger type; type is matched against PassengerType codes by the
     * lookups below.
     */
    @Root
    public static class PassengerRequisition {

        @Attribute
        protected String type;
        @Attribute
        protected boolean needBirthDate;
        @Attribute
        protected boolean needName;
        @Attribute
        protected boolean needPassport;
        @Element
        protected AgeRange ageRange;

        public String getType() {
            return type;
        }

        public boolean isNeedBirthDate() {
            return needBirthDate;
        }

        public boolean isNeedPassport() {
            return needPassport;
        }

        public AgeRange getAgeRange() {
            return ageRange;
        }
    }

    @Root
    public static class ParametrizedReference {

        @Attribute
        protected BigDecimal price;
        @ElementList(entry = "Reference")
        protected ArrayList<String> references;        
        @ElementList
        protected ArrayList<PassengerRequisition> passengerRequisitions;

        public BigDecimal getPrice() {
            return price;
        }

        public List<String> getReferences() {
            return references;
        }

        public ArrayList<PassengerRequisition> getPassengerRequisitions() {
            return passengerRequisitions;
        }

        /**
         * Returns the flag of the first requisition whose type equals the passenger type's code. A
         * type with no requisition yields false, so a missing entry means the birth date is not
         * asked for.
         */
        public boolean isBirthDateRequired(PassengerType type) {
            for (PassengerRequisition pr : passengerRequisitions) {
                if (type.getCode().equals(pr.getType())) {
                    return pr.isNeedBirthDate();
                }
            }
            return false;
        }

        /**
         * Same first-match scan as isBirthDateRequired, but reads the passport flag.
         */
        public boolean isPassportRequired(PassengerType type) {
            for (PassengerRequisition pr : passengerRequisitions) {
                if (type.getCode().equals(pr.getType())) {
                    return pr.isNeedPassport();
                }
            }
            return false;
        }
    }
}
