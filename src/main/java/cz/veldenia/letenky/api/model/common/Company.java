/*
 * Maps company details: the ic and dic attributes and the company name as text, all optional and
 * all defaulting to "". The name is read with getName but written with setValue. equals and
 * hashCode cover all three fields and accept nulls.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Information about company.
 */
@Root
public class Company implements Serializable {

	/** ID. */
	@Attribute(required = false)
	protected String ic = "";

	/** VAT ID. */
	@Attribute(required = false)
	protected String dic = "";

	/** Company name. */
	@Text(required = false)
	protected String value = "";

	public Company() {
	}

	/**
	 * Any argument may be null, which replaces the default empty string; equals and hashCode still
	 * handle it.
	 */
	public Company(String ic, String dic, String value) {
		this.ic = ic;
		this.dic = dic;
		this.value = value;
	}

	public String getIc() {
		return ic;
	}

	public String getDic() {
		return dic;
	}

	public String getName() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setIc(String ic) {
		this.ic = ic;
	}

	public void setDic(String dic) {
		this.dic = dic;
	}

	@Override
	public String toString() {
		return "Company{" +
				"ic='" + ic + '\'' +
				", dic='" + dic + '\'' +
				", value='" + value + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Company company = (Company) o;

		// Null-safe comparison: a null field equals only another null field, so "" and null
		// differ.
		if (dic != null ? !dic.equals(company.dic) : company.dic != null) return false;
		if (ic != null ? !ic.equals(company.ic) : company.ic != null) return false;
		if (value != null ? !value.equals(company.value) : company.value != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Same 31-multiplier combination as the other model classes, a null field counting as 0.
		int result = ic != null ? ic.hashCode() : 0;
		result = 31 * result + (dic != null ? dic.hashCode() : 0);
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}
}
