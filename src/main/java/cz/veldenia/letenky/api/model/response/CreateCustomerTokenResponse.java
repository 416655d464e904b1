/*
 * Maps a response whose root holds one required token element, returned as a string by getToken.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class CreateCustomerTokenResponse implements IResponseBody {

    @Element
    protected String token;

    public String getToken() {
        return token;
    }
}
