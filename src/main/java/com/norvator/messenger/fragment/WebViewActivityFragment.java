/*
 * Shows a WebView that loads the URL passed in when the fragment is built. newInstance stores the
 * URL in the arguments under "KEY_EXTRA_URL", and onCreateView reads it back and hands it to
 * loadUrl. refresh repeats the whole setup with that same stored URL.
 */
package com.norvator.messenger.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvator.messenger.R;
import com.norvator.messenger.databinding.FragmentWebViewBinding;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WebViewActivityFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebViewActivityFragment extends Fragment implements DownloadListener {

    private FragmentWebViewBinding binding;

    public WebViewActivityFragment() {
        // Required empty public constructor
    }

    public static WebViewActivityFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        // Keeping the URL in the arguments bundle lets it survive the fragment being recreated.
        bundle.putString("KEY_EXTRA_URL", url);
        WebViewActivityFragment fragment = new WebViewActivityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_view, container, false);
        // This requires the fragment to have been created through newInstance, since getArguments
        // is null when no arguments were set.
        loadUrl(getArguments().getString("KEY_EXTRA_URL"));
        return binding.getRoot();
    }

    /**
     * Settings are applied on every call, including from refresh. Wide viewport together with
     * overview mode makes pages render zoomed out to fit the screen width.
     */
    private void loadUrl(String url) {
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAllowContentAccess(true);

        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        };
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.loadUrl(url);
        binding.webView.setDownloadListener(this);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }

    /**
     * Reloads the URL originally passed in, not whatever page the user has navigated to since.
     */
    public void refresh() {
        loadUrl(getArguments().getString("KEY_EXTRA_URL"));
    }
}
