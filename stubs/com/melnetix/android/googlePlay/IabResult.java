// A local stand-in for the result of an in-app billing call (see IabHelper): success or failure,
// with a message for the log.
package com.melnetix.android.googlePlay;

public class IabResult {
    private final boolean success;
    private final String message;

    /**
     * Takes a flag here; the real result is built from a billing response code.
     */
    public IabResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailure() {
        return !success;
    }

    @Override
    public String toString() {
        return (success ? "OK: " : "refused: ") + message;
    }
}
