/*
 * Volley success callback that turns the search response text into NewsItem results on the host
 * activity and shows them. After parsing, it rebuilds the results list, asks the host to build its
 * adapter, attaches that adapter to the recycler view and hides progress. A JSONException from any
 * step skips the adapter update, hides progress and shows a no-result toast. If the failure
 * happens midway, results keeps the entries parsed so far.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.wellalix.allnewspapersapp.activities.SearchAllNewspapers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.NewsItem;

public class SearchResponseListener implements Response.Listener<String> {

    /**
     * Host
     */
    public final SearchAllNewspapers.SearchRequest host;

    public SearchResponseListener(SearchAllNewspapers.SearchRequest host) {
        super();
        this.host = host;
    }

    /**
     * Expects an object whose "newspapers" array holds items with id, name and url. A missing or
     * mistyped field stops parsing; progress is hidden and the error's message is shown.
     */
    @Override
    public void onResponse(String response) {

        JSONArray jsonArray;
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(response);
            jsonArray = jsonObject.getJSONArray("newspapers");

            // An empty array does not return early. The code below still installs an adapter over
            // an empty list and hides progress a second time.
            if (jsonArray.length() == 0) {
                Toast.makeText(host.activity.getApplicationContext(), "No result found", Toast.LENGTH_SHORT).show();
                SearchAllNewspapers.hideProgress(host.activity);
            }

            // A fresh list replaces the earlier search's results rather than adding to them.
            host.activity.results = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                int id = jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                String url = jsonObject.getString("url");

                NewsItem item = new NewsItem(id, name, url);

                // Inserting the item to the list
                host.activity.results.add(item);
            }

            host.activity.setupAdapter();

            host.activity.recyclerView.setAdapter(host.activity.adapter);
            SearchAllNewspapers.hideProgress(host.activity);
        } catch (JSONException e) {
            e.printStackTrace();
            SearchAllNewspapers.hideProgress(host.activity);
            Toast.makeText(host.activity, "No result found", Toast.LENGTH_SHORT).show();
        }

    }
}
