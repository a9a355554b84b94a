/*
 * Callback with one method that receives a search query string.
 */
package com.Bridetix;

public interface SearchInterface {
    public void searchitem(String query);
}
