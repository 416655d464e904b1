/*
 * Loyalty membership written as two XML attributes, the program id and the member's number, with
 * null-safe equality over both.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class LoyaltyProgram implements Serializable {
    /**
     * Read and written as the id attribute but exposed as code through getCode and setCode; the
     * constructor's code argument lands here.
     */
    @Attribute
    protected String id;
    @Attribute
    protected String membershipId;

    public LoyaltyProgram() {
    }

    public LoyaltyProgram(String code, String membershipId) {
        this.id = code;
        this.membershipId = membershipId;
    }

    public String getCode() {
        return id;
    }

    public String getMembershipId() {
        return membershipId;
    }

    public void setCode(String id) {
        this.id = id;
    }

    public void setMembershipId(String membershipId) {
        this.membershipId = membershipId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoyaltyProgram)) return false;

        LoyaltyProgram that = (LoyaltyProgram) o;

        // Null-safe: two null ids count as equal, while a null and a non-null id do not.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (membershipId != null ? !membershipId.equals(that.membershipId) : that.membershipId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, so a program with both fields null hashes to 31 * 0 + 0 = 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (membershipId != null ? membershipId.hashCode() : 0);
        return result;
    }
}
