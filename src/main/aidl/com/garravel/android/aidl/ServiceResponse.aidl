package com.garravel.android.aidl;
parcelable ServiceResponse;
