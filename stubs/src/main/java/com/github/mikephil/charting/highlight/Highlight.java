package com.github.mikephil.charting.highlight;

/**
 * A highlighted value; the app only clears highlights, so it holds nothing.
 */
public class Highlight {
}
