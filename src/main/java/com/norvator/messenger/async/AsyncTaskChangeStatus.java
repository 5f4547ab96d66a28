/*
 * Checks the server status of each chat that the database's getSmsNotSend query returns, on the
 * AsyncTask background thread, and writes changes back to the database. Changed statuses are
 * announced on the default EventBus, and the callback runs on the main thread once the pass ends.
 */
package com.norvator.messenger.async;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.norvator.messenger.NorvatorApplication;
import com.norvator.messenger.event.ChangeStatusEvent;
import com.norvator.messenger.model.Chat;
import com.norvator.messenger.model.SmsStatus;
import com.norvator.messenger.service.model.GetSmsStatusResponse;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class AsyncTaskChangeStatus extends AsyncTask<Void, Void, Void> {

    private AsyncTaskChangeStatusCallback callback;

    public AsyncTaskChangeStatus(AsyncTaskChangeStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        List<Chat> chatList = NorvatorApplication.getInstance().getNorvatorDatabase().chatDao().getSmsNotSend();
        try {
            for (Chat chat : chatList) {
                // execute() is a blocking Retrofit call, which works only because doInBackground
                // runs off the main thread; one request is made per chat, in order.
                Response<GetSmsStatusResponse> response = NorvatorApplication.getInstance().getNorvatorClient().getFirebaseNorvatorService().smsStatus(chat.getSmsId()).execute();
                if (response.isSuccessful() && response.body() != null) {
                    // The stored value is compared with the raw server status, and when they
                    // differ the mapped user status is saved and posted.
                    if (TextUtils.isEmpty(chat.getStatus()) || !chat.getStatus().equals(response.body().getStatus())) {
                        chat.setStatus(SmsStatus.getSmsStatusByServerStatus(response.body().getStatus()).getUserStatus());
                        NorvatorApplication.getInstance().getNorvatorDatabase().chatDao().update(chat);
                        EventBus.getDefault().post(new ChangeStatusEvent(chat.getSmsId(), chat.getStatus()));
                    }
                } else if (response.code() == 404){
                    // the server no longer knows this SMS; treat it as delivered
                    chat.setStatus(SmsStatus.DELIVERED.getUserStatus());
                    // No event is posted in this case.
                    NorvatorApplication.getInstance().getNorvatorDatabase().chatDao().update(chat);
                }
            }
        } catch (IOException e) {
            // An IOException ends the whole loop, so chats after the failed one wait for a later
            // run; other error codes just skip that chat.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread even after an IOException, since doInBackground catches it.
        callback.AsyncTaskChangeStatusPostExecute();
    }

    public interface AsyncTaskChangeStatusCallback {
        void AsyncTaskChangeStatusPostExecute();
    }
}
