/*
 * Pairs a locale with its international dialing code so countries can be displayed and sorted.
 * toString renders the flag emoji, the country's display name and "+code". compareTo orders by
 * display name through a per-instance collator. equals and hashCode use both the locale and the
 * code.
 */
package com.norvator.messenger.firebase;

import java.text.Collator;
import java.util.Locale;

public final class CountryInfo implements Comparable<CountryInfo> {

    /**
     * Each instance builds its own collator for the default locale, so comparisons follow the
     * device language at the time the object was created.
     */
    private final Collator collator = Collator.getInstance(Locale.getDefault());

    public final Locale locale;
    public final int countryCode;

    public CountryInfo(final Locale locale, final int countryCode) {
        // PRIMARY strength makes the collator ignore case and accent differences, so two names
        // that differ only in these compare as equal.
        collator.setStrength(Collator.PRIMARY);
        this.locale = locale;
        this.countryCode = countryCode;
    }

    public static String localeToEmoji(final Locale locale) {
        final String countryCode = locale.getCountry();
        // Each ASCII capital is shifted from 'A' (0x41) onto the regional indicator letters that
        // start at U+1F1E6. For "US", 'U' is 0x55, giving 0x1F1E6 + 0x14 = U+1F1FA, and the two
        // symbols together display as a flag. The country code needs at least two characters, or
        // codePointAt throws.
        final int firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6;
        final int secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6;
        return new String(Character.toChars(firstLetter)) + new String(Character.toChars(secondLetter));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final CountryInfo that = (CountryInfo) o;

        if (countryCode != that.countryCode) return false;
        return locale != null ? locale.equals(that.locale) : that.locale == null;

    }

    @Override
    public int hashCode() {
        int result = locale != null ? locale.hashCode() : 0;
        result = 31 * result + countryCode;
        return result;
    }

    @Override
    public String toString() {
        return localeToEmoji(locale) +
                " " +
                locale.getDisplayCountry() +
                " " +
                '+' +
                countryCode;
    }

    @Override
    public int compareTo(final CountryInfo o) {
        // Compares the display names in the device language; the dialing code plays no part in the
        // order.
        return collator.compare(locale.getDisplayCountry(), o.locale.getDisplayCountry());
    }

}
