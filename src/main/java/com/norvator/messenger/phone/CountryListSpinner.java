package com.norvator.messenger.phone;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.firebase.CountryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * Country picker for the phone fields. It lists every region libphonenumber knows with its dialing
 * code, sorted by name, and tells its callback the code ("+48") of each country chosen.
 */
public class CountryListSpinner extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {

    public interface CountryListSpinnerListener {
        void onSelectCountry(String code);
    }

    private CountryListSpinnerListener callback;
    private int notifiedPosition = -1;

    public CountryListSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(CountryListSpinnerListener callback) {
        this.callback = callback;
    }

    /**
     * Fills the list and selects the country stored at the last login, else the device's own, and
     * tells the callback its code at once.
     */
    public void init() {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(getContext());
        List<CountryInfo> countries = new ArrayList<>();
        for (int countryCode : phoneNumberUtil.getSupportedCallingCodes()) {
            for (String region : phoneNumberUtil.getRegionCodesForCountryCode(countryCode)) {
                // "001" stands for non-geographic numbers, which have no country.
                if (!"001".equals(region)) {
                    countries.add(new CountryInfo(new Locale("", region), countryCode));
                }
            }
        }
        Collections.sort(countries);
        ArrayAdapter<CountryInfo> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, countries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);

        String country = SharedPrefsUtils.getCountry(getContext());
        if (country == null) {
            country = Locale.getDefault().getCountry();
        }
        int position = 0;
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).locale.getCountry().equals(country)) {
                position = i;
            }
        }
        setSelection(position);
        setOnItemSelectedListener(this);
        notifySelection(position);
    }

    private CountryInfo getSelectedCountryInfo() {
        return (CountryInfo) getSelectedItem();
    }

    public String getSelectedCountryCode() {
        return getSelectedCountryInfo() == null ? null : "+" + getSelectedCountryInfo().countryCode;
    }

    /**
     * The region code of the chosen country, such as "PL".
     */
    public String getSelectedCountry() {
        return getSelectedCountryInfo() == null ? null : getSelectedCountryInfo().locale.getCountry();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        notifySelection(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The spinner also reports its first layout as a selection; only a change of country reaches
     * the callback, which resets the phone field to the new code.
     */
    private void notifySelection(int position) {
        if (position != notifiedPosition && callback != null) {
            notifiedPosition = position;
            callback.onSelectCountry(getSelectedCountryCode());
        }
    }
}
