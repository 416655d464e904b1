/*
 * Read-only XML model of a country: the required code and state attributes plus the element's text
 * content, all exposed through getters. toString lists all three values.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Country")
public class Country implements Serializable {

    /**
     * Both attributes are required, so reading a Country element that lacks either one fails.
     */
    @Attribute(required = true)
    protected String code;

    @Attribute(required = true)
    protected String state;

    @Text
    protected String value;

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Country{" +
                "code='" + code + '\'' +
                ", state='" + state + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

}
