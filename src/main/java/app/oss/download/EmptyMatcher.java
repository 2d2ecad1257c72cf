/*
 * Provides a shared matcher whose test always returns false, plus a shared factory that hands out
 * that same instance; both are single static objects cast to whatever type parameter the caller
 * asks for.
 */
package app.oss.download;

public class EmptyMatcher<R> implements Matcher<R> {
    private static final EmptyMatcher<?> INSTANCE;
    private static final MatcherFactory<?> NO_OP_FACTORY;

    public static <R> Matcher<R> empty() {
        return (Matcher<R>) INSTANCE;
    }

    public static <R> MatcherFactory<R> emptyFactory() {
        return (MatcherFactory<R>) NO_OP_FACTORY;
    }

    @Override
    public boolean test(Object t, Matcher.Options opts) {
        // Rejects every input, null included, without reading the options.
        return false;
    }

    static {
        INSTANCE = new EmptyMatcher<Object>();
        NO_OP_FACTORY = new Factory<Object>();
    }

    // Factory for creating empty matchers.
    public static class Factory<R> implements MatcherFactory<R> {
        /**
         * Ignores both flags, so every call yields the same shared instance.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Matcher<R> create(boolean deletable, boolean isSystemOrController) {
            return (Matcher<R>) EmptyMatcher.INSTANCE;
        }
    }

}
