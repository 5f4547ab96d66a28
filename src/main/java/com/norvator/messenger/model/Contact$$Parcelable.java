/*
 * Wraps a Contact so it can travel in a Parcel, using Parceler's IdentityCollection to track
 * instances. write emits an identity key followed by the fields, and read must consume them in
 * exactly the same order. An instance already seen in the same pass is written as its key alone,
 * and read returns the cached object for it. Any change to the field sequence in one method must
 * be mirrored in the other.
 */
package com.norvator.messenger.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Contact$$Parcelable implements Parcelable, ParcelWrapper<com.norvator.messenger.model.Contact> {

    private com.norvator.messenger.model.Contact contact$$0;

    public Contact$$Parcelable(com.norvator.messenger.model.Contact contact$$1) {
        contact$$0 = contact$$1;
    }

    /**
     * Each unparcel starts a fresh IdentityCollection, so instance sharing only holds within a
     * single parcel.
     */
    public static final Parcelable.Creator<Contact$$Parcelable> CREATOR = new Parcelable.Creator<Contact$$Parcelable>() {

        public Contact$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new Contact$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public Contact$$Parcelable[] newArray(int size) {
            return new Contact$$Parcelable[size];
        }
    };

    /**
     * Field order: number, norvatorUser, starred, contactId, profilePic, name, numbers,
     * realContact. Booleans are written as the ints 1 or 0.
     */
    public static void write(com.norvator.messenger.model.Contact contact, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A key of -1 means this contact has not been written yet in this pass.
        int identity = identityMap.getKey(contact);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(contact));
            // getNumber is the first entry of numbers. read passes it to setNumber, which appends
            // it, but setNumbers then replaces the whole list, so the numbers list is what ends up
            // in the object.
            parcel.writeString(contact.getNumber());
            parcel.writeInt(contact.isNorvatorUser() ? 1 : 0);
            parcel.writeInt(contact.isStarred() ? 1 : 0);
            parcel.writeLong(contact.getContactId());
            parcel.writeParcelable(contact.getProfilePic(), flags);
            parcel.writeString(contact.getName());
            // A null list is encoded as length -1, so read restores null rather than an empty
            // list. For example, ["a","b"] is written as 2, "a", "b".
            if (contact.getNumbers() == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(contact.getNumbers().size());
                for (java.lang.String string$$1 : contact.getNumbers()) {
                    parcel.writeString(string$$1);
                }
            }
            parcel.writeInt(contact.isRealContact() ? 1 : 0);
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$2, int flags) {
        write(contact$$0, parcel$$2, flags, new IdentityCollection());
    }

    public com.norvator.messenger.model.Contact getParcel() {
        return contact$$0;
    }

    /**
     * Reserves a key before building the object. Meeting a key that is reserved but not yet filled
     * means a reference loop, and that case throws.
     */
    public static com.norvator.messenger.model.Contact read(Parcel parcel$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = parcel$$0.readInt();
        if (identityMap$$0.containsKey(identity$$0)) {
            if (identityMap$$0.isReserved(identity$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.norvator.messenger.model.Contact) identityMap$$0.get(identity$$0);
        }
        int key$$0 = identityMap$$0.reserve();
        com.norvator.messenger.model.Contact contact$$2 = new com.norvator.messenger.model.Contact();
        identityMap$$0.put(key$$0, contact$$2);
        contact$$2.setNumber(parcel$$0.readString());
        contact$$2.setNorvatorUser(parcel$$0.readInt() == 1);
        contact$$2.setStarred(parcel$$0.readInt() == 1);
        contact$$2.setContactId(parcel$$0.readLong());
        // An explicit class loader is passed so the Uri can be recreated.
        contact$$2.setProfilePic((Uri) parcel$$0.readParcelable(Contact$$Parcelable.class.getClassLoader()));
        contact$$2.setName(parcel$$0.readString());
        int int$$0 = parcel$$0.readInt();
        ArrayList<String> arrayList$$0;
        // A negative count restores a null list, matching the -1 that write emits.
        if (int$$0 < 0) {
            arrayList$$0 = null;
        } else {
            arrayList$$0 = new ArrayList<String>(int$$0);
            for (int i = 0; i < int$$0; i++) {
                arrayList$$0.add(parcel$$0.readString());
            }
        }
        contact$$2.setNumbers(arrayList$$0);
        contact$$2.setRealContact(parcel$$0.readInt() == 1);
        // The contact is registered under the key read from the parcel, so later references
        // carrying that key return this same instance.
        identityMap$$0.put(identity$$0, contact$$2);
        return contact$$2;
    }
}
