/*
 * Maps fragment classes to fixed screen names and reports views and events under those names
 * through GAHelper. The list is built once in the constructor. Each lookup scans it in order and
 * compares the exact runtime class, so a subclass of a listed fragment, or any unlisted class, is
 * silently not reported.
 */
package cz.veldenia.letenky.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import cz.veldenia.letenky.fragment.AboutFragment;
import cz.veldenia.letenky.fragment.ContactsAgencyFragment;
import cz.veldenia.letenky.fragment.LoginFragment;
import cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment;
import cz.veldenia.letenky.fragment.MyTicketsDetailPaymentDeliveryFragment;
import cz.veldenia.letenky.fragment.MyTicketsDetailPlanFragment;
import cz.veldenia.letenky.fragment.MyTicketsListFragment;
import cz.veldenia.letenky.fragment.ProfileFragment;
import cz.veldenia.letenky.fragment.PromotionsFragment;
import cz.veldenia.letenky.fragment.PromotionsSearchFragment;
import cz.veldenia.letenky.fragment.RegistrationFragment;
import cz.veldenia.letenky.fragment.ReservationPaymentDeliveryFragment;
import cz.veldenia.letenky.fragment.ReservationSummaryFragment;
import cz.veldenia.letenky.fragment.ReservationTravelersFragment;
import cz.veldenia.letenky.fragment.SearchDetailFragment;
import cz.veldenia.letenky.fragment.SearchFragment;
import cz.veldenia.letenky.fragment.SearchListFragment;

import eu.inmite.android.fw.helper.GAHelper;
import eu.inmite.android.fw.interfaces.IService;

import java.util.ArrayList;
import java.util.List;

public class GAService implements IService {
    /**
     * Ordered pairs of screen name and fragment class; the first match wins, so order would matter
     * only if a class were listed twice.
     */
    private List<Item> items;

    public GAService(Context context) {
        items = new ArrayList<Item>();

        // Every name starts with a two-digit prefix; the two about screens share prefix 91 and
        // differ only in the rest of the name.
        items.add(new Item("01-profil-personal", ProfileFragment.class));
        items.add(new Item("10-mytickets", MyTicketsListFragment.class));
        items.add(new Item("11-mytickets-detail-info", MyTicketsDetailInfoFragment.class));
        items.add(new Item("12-mytickets-detail-plan", MyTicketsDetailPlanFragment.class));
        items.add(new Item("20-login", LoginFragment.class));
        items.add(new Item("21-registration", RegistrationFragment.class));
        items.add(new Item("30-search", SearchFragment.class));
        items.add(new Item("31-search-list", SearchListFragment.class));
        items.add(new Item("35-searchlist-detail", SearchDetailFragment.class));
        items.add(new Item("41-reservation-delpay", ReservationPaymentDeliveryFragment.class));
        items.add(new Item("42-reservation-traveler", ReservationTravelersFragment.class));
        items.add(new Item("46-reservation-summary", ReservationSummaryFragment.class));
        items.add(new Item("50-payment", MyTicketsDetailPaymentDeliveryFragment.class));
        items.add(new Item("60-promo-list", PromotionsFragment.class));
        items.add(new Item("61-promo-search", PromotionsSearchFragment.class));
        items.add(new Item("91-about-agency", ContactsAgencyFragment.class));
        items.add(new Item("91-about-creators", AboutFragment.class));
    }

    /**
     * Only listed fragments are reported; a null fragment makes the lookup throw when it calls
     * getClass.
     */
    public void sendView(Fragment fragment) {
        String name = getNameByFragment(fragment);
        if (name!=null) {
            GAHelper.sendView(name);
        }
    }

    private String getNameByFragment(Fragment fragment) {
        for (Item i : items) {
            // equals, not isAssignableFrom, so subclasses do not match.
            if (fragment.getClass().equals(i.className)) {
                return i.viewName;
            }
        }
        return null;
    }

    private String getNameByClass(Class clazz) {
        for (Item i : items) {
            if (clazz.equals(i.className)) {
                return i.viewName;
            }
        }
        return null;
    }

    /**
     * Delegates by runtime class to the two-argument overload, which passes null for var and
     * value.
     */
    public void sendEvent(Fragment fragment, String event) {
        sendEvent(fragment.getClass(), event);
    }

    /**
     * The screen name is sent as the first argument of each event; classes that are not listed
     * send nothing.
     */
    public void sendEvent(Class clazz, String event, String var, Long value) {
        String name = getNameByClass(clazz);
        if (name!=null) {
            GAHelper.sendEvent(name, event, var, value);
        }
    }

    public void sendEvent(Class clazz, String event) {
        sendEvent(clazz, event, null, null);
    }

    /**
     * Plain value holder; className holds a Class object, not a name string.
     */
    class Item {
        public String viewName;
        public Class className;

        Item(String name, Class clazz) {
            viewName = name;
            className = clazz;
        }
    }
}
