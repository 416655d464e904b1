/*
 * Optional start and end dates read from and written as attributes of a DateRange element. Values
 * are set only through the constructor and read through getters. equals and hashCode compare both
 * dates and treat two nulls as equal.
 */
package cz.veldenia.letenky.api.model.common;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "DateRange")
public class DateLimit {

    @Attribute(required = false)
    protected Date dateFrom;

    @Attribute(required = false)
    protected Date dateTo;

    public DateLimit() {

    }

    /**
     * Either date may be null; that attribute is then left out when written, because both are
     * marked not required.
     */
    public DateLimit(Date dateFrom, Date dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DateLimit)) return false;

        DateLimit dateLimit = (DateLimit) o;

        if (dateFrom != null ? !dateFrom.equals(dateLimit.dateFrom) : dateLimit.dateFrom != null) return false;
        if (dateTo != null ? !dateTo.equals(dateLimit.dateTo) : dateLimit.dateTo != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (dateFrom != null ? dateFrom.hashCode() : 0);
        result = 31 * result + (dateTo != null ? dateTo.hashCode() : 0);
        return result;
    }

}
