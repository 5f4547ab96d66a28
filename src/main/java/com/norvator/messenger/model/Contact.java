/*
 * Holds a phone contact: a display name, a list of numbers, a photo Uri, a device contact id, and
 * starred, real-contact and app-user flags. The Parcel annotation selects bean serialization, so
 * Contact$$Parcelable reads and writes it only through these getters and setters. The
 * single-number accessors work on the list: getNumber returns its first entry and setNumber
 * appends to it.
 */
package com.norvator.messenger.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * Pojo for contacts.
 */

@Parcel(Parcel.Serialization.BEAN)
public class Contact {

    private String name;
    /**
     * Starts empty rather than null. setNumbers can still store null, and getNumber and setNumber
     * both need a non-null list.
     */
    private List<String> numbers = new ArrayList<String>();
    private Uri profilePic;
    private boolean isRealContact;
    private boolean isNorvatorUser;
    private long contactId;
    private boolean starred;

    public Contact() {
    }

    /**
     * Both convenience constructors start the list with exactly one number.
     */
    public Contact(String contactName, String contactNumber) {
        this.name = contactName;
        numbers.add(contactNumber);
    }

    public Contact(String contactNumber, long id) {
        numbers.add(contactNumber);
        this.contactId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when the list is empty.
     */
    public String getNumber() {
        if (!numbers.isEmpty()) {
            return numbers.get(0);
        } else
            return null;
    }


    /**
     * Appends rather than replaces, so two calls leave two entries.
     */
    public void setNumber(String number) {
        numbers.add(number);
    }

    public List<String> getNumbers() {
        return numbers;
    }

    public String getNumbersString() {
        // Uses List.toString, for example "[123, 456]".
        return numbers.toString();
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public Uri getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(Uri profilePic) {
        this.profilePic = profilePic;
    }

    public boolean isRealContact() {
        return isRealContact;
    }

    public void setRealContact(boolean realContact) {
        isRealContact = realContact;
    }

    public boolean isNorvatorUser() {
        return isNorvatorUser;
    }

    public void setNorvatorUser(boolean norvatorUser) {
        isNorvatorUser = norvatorUser;
    }

    public void setContactId(long id) {
        this.contactId = id;
    }

    public long getContactId() {
        return contactId;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isStarred() {
        return starred;
    }


}
