package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.logic.content.AdvertisingSettings;

/**
 * Layout of the mails list: letters from the mails adapter, banners from the banners adapter at
 * index 1 and the other configured adapters.
 */
public class MailsListPositionsConverter extends StrategyPositionConverter {

    private AdvertisingSettings settings;

    public MailsListPositionsConverter(AdapterCustomIdDecorator<?, ?> mailsDecorator, PositionInfoFactory positionInfoFactory) {
        super(mailsDecorator, positionInfoFactory);
    }

    /**
     * The absolute position of the banner at positionRelativeToAdapter, or -1 when it is not
     * placed.
     */
    public int getAbsolutePosition(int positionRelativeToAdapter) {
        return getAbsolutePosition(PositionInfoFactory.BANNERS_ADAPTER_INDEX, positionRelativeToAdapter);
    }

    public void applySettings(AdvertisingSettings settings) {
        this.settings = settings;
    }

    public AdvertisingSettings getSettings() {
        return settings;
    }
}
