/*
 * Parses the GolApi response envelope and exposes its single body either as the typed response or
 * as an error. The ResponseDetail union maps each known element name to a body class; isOk tells
 * errors apart by type alone, after which callers read getResponseDetail on success or getError on
 * failure. Transient fields carry data the caller attaches afterwards, such as whether the
 * response came from cache, whether it had expired and the raw text it was parsed from; none of
 * them come from or go into the XML.
 */
package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.response.AcquisitionParamsResponse;
import cz.veldenia.letenky.api.model.response.BookReservationsResponse;
import cz.veldenia.letenky.api.model.response.CancelReservationsResponse;
import cz.veldenia.letenky.api.model.response.CheckSpecialOffersResponse;
import cz.veldenia.letenky.api.model.response.CreateCustomerResponse;
import cz.veldenia.letenky.api.model.response.CreateCustomerTokenResponse;
import cz.veldenia.letenky.api.model.response.DetailCustomerResponse;
import cz.veldenia.letenky.api.model.response.DetailPassengerResponse;
import cz.veldenia.letenky.api.model.response.DetailRequestorResponse;
import cz.veldenia.letenky.api.model.response.DetailReservationsResponse;
import cz.veldenia.letenky.api.model.response.ExportCountryResponse;
import cz.veldenia.letenky.api.model.response.ExportLoyaltyProgramResponse;
import cz.veldenia.letenky.api.model.response.ExportTransportCompanyResponse;
import cz.veldenia.letenky.api.model.response.ListReservationsResponse;
import cz.veldenia.letenky.api.model.response.ListSpecialOffersResponse;
import cz.veldenia.letenky.api.model.response.ModifyCustomerResponse;
import cz.veldenia.letenky.api.model.response.ParamConditionsResponse;
import cz.veldenia.letenky.api.model.response.PaymentParamsResponse;
import cz.veldenia.letenky.api.model.response.PaymentPaymentResponse;
import cz.veldenia.letenky.api.model.response.PriceActualizationResponse;
import cz.veldenia.letenky.api.model.response.SearchDestinationsResponse;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;
import cz.veldenia.letenky.api.model.response.SearchTextResponse;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

/**
 * strict = false lets parsing skip elements and attributes not mapped here instead of failing.
 */
@Root(name = "GolApi", strict = false)
public class GolApiResponse<T extends IResponseBody> implements Serializable {

    /**
     * Session identifier read from the root attribute; required, so parsing fails when it is
     * absent.
     */
    @Attribute
    long passiveSessionId;
    /**
     * Optional, so it may be null after parsing, unlike the required responseDetail and settings.
     */
    @Element(required = false)
    CodeBook codeBook;
    @Element
    ResponseDetail responseDetail;
    @Element
    Settings settings;

    /**
     * Transient fields are ignored by the serializer, so a response freshly built from XML has
     * them at their defaults: false, false and null.
     */
    @Transient
    private boolean mIsFromCache = false;
    @Transient
    private boolean mIsExpired = false;
    @Transient
    private String mOriginalResponseContent;

    public CodeBook getCodeBook() {
        return codeBook;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Unchecked cast to the caller's type parameter: if the body is really an error or another
     * response class, the ClassCastException appears where the caller uses the result, not here.
     */
    @SuppressWarnings("unchecked")
    public T getResponseDetail() {
        return (T) responseDetail.getBody();
    }

    /**
     * False only when the body is a GolApiRequestError, which every *Error_1 element in the union
     * maps to; any other body gives true.
     */
    public boolean isOk() {
        return !(responseDetail.getBody() instanceof GolApiRequestError);
    }

    /**
     * Call only after isOk returned false; for a successful body the cast throws
     * ClassCastException.
     */
    public GolApiRequestError getError() {
        return (GolApiRequestError) responseDetail.getBody();
    }

    /**
     * Records cache origin and staleness in one call; both flags start false for a freshly parsed
     * response.
     */
    public void setIsFromCache(boolean isFromCache, boolean expired) {
        mIsExpired = expired;
        mIsFromCache = isFromCache;
    }

    /**
     * Keeps the raw text the caller passes in; parsing does not fill this transient field.
     */
    public void setOriginalResponseContent(String originalResponseContent) {
        this.mOriginalResponseContent = originalResponseContent;
    }

    public String getOriginalResponseContent() {
        return mOriginalResponseContent;
    }

    public boolean isIsFromCache() {
        return mIsFromCache;
    }

    public boolean isExpired() {
        return mIsExpired;
    }

    /**
     * Holds exactly one parsed body. SystemRequestError_1 and each per-operation *Error_1 element
     * become a GolApiRequestError, and each *Response_1 element becomes its response class, for
     * example SearchFlightsResponse_1 yields SearchFlightsResponse; the specialoffers names must
     * match exactly as written, lowercase o included.
     */
    public static class ResponseDetail {
        @ElementUnion({
                @Element(name = "SystemRequestError_1", type = GolApiRequestError.class),

                @Element(name = "ExportTransportCompanyError_1", type = GolApiRequestError.class),
                @Element(name = "SearchDestinationsError_1", type = GolApiRequestError.class),
                @Element(name = "SearchFlightsError_1", type = GolApiRequestError.class),
                @Element(name = "AcquisitionParamsError_1", type = GolApiRequestError.class),
                @Element(name = "ParamConditionsError_1", type = GolApiRequestError.class),
                @Element(name = "ExportLoyaltyProgramError_1", type = GolApiRequestError.class),
                @Element(name = "DetailRequestorError_1", type = GolApiRequestError.class),
                @Element(name = "BookReservationsError_1", type = GolApiRequestError.class),
                @Element(name = "DetailCustomerError_1", type = GolApiRequestError.class),
                @Element(name = "ExportCountryError_1", type = GolApiRequestError.class),
                @Element(name = "PaymentPaymentError_1", type = GolApiRequestError.class),
                @Element(name = "ListReservationsError_1", type = GolApiRequestError.class),
                @Element(name = "DetailReservationsError_1", type = GolApiRequestError.class),
                @Element(name = "SearchTextError_1", type = GolApiRequestError.class),
                @Element(name = "PaymentParamsError_1", type = GolApiRequestError.class),
                @Element(name = "CreateCustomerError_1", type = GolApiRequestError.class),
                @Element(name = "ModifyCustomerError_1", type = GolApiRequestError.class),
                @Element(name = "ListSpecialoffersError_1", type = GolApiRequestError.class),
                @Element(name = "CheckSpecialoffersError_1", type = GolApiRequestError.class),
                @Element(name = "SearchSpecialoffersError_1", type = GolApiRequestError.class),
                @Element(name = "CreateCustomerTokenError_1", type = GolApiRequestError.class),
                @Element(name = "ExportTransportCompanyResponse_1", type = ExportTransportCompanyResponse.class),
                @Element(name = "SearchDestinationsResponse_1", type = SearchDestinationsResponse.class),
                @Element(name = "SearchFlightsResponse_1", type = SearchFlightsResponse.class),
                @Element(name = "AcquisitionParamsResponse_1", type = AcquisitionParamsResponse.class),
                @Element(name = "ParamConditionsResponse_1", type = ParamConditionsResponse.class),
                @Element(name = "ExportLoyaltyProgramResponse_1", type = ExportLoyaltyProgramResponse.class),
                @Element(name = "DetailRequestorResponse_1", type = DetailRequestorResponse.class),
                @Element(name = "BookReservationsResponse_1", type = BookReservationsResponse.class),
                @Element(name = "DetailCustomerResponse_1", type = DetailCustomerResponse.class),
                @Element(name = "ExportCountryResponse_1", type = ExportCountryResponse.class),
                @Element(name = "PaymentPaymentResponse_1", type = PaymentPaymentResponse.class),
                @Element(name = "ListReservationsResponse_1", type = ListReservationsResponse.class),
                @Element(name = "DetailReservationsResponse_1", type = DetailReservationsResponse.class),
                @Element(name = "SearchTextResponse_1", type = SearchTextResponse.class),
                @Element(name = "PaymentParamsResponse_1", type = PaymentParamsResponse.class),
                @Element(name = "CreateCustomerResponse_1", type = CreateCustomerResponse.class),
                @Element(name = "ModifyCustomerResponse_1", type = ModifyCustomerResponse.class),
                @Element(name = "CancelReservationsResponse_1", type = CancelReservationsResponse.class),
                @Element(name = "ListSpecialoffersResponse_1", type = ListSpecialOffersResponse.class),
                @Element(name = "CheckSpecialoffersResponse_1", type = CheckSpecialOffersResponse.class),
                @Element(name = "SearchSpecialoffersResponse_1", type = SearchFlightsResponse.class),
                @Element(name = "DetailPassengerResponse_1", type = DetailPassengerResponse.class),
                @Element(name = "PriceActualizationResponse_1", type = PriceActualizationResponse.class),
                @Element(name = "CreateCustomerTokenResponse_1", type = CreateCustomerTokenResponse.class),

        })
        IResponseBody body;

        /**
         * Returns the body through its common interface; GolApiResponse casts it to T or to
         * GolApiRequestError.
         */
        public IResponseBody getBody() {
            return body;
        }
    }
}
