/*
 * Reads the selected country code and country from a given spinner.
 */
package com.norvator.messenger.fragment;

import com.norvator.messenger.phone.CountryListSpinner;

public interface AccountView {

    String getCountryCode(CountryListSpinner cls);
    String getCountry(CountryListSpinner cls);
}
