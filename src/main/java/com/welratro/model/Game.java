/*
 * Mutable holder for a game's name, null until setName runs.
 */
package com.welratro.model;

public class Game {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
