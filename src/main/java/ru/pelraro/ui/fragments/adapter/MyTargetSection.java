package ru.pelraro.ui.fragments.adapter;

/**
 * One section of the apps screen, made of myTarget appwall ads. The ad network loads no ad in this
 * build, so no section is ever made.
 */
public class MyTargetSection {
}
