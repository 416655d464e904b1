/*
 * Holds a contact's name, phone number and email and maps them to and from XML with the Simple XML
 * framework. Only the phone number is required when reading. Values go in through the constructor
 * or setters and come out through getters. equals and hashCode compare all three fields and treat
 * two nulls as equal.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Fixes the order of the child elements when written: ContactName, then Telephone, then Email.
 */
@Order(elements = { "ContactName", "Telephone", "Email" })
@Root
public class ContactInfo implements Serializable {

    @Element(required = false)
    protected String contactName;

    // Kept as an attribute on a Telephone child element rather than as its own element. The
    // attribute is required by default, so reading XML without it fails.
    @Attribute
    @Path(value = "Telephone")
    protected String phoneNumber;

    @Element(required = false)
    protected String email;

    public ContactInfo() {
    }

    // Takes email before phoneNumber, which is not the field order, so callers must pass the
    // arguments in this order.
    public ContactInfo(String contactName, String email, String phoneNumber) {
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactInfo that = (ContactInfo) o;

        // Each field is compared in a null-safe way: two nulls match, but a null and a value do
        // not.
        if (contactName != null ? !contactName.equals(that.contactName) : that.contactName != null) return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        if (phoneNumber != null ? !phoneNumber.equals(that.phoneNumber) : that.phoneNumber != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = contactName != null ? contactName.hashCode() : 0;
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        return result;
    }
}
