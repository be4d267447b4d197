package ru.pelraro.setup;

/**
 * What the build configuration decides before anything else runs. This build has one flavour, so
 * there is nothing to choose.
 */
public final class SetUpBuildConfigDependencies {

    private SetUpBuildConfigDependencies() {
    }

    public static void init() {
    }
}
