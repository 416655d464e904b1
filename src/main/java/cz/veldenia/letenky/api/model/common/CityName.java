/*
 * Maps a city element: country and zip code as attributes and the city name as optional text.
 * Country defaults to "CZ" and zip code and name to "", so an instance from the no-argument
 * constructor is already filled in. equals and hashCode compare all three fields null-safely.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class CityName implements Serializable {

	/**
	 * This default applies only to objects built in code; a parsed element keeps its own country
	 * attribute.
	 */
	@Attribute
	protected String country = "CZ";

	@Attribute
	protected String zipcode = "";

	@Text(required = false)
	protected String name = "";

	public CityName() {
	}

	/**
	 * Every field is overwritten, so passing null here replaces the defaults with null.
	 */
	public CityName(String country, String zipcode, String value) {
		this.country = country;
		this.zipcode = zipcode;
		this.name = value;
	}

	public String getCountry() {
		return country;
	}

	public String getZipcode() {
		return zipcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	@Override
	public String toString() {
		// The text field is printed under the label value, although the field is called name.
		return "CityName{" +
				"country='" + country + '\'' +
				", zipcode='" + zipcode + '\'' +
				", value='" + name + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CityName cityName = (CityName) o;

		// Any field may be null after a setter call; two nulls compare as equal here.
		if (country != null ? !country.equals(cityName.country) : cityName.country != null)
			return false;
		if (name != null ? !name.equals(cityName.name) : cityName.name != null) return false;
		if (zipcode != null ? !zipcode.equals(cityName.zipcode) : cityName.zipcode != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = country != null ? country.hashCode() : 0;
		result = 31 * result + (zipcode != null ? zipcode.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		return result;
	}
}
