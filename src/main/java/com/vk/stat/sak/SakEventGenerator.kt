package com.vk.stat.sak

import com.vk.stat.utils.BaseEventGenerator

/** Events of the SAK (super app kit) stream. */
class SakEventGenerator : BaseEventGenerator("SAK")
