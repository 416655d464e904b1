package cz.veldenia.letenky.api.model;

/**
 * Marker for request body objects.
 */
public interface IRequestBody {
}
