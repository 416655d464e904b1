package cz.veldenia.letenky.api.model;

/**
 * API response status.
 */
public class Status {
}
