/*
 * Holds an optional passport and a list of loyalty programs for XML mapping, written in that
 * order. Setters return this so calls can be chained. equals and hashCode cover both fields and
 * treat two nulls as equal.
 */
package cz.veldenia.letenky.api.model.common;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = { "passport", "loyalties" })
@Root
public class CustomerSettings {

    @Element(required = false)
    protected Passport passport;

    // Required by default, so reading fails if the list element is missing.
    @ElementList
    protected ArrayList<LoyaltyProgram> loyalties;

    public Passport getPassport() {
        return passport;
    }

    // Returns the list itself, not a copy, so changes the caller makes show up in this object.
    public ArrayList<LoyaltyProgram> getLoyalties() {
        return loyalties;
    }

    public CustomerSettings setPassport(Passport passport) {
        this.passport = passport;
        return this;
    }

    // Stores the given list itself, so later changes to that list affect this object and its
    // hashCode.
    public CustomerSettings setLoyalties(ArrayList<LoyaltyProgram> loyalties) {
        this.loyalties = loyalties;
        return this;
    }

    @Override
    public String toString() {
        return "CustomerSettings{" +
                "passport=" + passport +
                ", loyalties=" + loyalties +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CustomerSettings)) return false;

        CustomerSettings that = (CustomerSettings) o;

        if (loyalties != null ? !loyalties.equals(that.loyalties) : that.loyalties != null) return false;
        if (passport != null ? !passport.equals(that.passport) : that.passport != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = passport != null ? passport.hashCode() : 0;
        result = 31 * result + (loyalties != null ? loyalties.hashCode() : 0);
        return result;
    }
}
