/*
 * Immutable event carrying an SMS id and a status string; both are set once in the constructor and
 * only read afterwards.
 */
package com.norvator.messenger.event;

public class ChangeStatusEvent {

    private final String smsId;
    private final String status;

    public ChangeStatusEvent(String smsId, String status)
    {
        this.smsId = smsId;
        this.status = status;
    }

    public String getSmsId() {
        return smsId;
    }

    public String getStatus() {
        return status;
    }
}
