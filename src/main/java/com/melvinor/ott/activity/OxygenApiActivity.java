/*
 * Answers a request from another app with the signed-in customer number and the values from
 * Utils.getMacAddress and Utils.getStbId. The request's data URI must start with the token scheme,
 * and its remainder, decrypted by OxygenToken, must equal the partner name. The calling package
 * must also equal the partner package. On success the three values are returned both as extras and
 * inside a customerid URI with RESULT_OK. Every other case returns RESULT_FIRST_USER with an error
 * extra. The activity finishes within onCreate either way.
 */
package com.melvinor.ott.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melvinor.ott.helper.OxygenSession;
import com.melvinor.ott.util.OxygenToken;
import com.melvinor.ott.util.Utils;

public class OxygenApiActivity extends AppCompatActivity {
    final int RESULT_OK = Activity.RESULT_OK;
    /**
     * Every error reply uses this code, and the reason goes in the error extra.
     */
    final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    final String SCHEMA_GET_CUSTOMER_ID = "token";
    final String PARTNER_VIDIO = "vidio";
    // the partner's app, which RcuButtonHandlerActivity also opens; only it gets the ids
    final String PARTNER_VIDIO_PACKAGE = "com.vidio.android.tv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        String intentAction = intent.getAction();
        final Uri dataSchema = intent.getData();

        Intent result = new Intent();

        try {
            if(dataSchema!=null) {

                String strDataSchema = dataSchema.toString();
                String protocol = dataSchema.getScheme();

                if(strDataSchema.startsWith(SCHEMA_GET_CUSTOMER_ID)) {
                    String encryptedToken = strDataSchema.replace("token://", "");
                    if(!"".equalsIgnoreCase(encryptedToken)) {
                        String content = OxygenToken.getInstance().decrypt(encryptedToken);
                        // getCallingPackage is null unless the caller started this activity for a
                        // result, so other launches fail this check.
                        if(PARTNER_VIDIO.equalsIgnoreCase(content) && PARTNER_VIDIO_PACKAGE.equals(getCallingPackage())) {
                            String customerid = OxygenSession.getInstance().getSessionUser().getCustomerNo();
                            String deviceid = Utils.getMacAddress();
                            String serialno = Utils.getStbId(Build.MANUFACTURER);
                            result.putExtra("customerid", customerid);
                            result.putExtra("deviceid", deviceid);
                            result.putExtra("serialno", serialno);

                            Uri uriResult = Uri.parse("customerid://" + customerid + "/" + deviceid + "/" + serialno );
                            result.setData(uriResult);
                            setResult(RESULT_OK, result);
                        } else {
                            result.putExtra("error", "token not valid");
                            setResult(RESULT_ERROR, result);
                        }
                    } else {
                        result.putExtra("error", "token not valid");
                        setResult(RESULT_ERROR, result);
                    }
                }
                else {
                    result.putExtra("error", "schema not valid");
                    setResult(RESULT_ERROR, result);

                }
            }
            else {
                result.putExtra("error", "data null");
                setResult(RESULT_ERROR, result);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            result.putExtra("error", "error");
            setResult(RESULT_ERROR, result);
        }
        // Runs on every path, so the result set above goes back to the caller right away.
        finish();
    }
}
