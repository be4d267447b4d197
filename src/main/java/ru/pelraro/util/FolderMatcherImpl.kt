package ru.pelraro.util

import android.content.Context
import ru.pelraro.logic.content.FolderMatcher

/**
 * The FolderMatcher the smart sort manager is built with; the folder checks are the static ones of
 * FolderMatcher.
 */
class FolderMatcherImpl(context: Context) : FolderMatcher
