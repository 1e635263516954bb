/*
 * Wraps a Realm database of DataApp rows. init must run once before getInstance, which opens the
 * default Realm. The query methods return rows filtered by type and download flag, sorted by id,
 * or newest timeDownload first for downloaded rows. Type 1 rows come from the catalog's background
 * list and type 3 rows from its sticker list.
 */
package com.zenvovan.icameraplus.realm;

import android.content.Context;

import com.zenvovan.icameraplus.entity.DataApp;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class RealmController {

    private static RealmController instance;

    private Realm realm;

    private RealmController() {

        this.realm = Realm.getDefaultInstance();
    }

    public static void init(Context context) {

        Realm.init(context);
    }

    /**
     * Each call makes a new controller with its own Realm from getDefaultInstance, and the static
     * field keeps only the latest one. A Realm may be used only on the thread that opened it, so a
     * controller belongs to the thread that called this.
     */
    public static RealmController getInstance() {
        instance = new RealmController();
        return instance;
    }

    public Realm getRealm() {

        return realm;
    }

    public void refresh() {
        realm.refresh();
    }

    public void clearAll() {

        // Deleting all DataApp rows in one transaction means readers see either every row or none.
        realm.beginTransaction();
        realm.delete(DataApp.class);
        realm.commitTransaction();
    }


    public RealmResults<DataApp> getAllData() {
        return realm.where(DataApp.class).findAllSorted("id", Sort.ASCENDING);
    }

    public RealmResults<DataApp> getAllBackround() {
        return realm.where(DataApp.class).equalTo("type", 1).findAllSorted("id", Sort.ASCENDING);
    }

    public RealmResults<DataApp> getAllSticer() {
        return realm.where(DataApp.class).equalTo("type", 3).findAllSorted("id", Sort.ASCENDING);
    }

    public RealmResults<DataApp> getAllAnimoji() {
        return realm.where(DataApp.class).equalTo("type", 2).findAllSorted("id", Sort.ASCENDING);
    }

    public RealmResults<DataApp> getAllDownloaded() {
        // Rows loaded by FlashLoadData start with isDownload false and timeDownload 0, so they
        // appear here only after updateData marks them.
        return realm.where(DataApp.class).
                equalTo("isDownload", true).
                findAllSorted("timeDownload", Sort.DESCENDING);
    }

    public RealmResults<DataApp> getBackgroundDownloaded() {
        return realm.where(DataApp.class).
                equalTo("type", 1).
                equalTo("isDownload", true).
                findAllSorted("timeDownload", Sort.DESCENDING);
    }

    public RealmResults<DataApp> getStickerDownloaded() {
        return realm.where(DataApp.class).
                equalTo("type", 3).
                equalTo("isDownload", true).
                findAllSorted("timeDownload", Sort.DESCENDING);
    }

    public void updateData(long id, String folder, boolean isDownload, long timeDownload) {
        // The id must belong to an existing row, because findFirst gives null otherwise.
        DataApp dataAppRealm = realm.where(DataApp.class).equalTo("id", id).findFirst();

        // The three fields change in one transaction, so the flag, folder and time are seen
        // together.
        realm.beginTransaction();
        dataAppRealm.setDownload(isDownload);
        dataAppRealm.setPathFolder(folder);
        dataAppRealm.setTimeDownload(timeDownload);
        realm.commitTransaction();

    }
}
