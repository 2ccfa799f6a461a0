/*
 * Built once through its constructor and read through four getters. stringQuestion has no getter
 * and is read through its public field.
 */
package com.normerix.power.games.model;

/**
 * 填字类游戏（看图猜成语、脑筋急转弯、猜谜语、歇后语）的一道题：
 * 图片或文字题面，answer1 为答案，answer2 为可接受的另一个答案（可为空）
 */
public class ImgGuessModel {
    public String id;
    public String imageQuestion;//图片题面地址
    public String stringQuestion;//文字题面
    public String answer1;
    public String answer2;

    public ImgGuessModel(String id, String imageQuestion, String stringQuestion, String answer1, String answer2) {
        this.id = id;
        this.imageQuestion = imageQuestion;
        this.stringQuestion = stringQuestion;
        this.answer1 = answer1;
        this.answer2 = answer2;
    }

    public String getId() {
        return id;
    }

    public String getImageQuestion() {
        return imageQuestion;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer2() {
        return answer2;
    }
}
