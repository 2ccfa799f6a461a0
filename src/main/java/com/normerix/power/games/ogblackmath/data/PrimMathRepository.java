/*
 * Serves questions from a file whose entire content is one encrypted JSON string. loadAll decrypts
 * it with the version-dependent key and parses it with Gson. getModel reloads the whole file on
 * each call and picks one entry by one-based id. makeDatas reads a plain JSON file, numbers the
 * entries from 1, and logs the clear JSON, its ciphertext and the decrypted round trip. All of
 * these use one key, so the logged ciphertext has the form loadAll decrypts.
 */
package com.normerix.power.games.ogblackmath.data;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.MyApplication;
import com.normerix.power.config.AppConstants;
import com.normerix.power.games.ogblackmath.model.BMathModel;

import java.util.ArrayList;
import java.util.List;

public class PrimMathRepository {
    public static final int PRIM_SIZE = 75;

    /**
     * A parse exception is printed and leaves the empty list. The size log also handles null,
     * which Gson can return for empty input.
     */
    public static List<BMathModel> loadAll() {
        String fileName = "mPrimMathAes.json";
        String jsonString = FileUtils.readFile(MyApplication.getAppContext(), fileName);
        Logger.info("MBlackMathData jsonString=" + jsonString);
        String desJson = decrypt(jsonString);
        Logger.info("MBlackMathData desJson=" + desJson);
        List<BMathModel> dataList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            dataList = gson.fromJson(desJson, new TypeToken<List<BMathModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.info("MBlackMathData getAllQaList=" + (dataList == null ? "null" : dataList.size()));

        return dataList;
    }

    /**
     * Id 1 is the first entry; ids below 1 or beyond the list size give null.
     */
    public static BMathModel getModel(int id) {

        int realIndex = id - 1;
        List<BMathModel> dataList = loadAll();
        if (0 <= realIndex && realIndex < dataList.size()) {
            return dataList.get(realIndex);
        } else {
            return null;
        }

    }

    public static void makeDatas() {
        String fileName = "mPrimMath.json";
        String jsonString = FileUtils.readFile(MyApplication.getAppContext(), fileName);
        List<BMathModel> dataList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            dataList = gson.fromJson(jsonString, new TypeToken<List<BMathModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("makeDatas dataList size=" + dataList.size());
        // Indices follow file order starting at 1, the same one-based numbering getModel uses for
        // lookup.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIndex(i + 1);
        }

        Gson gson = new Gson();
        String clearJson = gson.toJson(dataList);
        Logger.debug("makeDatas clearGson=" + clearJson);

        // Decrypting right after encrypting shows in the log whether the ciphertext round-trips
        // with the current version key.
        String cryJson = encrypt(clearJson);
        Logger.debug("makeDatas aes=" + cryJson);

        String desJson = decrypt(cryJson);
        Logger.debug("makeDatas des=" + desJson);
    }

    public static String encrypt(String content) {
        String keyString = CryptoKeyUtil.getKey(AppConstants.cachedVersion);
        return CryptoUtil.encrypt(content, keyString);
    }

    public static String decrypt(String content) {
        String keyString = CryptoKeyUtil.getKey(AppConstants.cachedVersion);
        return CryptoUtil.decrypt(content, keyString);
    }
}
