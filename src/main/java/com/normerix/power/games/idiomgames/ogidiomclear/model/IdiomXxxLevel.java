/*
 * Holds the data for one level of the idiom game: a grade number, a level number, the level's list
 * of idioms and a second list that the field comments mark as overlapping idioms. Every field is
 * public and is also reachable through a getter and setter pair. toString prints all four fields,
 * including both lists, for logging.
 */
package com.normerix.power.games.idiomgames.ogidiomclear.model;

import java.util.List;

public class IdiomXxxLevel {

    public int             grade;//年级
    public int             level;//关卡
    public List<IdiomXxx> idiomXxls;//成语列表
    public List<IdiomXxx> repeatIdiomXxls;//重合的成语

    /**
     * The no-argument constructor leaves both lists null, so callers must set them before reading
     * from them.
     */
    public IdiomXxxLevel() {
    }

    public IdiomXxxLevel(int grade, int level, List<IdiomXxx> idiomXxls, List<IdiomXxx> repeatIdiomXxls) {
        this.grade = grade;
        this.level = level;
        this.idiomXxls = idiomXxls;
        this.repeatIdiomXxls = repeatIdiomXxls;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<IdiomXxx> getIdiomXxls() {
        return idiomXxls;
    }

    public void setIdiomXxls(List<IdiomXxx> idiomXxls) {
        this.idiomXxls = idiomXxls;
    }

    public List<IdiomXxx> getRepeatIdiomXxls() {
        return repeatIdiomXxls;
    }

    public void setRepeatIdiomXxls(List<IdiomXxx> repeatIdiomXxls) {
        this.repeatIdiomXxls = repeatIdiomXxls;
    }

    @Override
    public String toString() {
        return "IdiomXxxLevel{" +
                "grade=" + grade +
                ", level=" + level +
                ", idiomXxls=" + idiomXxls +
                ", repeatIdiomXxls=" + repeatIdiomXxls +
                '}';
    }
}
