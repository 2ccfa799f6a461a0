/*
 * A generic serializable wrapper around a list of question items; the field is protected so
 * subclasses can fill it directly.
 */
package com.normerix.power.model.response;

import java.io.Serializable;
import java.util.List;

public class BQuestionList<T> implements Serializable{
    /**
     * Serialization succeeds only if the list and its elements are serializable too.
     */
    protected List<T> questionInfoList;

    public List<T> getQuestionInfoList() {
        return questionInfoList;
    }

    public void setQuestionInfoList(List<T> questionInfoList) {
        this.questionInfoList = questionInfoList;
    }

    @Override
    public String toString() {
        return "BQuestionList{" +
                "questionInfoList=" + questionInfoList +
                '}';
    }
}
