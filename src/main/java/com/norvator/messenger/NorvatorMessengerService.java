/*
 * Runs in the background and starts a repeating status poll. onCreate registers the service with
 * the default EventBus and calls check(). check() starts a Timer that, every five seconds,
 * launches a new AsyncTaskChangeStatus only when none exists or the last one has finished. A
 * SendSmsEvent restarts that timer, and onDestroy unregisters from the bus and cancels the timer.
 * smsList and callSmsStatus are not read or written in this class.
 */
package com.norvator.messenger;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.norvator.messenger.async.AsyncTaskChangeStatus;
import com.norvator.messenger.event.SendSmsEvent;
import com.norvator.messenger.model.Chat;
import com.norvator.messenger.service.model.GetSmsStatusResponse;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class NorvatorMessengerService extends Service implements AsyncTaskChangeStatus.AsyncTaskChangeStatusCallback
{
    private static final String TAG = "NorvatorMessengerService";

    private List<Chat> smsList;
    private AsyncTaskChangeStatus asyncTaskChangeStatus;
    private Executor executor;
    private Call<GetSmsStatusResponse> callSmsStatus;
    private Thread checkStatusThread;
    private Timer timer;

    @Override
    public void onCreate()
    {
        super.onCreate();
        executor = Executors.newFixedThreadPool(1);
        EventBus.getDefault().register(this);
        check();
    }

    @Override
    public void onDestroy()
    {
        // Unregistering before the rest of teardown keeps onSendSmsEvent from running on a service
        // that is being destroyed and starting a new timer.
        EventBus.getDefault().unregister(this);
        if (timer != null)
        {
            timer.cancel();
            // purge drops the cancelled task from the timer's queue.
            timer.purge();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then starts the poller again.
        return Service.START_STICKY;
    }

    private void check()
    {
        try
        {
            // One poller at a time: a restart replaces the running timer.
            if (timer != null)
            {
                timer.cancel();
            }
            timer = new Timer();
            // The first run comes after 5000 ms and then repeats every 5000 ms on the Timer's own
            // thread.
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // An AsyncTask instance can execute only once, so a finished task is replaced
                    // by a new one; a task still pending or running is left alone, so polls never
                    // overlap.
                    if (asyncTaskChangeStatus == null || asyncTaskChangeStatus.getStatus() == AsyncTask.Status.FINISHED)
                    {
                        try
                        {
                            asyncTaskChangeStatus = new AsyncTaskChangeStatus(NorvatorMessengerService.this);
                            asyncTaskChangeStatus.execute();
                        }
                        catch (IllegalStateException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }, 5 * 1000, 5 * 1000);
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendSmsEvent(SendSmsEvent event)
    {
        // checkStatusThread is never assigned in this class and stays null, so each event calls
        // check(). The running timer is then replaced, and the next poll comes five seconds after
        // the event.
        if(checkStatusThread == null || !checkStatusThread.isAlive())
        {
            check();
        }
    }

    @Override
    public void AsyncTaskChangeStatusPostExecute()
    {

    }
}
