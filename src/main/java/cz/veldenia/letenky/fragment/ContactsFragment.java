/*
 * Shows a two-page contacts screen: a ViewPager with an agency page and an about page, kept in
 * step with a pair of radio tabs. onViewCreated binds the views, then setupView gives the pager
 * its adapter and adds two listeners. Checking a tab moves the pager, and selecting a page checks
 * the matching tab. Every switch here pairs page 0 with the agency tab and page 1 with the about
 * tab, so these mappings must change together.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;

public class ContactsFragment extends ProjectBaseFragment {

    /**
     * These four fields are null until Views.inject runs in onViewCreated.
     */
    @InjectView(R.id.info_pager)
    ViewPager vViewPager;
    @InjectView(R.id.info_radiogroup)
    RadioGroup vRadioTabGroup;

    @InjectView(R.id.info_tab_agency)
    RadioButton vAgency;
    @InjectView(R.id.info_tab_about)
    RadioButton vAbout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity title is set again each time this fragment's view is created.
        getActivity().setTitle(R.string.title_contacts);

        return createView(R.layout.fragment_contacts);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* Bind views */
        Views.inject(this, view);

        // setupView must run after Views.inject because it dereferences the bound fields; calling
        // it earlier would throw NullPointerException.
        setupView();
    }

    private void setupView() {
        /*
         * Setup view pager
         */
        vViewPager.setAdapter(new InfoPagerAdapter(getChildFragmentManager()));

        vRadioTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two tabs leaves the pager where it is.
                switch (checkedId) {
                    case R.id.info_tab_agency:
                        vViewPager.setCurrentItem(0);
                        break;
                    case R.id.info_tab_about:
                        vViewPager.setCurrentItem(1);
                        break;
                }
            }
        });

        // Each listener drives the other: tapping a tab sets the current item, and the page
        // selection that follows re-checks that same tab.
        ViewPager.SimpleOnPageChangeListener pageChangedListener = new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                checkTabPosition(position);
            }
        };
        vViewPager.setOnPageChangeListener(pageChangedListener);
        // The pager starts on page 0, so the agency tab is checked to match. Because the radio
        // listener is already attached, a change of checked state here also asks the pager for
        // item 0.
        checkTabPosition(0);
    }

    /**
     * Positions other than 0 and 1 leave the tabs unchanged.
     */
    private void checkTabPosition(int position) {
        switch (position) {
            case 0:
                vAgency.setChecked(true);
                break;

            case 1:
                vAbout.setChecked(true);
                break;
        }
    }

    /**
     * The FragmentPagerAdapter asks getItem for a page, and getItem builds a new fragment for that
     * position. The adapter is built on the child fragment manager, so the pages are nested inside
     * this fragment.
     */
    private class InfoPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must equal the number of cases in getItem, which returns null for any other position.
         */
        final int PAGE_COUNT = 2;

        public InfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ContactsAgencyFragment();
                    break;
                case 1:
                    fragment = new AboutFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

}
