/*
 * Reads a question list as plain JSON and numbers each entry from 1. makeDatas serializes the
 * list, encrypts the whole JSON string with the version-dependent key, then decrypts it again. It
 * logs all three stages, so the log holds both the ciphertext and a round-trip check. Unlike
 * PrimMathRepository.loadAll on the same file name, loadList here parses the content without
 * decrypting it.
 */
package com.normerix.power.games.ogblackmath.data;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.common.LogUtil;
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

public class PrimMathData {

    public static final int BASE_CODE = 154;

    /**
     * Nothing is returned or saved; the three log lines are the only output.
     */
    public static void makeDatas() {
       List<BMathModel> dataList = loadList();
       for(int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIndex(i + 1);
       }
        Gson gson = new Gson();
        String clearJson =  gson.toJson(dataList);
        LogUtil.logError("makeDatas clearGson=" + clearJson);

        String cryJson = encrypt(clearJson);
        LogUtil.logError("makeDatas aes=" + cryJson);

        String desJson = decrypt(cryJson);
        LogUtil.logError("makeDatas des=" + desJson);

    }

    /**
     * A parse failure is printed and the empty list is returned.
     */
    public static List<BMathModel> loadList() {
        String fileName = "mPrimMathAes.json";
        String jsonString =  FileUtils.readFile(MyApplication.getAppContext(), fileName);
        Logger.info("MBlackMathData jsonString=" + jsonString);
        // 此处直接按明文解析，不做解密
        String desJson = jsonString;
        Logger.info("MBlackMathData desJson=" + desJson);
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
     * 对明文进行加密.
     *
     * @param content 需要加密的内容
     */
    public static String encrypt(String content) {

        // The whole string is encrypted with the unmodified version key, with no per-question id
        // prefix.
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
