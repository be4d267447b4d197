package ru.pelraro.ui.fragments.adapter;

/**
 * The content providers of a banner, each run on the holders of the type it is registered under.
 */
public class BannerContentProviderPipeline extends BannerContentPipeline<BannerContentProvider> {

    /**
     * Returns this for chaining.
     */
    public <T extends BannersAdapter.BannerHolder> BannerContentProviderPipeline register(Class<T> holderType,
                                                                                        BannerContentProvider<T> provider) {
        addAction(holderType, provider);
        return this;
    }

    public <T extends BannersAdapter.BannerHolder> BannerContentProviderPipeline addProvider(Class<T> holderType,
                                                                                           BannerContentProvider<T> provider) {
        return register(holderType, provider);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void dispatch(BannersAdapter.BannerHolder holder, BannerContentProvider action) {
        action.bindHolder(holder);
    }
}
