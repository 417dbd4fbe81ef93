/*
 * Stand-in for the outside marker annotation markers.PageMarker (no registry serves it): an annotation
 * without members that the coupon tab fragments carry; nothing reads it.
 */
package markers;

public @interface PageMarker {
}
