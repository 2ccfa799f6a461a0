/*
 * Update notice with public fields. Getters exist only for the two flags; the version, URL and
 * content are read as fields directly.
 */
package com.normerix.power.model.response.start;

/**
 * 启动数据中的版本更新信息。
 */
public class UpdateInfo {

    public boolean update;
    public String version;
    public boolean force;
    public String url;
    public String content;

    public boolean isUpdate() {
        return update;
    }

    public boolean isForce() {
        return force;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "update=" + update +
                ", version='" + version + '\'' +
                ", force=" + force +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
