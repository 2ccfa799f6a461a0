/*
 * Prepares a question list offline from plain JSON. makeDatas gives each entry a one-based index
 * and id and checks its answer against the question type. It then encrypts the text fields with a
 * per-question key and logs the JSON before and after. The first bad entry stops the run with an
 * exception, before any encryption happens. The key construction matches
 * GameQuestionLoader.decrypt.
 */
package com.normerix.power.games.ogblackmath.data;

import android.text.TextUtils;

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

public class MathDataBuilder {
    public static final boolean FLAG_A = false;
    public static final boolean FLAG_B = false;
    public static final String EMPTY_KEY = "";

    /**
     * Ids come from list order, so reordering the source list changes every id and therefore every
     * per-question key.
     */
    public static void makeDatas() {
       List<BMathModel> dataList = loadList();
        for (int i = 0; i < dataList.size(); i++) {
            //id从1开始
            BMathModel model = dataList.get(i);
            int index = i +1;
            model.setIndex(index);
            model.setId(index);

            int type = model.qatype;
            model.setQatype(type);
            // An input question is rejected when its answer equals any listed value. Otherwise
            // Integer.parseInt must succeed, and a non-numeric answer throws
            // NumberFormatException, which also aborts the run.
            if (type==BMathModel.TYPE_INPUT) {
                if(model.rightAnwser.equals("")
                        || model.rightAnwser.equals("")
                        || model.rightAnwser.equals("")
                        || model.rightAnwser.equals("")
                        || model.rightAnwser.equals("")
                ) {
                    Logger.debug(""+index + " error="+ model.toString());
                    // 数据异常时故意抛出异常
                    int complie = 1/0;
                }

                Integer.parseInt(model.rightAnwser);

            } else if (type==BMathModel.TYPE_CHOICE
                    && !model.rightAnwser.equals("")
                    && !model.rightAnwser.equals("")
                    && !model.rightAnwser.equals("")
                    && !model.rightAnwser.equals("")
            ) {
                // A choice question whose answer equals none of the listed values is logged and
                // rejected the same way.
                Logger.debug(""+index + " error="+ model.toString());
                // 数据异常时故意抛出异常
                int complie = 1/0;
            }
        }

        // This clear JSON is logged after ids are assigned and before any field is encrypted.
        Gson gson = new Gson();
        Logger.info("makeDatas clearGsonDES=" + gson.toJson(dataList));

        // Each field is keyed with its own question's id. Empty options are skipped, mirroring the
        // decrypt side, which also skips empty options.
        for (BMathModel model : dataList) {
            model.setRightAnswer(encrypt(model.getRightAnswer(), ""+model.id));
            model.setTips(encrypt(model.getTips(), ""+model.id));
            model.setContent(encrypt(model.getContent(), ""+model.id));
            if(!TextUtils.isEmpty(model.anwserA)) {
                model.setAnswerA(encrypt(model.getAnswerA(), ""+model.id));
            }
            if(!TextUtils.isEmpty(model.anwserB)) {
                model.setAnswerB(encrypt(model.getAnswerB(), ""+model.id));
            }
            if(!TextUtils.isEmpty(model.anwserC)) {
                model.setAnswerC(encrypt(model.getAnswerC(), ""+model.id));
            }
            if(!TextUtils.isEmpty(model.anwserD)) {
                model.setAnswerD(encrypt(model.getAnswerD(), ""+model.id));
            }
        }
        // The encrypted list is only logged; makeDatas returns nothing and writes no file.
        Logger.debug("makeDatas clearGsonAES=" + gson.toJson(dataList));
    }

    /**
     * A parse failure is printed and yields an empty list, so makeDatas then logs empty arrays.
     */
    public static List<BMathModel> loadList() {
        String fileName ="";
        String jsonString =  FileUtils.readFile(MyApplication.getAppContext(), fileName);
        List<BMathModel> dataList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            dataList = gson.fromJson(jsonString, new TypeToken<List<BMathModel>>() {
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
    public static String encrypt(String content, String key) {
        // The id comes first and the version key fills the rest up to 16 characters; for id 12 the
        // key is "12" plus the first 14 characters of the version key.
        key = key + CryptoKeyUtil.getKey(AppConstants.cachedVersion);
        key = key.substring(0, 16);
        return CryptoUtil.encrypt(content, key);

    }

    /**
     * 对密文进行解密.
     *
     * @param content 待解密内容
     */
    public static String decrypt(String content, String key) {
        // Builds the key the same way as encrypt, so a value encrypted under one id decrypts only
        // with that same id.
        key = key + CryptoKeyUtil.getKey(AppConstants.cachedVersion);
        key = key.substring(0, 16);
        return CryptoUtil.decrypt(content, key);
    }
}
