/*
 * Maps the gender codes "Male" and "Female" to enum constants, each with a localized display name
 * read from an Android string resource.
 */
package cz.veldenia.letenky.api.model.enums;

import android.content.Context;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.ICodeNameProvider;

public enum Gender implements ICodeNameProvider {
    MALE("Male", R.string.gender_male), FEMALE("Female", R.string.gender_female);

    int nameResourceId;
    String code;

    Gender(String code, int nameResourceId) {
        this.code = code;
        this.nameResourceId = nameResourceId;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName(Context context) {
        return context.getString(nameResourceId);
    }

    /**
     * Matches the code exactly and case-sensitively; an unknown or null code does not fail but
     * falls back to MALE, so "male" also yields MALE.
     */
    public static Gender getByCode(String code) {
        for (Gender item : values()) {
            if (item.code.equals(code)) {
                return item;
            }
        }
        return MALE;
    }
}
