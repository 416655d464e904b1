package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.api.model.enums.NamePrefix;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A customer's or passenger's personal data, written as attributes of one Person element. All of
 * them are optional when reading.
 */
@Root
public class Person implements Serializable {

	/** Stored as its code, e.g. "mr". */
	@Attribute(required = false)
	protected String namePrefix;

	/** Follows from the name prefix: "Male" or "Female". */
	@Attribute(required = false)
	protected String gender;

	@Attribute(required = false)
	protected String givenName;

	@Attribute(required = false)
	protected String surname;

	@Attribute(required = false)
	protected Date birthDate;

	@Attribute(required = false)
	protected String email;

	@Attribute(required = false)
	protected String phoneNumber;

	public Person() {
	}

	/**
	 * Never null: a missing or unknown code gives MR.
	 */
	public NamePrefix getNamePrefix() {
		return NamePrefix.getByCode(namePrefix);
	}

	public String getGivenName() {
		return givenName;
	}

	public String getSurname() {
		return surname;
	}

	/**
	 * Given name and surname joined by a space; a missing part is left out, so this is never null.
	 */
	public String getFullName() {
		return ((givenName != null ? givenName : "") + " " + (surname != null ? surname : "")).trim();
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setNamePrefix(NamePrefix namePrefix) {
		this.namePrefix = namePrefix.getCode();
		this.gender = namePrefix.getGender().getCode();
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Person)) return false;

		Person person = (Person) o;

		// gender follows from namePrefix, so it is not compared.
		if (namePrefix != null ? !namePrefix.equals(person.namePrefix) : person.namePrefix != null) return false;
		if (givenName != null ? !givenName.equals(person.givenName) : person.givenName != null) return false;
		if (surname != null ? !surname.equals(person.surname) : person.surname != null) return false;
		if (birthDate != null ? !birthDate.equals(person.birthDate) : person.birthDate != null) return false;
		if (email != null ? !email.equals(person.email) : person.email != null) return false;
		if (phoneNumber != null ? !phoneNumber.equals(person.phoneNumber) : person.phoneNumber != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = namePrefix != null ? namePrefix.hashCode() : 0;
		result = 31 * result + (givenName != null ? givenName.hashCode() : 0);
		result = 31 * result + (surname != null ? surname.hashCode() : 0);
		result = 31 * result + (birthDate != null ? birthDate.hashCode() : 0);
		result = 31 * result + (email != null ? email.hashCode() : 0);
		result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
		return result;
	}
}
