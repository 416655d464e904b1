/*
 * Collects the numeric error codes that API responses can carry as public integer constants, so
 * other code compares against names rather than raw numbers.
 */
package cz.veldenia.letenky.api;

/**
 * API Error code constants.
 */
public class GolApiErrorCodes {

	public static final int FORCE_UPDATE = 9999;
	public static final int CLIENT_AUTHORIZATION_FAILED = 2001;
	public static final int SIGNEDIN_REQUIRED = 2011;
	public static final int RESERVATION_FAILED_SEATS = 3001;
}
