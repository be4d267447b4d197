/*
 * Declares the views of one plate item that PlateBindDelegate.bind fills: the card, three text
 * fields, the image, the button row, two text buttons and the close button with its cross icon.
 */
package ru.pelraro.ui.fragments.adapter

import android.widget.Button
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView

interface PlateHolder {

    val cardView: CardView

    val headerView: TextView

    val primaryButton: Button

    val secondaryButton: Button

    val textView: TextView

    val accentTextView: TextView

    val imageView: ImageView

    val layButtons: LinearLayout

    val closeButtonView: View

    val crossIcon: ImageView
}
