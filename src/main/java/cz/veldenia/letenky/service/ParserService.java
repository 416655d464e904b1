/*
 * Converts between Java model objects and the XML exchanged with the GOL API, using one Simple XML
 * Persister built in the constructor. The first letter of every element and attribute name is
 * upper-cased. Dates, BigDecimal prices and strings pass through the transformers declared below.
 * Writes prepend an XML declaration and a DOCTYPE whose DTD path is built from the configured API
 * URL. Reads of the full API response also push any currency from its settings into the app
 * settings and the default locale currency.
 */
package cz.veldenia.letenky.service;

import android.content.Context;
import android.text.TextUtils;

import cz.veldenia.letenky.api.model.common.GolApiResponse;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.interfaces.IService;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.stream.Style;
import org.simpleframework.xml.transform.RegistryMatcher;
import org.simpleframework.xml.transform.Transform;

public class ParserService implements IService {

    /**
     * Passed to the serializer as the strict flag when reading responses.
     */
    private final static boolean ALLOW_FORCE_MODE = false;

    private final Persister mSerializer;

    /**
     * Template with one %s placeholder; the constructor fills it once with the API base URL, so
     * the DTD path becomes that URL followed by dtds/DTD_1.dtd.
     */
    private String mHeader = "<?xml version=\"1.0\"?>\n" +
            "<!DOCTYPE GolApi PUBLIC \"-//IDC//DTD GOLAPI 0.1 Notion//EN\" \"%sdtds/DTD_1.dtd\">\n";

    private Context mContext;

    public ParserService(Context context) {
        mContext = context;
        // The registry matcher sends every Date, BigDecimal and String value through the
        // transformers below instead of the serializer's defaults. AppConfigService must be
        // obtainable through SL here, since the header is completed in this constructor.
        Style style = new MyCamelCaseStyle();
        Format format = new Format(style);
        RegistryMatcher rm = new RegistryMatcher();
        rm.bind(Date.class, new DateFormatTransformer());
        rm.bind(BigDecimal.class, new PriceFormatTransformer());
        rm.bind(String.class, new StringTransformer());
        mSerializer = new Persister(rm, format);
        mHeader = String.format(mHeader, SL.get(mContext, AppConfigService.class).getApiUrl());
    }

    /**
     * Goes through writeToString so the output gets the same 0000-00-00 removal, then encodes the
     * text with the platform default charset.
     */
    public byte[] writeToByteArray(Object request) throws Exception {
        return writeToString(request).getBytes();
    }

    private byte[] writeToByteArrayInternal(Object request) throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The header goes into the same stream before the serializer output, so the DOCTYPE line
        // comes before the root element.
        stream.write(mHeader.getBytes("UTF-8"), 0, mHeader.length());
        mSerializer.write(request, stream, "UTF-8");
        return stream.toByteArray();
    }

    public String writeToString(Object request) throws Exception {
        // Every occurrence of the literal 0000-00-00 is deleted from the finished XML, leaving
        // such values empty.
        return new String(writeToByteArrayInternal(request), "UTF-8").replace("0000-00-00", "");
    }

    /**
     * Keeps the raw text on the parsed result. A failure in the currency step, such as a code that
     * Currency.getInstance rejects, is only logged, so the parsed response is still returned.
     */
    public GolApiResponse read(String response) throws Exception {
        GolApiResponse responseObj = mSerializer.read(GolApiResponse.class, response, ALLOW_FORCE_MODE);
        responseObj.setOriginalResponseContent(response);
        try {
            if (responseObj.getSettings() != null) {
                String currency = responseObj.getSettings().getCurrency();
                if (currency != null) {
                    SL.get(mContext, AppSettingsService.class).setCurrency(currency);
                    LocaleUtils.setDefaultCurrency(Currency.getInstance(currency));
                }
            }
        } catch (Exception e) {
            DebugLog.wtf("ParserService.read() ser new currency failed", e);
        }
        return responseObj;
    }

    public <T> T read(Class<? extends T> type, String response) throws Exception {
        if (DebugLog.isDebugLoggingEnabled()) {
            DebugLog.v("GOL API response:\n" + response);
        }
        return mSerializer.read(type, response, ALLOW_FORCE_MODE);
    }

    private class StringTransformer implements Transform<String> {
        @Override
        public String read(String s) throws Exception {
            return s.trim();
        }


        @Override
        public String write(String s) throws Exception {
            return s.trim();
        }
    }

    public class PriceFormatTransformer implements Transform<BigDecimal> {
        @Override
        public BigDecimal read(String s) throws Exception {
            return new BigDecimal(s);
        }

        @Override
        public String write(BigDecimal value) throws Exception {
            // Always two decimals, rounded through double. The locale may print a comma as the
            // decimal separator, so 1234.567 becomes 1234,57 and then 1234.57.
            return String.format("%.2f", value.doubleValue()).replace(",", ".");
        }
    }

    public static class DateFormatTransformer implements Transform<Date> {
        private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        private DateFormat dateTimeFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
        private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        /**
         * Strings containing T are tried as date-time with seconds, then without seconds; others
         * are parsed as a date only. An empty or unparseable string yields null, the latter with a
         * log entry, so one bad value does not fail the whole read. Synchronized because the
         * shared SimpleDateFormat instances are not thread-safe.
         */
        @Override
        public synchronized Date read(String s) throws Exception {
            Date date = null;
            if (!TextUtils.isEmpty(s)) {
                try {
                    if (s.contains("T")) {
                        try {
                            date = dateTimeFormat.parse(s);
                        } catch (ParseException ex) {
                            date = dateTimeFormat2.parse(s);
                        }
                    } else {
                        date = dateFormat.parse(s);
                    }
                } catch (Exception e) {
                    DebugLog.wtf("Unparseable date '" + s + "'");
                }
            }
            return date;
        }

        @Override
        public synchronized String write(Date value) throws Exception {
            // A value at exactly midnight loses its time part and is written as yyyy-MM-dd only.
            return dateTimeFormat.format(value).replace("T00:00:00", "");
        }
    }


    /**
     * Capitalises only the first character, so flightOffer maps to FlightOffer; an empty name
     * would throw from substring.
     */
    class MyCamelCaseStyle implements Style {
        /**
         * Defines an element name, public/field.
         */
        @Override
        public String getElement(String name) {
            return name.substring(0, 1).toUpperCase(Locale.ENGLISH) + name.substring(1);
        }

        /**
         * Defines an attribute name for field.
         */
        @Override
        public String getAttribute(String name) {
            return name.substring(0, 1).toUpperCase(Locale.ENGLISH) + name.substring(1);
        }
    }
}
