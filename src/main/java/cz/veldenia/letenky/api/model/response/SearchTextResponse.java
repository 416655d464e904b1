/*
 * Holds the SearchText reply, a single text with its title, both required child elements.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="SearchTextResponse_1")
public class SearchTextResponse implements IResponseBody {
    @Element
    protected String textTitle;
    @Element
    protected String textContent;

    /**
     * Getter named getTitle while the field and XML element are textTitle.
     */
    public String getTitle() {
        return textTitle;
    }

    public String getTextContent() {
        return textContent;
    }

    @Override
    public String toString() {
        return "SearchTextResponse{" +
                "textTitle='" + textTitle + '\'' +
                ", textContent='" + textContent + '\'' +
                '}';
    }
}
