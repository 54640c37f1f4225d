package app.dpad;

/**
 * A view that positions itself from the given bounds.
 */
public interface Layoutable {
    /**
     * Receives bounds in parent coordinates; an implementation may size itself differently.
     */
    void layoutView(int left, int top, int right, int bottom);
}
