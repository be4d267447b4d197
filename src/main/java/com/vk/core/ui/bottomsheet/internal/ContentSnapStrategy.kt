package com.vk.core.ui.bottomsheet.internal

/** Decides where the sheet's content settles after a drag. */
interface ContentSnapStrategy
