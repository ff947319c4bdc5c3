/*
 * Marker type; screens implementing it switch between each other without animation.
 */
package ui

public interface Bottom
