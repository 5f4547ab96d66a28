/*
 * Shows the entry screen where the user picks login or registration, binding
 * fragment_login_register to a LoginRegisterViewModel scoped to the host activity. onCreate gets
 * the view model from the shared factory and registers this fragment as its view. Clicks then come
 * back through onLoginClick or onRegisterClick, and each starts the matching activity.
 * onCreateView must run after onCreate, because it hands the already-created view model to the
 * binding.
 */
package com.norvator.messenger.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvator.messenger.R;
import com.norvator.messenger.ViewModelFactory;
import com.norvator.messenger.activity.LoginActivity;
import com.norvator.messenger.activity.RegisterActivity;
import com.norvator.messenger.databinding.FragmentLoginRegisterBinding;
import com.norvator.messenger.viewmodel.LoginRegisterViewModel;

public class LoginRegisterFragment extends BaseFragment implements LoginRegisterView {

    private static final String TAG = "LoginRegisterFragment";
    private LoginRegisterViewModel viewModel;
    private FragmentLoginRegisterBinding binding;

    public LoginRegisterFragment() {

    }

    /**
     * The arguments bundle is empty, and nothing in this fragment reads it.
     */
    public static LoginRegisterFragment newInstance() {
        Bundle args = new Bundle();
        LoginRegisterFragment fragment = new LoginRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelFactory factory = ViewModelFactory.getInstance(getContext());
        // The view model is scoped to getActivity() rather than to the fragment, so fragments of
        // the same activity asking for LoginRegisterViewModel get the same instance.
        viewModel = ViewModelProviders.of(getActivity(), factory).get(LoginRegisterViewModel.class);
        viewModel.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_register, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onLoginClick() {
        startActivity(new LoginActivity.LoginActivityIntent(getContext()));
    }

    @Override
    public void onRegisterClick() {
        startActivity(new RegisterActivity.RegisterActivityIntent(getContext()));
    }

}
