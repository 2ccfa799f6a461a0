/*
 * Fetches one question by game type and one-based id. For two types it reads a plain JSON list and
 * decrypts only the selected entry, field by field. The third type is handed to
 * TutuMathData.getModel, and any other type ends in an ArithmeticException. Each field's key is
 * the question's own id followed by the version-dependent key, cut to 16 characters, so a field
 * decrypts only with the id it was stored under.
 */
package com.normerix.power.games.ogblackmath.data;

import android.text.TextUtils;

import com.brinotia.base.util.common.FileUtils;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.power.MyApplication;
import com.normerix.power.config.AppConstants;
import com.normerix.power.games.ogblackmath.model.BMathModel;
import com.normerix.power.games.view.helper.GameType;

import java.util.ArrayList;
import java.util.List;

public class GameQuestionLoader {
    public static final int JISUAN_SIZE = 310;
    public static final int SHULIE_SIZE = 350;
    public static final int TUTUI_SIZE = 116;

    /**
     * Out-of-range ids give null; the other entries in the list stay encrypted because only the
     * chosen model is passed to decryptModel.
     */
    public static BMathModel getQuestion(GameType type, int id) {

        String fileName = "";
        if(type == GameType.OgMathJiSuan) {
            fileName = "";
        } else if(type == GameType.OgMathShuLie) {
            fileName = "";
        } else if(type == GameType.OgTuTuiMath) {
            return TutuMathData.getModel(id);
        } else {
            // 未知类型时故意抛出异常
            int i = 1/ 0;
            return null;
        }

        int realIndex = id - 1;
        List<BMathModel> dataList  = loadList(fileName);
        if (0<= realIndex && realIndex < dataList.size()) {
            BMathModel model = dataList.get(realIndex);
            return decryptModel(model);
        } else {
            return null;
        }

    }

    /**
     * The file body is parsed as JSON directly, because encryption lives inside individual fields
     * rather than around the whole file; on a parse exception the empty list is returned.
     */
    public static List<BMathModel> loadList(String fileName) {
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
     * Mutates and returns the same instance. Right answer, tips and content are always decrypted,
     * while each of the four options is decrypted only when non-empty, so empty options pass
     * through unchanged.
     */
    private static BMathModel decryptModel(BMathModel model) {

        String key = ""+model.id;
        String rightAnwser = model.getRightAnswer();
        rightAnwser = decrypt(rightAnwser,key);
        model.setRightAnswer(rightAnwser);

        String tips = model.getTips();
        tips = decrypt(tips,key);
        model.setTips(tips);

        String content = model.getContent();
        content = decrypt(content,key);
        model.setContent(content);

        if(!TextUtils.isEmpty(model.anwserA)) {
            String anwserA = model.getAnswerA();
            anwserA = decrypt(anwserA, key);
            model.setAnswerA(anwserA);
        }

        if(!TextUtils.isEmpty(model.anwserB)) {
            String anwserB = model.getAnswerB();
            anwserB = decrypt(anwserB, key);
            model.setAnswerB(anwserB);
        }

        if(!TextUtils.isEmpty(model.anwserC)) {
            String anwserC = model.getAnswerC();
            anwserC = decrypt(anwserC, key);
            model.setAnswerC(anwserC);
        }

        if(!TextUtils.isEmpty(model.anwserD)) {
            String anwserD = model.getAnswerD();
            anwserD = decrypt(anwserD, key);
            model.setAnswerD(anwserD);
        }

        return model;
    }

    /**
     * Example: for id 7 the key is "7" plus the version key, truncated to 16 characters. substring
     * throws if the combined length is below 16.
     */
    public static String decrypt(String content, String key) {
        key = key + CryptoKeyUtil.getKey(AppConstants.cachedVersion);
        key = key.substring(0, 16);
        return CryptoUtil.decrypt(content, key);
    }

}
