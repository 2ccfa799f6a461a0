/*
 * Handles a question set whose entries carry an image name. makeDatas numbers the entries from 1,
 * forces the choice type and logs suspect entries. It then encrypts the answer, tips and image
 * with a per-question key. getModel reads the plain JSON list, and decryptModel reverses those
 * three fields with the same id-based key. It then fills default question text and replaces empty
 * options.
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

public class TutuMathData {

    public static final int TUTUI_SIZE = 116;

    /**
     * GameQuestionLoader delegates here; ids are one-based and out-of-range ids give null.
     */
    public static BMathModel getModel(int id) {
        int realIndex = id - 1;

        List<BMathModel> dataList  = loadList();
        if (0<= realIndex && realIndex < dataList.size()) {
            BMathModel model = dataList.get(realIndex);
            return decryptModel(model);
        } else {
            return null;
        }

    }

    /**
     * Content and options are not decrypted, because makeDatas encrypts only the right answer,
     * tips and image.
     */
    private static BMathModel decryptModel(BMathModel model) {

        String key = ""+model.id;
        String rightAnwser = model.getRightAnswer();
        rightAnwser = decrypt(rightAnwser,key);
        model.setRightAnswer(rightAnwser);

        String tips = model.getTips();
        tips = decrypt(tips,key);
        model.setTips(tips);

        String image = model.getImage();
        image = decrypt(image,key);
        model.setImage(image);

        // Empty content gets a default prompt, and one short classification prompt is expanded to
        // its full wording; any other content is kept.
        if(model.getContent().equals("")) {
            model.setContent("选择最合适的一个选项填入问号处，使之呈现一定的规律性（）");
        }

        if(model.getContent().equals("分类正确的是？")) {
            model.setContent("把下面的六个图形分成两类，使每一类图形都有各自的共同特征或规律，分类正确的一项是（ ）");
        }

        // Null or empty options are set to the given literal, so the getters no longer return null
        // for them.
        if(TextUtils.isEmpty(model.getAnswerA())) {
            model.setAnswerA("");
        }

        if(TextUtils.isEmpty(model.getAnswerB())) {
            model.setAnswerB("");
        }

        if(TextUtils.isEmpty(model.getAnswerC())) {
            model.setAnswerC("");
        }

        if(TextUtils.isEmpty(model.getAnswerD())) {
            model.setAnswerD("");
        }


        return model;
    }

    /**
     * Parsed as plain JSON because encryption is per field; a parse exception is printed and
     * yields an empty list.
     */
    public static List<BMathModel> loadList() {

        String fileName = "";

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
     * Id and index both come from list position, so each entry's decryption key depends on where
     * it sits in the file.
     */
    public static void makeDatas() {
        List<BMathModel> dataList = loadList();
        for(int i = 0; i < dataList.size(); i++) {

            dataList.get(i).setQatype(BMathModel.TYPE_CHOICE);

            dataList.get(i).setIndex(i + 1);
            dataList.get(i).setId(i + 1);
        }

        Gson gson = new Gson();
        String clearGson = gson.toJson(dataList);
        Logger.debug("makeDatas clearGsonDES=" + clearGson);

        for (BMathModel model : dataList) {

            //空字段检测
            if(TextUtils.isEmpty(model.getRightAnswer())) {
                Logger.debug("makeDatas 异常*答案***********" + model);
            }

            // These checks only log; the entry is still encrypted and kept.
            if(TextUtils.isEmpty(model.getImage()) || ! model.getImage().endsWith(".png")) {
                Logger.debug("makeDatas 异常*图片***********" + model);
            }

            model.setRightAnswer(encrypt(model.getRightAnswer(), ""+model.id));
            model.setTips(encrypt(model.getTips(), ""+model.id));
            model.setImage(encrypt(model.getImage(), ""+model.id));
        }
        Logger.debug("makeDatas clearGsonAES=" + gson.toJson(dataList));
    }

    /**
     * 对明文进行加密.
     *
     * @param content 需要加密的内容
     */
    public static String encrypt(String content, String key) {

        // For id 5 the key is "5" plus the first 15 characters of the version key.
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

        // Builds the key exactly as encrypt does, so the same id gives the same key in both
        // directions.
        key = key + CryptoKeyUtil.getKey(AppConstants.cachedVersion);
        key = key.substring(0, 16);
        return CryptoUtil.decrypt(content, key);
    }


}
