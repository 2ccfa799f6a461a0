/*
 * Works out which characters of a HalfGuessModel answer are hidden, using the model's hide field,
 * a comma-separated list of 1-based positions. makeHideIndexes builds such a list by walking
 * forward over the CJK characters of an answer from a random start. The getters split the answer
 * into characters and sort them into hidden and visible by that list.
 */
package com.normerix.power.games.core;

import android.text.TextUtils;

import com.brinotia.base.util.common.Logger;
import com.brinotia.base.util.common.RandomUtil;
import com.brinotia.base.util.common.StringUtil;
import com.normerix.power.games.model.HalfGuessModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HalfGuessUtils {

    public static List<String> getHideIndexList(HalfGuessModel model){
        // Positions stay as strings, so matching compares text such as "2" rather than numbers. An
        // empty hide string yields a list with one empty element.
        return Arrays.asList(model.getHide().split(","));
    }

    public static List<String> getHiddenAnswerChars(HalfGuessModel model){
        List<String> chars = StringUtil.splitChars(model.getAnswer());
        List<String> hideIndexs = getHideIndexList(model);

        List<String> hidenChars = new ArrayList<>();
        for(String intex : hideIndexs){
            // Skips the empty element that an empty hide string produces. Positions are 1-based,
            // hence the - 1.
            if(TextUtils.isEmpty(intex))
                continue;
            // The hidden characters follow the order of the hide list, not their order in the
            // answer.
            hidenChars.add(chars.get(Integer.parseInt(intex) - 1));
        }

        return hidenChars;
    }

    public static List<String> getVisibleAnswerChars(HalfGuessModel model) {
        List<String> chars = StringUtil.splitChars(model.getAnswer());
        List<String> hideIndexs = getHideIndexList(model);

        List<String> visibleChars = new ArrayList<>();
        for (int index = 0; index < chars.size(); index++) {
            // Visible characters keep the answer's order. A position written with spaces, such as
            // " 2", would not match.
            if (!hideIndexs.contains("" + (index + 1))) {
                visibleChars.add(chars.get(index));
            }
        }

        return visibleChars;
    }

    // 生成答案中要隐藏的汉字位置（从1开始，以逗号分隔）
    public static String makeHideIndexes(String rightAnswer) {

        if(TextUtils.isEmpty(rightAnswer))
            return "";

        int chNum = StringUtil.countChinese(rightAnswer);
        if(chNum <= 0)
            return "";

        int hideNum = 0;
        // Hide count by number of CJK characters: up to 3 hides all of them; 4 hides 3; 5–6 hide
        // two fewer; 7–8 hide three fewer; 9–10 hide four fewer; more than 10 hide five fewer. For
        // example, 7 characters hide 4.
        if (chNum <= 3) {
            hideNum = chNum + 0;
        } else if (chNum <= 4) {       // 0,1, 2, 3
            hideNum = chNum - 1;
        } else if (chNum <= 6) {       // 0, 1, 2, 3, 4,5
            hideNum = chNum - 2;
        } else if (chNum <= 8) {  // 0, 1, 2, 3, 4,5,6,7
            hideNum = chNum - 3;
        } else if (chNum <= 10) {
            hideNum = chNum - 4;
        } else if (chNum > 10) {
            hideNum = chNum - 5;
        }
        Logger.debug("makeAnswerHideIndexs rightAnswer=" + rightAnswer + " hideNum=" + hideNum);

        String hide = "";
        int hiddenCount=0;
        int start=0;
        // The bound is chNum - hideNum + 1, so 7 characters with 4 hidden give 4. This leaves room
        // for hideNum positions after the start, with the bounds as RandomUtil.randomInt defines
        // them.
        int minStart=chNum-hideNum+1;
        start=RandomUtil.randomInt(0,minStart);
        // Walks forward from start and skips non-CJK characters. It records 1-based positions
        // until hideNum are collected or the answer ends, so non-CJK characters after the start
        // can leave fewer than hideNum hidden.
        for(int index=0;index<rightAnswer.length()&&start<rightAnswer.length();index++,start++){
            if(!StringUtil.isCjkChar(rightAnswer.charAt(start)))
                continue;

            if(!TextUtils.isEmpty(hide))
                hide+=","+(1+start);
            else
                hide+=""+(1+start);
            hiddenCount++;

            if(hiddenCount>=hideNum)
                break;

        }
        Logger.debug("makeAnswerHideIndexs  hide==" + hide);
        return hide;
    }

}
