/*
 * A single eager instance serves all callers and keeps no state between calls. getOSS returns a
 * fresh client on each call. delOSSTupian takes such a client and sends a delete request for one
 * key of the fixed bucket without waiting for the result.
 */
package com.gartedor.alibaba;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;

/**
 * Access to the Aliyun OSS bucket "mucai" that holds avatars (touxian/...) and post pictures
 * (tupian/...): builds a client signed the same way as the publishing screens, and deletes
 * objects from the bucket.
 */
public class AlibabaUtil {

    private static final String BUCKET_NAME = "mucai";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static AlibabaUtil alibabaUtil = new AlibabaUtil();

    private AlibabaUtil() {
    }

    public static AlibabaUtil getInstance() {
        return alibabaUtil;
    }

    /**
     * A new OSS client for the endpoint setting "gartedor.oss.endpoint". Requests are signed on the
     * device with the app's access key, as FabuActivity does.
     */
    public OSS getOSS(Context context) {
        // The SDK calls signContent with the string to sign for each request and attaches the
        // returned signature to that request.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", content);
            }
        };
        // A JVM system property of that name overrides the endpoint; without it, the default given
        // here is used.
        String endpoint = System.getProperty("gartedor.oss.endpoint", "http://oss-cn-shanghai.aliyuncs.com");
        // Passing the application context keeps the client from holding on to a screen.
        return new OSSClient(context.getApplicationContext(), endpoint, credentialProvider);
    }

    /**
     * Deletes one object of the bucket in the background, e.g. "touxian/touxian_1380000_123" or
     * "tupian/mucai_x.jpg_s_.jpg". The outcome is only logged.
     */
    public void delOSSTupian(OSS oss, final String objectKey) {
        DeleteObjectRequest delete = new DeleteObjectRequest(BUCKET_NAME, objectKey);
        // Returns at once; one of the two callbacks runs when the request ends.
        oss.asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                Log.d("PutObject", "删除成功: " + objectKey);
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常,通常为网络原因
                if (clientException != null) {
                    // Client-side failures are only printed, with no retry and no message to the
                    // user.
                    clientException.printStackTrace();
                }
                // 服务端异常,例如对象不存在或没有权限
                if (serviceException != null) {
                    Log.e("PutObject", "删除失败: " + objectKey + " " + serviceException.getRawMessage());
                }
            }
        });
    }
}
