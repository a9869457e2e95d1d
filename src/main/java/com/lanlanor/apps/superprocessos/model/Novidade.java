/*
 * Holds one news row for NovidadeAdapter; the type field decides which row layout it gets.
 */
package com.lanlanor.apps.superprocessos.model;

import java.io.Serializable;

public class Novidade implements Serializable{
    private String link;
    private String title;
    private String description;
    private String source;
    /**
     * Defaults to "Normal", so items built by the no-argument constructor, as NovidadesDownloader
     * builds them, show as news. Other types such as "Download" mark status rows that need no text
     * fields.
     */
    private String type = "Normal";

    public Novidade() {
    }

    public Novidade(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
