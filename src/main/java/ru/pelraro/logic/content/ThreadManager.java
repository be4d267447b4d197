package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Edits threads (all their letters) by thread ids.
 */
public interface ThreadManager {

    @NonNull
    Editor<? extends Editor<?>> createEditor(@NonNull List<String> threadIds);
}
