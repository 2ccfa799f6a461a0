/*
 * Callback given a Retrofit call and its body text; implementations may throw JsonSyntaxException
 * while parsing.
 */
package com.normerix.power.server;

import com.google.gson.JsonSyntaxException;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface OnCheckedListener {
    public void onCheckedOk(Call<ResponseBody> call, String body) throws JsonSyntaxException;
}
