/*
 * Stand-in for the constraints of PaneLayout (see PaneLayout.java). Every caller in this project
 * places a single component at "Root", so the values are only kept.
 */
package com.borland.jbcl.layout;

public class PaneConstraints {
    public String name;
    public String splitComponentName;
    public String position;
    public float proportion;

    public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
        this.name = name;
        this.splitComponentName = splitComponentName;
        this.position = position;
        this.proportion = proportion;
    }
}
