package com.vk.auth.existingprofile

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.auth.screendata.VkExistingProfileScreenData

/** Offers the account the sign-up phone already belongs to. */
abstract class BaseExistingProfileFragment : Fragment() {

    companion object {
        fun createArgs(data: VkExistingProfileScreenData) = Bundle(1).apply {
            putSerializable("screenData", data)
        }
    }
}
