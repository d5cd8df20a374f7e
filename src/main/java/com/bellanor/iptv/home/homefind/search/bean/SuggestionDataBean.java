package com.bellanor.iptv.home.homefind.search.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of a suggestion lookup: the completions of the typed word. Callers cast the list to
 * ArrayList, which is what Gson builds.
 */
public class SuggestionDataBean {
    private List<String> suggestions = new ArrayList<String>();

    public List<String> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }
}
