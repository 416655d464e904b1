/*
 * Shows a contact's name, email, phone and birth date as label and value rows, filled from either
 * a ContactInfo or a Person. Each setter hides its row when the value is empty; otherwise it fills
 * the row and records it in last. The setters run in the order name, email, phone, birth date, so
 * last ends up as the bottom row that received a value. That row is then flagged as the final one.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.ContactInfo;
import cz.veldenia.letenky.api.model.common.Person;

import eu.inmite.android.fw.utils.DateTimeUtils;

import java.util.Date;

public class ContactInfoView extends LinearLayout {

	@InjectView(R.id.name)
	LabelValueView vName;
	@InjectView(R.id.email)
	LabelValueView vEmail;
	@InjectView(R.id.phone)
	LabelValueView vPhone;
	@InjectView(R.id.birth_date)
	LabelValueView vBirthDate;
	/**
	 * The last row that received a value. If every value is empty it stays null and no row is
	 * flagged.
	 */
	LabelValueView last;
	private final Context mContext;

	public ContactInfoView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ContactInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ContactInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_contact_info, this);
		Views.inject(this, view);
	}

	public void setData(ContactInfo ci) {
		setName(ci.getContactName());
		setEmail(ci.getEmail());
		setPhone(ci.getPhoneNumber());
		// ContactInfo has no birth date, so this overload always hides that row.
		setBirthDate(null);
		if (last != null) {
			last.setLast(true);
		}
	}

	public void setData(Person person) {
		setName(person.getFullName());
		setEmail(person.getEmail());
		setPhone(person.getPhoneNumber());
		setBirthDate(person.getBirthDate());
		if (last != null) {
			last.setLast(true);
		}
	}

	private void setBirthDate(Date date) {
		if (date == null) {
			// GONE rather than INVISIBLE, so the hidden row takes no space in the layout.
			vBirthDate.setVisibility(GONE);
		}
		else {
			vBirthDate.setValue(DateTimeUtils.formatDate(mContext, date));
			last = vBirthDate;
		}
	}

	private void setName(String name) {
		if (TextUtils.isEmpty(name)) {
			vName.setVisibility(GONE);
		}
		else {
			vName.setValue(name);
			last = vName;
		}
	}

	private void setEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			vEmail.setVisibility(GONE);
		}
		else {
			vEmail.setValue(email);
			last = vEmail;
		}
	}

	private void setPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			vPhone.setVisibility(GONE);
		}
		else {
			vPhone.setValue(phone);
			last = vPhone;
		}
	}
}
