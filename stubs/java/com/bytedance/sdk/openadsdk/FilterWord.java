package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the CSJ (Pangle) ad SDK, which no registry serves and whose ad service cannot be
 * reached here: only what the app calls, doing it plainly (see TTAdNative).
 */
public class FilterWord {
    private final String name;
    private final List<FilterWord> options = new ArrayList<>();

    public FilterWord(String name, FilterWord... options) {
        this.name = name;
        for (FilterWord option : options) {
            this.options.add(option);
        }
    }

    public String getName() {
        return name;
    }

    public boolean hasSecondOptions() {
        return !options.isEmpty();
    }

    public List<FilterWord> getOptions() {
        return options;
    }
}
