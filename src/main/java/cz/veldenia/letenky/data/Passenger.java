/*
 * Serializable bundle of one passenger's person, billing, shipping, passport and loyalty program
 * records. They are set once in the constructor and read through getters, with no setters; the
 * fields are protected, so subclasses can reach them.
 */
package cz.veldenia.letenky.data;

import cz.veldenia.letenky.api.model.common.BillingInfo;
import cz.veldenia.letenky.api.model.common.LoyaltyProgram;
import cz.veldenia.letenky.api.model.common.Passport;
import cz.veldenia.letenky.api.model.common.Person;
import cz.veldenia.letenky.api.model.common.ShippingInfo;

import java.io.Serializable;

public class Passenger implements Serializable {

    protected Person mPerson;
    protected BillingInfo mBillingInfo;
    protected ShippingInfo mShippingInfo;
    protected Passport mPassport;
    protected LoyaltyProgram mLoyaltyProgram;

    public Passenger(Person person, BillingInfo billingInfo, ShippingInfo shippingInfo, Passport passport, LoyaltyProgram loyaltyProgram) {
        // The constructor stores each argument as given, with no null checks, so any getter may
        // return null.
        mPerson = person;
        mBillingInfo = billingInfo;
        mShippingInfo = shippingInfo;
        mPassport = passport;
        mLoyaltyProgram = loyaltyProgram;
    }

    public Person getPerson() {
        return mPerson;
    }

    public BillingInfo getBillingInfo() {
        return mBillingInfo;
    }

    public ShippingInfo getShippingInfo() {
        return mShippingInfo;
    }

    public Passport getPassport() {
        return mPassport;
    }

    public LoyaltyProgram getLoyaltyProgram() {
        return mLoyaltyProgram;
    }
}
