/*
 * Parses the ParamConditions reply into a FlightConditions block that holds two lists: condition
 * blocks keyed by fare basis code, and traveler groups that map a passenger type to basis codes.
 * The outer getters just forward to that block, so a caller can join a traveler's basis codes with
 * the matching ConditionBlock. The root is not strict, so unknown elements in the reply are
 * skipped.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.enums.PassengerType;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * This class hold data received on call to API operation ParamConditions.
 */
@Root(name = "ParamConditionsResponse_1", strict=false)
public class ParamConditionsResponse implements IResponseBody {

    @Element
    protected FlightConditions flightConditions;

    /**
     * Both lists inside FlightConditions are optional, so this and getTravelerConditions can
     * return null.
     */
    public ArrayList<ConditionBlock> getFlightConditions(){
        return flightConditions.getConditionBlocks();
    }
    public ArrayList<BasisCodes> getTravelerConditions(){
        return flightConditions.getBasisCodes();
    }


    @Root
    public static class Condition {
        @Attribute
        protected String code;
        @Attribute
        protected String title;
        /**
         * The element's text body becomes value, while code and title come from its attributes.
         */
        @Text
        protected String value;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return value;
        }

        /**
         * Lets a caller replace the parsed text, e.g. after reformatting it for display.
         */
        public void setContent(String value){
            this.value = value;
        }
    }

    @Root
    public static class BasisCodes{
        /**
         * Inline: the BasisCode elements sit directly inside this element with no wrapper element.
         */
        @ElementList(inline = true, entry = "BasisCode")
        protected ArrayList<String> basisCode;
        @Attribute(required = false)
        protected String passengerType;
        /**
         * The raw attribute is optional, so a null code may be passed on to
         * PassengerType.getByCode.
         */
        public PassengerType getPassengerType() {
            return PassengerType.getByCode(passengerType);
        }
        /**
         * Swaps a missing list for an empty one on first call, so callers never see null here.
         */
        public ArrayList<String> getCodes(){
            if (basisCode==null)
                basisCode = new ArrayList<String>();
            return basisCode;
        }
    }

    @Root
    public static class ConditionBlock {
        @Attribute
        protected String basisCode;
        /**
         * Inline list of Condition elements directly under the block; not marked optional, so a
         * block needs at least the list element form the parser expects.
         */
        @ElementList(inline = true)
        protected ArrayList<Condition> condition;

        public String getBasisCode() {
            return basisCode;
        }

        public ArrayList<Condition> getCondition() {
            return condition;
        }
    }

    /**
     * Package-private; reached only through the outer getters.
     */
    @Root
    static class FlightConditions {

        /**
         * The traveler groups are read from inside a TravelerConditions wrapper, listed inline
         * within it.
         */
        @ElementList(required = false, inline = true)
        @Path("TravelerConditions")
        protected ArrayList<BasisCodes> basisCodes;
        @ElementList(required = false)
        protected ArrayList<ConditionBlock> conditionBlocks;

        public ArrayList<BasisCodes> getBasisCodes() {
            return basisCodes;
        }

        public ArrayList<ConditionBlock> getConditionBlocks() {
            return conditionBlocks;
        }
    }
}
