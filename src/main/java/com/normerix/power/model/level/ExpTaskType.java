/*
 * Lists the experience task kinds; each key string is identical to its constant name.
 */
package com.normerix.power.model.level;

public enum ExpTaskType {
    lock_study("lock_study"),
    clock_in("clock_in"),
    qa_crazy("qa_crazy"),
    ad_video("ad_video"),
    share_friend("share_friend"),


    share_zoom("share_zoom"),
    good_comment("good_comment"),

    start_juniorchinese("start_juniorchinese"),
    start_juniorenglish("start_juniorenglish"),
    start_juniormath("start_juniormath");

    private String typeKey;

    ExpTaskType(String typeKey){
        this.typeKey = typeKey;
    }

    public String getTypeKey() {
        return typeKey;
    }

    /**
     * Scans every constant and matches by exact, case-sensitive equals. A key with no match, or
     * null, yields null rather than an exception, so callers must check the result.
     */
    public static ExpTaskType getExpTaskType(String typeKey) {
        ExpTaskType[] types = ExpTaskType.values();
        for(ExpTaskType type : types) {
            if(type.getTypeKey().equals(typeKey)) {
                return type;
            }
        }
        return  null;
    }

}
