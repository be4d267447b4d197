/*
 * Turns the edit-mode tutorial section of a configuration DTO into an immutable
 * Configuration.EditModeTutorial. map first builds the slide and list sub-objects from their
 * nested DTO parts, then wraps them with the top-level flags and launch counts in the outer
 * object. The type and animation strings are stored raw and only turned into enum values each time
 * getType or getAnimationType is called, so an unknown value never fails during mapping and falls
 * back to a default when read.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOEditModeTutorialMapper : DTOMapper<DTOConfiguration.Config.EditModeTutorial, Configuration.EditModeTutorial> {
    override fun map(editModeTutorial: DTOConfiguration.Config.EditModeTutorial): Configuration.EditModeTutorial {
        // Named arguments make the order here irrelevant, but note the renaming: each DTO field
        // starting with minLaunches is stored under a launches name without the min prefix.
        return EditModeTutorialImpl(
            slideConfig = EditModeTutorialSlideImpl(
                isAddPulsarOnEditModeTutorialSlide = editModeTutorial.slide.isAddPulsarOnEditModeTutorialSlide,
                isAddCloseOnEditModeTutorialSlide = editModeTutorial.slide.isAddCloseOnEditModeTutorialSlide,
                isCloseOnClickEverywhereInEditModeTutorialSlide = editModeTutorial.slide.isCloseOnClickEverywhereInEditModeTutorialSlide
            ),
            listConfig = EditModeTutorialListImpl(
                editModeTutorialAnimationType = editModeTutorial.list.animationType
            ),
            isEnabled = editModeTutorial.isEnabled,
            launchesBeforeFirstShowing = editModeTutorial.minLaunchesBeforeFirstShowing,
            launchesBeforeSecondShowing = editModeTutorial.minLaunchesBeforeSecondShowing,
            launchesWithoutUserInteractionBeforeFirstShowing = editModeTutorial.minLaunchesWithoutUserInteractionBeforeFirstShowing,
            launchesWithoutUserInteractionBeforeSecondShowing = editModeTutorial.minLaunchesWithoutUserInteractionBeforeSecondShowing,
            editModeTutorialType = editModeTutorial.editModeTutorialType
        )
    }

    /**
     * Every getter returns the stored value as is; being a data class, two configs mapped from
     * equal DTO values compare equal.
     */
    private data class EditModeTutorialImpl(
        private val isEnabled: Boolean,
        private val launchesBeforeFirstShowing: Int,
        private val launchesBeforeSecondShowing: Int,
        private val launchesWithoutUserInteractionBeforeFirstShowing: Int,
        private val launchesWithoutUserInteractionBeforeSecondShowing: Int,
        private val editModeTutorialType: String,
        private val slideConfig: Configuration.EditModeTutorialSlide,
        private val listConfig: Configuration.EditModeTutorialList
    ) : Configuration.EditModeTutorial {
        override fun isEnabled() = isEnabled
        override fun getLaunchesBeforeFirstShowing() = launchesBeforeFirstShowing
        override fun getLaunchesBeforeSecondShowing() = launchesBeforeSecondShowing
        override fun getLaunchesWithoutUserInteractionBeforeFirstShowing() = launchesWithoutUserInteractionBeforeFirstShowing
        override fun getLaunchesWithoutUserInteractionBeforeSecondShowing() = launchesWithoutUserInteractionBeforeSecondShowing
        override fun getSlideConfig() = slideConfig
        override fun getListConfig() = listConfig

        /**
         * Matching is exact and case-sensitive: "slide" gives SLIDE and "list" gives LIST, while
         * "List", an empty string or any other value also gives SLIDE.
         */
        override fun getType(): Configuration.EditModeTutorialType {
                return when (editModeTutorialType) {
                    "slide" -> Configuration.EditModeTutorialType.SLIDE
                    "list" -> Configuration.EditModeTutorialType.LIST
                    else -> Configuration.EditModeTutorialType.SLIDE
                }
            }
    }

    /**
     * Keeps only the raw animation string; the enum is resolved on every call to getAnimationType.
     */
    private data class EditModeTutorialListImpl(
        private val editModeTutorialAnimationType: String
    ) : Configuration.EditModeTutorialList {
        /**
         * Only the exact string "icon" selects ICON; "pulsar" and every other value, including
         * "Icon", resolve to PULSAR.
         */
        override fun getAnimationType(): Configuration.EditModeTutorialListType {
                return when (editModeTutorialAnimationType) {
                    "pulsar" -> Configuration.EditModeTutorialListType.PULSAR
                    "icon" -> Configuration.EditModeTutorialListType.ICON
                    else -> Configuration.EditModeTutorialListType.PULSAR
                }
            }
    }

    /**
     * Holds the three slide flags exactly as they were read from the DTO's slide part.
     */
    private data class EditModeTutorialSlideImpl(
        private val isAddPulsarOnEditModeTutorialSlide: Boolean,
        private val isAddCloseOnEditModeTutorialSlide: Boolean,
        private val isCloseOnClickEverywhereInEditModeTutorialSlide: Boolean
    ) : Configuration.EditModeTutorialSlide {
        override fun isAddPulsarOnEditModeTutorialSlide() = isAddPulsarOnEditModeTutorialSlide
        override fun isAddCloseOnEditModeTutorialSlide() = isAddCloseOnEditModeTutorialSlide
        override fun isCloseOnClickEverywhereInEditModeTutorialSlide() = isCloseOnClickEverywhereInEditModeTutorialSlide
    }
}
