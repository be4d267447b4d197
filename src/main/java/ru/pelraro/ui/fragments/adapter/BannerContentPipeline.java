package ru.pelraro.ui.fragments.adapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Actions registered by holder type and run on a banner holder: each action whose type the holder
 * is an instance of, in the order of registration.
 */
public abstract class BannerContentPipeline<A> {

    private final Map<Class<? extends BannersAdapter.BannerHolder>, List<A>> actions = new LinkedHashMap<>();

    protected void addAction(Class<? extends BannersAdapter.BannerHolder> holderType, A action) {
        List<A> typeActions = actions.get(holderType);
        if (typeActions == null) {
            typeActions = new ArrayList<>();
            actions.put(holderType, typeActions);
        }
        typeActions.add(action);
    }

    protected abstract void dispatch(BannersAdapter.BannerHolder holder, A action);

    public void process(BannersAdapter.BannerHolder holder) {
        for (Map.Entry<Class<? extends BannersAdapter.BannerHolder>, List<A>> entry : actions.entrySet()) {
            if (entry.getKey().isInstance(holder)) {
                for (A action : entry.getValue()) {
                    dispatch(holder, action);
                }
            }
        }
    }

    public void clear() {
        actions.clear();
    }
}
