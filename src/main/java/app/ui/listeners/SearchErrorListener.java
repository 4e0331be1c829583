/*
 * Volley error callback for the search request. Whatever the error, it hides the search progress
 * indicator on the host activity and shows a short no-result toast. The error itself is not
 * examined.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wellalix.allnewspapersapp.activities.SearchAllNewspapers;

public class SearchErrorListener implements Response.ErrorListener {
    /**
     * Host
     */
    public final SearchAllNewspapers.SearchRequest host;

    public SearchErrorListener(SearchAllNewspapers.SearchRequest host) {
        super();
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        SearchAllNewspapers.hideProgress(host.activity);
        Toast.makeText(host.activity, "No result found", Toast.LENGTH_SHORT).show();
    }
}
