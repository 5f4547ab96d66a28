package com.norvator.messenger;

import android.content.Context;

import com.norvator.messenger.service.FirebaseNorvatorService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The API client: Retrofit with Gson on the base URL of the string resource api_base_url.
 */
public class NorvatorClient
{

    private final FirebaseNorvatorService firebaseNorvatorService;

    public NorvatorClient(Context context)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        firebaseNorvatorService = retrofit.create(FirebaseNorvatorService.class);
    }

    public FirebaseNorvatorService getFirebaseNorvatorService()
    {
        return firebaseNorvatorService;
    }
}
