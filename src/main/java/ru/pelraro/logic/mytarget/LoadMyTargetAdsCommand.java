package ru.pelraro.logic.mytarget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.adapter.MyTargetSection;

/**
 * Loads the appwall ads of the given slots and makes the sections of the apps screen from them.
 * The ad network loads no ad here, so no section comes back.
 */
public class LoadMyTargetAdsCommand extends Command<List<AppwallAdWrapper>, List<MyTargetSection>> {

    private final Context context;

    public LoadMyTargetAdsCommand(Context context, List<AppwallAdWrapper> ads) {
        super(ads);
        this.context = context.getApplicationContext();
    }

    @Override
    protected List<MyTargetSection> onExecute(ExecutorSelector selector) {
        return new ArrayList<>();
    }
}
