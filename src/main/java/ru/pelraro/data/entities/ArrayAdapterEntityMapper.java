package ru.pelraro.data.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns entities into the rows of a list adapter.
 */
public final class ArrayAdapterEntityMapper {

    private ArrayAdapterEntityMapper() {
    }

    /**
     * The addresses of the aliases, in their order.
     */
    public static List<String> mapAliases(List<Alias> aliases) {
        List<String> addresses = new ArrayList<>(aliases.size());
        for (Alias alias : aliases) {
            addresses.add(alias.getAlias());
        }
        return addresses;
    }
}
