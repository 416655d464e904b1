/*
 * Carries the error list parsed from a failed call, plus a flag callers set once they have dealt
 * with it.
 */
package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.api.model.IResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Root
public class GolApiRequestError implements IResponseBody {
    @ElementList(inline = true)
    protected ArrayList<Error> error;
    @Transient
    private boolean handled = false;

    public List<Error> getErrors() {
        if (error == null) {
            error = new ArrayList<>();
        }
        return error;
    }

    /**
     * Joins every error text, each followed by a blank line; with no errors it returns an empty
     * string.
     */
    public String getAllErrorsString() {
        List<Error> errors = getErrors();
        StringBuilder errorString = new StringBuilder();
        for (Error error : errors) {
            errorString.append(error.getText() + "\n\n");
        }
        return errorString.toString();
    }

    /**
     * Reads the field directly rather than through getErrors, so at least one error must have been
     * parsed; otherwise this throws.
     */
    public int getFirstErrroCode() {
            return error.get(0).getCode();
    }

    public void setAsHandled(){
        handled = true;
    }

    public boolean isHandled(){
        return handled;
    }
}
