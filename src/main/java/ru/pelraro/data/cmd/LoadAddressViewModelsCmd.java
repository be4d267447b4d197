package ru.pelraro.data.cmd;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * Parses an address line of a letter ("Name <email>, email, ...") into the addresses a letter's
 * header shows, in their order; entries without an email are skipped. The muted state is loaded
 * afterwards from the database (LoadAddressViewModelsMutedStatusDbCmd).
 */
public class LoadAddressViewModelsCmd extends Command<LoadAddressViewModelsCmd.Params, List<AddressViewModel>> {

    public LoadAddressViewModelsCmd(Params params) {
        super(params);
    }

    @Override
    protected List<AddressViewModel> onExecute(ExecutorSelector selector) {
        List<AddressViewModel> result = new ArrayList<>();
        String query = getParams().getAddressQuery();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(query)) {
            String email = token.getAddress();
            if (!TextUtils.isEmpty(email)) {
                result.add(new AddressViewModel(email, token.getName(), false, false));
            }
        }
        return result;
    }

    public static class Params {
        private final String addressQuery;

        public Params(String addressQuery) {
            this.addressQuery = addressQuery;
        }

        public String getAddressQuery() {
            return addressQuery;
        }

        @Override
        public String toString() {
            return "Params{addressQuery=" + addressQuery + "}";
        }
    }
}
