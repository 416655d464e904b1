/*
 * Builds the XML body for creating a customer account: a required CreateCustomer element, carrying
 * username and password attributes and person details, followed by optional customer settings.
 * setCustomer builds the CreateCustomer in one step, while setCreateCustomer accepts one built
 * elsewhere. Equality and hashing cover all nested fields null-safely.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.annotation.NoMemoryCache;
import cz.veldenia.letenky.annotation.NoRepeat;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.BillingInfo;
import cz.veldenia.letenky.api.model.common.CustomerSettings;
import cz.veldenia.letenky.api.model.common.Person;
import cz.veldenia.letenky.api.model.common.ShippingInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "CreateCustomerRequest_1")
@Order(elements = {"createCustomer", "customerSettings"})
@NoFileCache
@NoMemoryCache
@NoRepeat
public class CreateCustomerRequest implements IRequestBody {
    // Required element; it has to be set through setCreateCustomer or setCustomer before the
    // request is written.
    @Element
    protected CreateCustomer createCustomer;
    // Optional; left out of the XML when null.
    @Element(required = false)
    protected CustomerSettings customerSettings;

    public CreateCustomerRequest setCreateCustomer(CreateCustomer value) {
        this.createCustomer = value;
        return this;
    }

    // Replaces any existing CreateCustomer with a fresh one, so billing or shipping info set
    // earlier on the old object is dropped. Unlike the other setters it returns void and cannot be
    // chained.
    public void setCustomer(String username, String password, Person person) {
        this.createCustomer = new CreateCustomer();
        this.createCustomer.setCredentials(username, password);
        this.createCustomer.setPerson(person);
    }

    public CreateCustomerRequest setCustomerSettings(CustomerSettings value) {
        this.customerSettings = value;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CreateCustomerRequest)) return false;

        CreateCustomerRequest that = (CreateCustomerRequest) o;

        if (createCustomer != null ? !createCustomer.equals(that.createCustomer) : that.createCustomer != null)
            return false;
        return !(customerSettings != null ? !customerSettings.equals(that.customerSettings) : that.customerSettings != null);

    }

    @Override
    public int hashCode() {
        int result = createCustomer != null ? createCustomer.hashCode() : 0;
        result = 31 * result + (customerSettings != null ? customerSettings.hashCode() : 0);
        return result;
    }

    // Credentials are written as attributes; person is a required element, while billing and
    // shipping info are optional and follow it in the order given.
    @Root
    @Order(elements = {"person", "billingInfo", "shippingInfo"})
    public static class CreateCustomer {
        @Attribute
        protected String username;
        @Attribute
        protected String password;
        @Element
        protected Person person;
        @Element(required = false)
        protected BillingInfo billingInfo;
        @Element(required = false)
        protected ShippingInfo shippingInfo;

        // Sets both credentials together; either may be null, which equals and hashCode tolerate.
        public void setCredentials(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public void setPerson(Person value) {
            this.person = value;
        }

        public void setBillingInfo(BillingInfo value) {
            this.billingInfo = value;
        }

        public void setShippingInfo(ShippingInfo value) {
            this.shippingInfo = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CreateCustomer)) return false;

            CreateCustomer that = (CreateCustomer) o;

            // Compares all five fields null-safely; the password takes part too, so two requests
            // that differ only in password are unequal.
            if (billingInfo != null ? !billingInfo.equals(that.billingInfo) : that.billingInfo != null)
                return false;
            if (password != null ? !password.equals(that.password) : that.password != null)
                return false;
            if (person != null ? !person.equals(that.person) : that.person != null) return false;
            if (shippingInfo != null ? !shippingInfo.equals(that.shippingInfo) : that.shippingInfo != null)
                return false;
            return !(username != null ? !username.equals(that.username) : that.username != null);

        }

        @Override
        public int hashCode() {
            // Folds the same five fields as equals with a factor of 31, starting from the username
            // hash or 0 when it is null.
            int result = username != null ? username.hashCode() : 0;
            result = 31 * result + (password != null ? password.hashCode() : 0);
            result = 31 * result + (person != null ? person.hashCode() : 0);
            result = 31 * result + (billingInfo != null ? billingInfo.hashCode() : 0);
            result = 31 * result + (shippingInfo != null ? shippingInfo.hashCode() : 0);
            return result;
        }
    }
}
