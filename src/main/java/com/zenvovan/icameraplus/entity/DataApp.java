/*
 * Realm-persisted record of one downloadable item: an id, an int type, a timeDownload value, the
 * linhThumb and linkDownLoad strings, a downloaded flag and a pathFolder. Realm stores each field,
 * and the accessors read and write those fields.
 */
package com.zenvovan.icameraplus.entity;

import io.realm.RealmObject;

public class DataApp extends RealmObject {

    private long id;
    private int type;
    private long timeDownload;
    private String linhThumb;
    private String linkDownLoad;
    private boolean isDownload;
    private String pathFolder;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads records.
     */
    public DataApp() {
    }

    /**
     * A record made here always starts with isDownload false; setDownload marks it downloaded
     * later.
     */
    public DataApp(long id, int type, long timeDownload, String linhThumb, String linkDownLoad, String pathFolder) {
        this.id = id;
        this.type = type;
        this.timeDownload = timeDownload;
        this.linhThumb = linhThumb;
        this.linkDownLoad = linkDownLoad;
        this.isDownload = false;
        this.pathFolder = pathFolder;
    }

    public boolean isDownload() {
        return isDownload;
    }

    /**
     * On a Realm-managed instance this must run inside a write transaction, as with the other
     * setters.
     */
    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimeDownload() {
        return timeDownload;
    }

    public void setTimeDownload(long timeDownload) {
        this.timeDownload = timeDownload;
    }

    public String getLinhThumb() {
        return linhThumb;
    }

    public void setLinhThumb(String linhThumb) {
        this.linhThumb = linhThumb;
    }

    public String getLinkDownLoad() {
        return linkDownLoad;
    }

    public void setLinkDownLoad(String linkDownLoad) {
        this.linkDownLoad = linkDownLoad;
    }

    public String getPathFolder() {
        return pathFolder;
    }

    public void setPathFolder(String pathFolder) {
        this.pathFolder = pathFolder;
    }

    /**
     * Lists all seven fields, with the string values in single quotes.
     */
    @Override
    public String toString() {
        return "DataApp{" +
                "id=" + id +
                ", type=" + type +
                ", timeDownload=" + timeDownload +
                ", linhThumb='" + linhThumb + '\'' +
                ", linkDownLoad='" + linkDownLoad + '\'' +
                ", isDownload=" + isDownload +
                ", pathFolder='" + pathFolder + '\'' +
                '}';
    }
}
