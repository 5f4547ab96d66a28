/*
 * Decides at startup whether to open the main screen or the login/register screen. Navigation
 * waits for three separate conditions: the splash timer has ended, the login result is known, and
 * contact preparation has finished. Each of those completions sets its own flag and then calls
 * openMainScreenOrLogin, which only navigates once all three flags are set. The login result comes
 * from the view model's LiveData, followed by a Firebase email/password sign-in. When tryAutoLogin
 * refuses to start, the login/register screen opens at once and none of this waiting happens.
 */
package com.norvator.messenger.fragment;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvator.messenger.R;
import com.norvator.messenger.SharedPrefsUtils;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.LoginRegisterActivity;
import com.norvator.messenger.activity.MainActivity;
import com.norvator.messenger.databinding.FragmentSplashBinding;
import com.norvator.messenger.model.ApiStatus;
import com.norvator.messenger.service.model.ApiResponse;
import com.norvator.messenger.service.model.PostLoginResponse;
import com.norvator.messenger.task.PrepareStartDataTask;
import com.norvator.messenger.viewmodel.SplashViewModel;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

/**
 * A simple {@link Fragment} subclass.
 */
public class SplashFragment extends BaseFragment {

    private static final String TAG = "SplashFragment";

    private SplashViewModel viewModel;
    private FragmentSplashBinding binding;
    private CountDownTimer countDownTimer;
    private PrepareStartDataTask prepareStartDataTask;
    /**
     * Tri-state login result. A null value means the result is still pending, and
     * openMainScreenOrLogin treats null as not ready.
     */
    private Boolean loginSuccess = null;
    private boolean timerEnd = false;
    /**
     * Set to true once the contact task reports success, or straight away when the contacts
     * permission is missing.
     */
    private boolean prepareContactSuccess = false;
    /**
     * Splash duration in milliseconds (3000). It is also divided by the 50 ms tick interval to get
     * the expected number of ticks, 60.
     */
    private final int SPLASH_TIME = 3 * 1000;

    public SplashFragment() {
        // Required empty public constructor
    }

    public static SplashFragment newInstance() {
        Bundle args = new Bundle();
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewModelFactory factory = ViewModelFactory.getInstance(getContext());
        // Fetched through the host activity's provider, so the view model's lifetime follows the
        // activity rather than this fragment.
        viewModel = ViewModelProviders.of(getActivity(), factory).get(SplashViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observing with the view lifecycle owner stops updates once the view is destroyed. This
        // matters because the callback touches the binding.
        viewModel.getUserLoginLiveData().observe(getViewLifecycleOwner(), new Observer<ApiResponse<PostLoginResponse>>() {

            @Override
            public void onChanged(@Nullable ApiResponse<PostLoginResponse> response) {
                // A null response is treated as a login still in progress, so only the progress
                // bar is shown.
                if (response == null) {
                    binding.pb.setVisibility(View.VISIBLE);
                } else {
                    // Success needs both a successful HTTP response and a body status equal to
                    // ApiStatus.SUCCESS's code, 1.
                    if (response.isSuccessful() && response.body.getStatus() == ApiStatus.SUCCESS.getCode()) {
                        // The token is stored before the Firebase sign-in, so it is saved even if
                        // that sign-in later fails.
                        SharedPrefsUtils.setToken(getContext(), response.body.getToken());
                      // The sign-in email is built from the stored phone number with its country
                      // code plus a fixed domain suffix, and the password comes from preferences.
                      // Either outcome sets loginSuccess and retries navigation.
                      FirebaseAuth.getInstance().signInWithEmailAndPassword(SharedPrefsUtils.getPhoneWithCountryCode(getContext()) + "@mail.example",SharedPrefsUtils.getPassword(getContext())).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                loginSuccess = false;
                                openMainScreenOrLogin();
                            }
                        }).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                loginSuccess = true;
                                openMainScreenOrLogin();
                            }
                        });

                    } else {
                        // An HTTP failure or any non-success status counts as a failed login. The
                        // user ends up on login/register once the timer and contact conditions are
                        // also met.
                        loginSuccess = false;
                        openMainScreenOrLogin();
                    }
                }
            }
        });
        // Contact preparation runs only when READ_CONTACTS is granted. Otherwise the condition is
        // marked as satisfied immediately, so it never blocks navigation.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            prepareStartDataTask = new PrepareStartDataTask(getContext(), new PrepareStartDataTask.PrepareStartDataTaskListener() {
                @Override
                public void onPrepareSuccess() {
                    prepareContactSuccess = true;
                    openMainScreenOrLogin();
                }
            });
            prepareStartDataTask.execute();
        } else {

            prepareContactSuccess = true;
            // Navigation cannot happen from this call because timerEnd is still false at this
            // point.
            openMainScreenOrLogin();
        }

        // If tryAutoLogin returns false, the user leaves for login/register without any timer. If
        // it returns true, the progress timer starts and gates navigation.
        if (!viewModel.tryAutoLogin()) {
            openLoginRegisterScreen();
        } else {
            startProgress();
        }
    }

    private void startProgress() {
        // Ticks every 50 ms over 3000 ms. Progress is tickCount * 100 / 60, with the
        // multiplication done first so integer division keeps precision. For example, tick 30
        // gives 3000 / 60 = 50%.
        countDownTimer = new CountDownTimer(SPLASH_TIME, 50) {
            int tickCount = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + tickCount + millisUntilFinished);
                tickCount++;
                binding.pb.setProgress(tickCount * 100 / (SPLASH_TIME / 50));
            }

            @Override
            public void onFinish() {
                tickCount++;
                // Forced to 100 because the tick count may stop short of 60 before onFinish runs.
                binding.pb.setProgress(100);
                timerEnd = true;
                openMainScreenOrLogin();
            }
        };
        countDownTimer.start();
    }

    private void openMainScreenOrLogin()  {
        // The last of the three callbacks to complete triggers the navigation. An earlier caller
        // just returns.
        if (timerEnd && loginSuccess != null && prepareContactSuccess) {
            if (loginSuccess) {
                startActivity(new MainActivity.MainActivityIntent(getContext()));
                // Finishing the activity keeps the splash screen out of the back stack.
                getActivity().finish();
            } else {
                openLoginRegisterScreen();
            }
        }
    }

    private void openLoginRegisterScreen() {
        startActivity(new LoginRegisterActivity.LoginRegisterActivityIntent(getContext()));
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Stops further ticks and asks the contact task to cancel, so neither keeps calling back
        // after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (prepareStartDataTask != null)
            prepareStartDataTask.cancel(true);
        super.onDestroy();
    }
}
