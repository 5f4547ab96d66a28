/*
 * Implements AccountView by forwarding each request straight to the spinner it is given; the
 * fragment keeps no state of its own.
 */
package com.norvator.messenger.fragment;

import com.norvator.messenger.phone.CountryListSpinner;

public class AccountFragment extends BaseFragment implements AccountView {

    @Override
    public String getCountryCode(CountryListSpinner cls) {
        return cls.getSelectedCountryCode();
    }

    @Override
    public String getCountry(CountryListSpinner cls) {
        return cls.getSelectedCountry();
    }
}
