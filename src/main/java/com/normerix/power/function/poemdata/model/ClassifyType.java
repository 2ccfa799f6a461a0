/*
 * Maps each poem classification category to the lowercase key string it stands for, and looks a
 * category up from that key.
 */
package com.normerix.power.function.poemdata.model;

/**
 * <p>
 * Description: 古诗分类类型
 * </p>
 */
public enum ClassifyType {
    CHAODAI("chaodai"),//朝代
    ZUOZHE("zuozhe"),//作者:
    LEIXING("leixing"),//诗体、词牌
    SHIJI("shiji"),//诗集
    JIAOCAI("jiaocai");//教材

    private final String fliterClassify;

    ClassifyType(String fliterClassify) {
        this.fliterClassify = fliterClassify;
    }

    public String getFliterClassify() {
        return fliterClassify;
    }

    /**
     * Scans the constants in declaration order and returns the first whose key equals the argument
     * exactly, case included. An unknown key or null returns null, so callers must check for null.
     */
    public static ClassifyType getClassfyType(String fliterClassify) {
        for (ClassifyType classifyType : values()) {
            if (classifyType.getFliterClassify().equals(fliterClassify)) {
                return classifyType;
            }
        }
        return null;
    }

}
