/*
 * Holds a string q, a boolean p and a string list s with public access; toString prints all three,
 * showing s as null when it is unset.
 */
package com.alrotix.fileencryptgg.network.bean;

import java.util.ArrayList;

public class SuggestKeyBean {
    public String q;

    public boolean p;

    public ArrayList<String> s;

    @Override
    public String toString() {
        return "SuggestKeyBean{" +
                "q='" + q + '\'' +
                ", p=" + p +
                ", s=" + s +
                '}';
    }
}
