/* Stand-in for the chart library's (MPAndroidChart, package-renamed) chart description: only on/off. */
package com.tjdChat.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }
}
