/*
 * Builds the request body that identifies the current device as a single device element, with an
 * id attribute and a name as text content. The values come either from the running Android device
 * or directly from the caller. The request is excluded from both the file cache and the memory
 * cache.
 */
package cz.veldenia.letenky.api.model.request;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.annotation.NoMemoryCache;
import cz.veldenia.letenky.api.model.IRequestBody;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Text;

@NoFileCache
@NoMemoryCache
public class CreateCustomerTokenRequest implements IRequestBody {
	@Element
	Device device;

	public CreateCustomerTokenRequest(final Context context) {
		device = new Device();
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The check is case-sensitive, so a model such as "Pixel 7" from manufacturer "Google"
		// becomes "Google Pixel 7". A model that already starts with the manufacturer string is
		// used alone, so the manufacturer is not written twice.
		if (model.startsWith(manufacturer)) {
			device.name = capitalize(model);
		} else {
			device.name = capitalize(manufacturer) + " " + model;
		}
		device.id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null or empty ANDROID_ID is replaced by the literal "unknown", so the id attribute
		// always has a value.
		if (TextUtils.isEmpty(device.id)) {
			device.id = "unknown";
		}
	}

	public CreateCustomerTokenRequest(String name, String id) {
		device = new Device();
		device.name = name;
		device.id = id;
	}

	/**
	 * Returns "" for null or empty input and leaves a string whose first character is already
	 * uppercase unchanged. Otherwise only the first character is uppercased, e.g. "samsung"
	 * becomes "Samsung".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * <device id=$id>$name</device>
	 */
	public static class Device {
		@Attribute
		String id;
		@Text
		String name;
	}
}
