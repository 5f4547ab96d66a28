/*
 * Shows the settings screen by binding fragment_settings to a SettingsViewModel scoped to the host
 * activity. onCreate gets the view model from the shared factory and registers this fragment as
 * its SettingsView. onCreateView, which runs later, hands that same instance to the binding.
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
import com.norvator.messenger.databinding.FragmentSettingsBinding;
import com.norvator.messenger.viewmodel.SettingsViewModel;

public class SettingsFragment extends BaseFragment implements SettingsView {

    private FragmentSettingsBinding binding;
    private SettingsViewModel viewModel;

    public SettingsFragment() {

    }

    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelFactory factory = ViewModelFactory.getInstance(getContext());
        // Activity scope lets other fragments of the same activity share this SettingsViewModel
        // instance.
        viewModel = ViewModelProviders.of(getActivity(), factory).get(SettingsViewModel.class);
        viewModel.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

}
