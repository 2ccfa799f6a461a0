/*
 * Stores a show flag, a hint text and a map of modifications. The string constants are fixed keys,
 * and the class itself only stores and returns its values.
 */
package com.normerix.power.model.userinfo;

import java.io.Serializable;
import java.util.Map;

/**
 * 新手指引数据
 */
public class UserAward implements Serializable {

    public static final String KEY = "key";//铃铛key
    public static final String SHOW = "show";//目标页面是否显示
    public static final String VALUE = "value";//修改的值
    public static final String MODIFY = "modify";//修改项
    public static final String HINT = "hint";//提示

    private boolean show;//目标页面是否显示
    private String hint;
    /**
     * Values are typed Object, so a reader must check the type before casting. The map is null
     * until setModifyMap is called, and getModifyMap returns the stored map itself.
     */
    private Map<String, Object> modifyMap;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public Map<String, Object> getModifyMap() {
        return modifyMap;
    }

    public void setModifyMap(Map<String, Object> modifyMap) {
        this.modifyMap = modifyMap;
    }

    @Override
    public String toString() {
        return "UserAward{" +
                "hint='" + hint + '\'' +
                ", show=" + show +
                ", modifyMap=" + modifyMap +
                '}';
    }
}
