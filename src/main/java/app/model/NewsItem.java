/*
 * Holds one news entry's paper id, title and URL as public fields with getters; DatabaseHelper
 * builds these from cursor rows.
 */
package app.model;

public class NewsItem {
    public Integer newspaperId;
    public String title;
    public String url;

    public NewsItem(Integer newspaperId, String title, String url) {
        this.newspaperId = newspaperId;
        this.title = title;
        this.url = url;
    }

    public Integer getNewspaperId() {
        return newspaperId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Used for bookmarks, which have no paper id, so newspaperId stays null.
     */
    public NewsItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
