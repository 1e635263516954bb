/*
 * Downloads a JSON catalog of backgrounds, stickers and animoji and stores each item as a new
 * DataApp row. doInBackground opens the Realm on the worker thread, fetches the body with request
 * and hands it to parseJson, which saves rows through the two save methods. onPostExecute then
 * tells the listener on the UI thread. Ids come from nextId, whose static counter is shared by
 * every instance of this task.
 */
package com.zenvovan.icameraplus.syntask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvovan.icameraplus.entity.DataApp;
import com.zenvovan.icameraplus.realm.RealmController;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashLoadData extends AsyncTask<String, String, String> {

    private Context context;
    /**
     * Opened in doInBackground, so it belongs to the worker thread and is used only there.
     */
    private Realm realm;

    private static final String link = "https://files.example/document.json";
    /** The last id given, shared by every load, so that each row's id is its own. */
    private static long lastId;

    private OnLoadDataListener loadDataListener;

    public FlashLoadData(Context context, OnLoadDataListener loadDataListener) {
        this.context = context;
        this.loadDataListener = loadDataListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        RealmController.init(context);
        realm = RealmController.getInstance().getRealm();
        String strResponse = request();
        // An empty string means a non-200 reply or a failed request. Parsing is skipped, and
        // onPostExecute does not call onLoadSuccess.
        if (!strResponse.equals("")) {
            parseJson(strResponse);
        }


        return strResponse;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // Success means only a non-empty reply. parseJson catches its own JSON errors, so some of
        // the rows or none of them may have been saved.
        if (loadDataListener != null && !s.equals("")) {
            loadDataListener.onLoadSuccess();
        }
    }

    private String request() {
        String strResponse = "";

        try {
            // The system property icameraplus.catalog.url, when set, points the load at another server.
            URL url = new URL(System.getProperty("icameraplus.catalog.url", link));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Only the connect phase is limited to ten seconds.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            int responseCode = urlConnection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String strChunk = "";

                String result = "";
                while ((strChunk = bufferedReader.readLine()) != null) {
                    // readLine drops line breaks, which the JSON parser does not need.
                    result += strChunk;
                }

                bufferedReader.close();
                return result;
            }
            // Reached only for a non-200 reply, after which the method returns the empty string.
            urlConnection.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return strResponse;
    }

    private void parseJson(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The three lists are read in order, and each row is committed as it is saved. A
            // missing "sticker" key therefore stops the load after the background rows are stored,
            // and a missing "background" key stores nothing. Rows from earlier loads stay, so each
            // run adds the whole catalog again unless the table was cleared first, for example
            // with clearAll.
            JSONArray jsonBackground = jsonObject.getJSONArray("background");
            saveDataToRealm(jsonBackground, 1);
            JSONArray jsonSticker = jsonObject.getJSONArray("sticker");
            saveDataToRealm(jsonSticker, 3);
            JSONArray jsonStickerVip = jsonObject.getJSONArray("animoji");
            saveDataToRealmVip(jsonStickerVip);


        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The id is the current time in milliseconds, or one more than the last id when rows come
     * within the same millisecond. getAllData sorts by id, so rows come back in insertion order.
     */
    private void saveDataToRealm(JSONArray jsonArray, int type) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);

            DataApp dataApp = new DataApp();
            dataApp.setId(nextId());
            dataApp.setType(type);
            // New rows start as not downloaded, with time 0 and an empty folder;
            // RealmController.updateData sets these once an item is fetched.
            dataApp.setTimeDownload(0);
            dataApp.setLinhThumb(object.getString("thumb"));
            dataApp.setLinkDownLoad(object.getString("linnk_download"));
            dataApp.setDownload(false);
            dataApp.setPathFolder("");


            // Each row gets its own transaction, so rows saved before a failing one stay.
            realm.beginTransaction();
            realm.copyToRealm(dataApp);
            realm.commitTransaction();
        }
    }

    private void saveDataToRealmVip(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);

            DataApp dataApp = new DataApp();
            dataApp.setId(nextId());
            // Unlike the other two lists, each animoji row carries its own type, given as a string
            // and parsed to an int.
            dataApp.setType(Integer.parseInt(object.getString("type")));
            dataApp.setTimeDownload(0);
            dataApp.setLinhThumb(object.getString("thumb"));
            dataApp.setLinkDownLoad(object.getString("linnk_download"));
            Log.d("taggggg", "saveDataToRealm: " + object.getString("linnk_download") + "   " + object.getString("thumb"));
            dataApp.setDownload(false);
            dataApp.setPathFolder("");


            realm.beginTransaction();
            realm.copyToRealm(dataApp);
            realm.commitTransaction();
        }
    }

    /**
     * Synchronized because tasks on different threads may touch the static lastId. Example: lastId
     * 5000 and a clock of 5000 give max(5001, 5000) = 5001, and a second call in the same
     * millisecond gives 5002. With the clock at 5600, the next id is 5600.
     */
    private static synchronized long nextId() {
        lastId = Math.max(lastId + 1, Calendar.getInstance().getTimeInMillis());
        return lastId;
    }

    public interface OnLoadDataListener {
        void onLoadSuccess();
    }
}
