/*
 * Builds Retrofit REST adapters that send and receive Simple XML bodies over HttpURLConnection,
 * with timeouts set per adapter. The main web service, pointed at the server_url resource, is
 * built lazily and cached in two variants, one with 60 s timeouts and one with 10 s. The
 * number-detection service is built fresh for each base URL. WebService lists each server call as
 * an asynchronous POST whose result arrives through a Retrofit Callback.
 */
package no.talrimex.sikkermobil.network;

import java.io.IOException;
import java.net.HttpURLConnection;

import no.evromex.fmdm.models.request.AppReputationRequest;
import no.evromex.fmdm.models.request.EnrollRequest;
import no.evromex.fmdm.models.request.FinalizeEnrollRequest;
import no.evromex.fmdm.models.request.EulaReport;
import no.evromex.fmdm.models.request.GetELMLicenseRequest;
import no.evromex.fmdm.models.request.GetApplicationsRequest;
import no.evromex.fmdm.models.request.GetStatusRequest;
import no.evromex.fmdm.models.request.InstallAppRequest;
import no.evromex.fmdm.models.request.RegisterGlobalSecurityCodeRequest;
import no.evromex.fmdm.models.request.RegisterSecureEmailRequest;
import no.evromex.fmdm.models.request.ResetSecurityCodeRequest;
import no.evromex.fmdm.models.request.GetTaskRequest;
import no.evromex.fmdm.models.request.LocationReport;
import no.evromex.fmdm.models.request.LocationRequest;
import no.evromex.fmdm.models.request.LocationUpdateRequest;
import no.evromex.fmdm.models.request.LongPINRequest;
import no.evromex.fmdm.models.request.PerformActionRequest;
import no.evromex.fmdm.models.request.SendLongPinRequest;
import no.evromex.fmdm.models.request.MonaAuthenticationRequest;
import no.evromex.fmdm.models.request.ReportRequest;
import no.evromex.fmdm.models.request.ValidateOTPRequest;
import no.evromex.fmdm.models.request.WebRootApkChangeReport;
import no.evromex.fmdm.models.request.WebrootReportRequest;
import no.evromex.fmdm.models.response.AppReputationResponse;
import no.evromex.fmdm.models.response.EnrollResponse;
import no.evromex.fmdm.models.response.FinalizeEnrollResponse;
import no.evromex.fmdm.models.response.EulaReportResponse;
import no.evromex.fmdm.models.response.GetELMLicenseResponse;
import no.evromex.fmdm.models.response.GetApplicationsResponse;
import no.evromex.fmdm.models.response.GetStatusResponse;
import no.evromex.fmdm.models.response.InstallAppResponse;
import no.evromex.fmdm.models.response.RegisterGlobalSecurityCodeResponse;
import no.evromex.fmdm.models.response.RegisterSecureEmailResponse;
import no.evromex.fmdm.models.response.ResetSecurityCodeResponse;
import no.evromex.fmdm.models.response.GetTaskResponse;
import no.evromex.fmdm.models.response.LocationResponse;
import no.evromex.fmdm.models.response.LongPINResponse;
import no.evromex.fmdm.models.response.PerformActionResponse;
import no.evromex.fmdm.models.response.SendLongPinResponse;
import no.evromex.fmdm.models.response.MonaAuthenticationsResponse;
import no.evromex.fmdm.models.response.MonaResponse;
import no.evromex.fmdm.models.response.ValidateOTPResponse;
import no.talrimex.sikkermobil.FMDMApplication;
import no.talrimex.sikkermobil.R;

import org.simpleframework.xml.core.Persister;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.SimpleXMLConverter;
import retrofit.http.Body;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * The server's web service (XML over HTTP) at the address of the string resource server_url.
 */
public class ApiManager {

    /** One path per call; every body is a TMK document. */
    public interface WebService {
        /**
         * Each method returns void and takes a Callback, which Retrofit treats as asynchronous.
         * The call returns at once, the adapter's converter writes the body as XML, and success or
         * failure arrives later through the callback.
         */
        @POST("/mona")
        void initializeMonaAuthentication(@Body MonaAuthenticationRequest request, Callback<MonaAuthenticationsResponse> callback);

        @POST("/enroll")
        void enroll(@Body EnrollRequest request, Callback<EnrollResponse> callback);

        @POST("/validateotp")
        void validateOTP(@Body ValidateOTPRequest request, Callback<ValidateOTPResponse> callback);

        @POST("/finalizeenroll")
        void finalizeEnroll(@Body FinalizeEnrollRequest request, Callback<FinalizeEnrollResponse> callback);

        /**
         * Each path is resolved against the endpoint the adapter was built with, so /gettask goes
         * to server_url followed by /gettask.
         */
        @POST("/gettask")
        void getTask(@Body GetTaskRequest request, Callback<GetTaskResponse> callback);

        /**
         * Callback<Response> delivers the raw HTTP response without XML conversion. /report,
         * /apkchange, /webrootreport and /locationreport are declared this way.
         */
        @POST("/report")
        void report(@Body ReportRequest request, Callback<Response> callback);

        @POST("/apkchange")
        void reportApkChange(@Body WebRootApkChangeReport request, Callback<Response> callback);

        @POST("/webrootreport")
        void reportWebroot(@Body WebrootReportRequest request, Callback<Response> callback);

        @POST("/registerglobalsecuritycode")
        void registerGlobalSecurityCode(@Body RegisterGlobalSecurityCodeRequest request, Callback<RegisterGlobalSecurityCodeResponse> callback);

        @POST("/resetsecuritycode")
        void resetSecurityCode(@Body ResetSecurityCodeRequest request, Callback<ResetSecurityCodeResponse> callback);

        @POST("/registersecureemail")
        void registerSecureEmail(@Body RegisterSecureEmailRequest request, Callback<RegisterSecureEmailResponse> callback);

        @POST("/eulareport")
        void reportEula(@Body EulaReport request, Callback<EulaReportResponse> callback);

        @POST("/getelmlicense")
        void getElmLicense(@Body GetELMLicenseRequest request, Callback<GetELMLicenseResponse> callback);

        /**
         * Answers with GetApplicationsResponse, the type FileCache writes to and reads from its
         * enterprise app store file, so both use one Simple XML mapping.
         */
        @POST("/getapplications")
        void getApplications(@Body GetApplicationsRequest request, Callback<GetApplicationsResponse> callback);

        @POST("/installapp")
        void installApp(@Body InstallAppRequest request, Callback<InstallAppResponse> callback);

        @POST("/appreputation")
        void getAppReputation(@Body AppReputationRequest request, Callback<AppReputationResponse> callback);

        /**
         * GetStatusResponse is also the type FileCache keeps as its device status XML file.
         */
        @POST("/getstatus")
        void getStatus(@Body GetStatusRequest request, Callback<GetStatusResponse> callback);

        @POST("/performaction")
        void performAction(@Body PerformActionRequest request, Callback<PerformActionResponse> callback);

        @POST("/longpin")
        void requestLongPin(@Body LongPINRequest request, Callback<LongPINResponse> callback);

        @POST("/sendlongpin")
        void sendLongPin(@Body SendLongPinRequest request, Callback<SendLongPinResponse> callback);

        @POST("/location")
        void getLocation(@Body LocationRequest request, Callback<LocationResponse> callback);

        /**
         * Answers with the same LocationResponse type as /location.
         */
        @POST("/locationupdate")
        void updateLocation(@Body LocationUpdateRequest request, Callback<LocationResponse> callback);

        @POST("/locationreport")
        void reportLocation(@Body LocationReport request, Callback<Response> callback);
    }

    /** The number-detection host, reached over mobile data. */
    public interface MONAWebService {
        @GET("/{segment}")
        void requestMONACode(@EncodedPath("segment") String lastSegment, Callback<MonaResponse> callback);
    }

    /**
     * Connect and read timeout for the main service, in milliseconds (60 s).
     */
    private static final int TIMEOUT_MS = 60000;
    /**
     * 10 s timeout, used by the short-timeout main service and by every MONA service.
     */
    private static final int SHORT_TIMEOUT_MS = 10000;

    /**
     * One lazily built service per timeout, created and read only inside the synchronized
     * getWebService.
     */
    private static WebService sWebService;
    private static WebService sShortTimeoutWebService;

    /**
     * With strict set to false, the SimpleXMLConverter ignores elements in a response that the
     * model class lacks, instead of failing.
     */
    private static RestAdapter.Builder builder(String endpoint, final int timeoutMs) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new SimpleXMLConverter(new Persister(), false))
                .setClient(new UrlConnectionClient() {
                    // Sets both timeouts on each connection this client opens, after the parent
                    // has made it, so they override the client's own defaults.
                    @Override
                    protected HttpURLConnection openConnection(Request request) throws IOException {
                        HttpURLConnection connection = super.openConnection(request);
                        connection.setConnectTimeout(timeoutMs);
                        connection.setReadTimeout(timeoutMs);
                        return connection;
                    }
                });
    }

    public static synchronized WebService getWebService(boolean useShortTimeout) {
        // The endpoint is read on each call but used only when a service is first built. A cached
        // service keeps the address it was built with.
        String endpoint = FMDMApplication.getAppContext().getString(R.string.server_url);
        if (useShortTimeout) {
            // The first request for the short-timeout variant builds it, and later requests reuse
            // it.
            if (sShortTimeoutWebService == null) {
                sShortTimeoutWebService = builder(endpoint, SHORT_TIMEOUT_MS).build().create(WebService.class);
            }
            return sShortTimeoutWebService;
        }
        if (sWebService == null) {
            sWebService = builder(endpoint, TIMEOUT_MS).build().create(WebService.class);
        }
        return sWebService;
    }

    /**
     * Not cached: each call builds a new adapter for the given base URL with the 10 s timeout.
     */
    public static MONAWebService getMONAWebService(String baseUrl) {
        return builder(baseUrl, SHORT_TIMEOUT_MS).build().create(MONAWebService.class);
    }
}
