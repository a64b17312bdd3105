package com.garravel.android.aidl;

import com.garravel.android.aidl.RegisterRequest;
import com.garravel.android.aidl.ServiceResponse;

// The service this app offers the mail client for its MDM integration.
interface IMDMClientService {
    ServiceResponse doRegister(in RegisterRequest request);
    ServiceResponse requestConfig();
    ServiceResponse configComplete(String configCorrelationId);
    ServiceResponse doCommand(String mdmcDocument);
}
