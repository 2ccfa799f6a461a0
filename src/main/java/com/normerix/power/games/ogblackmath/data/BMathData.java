/*
 * Loads a question list from a bundled file whose whole body is one encrypted string. It decrypts
 * that string with a key chosen by AppConstants.cachedVersion and parses the JSON with Gson into
 * BMathModel objects. encrypt and decrypt use the same version-derived key, so text produced by
 * one can be read back by the other. getModel reloads and decrypts the full file on every call,
 * then picks one entry.
 */
package com.normerix.power.games.ogblackmath.data;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.MyApplication;
import com.normerix.power.config.AppConstants;
import com.normerix.power.games.ogblackmath.model.BMathModel;

import java.util.ArrayList;
import java.util.List;

public class BMathData {

    public static final int BASE_CODE = 154;

    /**
     * If Gson throws while parsing, the exception is printed and the empty list created before the
     * try is returned.
     */
    public static List<BMathModel> loadList() {
        String fileName = "mBMathAes.json";
        String jsonString =  FileUtils.readFile(MyApplication.getAppContext(), fileName);
        String desJson = decrypt(jsonString);

        List<BMathModel> dataList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            dataList = gson.fromJson(desJson, new TypeToken<List<BMathModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * The index is one-based: index 1 maps to list position 0, while 0, negatives or anything past
     * the list size give null.
     */
    public static BMathModel getModel(int index) {
        int realIndex = index - 1;

        List<BMathModel> dataList  = loadList();
        if (0<= realIndex && realIndex < dataList.size()) {
            return dataList.get(realIndex);
        } else {
            return null;
        }

    }

    /**
     * 对明文进行加密.
     *
     * @param content 需要加密的内容
     */
    public static String encrypt(String content) {

        String keyString = CryptoKeyUtil.getKey(AppConstants.cachedVersion);
        return CryptoUtil.encrypt(content, keyString);

    }

    /**
     * 对密文进行解密.
     *
     * @param content 待解密内容
     */
    public static String decrypt(String content) {

        String keyString = CryptoKeyUtil.getKey(AppConstants.cachedVersion);
        return CryptoUtil.decrypt(content, keyString);
    }


}
