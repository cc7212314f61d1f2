// Stand-in for osmdroid's Overlay: something drawn over the map.
package org.osmdroid.views.overlay;

public abstract class Overlay {
}
