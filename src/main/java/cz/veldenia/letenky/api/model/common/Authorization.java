/*
 * Carries the credentials sent with each request: a requestor with client id and password, plus an
 * optional user login and an optional user token. Equality and hashing use the requestor and user
 * only and ignore the token, so two authorizations that differ only in token are equal.
 */
package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Authorization data for every request.
 */
public class Authorization {

	@Element
	Requestor requestor;

	@Element(required = false)
	User user;

	@Element(required = false)
	String userToken;

	/**
	 * The requestor is always set here, so equals and hashCode can dereference it without a null
	 * check.
	 */
	public Authorization(String clientId, String clientPassword) {
		this.requestor = new Requestor(clientId, clientPassword);
	}

	public void setUser(String username, String password) {
		this.user = new User(username, password);
	}

	public void setUserToken(String token) {
		this.userToken = token;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Authorization)) return false;

		Authorization that = (Authorization) o;

		if (!requestor.equals(that.requestor)) return false;
		// Equal when both users are null, or when both are present and their usernames and
		// passwords match.
		if (user != null ? !user.equals(that.user) : that.user != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = requestor.hashCode();
		result = 31 * result + (user != null ? user.hashCode() : 0);
		return result;
	}

	/**
	 * The client's own credentials, written as the clientId and password attributes of the
	 * requestor element.
	 */
	public static class Requestor {

		@Attribute
		String clientId;

		@Attribute
		String password;

		public Requestor(String clientId, String password) {
			this.clientId = clientId;
			this.password = password;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof Requestor)) return false;

			Requestor requestor = (Requestor) o;

			// clientId and password are dereferenced directly, so both must be non-null for equals
			// and hashCode to work.
			if (!clientId.equals(requestor.clientId)) return false;
			if (!password.equals(requestor.password)) return false;

			return true;
		}

		@Override
		public int hashCode() {
			int result = clientId.hashCode();
			result = 31 * result + password.hashCode();
			return result;
		}
	}

	/**
	 * A user's login, written as username and password attributes; both must be non-null, because
	 * equals and hashCode dereference them without checks.
	 */
	public static class User {

		@Attribute
		String username;

		@Attribute
		String password;

		public User(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof User)) return false;

			User user = (User) o;

			if (!password.equals(user.password)) return false;
			if (!username.equals(user.username)) return false;

			return true;
		}

		@Override
		public int hashCode() {
			int result = username.hashCode();
			result = 31 * result + password.hashCode();
			return result;
		}
	}
}
