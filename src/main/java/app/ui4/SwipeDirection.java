/*
 * Two swipe directions, Left and Right, with an entries list built once.
 */
package app.ui4;

public enum SwipeDirection {
    Left,
    Right;

    private static final je.a_2<SwipeDirection> $ENTRIES = M5.b_2.r(values());

    public static je.a_2<SwipeDirection> getEntries() {
        return $ENTRIES;
    }
}
