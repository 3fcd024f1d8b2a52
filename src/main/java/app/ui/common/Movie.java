/*
 * A plain holder of eight strings, each filled by its own setter. Rating and year stay text, so
 * the cards show them exactly as given. Only four fields have getters here; the others travel
 * inside the object when it is serialized into an Intent extra and read back on the movie screen.
 */
package app.ui.common;

import java.io.Serializable;

/**
 * One movie as the parsers read it. Serializable, so a tap can hand it to the movie screen.
 */
public class Movie implements Serializable {
    /**
     * Every field starts null, so a movie given only a title and a description shows "null" for
     * its year and rating on a card.
     */
    private String id;
    private String title;
    private String rating;
    private String content;
    private String thumbnail;
    private String description;
    private String detail;
    private String year;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
