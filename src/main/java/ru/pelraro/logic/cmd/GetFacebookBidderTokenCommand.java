package ru.pelraro.logic.cmd;

import android.content.Context;

import com.facebook.ads.BidderTokenProvider;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Gets the bidder token of the Facebook Audience Network SDK, which ad requests carry for header
 * bidding; the result is the token.
 */
public class GetFacebookBidderTokenCommand extends Command<Void, String> {

    private final Context context;

    public GetFacebookBidderTokenCommand(Context context) {
        super(null);
        this.context = context.getApplicationContext();
    }

    @Override
    protected String onExecute(ExecutorSelector selector) {
        return BidderTokenProvider.getBidderToken(context);
    }
}
