package no.talrimex.sikkermobil.events;

import retrofit.RetrofitError;

/**
 * Automatic number detection failed; the error is null when the server gave no code.
 */
public class MonaAuthenticationFailed {
    private RetrofitError mError;

    public MonaAuthenticationFailed() {
    }

    public MonaAuthenticationFailed(RetrofitError error) {
        mError = error;
    }
}
