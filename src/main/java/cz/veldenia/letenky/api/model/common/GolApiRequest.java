/*
 * Assembles the GolApi request envelope: an authorization block, settings, a session id attribute
 * and one operation body whose XML element name is picked from its class. Callers construct it
 * with a session id, then call setAuthorization before setUser or setUserToken, and set settings
 * and a body before serializing, comparing or hashing it. Equality and hashCode cover
 * authorization, settings and body, and getCacheKey combines the body's class name with that hash
 * to name cached responses.
 */
package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.request.AcquisitionParamsRequest;
import cz.veldenia.letenky.api.model.request.BookReservationsRequest;
import cz.veldenia.letenky.api.model.request.CancelReservationsRequest;
import cz.veldenia.letenky.api.model.request.CheckSpecialOffersRequest;
import cz.veldenia.letenky.api.model.request.CreateCustomerRequest;
import cz.veldenia.letenky.api.model.request.CreateCustomerTokenRequest;
import cz.veldenia.letenky.api.model.request.DetailCustomerRequest;
import cz.veldenia.letenky.api.model.request.DetailPassengerRequest;
import cz.veldenia.letenky.api.model.request.DetailRequestorRequest;
import cz.veldenia.letenky.api.model.request.DetailReservationsRequest;
import cz.veldenia.letenky.api.model.request.ExportCountryRequest;
import cz.veldenia.letenky.api.model.request.ExportLoyaltyProgramRequest;
import cz.veldenia.letenky.api.model.request.ExportTransportCompanyRequest;
import cz.veldenia.letenky.api.model.request.ListReservationsRequest;
import cz.veldenia.letenky.api.model.request.ListSpecialOffersRequest;
import cz.veldenia.letenky.api.model.request.ModifyCustomerRequest;
import cz.veldenia.letenky.api.model.request.ParamConditionsRequest;
import cz.veldenia.letenky.api.model.request.PaymentParamsRequest;
import cz.veldenia.letenky.api.model.request.PaymentPaymentRequest;
import cz.veldenia.letenky.api.model.request.PriceActualizationRequest;
import cz.veldenia.letenky.api.model.request.SearchDestinationsRequest;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.api.model.request.SearchSpecialOffersRequest;
import cz.veldenia.letenky.api.model.request.SearchTextRequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Root element is GolApi, and its children are written in the listed order: Authorization,
 * Settings, then RequestDetail.
 */
@Root(name = "GolApi")
@Order(elements = {"Authorization", "Settings", "RequestDetail"})
public class GolApiRequest {

    @Element
    Authorization authorization;
    @Element
    Settings settings;
    // Written as an attribute of the root element; it takes no part in equals or hashCode.
    @Attribute
    long passiveSessionId;
    @Element
    RequestDetail requestDetail;

    // Creates the RequestDetail holder up front so setRequestBody can delegate without a null
    // check; authorization and settings stay null until their setters run.
    public GolApiRequest(long passiveSessionId) {
        this.passiveSessionId = passiveSessionId;
        requestDetail = new RequestDetail();
    }

    // Stores the body inside the detail holder; the body's runtime class later picks the element
    // name from the union in RequestDetail.
    public void setRequestBody(IRequestBody requestDetail) {
        this.requestDetail.setBody(requestDetail);
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    // Fills the credentials on the existing Authorization, so setAuthorization must come first or
    // an IllegalStateException is thrown.
    public void setUser(String username, String password) {
        if (authorization == null) {
            throw new IllegalStateException("setAuthorization() muset be called first, before use setUser()");
        }
        authorization.setUser(username, password);
    }

    // Same precondition as setUser: the token goes into the Authorization object already set.
    public void setUserToken(String userToken) {
        if (authorization == null) {
            throw new IllegalStateException("setAuthorization() muset be called first, before use setUser()");
        }
        authorization.setUserToken(userToken);
    }

    public IRequestBody getRequestBody() {
        return requestDetail.getBody();
    }

    /**
     * Generate key str for cache
     *
     * @return cache key name
     */
    public String getCacheKey() {
        // Class simple name plus hash, for example a SearchFlightsRequest body with hash 12345
        // gives SearchFlightsRequest-12345; a null body fails here with a NullPointerException,
        // and changing authorization, settings or body changes the hash and so the key.
        return getRequestBody().getClass().getSimpleName() + "-" + hashCode();
    }

    // Compares authorization, settings and body but not passiveSessionId, so two requests
    // differing only in session id are equal and share a cache key; all three fields must be
    // non-null.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GolApiRequest)) return false;

        GolApiRequest that = (GolApiRequest) o;

        if (!authorization.equals(that.authorization)) return false;
        if (!settings.equals(that.settings)) return false;
        if (!requestDetail.equals(that.requestDetail)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, combined with multiplier 31, so equal requests
        // hash alike.
        int result = authorization.hashCode();
        result = 31 * result + settings.hashCode();
        result = 31 * result + requestDetail.hashCode();
        return result;
    }

    // Holds one request body; on write, Simple picks the union entry whose type matches the body's
    // class, so a SearchFlightsRequest instance is emitted as a SearchFlightsRequest_1 element.
    public static class RequestDetail {
        @ElementUnion({
                @Element(name = "ExportTransportCompanyRequest_1", type = ExportTransportCompanyRequest.class),
                @Element(name = "SearchFlightsRequest_1", type = SearchFlightsRequest.class),
                @Element(name = "SearchDestinationsRequest_1", type = SearchDestinationsRequest.class),
                @Element(name = "AcquisitionParamsRequest_1", type = AcquisitionParamsRequest.class),
                @Element(name = "ParamConditionsRequest_1", type = ParamConditionsRequest.class),
                @Element(name = "ExportLoyaltyProgramRequest_1", type = ExportLoyaltyProgramRequest.class),
                @Element(name = "DetailRequestorRequest_1", type = DetailRequestorRequest.class),
                @Element(name = "BookReservationsRequest_1", type = BookReservationsRequest.class),
                @Element(name = "DetailCustomerRequest_1", type = DetailCustomerRequest.class),
                @Element(name = "ExportCountryRequest_1", type = ExportCountryRequest.class),
                @Element(name = "PaymentPaymentRequest_1", type = PaymentPaymentRequest.class),
                @Element(name = "ListReservationsRequest_1", type = ListReservationsRequest.class),
                @Element(name = "DetailReservationsRequest_1", type = DetailReservationsRequest.class),
                @Element(name = "SearchTextRequest_1", type = SearchTextRequest.class),
                @Element(name = "PaymentParamsRequest_1", type = PaymentParamsRequest.class),
                @Element(name = "CreateCustomerRequest_1", type = CreateCustomerRequest.class),
                @Element(name = "ModifyCustomerRequest_1", type = ModifyCustomerRequest.class),
                @Element(name = "CancelReservationsRequest_1", type = CancelReservationsRequest.class),
                @Element(name = "DetailPassengerRequest_1", type = DetailPassengerRequest.class),
                @Element(name = "ListSpecialoffersRequest_1", type = ListSpecialOffersRequest.class),
                @Element(name = "CheckSpecialoffersRequest_1", type = CheckSpecialOffersRequest.class),
                @Element(name = "SearchSpecialoffersRequest_1", type = SearchSpecialOffersRequest.class),
                @Element(name = "PriceActualizationRequest_1", type = PriceActualizationRequest.class),
                @Element(name = "CreateCustomerTokenRequest_1", type = CreateCustomerTokenRequest.class),
        })
        IRequestBody body;

        public void setBody(IRequestBody body) {
            this.body = body;
        }

        public IRequestBody getBody() {
            return body;
        }

        /**
         * Two details are equal when their bodies are equal, so matching cache keys depend on each
         * request class's own equals; body must be non-null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RequestDetail)) return false;

            RequestDetail that = (RequestDetail) o;

            return body.equals(that.body);

        }

        @Override
        public int hashCode() {
            // Delegates to the body so it agrees with equals.
            return body.hashCode();
        }
    }
}
