/*
 * Builds the body of a search-text request: one type attribute under a SearchText element, set
 * from the code of a SearchTextType constant. Equality and hash code both rest on that code
 * string, and the CacheConfig annotation gives the request a cache time of one day.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.api.model.IRequestBody;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@CacheConfig(cacheTimeInDays = 1)
@Root(name = "SearchTextRequest_1")
public class SearchTextRequest implements IRequestBody {

    @Attribute
    @Path("SearchText")
    protected String type;
    

    /**
     * Leaves type null, and equals and hashCode dereference it, so a request built this way needs
     * setType before it is compared or hashed.
     */
    public SearchTextRequest() {

    }
    
    public SearchTextRequest(SearchTextType searchTextType) {
        this.type = searchTextType.getCode();
    }
    
    /**
     * Returns this so the call can be chained after construction.
     */
    public SearchTextRequest setType(SearchTextType searchTextType) {
        this.type = searchTextType.getCode();
        return this;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchTextRequest)) return false;
        
        SearchTextRequest that = (SearchTextRequest) o;
        
        // Compares the stored code strings, so two requests built from the same constant are
        // equal.
        if (!type.equals(that.type)) return false;
        
        return true;
    }
    
    @Override
    public int hashCode() {
        return type.hashCode();
    }
    
    public enum SearchTextType {
        TERMS("termsandconditions");
        
        private String code;
        
        private SearchTextType(String code) {
            this.code = code;
        }
        
        public String getCode() {
            return code;
        }
        
        /**
         * Falls back to TERMS when no constant's code matches, including for a null code, so
         * callers never get null.
         */
        public static SearchTextType getByCode(String code) {
            for (SearchTextType type : values()) {
                if (type.code.equals(code)) {
                    return type;
                }
            }
            return TERMS;
        }
    }
}
