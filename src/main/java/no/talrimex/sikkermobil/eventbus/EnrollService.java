/*
 * Turns enrollment request events from the event bus into web-service calls and posts each call's
 * outcome back onto the same bus. Each @Subscribe method takes one request type and starts an
 * asynchronous Retrofit call through ApiManager. Its callback then posts either the response or a
 * failure event. MONA authentication is a two-step chain: the reply to a MonaAuthenticationRequest
 * is turned into a MonaRequestEvent, which this class also subscribes to, and that leads to the
 * code request.
 */
package no.talrimex.sikkermobil.eventbus;

import android.text.TextUtils;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import no.evromex.fmdm.models.request.EnrollRequest;
import no.evromex.fmdm.models.request.FinalizeEnrollRequest;
import no.evromex.fmdm.models.request.MonaAuthenticationRequest;
import no.evromex.fmdm.models.request.ValidateOTPRequest;
import no.evromex.fmdm.models.response.EnrollResponse;
import no.evromex.fmdm.models.response.FinalizeEnrollResponse;
import no.evromex.fmdm.models.response.MonaAuthenticationsResponse;
import no.evromex.fmdm.models.response.MonaResponse;
import no.evromex.fmdm.models.response.ValidateOTPResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.events.MonaAuthenticationFailed;
import no.talrimex.sikkermobil.events.MonaRequestEvent;
import no.talrimex.sikkermobil.global.Constants;
import no.talrimex.sikkermobil.helpers.ILog;
import no.talrimex.sikkermobil.network.ApiManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EnrollService implements Constants {

    @Inject
    MainThreadBus mBus;
    @Inject
    ILog mLogger;

    public EnrollService() {
        ((FMDMApplication) FMDMApplication.getAppContext()).inject(this);
        mBus.register(this);
    }

    @Subscribe
    public void onRequestMONACode(MonaRequestEvent request) {
        ApiManager.getMONAWebService(request.getBaseUrl()).requestMONACode(request.getLastSegment(), new Callback<MonaResponse>() {
            @Override
            public void success(MonaResponse monaResponse, Response response) {
                // TextUtils.isEmpty is true for both a null and an empty code, so a reply without
                // a code is reported as a failure, here with no RetrofitError attached.
                if (TextUtils.isEmpty(monaResponse.getCode())) {
                    mBus.post(new MonaAuthenticationFailed());
                } else {
                    mBus.post(monaResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new MonaAuthenticationFailed(error));
            }
        });
    }

    @Subscribe
    public void onMONAAuthentication(MonaAuthenticationRequest request) {
        ApiManager.getWebService(false).initializeMonaAuthentication(request, new Callback<MonaAuthenticationsResponse>() {
            @Override
            public void success(MonaAuthenticationsResponse monaAuthenticationsResponse, Response response) {
                // The URL returned by the server becomes the input to onRequestMONACode above,
                // which calls getBaseUrl and getLastSegment on this event.
                MonaRequestEvent event = new MonaRequestEvent(monaAuthenticationsResponse.getUrl());
                mBus.post(event);
            }

            @Override
            public void failure(RetrofitError error) {
                mBus.post(new MonaAuthenticationFailed(error));
            }
        });
    }

    @Subscribe
    public void onEnroll(EnrollRequest request) {
        ApiManager.getWebService(false).enroll(request, new Callback<EnrollResponse>() {
            @Override
            public void success(EnrollResponse enrollResponse, Response response) {

                mBus.post(enrollResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are posted as a new EnrollResponse carrying the error, so subscribers
                // to EnrollResponse get both outcomes and must check the error to tell them apart.
                EnrollResponse res = new EnrollResponse();
                res.setRetrofitError(error);
                mBus.post(res);
            }
        });
    }

    @Subscribe
    public void onFinalizeEnroll(FinalizeEnrollRequest request) {
        ApiManager.getWebService(false).finalizeEnroll(request, new Callback<FinalizeEnrollResponse>() {
            @Override
            public void success(FinalizeEnrollResponse finalizeEnrollResponse, Response response) {
                mBus.post(finalizeEnrollResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                // Same pattern as enrollment: a fresh FinalizeEnrollResponse holds the error
                // instead of a separate failure event being posted.
                FinalizeEnrollResponse res = new FinalizeEnrollResponse();
                res.setRetrofitError(error);
                mBus.post(res);
            }
        });
    }

    @Subscribe
    public void onValidateOtp(ValidateOTPRequest request) {
        ApiManager.getWebService(false).validateOTP(request, new Callback<ValidateOTPResponse>() {
            @Override
            public void success(ValidateOTPResponse validateOTPResponse, Response response) {
                mBus.post(validateOTPResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                // The OTP response uses setError rather than setRetrofitError, but subscribers
                // still receive a ValidateOTPResponse for both success and failure.
                ValidateOTPResponse res = new ValidateOTPResponse();
                res.setError(error);
                mBus.post(res);
            }
        });
    }

}
