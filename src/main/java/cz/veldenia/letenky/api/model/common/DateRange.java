/*
 * Optional date range, mapped to XML attributes, that can be changed through setters. The getters
 * treat a date at the epoch (time value 0) as invalid: they log it through DebugLog.wtf and
 * replace the field with the current time. Reading a date can therefore change the object and its
 * equals and hashCode results.
 */
package cz.veldenia.letenky.api.model.common;

import eu.inmite.android.fw.DebugLog;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class DateRange implements Serializable {

    @Attribute(required = false)
    protected Date dateFrom;

    @Attribute(required = false)
    protected Date dateTo;

    public DateRange() {
    }

    public DateRange(Date dateFrom, Date dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    public Date getDateFrom() {
        // Example: a dateFrom parsed with getTime() == 0 is returned as the current time, and the
        // field keeps that new value. Later calls return the same replaced date without logging
        // again.
        if (dateFrom != null && dateFrom.getTime() == 0) {
            DebugLog.wtf("Date from 1970!");
            dateFrom = new Date();
        }
        return dateFrom;
    }

    public Date getDateTo() {
        if (dateTo != null && dateTo.getTime() == 0) {
            DebugLog.wtf("Date from 1970!");
            dateTo = new Date();
        }
        return dateTo;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DateRange)) return false;

        DateRange dateRange = (DateRange) o;

        // equals reads the fields directly, so a date still at the epoch is compared as stored
        // until a getter has replaced it.
        if (dateFrom != null ? !dateFrom.equals(dateRange.dateFrom) : dateRange.dateFrom != null) return false;
        if (dateTo != null ? !dateTo.equals(dateRange.dateTo) : dateRange.dateTo != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (dateFrom != null ? dateFrom.hashCode() : 0);
        result = 31 * result + (dateTo != null ? dateTo.hashCode() : 0);
        return result;
    }
}
