/*
 * Each add call appends a space, the name, '=' and the value without escaping, then returns the
 * same builder for chaining. For example, title "sync" with addBool("ok", true) builds "sync
 * ok=true".
 */
package ru.pelraro.util.log;

/**
 * Builds one log line: a title followed by name=value pairs.
 */
public class LogBuilder {

    private final StringBuilder text;

    public LogBuilder(String title) {
        text = new StringBuilder(title);
    }

    public LogBuilder addString(String name, String value) {
        text.append(' ').append(name).append('=').append(value);
        return this;
    }

    public LogBuilder addBool(String name, boolean value) {
        text.append(' ').append(name).append('=').append(value);
        return this;
    }

    public String build() {
        return text.toString();
    }
}
