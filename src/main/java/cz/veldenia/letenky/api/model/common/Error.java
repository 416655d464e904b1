/*
 * Error parsed from XML: a type and a numeric code come from attributes, and a message comes from
 * the element text, which getText returns.
 */
package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class Error {

    @Attribute
    protected String type;

    @Attribute
    protected int code;

    @Text
    protected String value;

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return value;
    }

}
