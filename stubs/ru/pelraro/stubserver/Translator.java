// Stand-in for the letter translation of the mail API server (messages/translate): part of
// MailApiStubServer, translating with the texts it keeps by language (setTranslations).
package ru.pelraro.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The texts of two languages under the same name are a phrase and its translation. The source
 * language is the one whose phrases the letter holds most (without any, "ru" for Cyrillic letters,
 * "en" otherwise); the phrases of the source language found in the letter's text, outside its tags,
 * become those of the target language, longest first. Answered {"html", "source_language"}.
 */
final class Translator {

    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    private Translator() {
    }

    static JsonObject translate(Map<String, JsonObject> translations, String html, String target) {
        String text = TAG.matcher(html).replaceAll(" ");
        String source = text.matches("(?s).*\\p{IsCyrillic}.*") ? "ru" : "en";
        int best = 0;
        for (Map.Entry<String, JsonObject> language : translations.entrySet()) {
            int found = 0;
            for (Map.Entry<String, JsonElement> phrase : language.getValue().entrySet()) {
                String value = phrase.getValue().isJsonPrimitive() ? phrase.getValue().getAsString() : "";
                found += !value.isEmpty() && text.contains(value) ? 1 : 0;
            }
            if (found > best) {
                best = found;
                source = language.getKey();
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("html", source.equals(target) ? html : replace(html, translations.get(source), translations.get(target)));
        body.addProperty("source_language", source);
        return body;
    }

    private static String replace(String html, JsonObject from, JsonObject to) {
        Map<String, String> phrases = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> phrase : from != null && to != null ? from.entrySet() : new JsonObject().entrySet()) {
            if (phrase.getValue().isJsonPrimitive() && !phrase.getValue().getAsString().isEmpty()
                    && to.has(phrase.getKey()) && to.get(phrase.getKey()).isJsonPrimitive()) {
                phrases.putIfAbsent(phrase.getValue().getAsString(), to.get(phrase.getKey()).getAsString());
            }
        }
        if (phrases.isEmpty()) {
            return html;
        }
        List<String> longestFirst = new ArrayList<>(phrases.keySet());
        longestFirst.sort((a, b) -> b.length() - a.length());
        StringBuilder alternatives = new StringBuilder();
        for (String phrase : longestFirst) {
            alternatives.append(alternatives.length() > 0 ? "|" : "").append(Pattern.quote(phrase));
        }
        Pattern pattern = Pattern.compile(alternatives.toString());
        StringBuilder result = new StringBuilder();
        Matcher tags = TAG.matcher(html);
        int start = 0;
        while (start < html.length()) {
            int end = tags.find(start) ? tags.start() : html.length();
            Matcher matcher = pattern.matcher(html.substring(start, end));
            StringBuffer segment = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(segment, Matcher.quoteReplacement(phrases.get(matcher.group())));
            }
            matcher.appendTail(segment);
            result.append(segment);
            if (end < html.length()) {
                result.append(tags.group());
                start = tags.end();
            } else {
                start = end;
            }
        }
        return result.toString();
    }
}
