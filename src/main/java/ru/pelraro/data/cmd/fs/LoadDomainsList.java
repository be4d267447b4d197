package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads the list of mail domains used on this device (one per line of the file DOMAINS_FILE in
 * the app's files). The result is the set of domains; empty when there is no list yet.
 */
public class LoadDomainsList extends Command<Void, Set<String>> {

    static final String DOMAINS_FILE = "used_domains";

    private final Context context;

    public LoadDomainsList(Context context) {
        super(null);
        this.context = context.getApplicationContext();
    }

    @Override
    protected Set<String> onExecute(ExecutorSelector selector) {
        Set<String> domains = new LinkedHashSet<>();
        File file = new File(context.getFilesDir(), DOMAINS_FILE);
        if (!file.exists()) {
            return domains;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    domains.add(line.trim());
                }
            }
        } catch (IOException e) {
            domains.clear();
        }
        return domains;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
