/*
 * Holds one poem's text fields, author and audio data, and works out two derived values from them.
 * getSimpleMingcheng trims the title at its first slash. getPlayUrl picks an audio source in a
 * fixed order of priority, ending with a path built by AudioFileNamer from voice and id. The
 * public fields and the getters and setters reach the same state.
 */
package com.normerix.power.function.poemdata.model;

import android.text.TextUtils;

import com.brinotia.base.util.common.LogUtil;
import com.normerix.power.function.poemdata.util.AudioFileNamer;

/**
 * <p>
 * Description: 古诗内容
 * </p>
 */
public class PoemDetailInfo {
    public int id;
    public String mingcheng;
    public String zuozhe;
    public String chaodai;
    /**
     * Passed with id to AudioFileNamer.getAudioPath only when neither mp3 URL field is set.
     */
    public int voice;

    public String yuanwen;
    public String localMp3Url;

    /**
     * Checked before localMp3Url in getPlayUrl, so a non-empty value here always wins.
     */
    public String thirdMp3Url;

    public String yiwen;
    public String shangxi;
    public String zhaiyao;
    public String zhujie;

    public String authorDetail;

    /**
     * Keeps everything after the first "/", so "a/b/c" gives "b/c" and a title with no slash comes
     * back unchanged. mingcheng must be non-null, because contains is called on it directly.
     */
    public String getSimpleMingcheng() {
        String simpleMingcheng = mingcheng;

        if (simpleMingcheng.contains("/")) {
            simpleMingcheng = mingcheng.substring(mingcheng.indexOf("/") + 1, mingcheng.length());
        }

        return simpleMingcheng;
    }

    /**
     * Priority is thirdMp3Url, then localMp3Url, then a generated path. TextUtils.isEmpty treats
     * null and "" alike, so an empty third URL falls through to the local one.
     */
    public String getPlayUrl() {
        String url;
        if (TextUtils.isEmpty(getThirdMp3Url())) {
            url = getLocalMp3Url();
        } else {
            url = getThirdMp3Url();
        }

        if (TextUtils.isEmpty(url)) {
            // The id goes in as its decimal string, so id 42 with voice 1 calls getAudioPath(1,
            // "42").
            url = AudioFileNamer.getAudioPath(getVoice(), "" + getId());
        }
        LogUtil.logDebug("getPlayUrl  Third=" + getThirdMp3Url() + "  local=" + getLocalMp3Url() + "   playUrl=" + url);

        return url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuthorDetail() {
        return authorDetail;
    }

    public String getChaodai() {
        return chaodai;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public void setAuthorDetail(String authorDetail) {
        this.authorDetail = authorDetail;
    }

    public String getLocalMp3Url() {
        return localMp3Url;
    }

    public void setLocalMp3Url(String localMp3Url) {
        this.localMp3Url = localMp3Url;
    }

    public String getMingcheng() {
        return mingcheng;
    }

    public void setMingcheng(String mingcheng) {
        this.mingcheng = mingcheng;
    }

    public String getShangxi() {
        return shangxi;
    }

    public void setShangxi(String shangxi) {
        this.shangxi = shangxi;
    }

    public String getThirdMp3Url() {
        return thirdMp3Url;
    }

    public void setThirdMp3Url(String thirdMp3Url) {
        this.thirdMp3Url = thirdMp3Url;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public String getYiwen() {
        return yiwen;
    }

    public void setYiwen(String yiwen) {
        this.yiwen = yiwen;
    }

    public String getYuanwen() {
        return yuanwen;
    }

    public void setYuanwen(String yuanwen) {
        this.yuanwen = yuanwen;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }

    public String getZhujie() {
        return zhujie;
    }

    public void setZhujie(String zhujie) {
        this.zhujie = zhujie;
    }

    public String getZuozhe() {
        return zuozhe;
    }

    public void setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
    }

    @Override
    public String toString() {
        // id is printed inside quotes like the string fields, although it is an int.
        return "PoemDetailInfo{" +
                "id='" + id + '\'' +
                ", mingcheng='" + mingcheng + '\'' +
                ", zuozhe='" + zuozhe + '\'' +
                ", chaodai='" + chaodai + '\'' +
                ", voice=" + voice +
                ", yuanwen='" + yuanwen + '\'' +
                ", localMp3Url='" + localMp3Url + '\'' +
                ", thirdMp3Url='" + thirdMp3Url + '\'' +
                ", yiwen='" + yiwen + '\'' +
                ", shangxi='" + shangxi + '\'' +
                ", zhaiyao='" + zhaiyao + '\'' +
                ", zhujie='" + zhujie + '\'' +
                ", authorDetail='" + authorDetail + '\'' +
                '}';
    }
}
