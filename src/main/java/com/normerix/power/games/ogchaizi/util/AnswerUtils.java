/*
 * Two helpers that collapse an answer list to one entry per character, in order of first
 * appearance.
 */
package com.normerix.power.games.ogchaizi.util;

import com.normerix.power.games.ogchaizi.model.OgChaiZiAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerUtils {

    /**
     * Uses List.contains, so each answer is checked against every text kept so far. A null zi is
     * kept once like any other value.
     */
    public static List<String> getDistinctZis(List<OgChaiZiAnswer> allDatas) {
        List<String> result = new ArrayList<>();
        for (OgChaiZiAnswer _ostr : allDatas) {
            if (!result.contains(_ostr.getZi())) {
                result.add(_ostr.getZi());
            }
        }
        return result;
    }

    /**
     * Example: [A(not found), B, A(found)] gives [A(found), B], with A in the position of its
     * first appearance.
     */
    public static List<OgChaiZiAnswer> removeDuplicateAnswers(List<OgChaiZiAnswer> answerList) {
        if(answerList==null || answerList.isEmpty()) return new ArrayList<>();

        // per zi, prefer an answer that has already been found
        Map<String, OgChaiZiAnswer> answerMap = new HashMap<>();
        // The first answer for each zi is kept unless a later one has ifFind set while the kept
        // one does not. Null answers and null zi values are skipped.
        for(OgChaiZiAnswer ans : answerList) {
            if(ans==null || ans.getZi() == null) continue;
            String str = ans.getZi();
            if(!answerMap.containsKey(str)){
                answerMap.put(str, ans);
            } else if(!answerMap.get(str).ifFind && ans.ifFind){
                answerMap.put(str, ans);
            }
        }
        List<OgChaiZiAnswer> optimizedDataSource = new ArrayList<>();

        // This second pass restores the input order. For each zi, only the first occurrence adds
        // that zi's chosen answer from the map.
        for (int b =0; b < answerList.size(); b++){
            String str = answerList.get(b).getZi();
            boolean flag = false;
            if(optimizedDataSource.size() > 0){
                for (OgChaiZiAnswer _ostr : optimizedDataSource){
                    if(_ostr.getZi().equals(str)){
                        flag = true;
                        break;
                    }
                }
                if(!flag)
                    optimizedDataSource.add(answerMap.get(str));
            } else {
                optimizedDataSource.add(answerMap.get(str));
            }
        }
        return optimizedDataSource;
    }

}
