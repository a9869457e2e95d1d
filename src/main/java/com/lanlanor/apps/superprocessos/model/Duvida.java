/*
 * Holds an unchanging title and integer kind; DuvidaAdapter sends kind 0 with an empty htmlExterno
 * extra and passes any other kind as the html extra.
 */
package com.lanlanor.apps.superprocessos.model;

import java.io.Serializable;

public class Duvida implements Serializable {
    private String title;
    private int kind;

    public Duvida(String title, int kind) {
        this.title = title;
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public int getKind() {
        return kind;
    }
}
