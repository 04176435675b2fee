/*
 * Wraps a billing response code with a readable message built from BillingHelper's text for that
 * code.
 */
package evbetra.app.speakerlouder90.billing;

public class BillingResult {
    String message;
    int code;

    public BillingResult(int responseCode, String message) {
        this.code = responseCode;
        // A null or blank message falls back to the helper text alone; otherwise the helper text
        // is appended, for example "timeout (response: <helper text>)".
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.responseMessage(responseCode);
        } else {
            this.message = message + " (response: " + BillingHelper.responseMessage(responseCode) + ")";
        }
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public boolean isFailure() {
        return !this.isSuccess();
    }


    public boolean isSuccess() {
        // Only code 0 counts as success; every other code, negative ones included, is a failure.
        return this.code == 0;
    }


    @Override
    public String toString() {
        return "IabResult: " + this.getMessage();
    }

}
