/*
 * Receives progress text, success results and error messages from the sample content operations.
 */
package org.raldarix.alligator.samplefiles;

public interface SampleContentCallback {
    void onSuccess(SampleContentOperationResult result);

    void onProgress(String step);

    void onError(String errMsg);
}
