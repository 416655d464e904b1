/*
 * Maps exported loyalty programs, each a code attribute with its name as element text, and
 * resolves codes to names. Program is Serializable and has setters, so instances can also be built
 * or changed apart from parsing.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "ExportLoyaltyProgramResponse_1")
public class ExportLoyaltyProgramResponse implements IResponseBody {

    @ElementList(inline = true)
    protected ArrayList<Program> program;

    public ArrayList<Program> getPrograms() {
        return program;
    }

    /**
     * Linear search returning the first matching program's name, or null when no code matches.
     */
    public String getProgramNameByCode(String code) {
        for (Program loyaltyProgram : program) {
            if (loyaltyProgram.getCode().equals(code)) {
                return loyaltyProgram.getName();
            }
        }
        return null;
    }

    @Root
    public static class Program implements Serializable {
        
        public static final String NONE = "_none_";

        @Attribute
        protected String code;
        @Text
        protected String value;

        public String getCode() {
            return code;
        }

        public String getName() {
            return value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.value = name;
        }

        /**
         * Static form of the code lookup that also accepts a null list and returns null for it, as
         * it does when no code matches.
         */
        public static String findLoyaltyProgramName(ArrayList<Program> loyaltyPrograms, String loyaltyId) {
            if (loyaltyPrograms != null) {
                for (Program loyaltyProgram : loyaltyPrograms) {
                    if (loyaltyProgram.getCode().equals(loyaltyId)) {
                        return loyaltyProgram.getName();
                    }
                }
            }
            return null;
        }
    }
}
