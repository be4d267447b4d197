package ru.pelraro.logic.content;

/**
 * A SimpleAccessor that runs everything through another one, so the host can hand it out while
 * keeping its own.
 */
public class SimpleAccessorWrapper extends SimpleAccessor {

    private final SimpleAccessor accessor;

    public SimpleAccessorWrapper(SimpleAccessor accessor) {
        super(null, accessor.getDataManager());
        this.accessor = accessor;
    }

    @Override
    public void access(AccessibilityAction action) {
        accessor.access(action);
    }

    @Override
    public void accessWithCallback(AccessibilityAction action, AccessCallBack callback) {
        accessor.accessWithCallback(action, callback);
    }
}
