/*
 * Pairs a required Person element with a required passengerId attribute read from XML, exposed
 * only through getters.
 */
package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class CustomerPassenger {

    @Element
    protected Person person;

    @Attribute
    protected String passengerId;

    public Person getPerson() {
        return person;
    }

    public String getPassengerId() {
        return passengerId;
    }

}
