/*
 * Reads and writes one passenger of a booking. Enum inputs are stored as their codes, so the XML
 * carries plain strings, and getPassengerType turns the code back into the enum. setNamePrefix
 * writes prefix and gender from one enum, so the two match whenever the prefix is set through it.
 * The three-argument setName stores the names first and then calls setNamePrefix. Birth dates are
 * wrapped in the request's BirthDate element type.
 */
package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.api.model.enums.NamePrefix;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.api.model.request.BookReservationsRequest;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * One passenger of a reservation. Passenger type and name are attributes; birth date, passport and
 * loyalty program are optional child elements, omitted when null.
 */
@Root
@Order(elements = {"BirthDate", "Passport", "LoyaltyProgram"})
public class Traveler implements Serializable {

	/** Stored as its code, e.g. "ADT". */
	@Attribute
	protected String passengerType;

	/** Stored as its code, e.g. "mr"; unlike Person, the getter returns the code. */
	@Attribute(required = false)
	protected String namePrefix;

	/** Follows from the name prefix: "Male" or "Female". */
	@Attribute(required = false)
	protected String gender;

	// Optional attribute, so it may be null until setName runs; getFullName treats null as empty.
	@Attribute(required = false)
	protected String givenName;

	@Attribute(required = false)
	protected String surname;

	/** Written as &lt;BirthDate Date="..."/&gt;. */
	@Element(required = false)
	protected BookReservationsRequest.BirthDate birthDate;

	@Element(required = false)
	protected Passport passport;

	@Element(required = false)
	protected LoyaltyProgram loyaltyProgram;

	public Traveler() {
	}

	// getCode is called on the argument, so a null type throws here; the no-argument constructor
	// leaves the code null until reading fills it.
	public Traveler(PassengerType passengerType) {
		this.passengerType = passengerType.getCode();
	}

	/**
	 * A missing or unknown code gives ADULT.
	 */
	public PassengerType getPassengerType() {
		return PassengerType.getByCode(passengerType);
	}

	public String getNamePrefix() {
		return namePrefix;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getSurname() {
		return surname;
	}

	public String getFullName() {
		// Missing parts become empty and the result is trimmed; e.g. "Jan" with a null surname
		// gives "Jan " and then "Jan", and two nulls give "".
		return ((givenName != null ? givenName : "") + " " + (surname != null ? surname : "")).trim();
	}

	public BookReservationsRequest.BirthDate getBirthDate() {
		return birthDate;
	}

	public boolean hasBirthDate() {
		// True only when the element exists and holds a date; an element whose getDate is null
		// counts as absent.
		return birthDate != null && birthDate.getDate() != null;
	}

	public Passport getPassport() {
		return passport;
	}

	public LoyaltyProgram getLoyaltyProgram() {
		return loyaltyProgram;
	}

	public void setNamePrefix(NamePrefix namePrefix) {
		// A null prefix throws before either field changes; after the call, prefix and gender come
		// from the same enum value.
		this.namePrefix = namePrefix.getCode();
		this.gender = namePrefix.getGender().getCode();
	}

	/**
	 * Names are stored as given, without trimming.
	 */
	public void setName(String givenName, String surname) {
		this.givenName = givenName;
		this.surname = surname;
	}

	public void setName(String givenName, String surname, NamePrefix namePrefix) {
		// The names are stored before the prefix is read, so a null prefix throws with the new
		// names already in place.
		setName(givenName, surname);
		setNamePrefix(namePrefix);
	}

	/**
	 * A null date removes the birth date element.
	 */
	public void setBirthDate(Date birthDate) {
		// Wraps the date in a new BirthDate on every call, so a later call replaces the element
		// instead of editing it.
		this.birthDate = birthDate != null ? new BookReservationsRequest.BirthDate(birthDate) : null;
	}

	public void setPassport(Passport passport) {
		this.passport = passport;
	}

	public void setLoyaltyProgram(LoyaltyProgram loyaltyProgram) {
		this.loyaltyProgram = loyaltyProgram;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// instanceof also accepts subclasses and rejects null.
		if (!(o instanceof Traveler)) return false;

		Traveler traveler = (Traveler) o;

		// gender follows from namePrefix, so it is not compared.
		if (passengerType != null ? !passengerType.equals(traveler.passengerType) : traveler.passengerType != null) return false;
		if (namePrefix != null ? !namePrefix.equals(traveler.namePrefix) : traveler.namePrefix != null) return false;
		if (givenName != null ? !givenName.equals(traveler.givenName) : traveler.givenName != null) return false;
		if (surname != null ? !surname.equals(traveler.surname) : traveler.surname != null) return false;
		if (birthDate != null ? !birthDate.equals(traveler.birthDate) : traveler.birthDate != null) return false;
		if (passport != null ? !passport.equals(traveler.passport) : traveler.passport != null) return false;
		if (loyaltyProgram != null ? !loyaltyProgram.equals(traveler.loyaltyProgram) : traveler.loyaltyProgram != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Covers the same fields as equals, with gender left out too, so equal travelers hash
		// alike.
		int result = passengerType != null ? passengerType.hashCode() : 0;
		result = 31 * result + (namePrefix != null ? namePrefix.hashCode() : 0);
		result = 31 * result + (givenName != null ? givenName.hashCode() : 0);
		result = 31 * result + (surname != null ? surname.hashCode() : 0);
		result = 31 * result + (birthDate != null ? birthDate.hashCode() : 0);
		result = 31 * result + (passport != null ? passport.hashCode() : 0);
		result = 31 * result + (loyaltyProgram != null ? loyaltyProgram.hashCode() : 0);
		return result;
	}
}
