package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.TicketingCombinations;

import org.simpleframework.xml.Root;

/**
 * This class hold data received on call to API operation
 * PaymentParams
 */
@Root(name="PaymentParamsResponse_1")
public class PaymentParamsResponse extends TicketingCombinations implements IResponseBody {

}
