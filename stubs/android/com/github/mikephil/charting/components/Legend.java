// Stand-in for MPAndroidChart's Legend: the chart's legend, which can be switched off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
