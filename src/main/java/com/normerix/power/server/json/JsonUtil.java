/*
 * Static Gson helpers that turn JSON text into objects of a given reflected Type and turn objects
 * back into JSON, building a fresh Gson on each call.
 */
package com.normerix.power.server.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.model.response.BaseResponseModel;
import com.normerix.power.model.response.start.StartResult;

import java.lang.reflect.Type;

public class JsonUtil {

    public static BaseResponseModel<StartResult> parseStartResult(String json) throws Exception {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps StartResult as the generic argument, which
        // erasure would otherwise lose, so Gson builds the inner data as StartResult.
        Type type = new TypeToken<BaseResponseModel<StartResult>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static <T> BaseResponseModel<T> parseResponse(String json, Type type) throws JsonSyntaxException {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public static <T> T parseObject(String json, Type type) throws JsonSyntaxException {
        return new Gson().fromJson(json, type);
    }

    public static String toJson2(Object object) {
        Gson gson = new Gson();
        String str = gson.toJson(object);
        return str;
    }

}
