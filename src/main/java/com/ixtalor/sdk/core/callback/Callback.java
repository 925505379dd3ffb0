package com.ixtalor.sdk.core.callback;

public interface Callback {

    /**
     * prepare turns the raw result into the typed one off the main thread; the other methods run
     * on it.
     */
    interface PrepareCallback<PrepareType, ResultType> {

        ResultType prepare(PrepareType result) throws Throwable;

        void onSuccess(ResultType result);

        void onError(Throwable e, boolean isOnActivity);

        void onCancelled(CancelledException e);
    }

    class CancelledException extends RuntimeException {

        public CancelledException(String message) {
            super(message);
        }
    }
}
