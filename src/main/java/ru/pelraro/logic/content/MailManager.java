package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Edits letters by their ids.
 */
public interface MailManager {

    @NonNull
    Editor<? extends Editor<?>> createEditor(@NonNull List<String> mailIds);
}
