/*
 * Maps lowercase name-prefix codes to enum constants that supply a localized title and the gender
 * the title implies.
 */
package cz.veldenia.letenky.api.model.enums;

import android.content.Context;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.ICodeNameProvider;

public enum NamePrefix implements ICodeNameProvider {
    MR("mr", R.string.name_prefix_mr),
    MRS("mrs", R.string.name_prefix_mrs),
    MSTR("mstr", R.string.name_prefix_mstr),
    MISS("miss", R.string.name_prefix_miss);

    String code;
    int nameResourceId;

    NamePrefix(String code, int nameResourceId) {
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
     * Exact, case-sensitive match on the code; an unknown or null code yields MR, so "Mrs" with a
     * capital letter gives MR rather than MRS.
     */
    public static NamePrefix getByCode(String code) {
        for (NamePrefix item : values()) {
            if (item.code.equals(code)) return item;
        }
        return MR;
    }

    /**
     * MR and MSTR give MALE; every other prefix, MRS and MISS, gives FEMALE.
     */
    public Gender getGender() {
        return (this == MR || this == MSTR) ? Gender.MALE : Gender.FEMALE;
    }
}
