/*
 * Passport details carried as four XML attributes in a fixed order, with a nullable validity date
 * and equality over all four values.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Fixes the attribute output order: number, validity date, citizenship, issued.
 */
@Root
@Order(attributes = {"Number", "ValidityDate", "Citizenship", "Issued"})
public class Passport implements Serializable {
	@Attribute
	protected String number;
	// Optional; Simple writes a null date as the placeholder 0000-00-00 instead of dropping the
	// attribute.
	@Attribute(empty = "0000-00-00", required = false)
	protected Date validityDate;
	@Attribute
	protected String citizenship;
	@Attribute
	protected String issued;

	public Passport() {
	}

	public Passport(String number, Date validityDate, String citizenship, String issued) {
		this.number = number;
		this.validityDate = validityDate;
		this.citizenship = citizenship;
		this.issued = issued;
	}

	public String getNumber() {
		return number;
	}

	public String getCitizenship() {
		return citizenship;
	}

	public Date getValidityDate() {
		return validityDate;
	}

	public String getIssued() {
		return issued;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setValidityDate(Date validityDate) {
		this.validityDate = validityDate;
	}

	public void setCitizenship(String citizenship) {
		this.citizenship = citizenship;
	}

	public void setIssued(String issued) {
		this.issued = issued;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Passport)) return false;

		Passport passport = (Passport) o;

		// Number, citizenship and issued are compared directly and must be non-null; only
		// validityDate is checked for null.
		if (!citizenship.equals(passport.citizenship)) return false;
		if (!issued.equals(passport.issued)) return false;
		if (!number.equals(passport.number)) return false;
		if (validityDate != null ? !validityDate.equals(passport.validityDate) : passport.validityDate != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Same fields as equals; a null validityDate contributes 0 to the running 31-based sum,
		// keeping the hash consistent with equals.
		int result = number.hashCode();
		result = 31 * result + (validityDate != null ? validityDate.hashCode() : 0);
		result = 31 * result + citizenship.hashCode();
		result = 31 * result + issued.hashCode();
		return result;
	}
}
