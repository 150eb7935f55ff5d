package fava.functionable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the fava library's FStringInput, which no registry here serves. Only the members
 * this project calls: the whitespace-separated words of a line, in order, gathered into a list.
 */
public class FStringInput {

    private List<String> words;

    private FStringInput(List<String> words) {
        this.words = words;
    }

    public static FStringInput words(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
            return new FStringInput(new ArrayList<String>());
        }
        return new FStringInput(Arrays.asList(trimmed.split("\\s+")));
    }

    public List<String> toSink() {
        return new ArrayList<String>(words);
    }
}
