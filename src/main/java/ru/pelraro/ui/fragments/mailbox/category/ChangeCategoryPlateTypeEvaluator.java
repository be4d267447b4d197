package ru.pelraro.ui.fragments.mailbox.category;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Names the kind of the category plate for analytics: "change" for a letter with a category, "add"
 * for one without.
 */
public class ChangeCategoryPlateTypeEvaluator implements LogEvaluator<Void> {

    private final CategoryViewModel categoryViewModel;

    public ChangeCategoryPlateTypeEvaluator(CategoryViewModel categoryViewModel) {
        this.categoryViewModel = categoryViewModel;
    }

    @Override
    public String evaluate(Void value) {
        return categoryViewModel.getType() == CategoryViewModel.Type.NONE ? "add" : "change";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
