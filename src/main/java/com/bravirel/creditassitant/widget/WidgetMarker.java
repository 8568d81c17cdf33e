package com.bravirel.creditassitant.widget;

/**
 * Marker interface
 */
public interface WidgetMarker {
}
