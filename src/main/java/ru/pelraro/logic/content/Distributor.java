package ru.pelraro.logic.content;

import java.util.Collections;
import java.util.Map;

/**
 * A distribution channel of the app named in the configuration, with its variables (name to
 * pattern).
 */
public class Distributor {

    private final String name;
    private final Map<String, String> variables;

    public Distributor(String name, Map<String, String> variables) {
        this.name = name;
        this.variables = Collections.unmodifiableMap(variables);
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getVariables() {
        return variables;
    }
}
