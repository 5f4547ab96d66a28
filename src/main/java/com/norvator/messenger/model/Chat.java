package com.norvator.messenger.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.content.Context;
import android.text.format.DateFormat;

import com.norvator.messenger.R;

import java.util.Date;

/**
 * One message of a thread, stored in the chat table. type is 1 for a chat message and 2 for an
 * SMS; an SMS carries the server's smsId and the user status from SmsStatus.
 */
@Entity
public class Chat {

    public static final long TYPE_SMS = 2;

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String smsId;
    private String message;
    /**
     * The other party of the thread, whether this message was sent or received.
     */
    private String phone;
    private String firebaseId;
    @ColumnInfo(name = "fromMe")
    private boolean isFromMe;
    private long contactId;
    private String status;
    private long sentDate;
    @ColumnInfo(name = "read")
    private boolean isRead;
    private long type;

    public Chat() {
    }

    @Ignore
    public Chat(String message, String phone, String firebaseId, boolean fromMe, long sentDate, Long type, String smsId) {
        this.message = message;
        this.phone = phone;
        this.firebaseId = firebaseId;
        this.isFromMe = fromMe;
        this.sentDate = sentDate;
        this.type = type == null ? 0 : type;
        this.smsId = smsId;
    }

    /**
     * The line under a message: its time and, for an SMS, the SMS mark with the delivery status.
     * A sent SMS without a status yet shows as PENDING.
     */
    public String getStatusForLayout(Context context) {
        String time = DateFormat.getTimeFormat(context).format(new Date(sentDate));
        if (type != TYPE_SMS) {
            return time;
        }
        String smsStatus = status;
        if (smsStatus == null && isFromMe) {
            smsStatus = SmsStatus.PENDING.getUserStatus();
        }
        return smsStatus == null ? context.getString(R.string.chat_status_sms, time)
                : context.getString(R.string.chat_status_sms_with_status, time, smsStatus);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public boolean isFromMe() {
        return isFromMe;
    }

    public void setFromMe(boolean fromMe) {
        isFromMe = fromMe;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getSentDate() {
        return sentDate;
    }

    public void setSentDate(long sentDate) {
        this.sentDate = sentDate;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }
}
