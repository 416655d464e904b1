package cz.veldenia.letenky.api.model;

/**
 * Marker for response body objects.
 */
public interface IResponseBody {
}
