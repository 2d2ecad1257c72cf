package app.oss.download;

/**
 * Final class with no members; holds no state and no behavior.
 */
public final class EmptyHolderThree {
    // empty holder
}
