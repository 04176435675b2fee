/*
 * Connects to Google Play Billing for one hard-coded in-app SKU, keeps whether it is owned in
 * shared preferences under "premiumpass", and reports that to subclasses through updateUI.
 * onCreate builds one static BillingClient the first time any instance is created. When setup
 * finishes, its listener fetches SKU details, which stores the price, and the purchase history,
 * which decides ownership. Purchases started through queryProductDetails and launchBillingFlow
 * come back to purchasesUpdatedListener, where handlePurchase checks the RSA signature before it
 * grants and acknowledges. onResume replays the stored flag so a subclass can refresh its UI each
 * time it returns to the foreground.
 */
package evbetra.app.speakerlouder90.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evbetra.app.speakerlouder90.LoudlyApp;
import evbetra.app.speakerlouder90.R;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

public class IapBaseActivity extends AppCompatActivity {

    /**
     * Shared by every instance and set only in setupBillingClient. Its purchase and setup
     * listeners belong to the instance that built it, so their callbacks act on that activity.
     */
    private static BillingClient billingClient;
    /**
     * Gives static access to the shared BillingClient through getBillingClient.
     */
    public static final Companion companion = new Companion();
    /**
     * Fixed to "RSA" by the constructor and used by decodePublicKey.
     */
    private final String keyAlgorithm;
    /**
     * Null when LoudlyApp has no instance during onCreate, so every write through it is
     * null-checked.
     */
    private SharedPrefManager prefs;
    /**
     * Fixed to "SHA1withRSA" by the constructor and used by verifySignature.
     */
    private final String signatureAlgorithm;

    private final BillingClientStateListener billingStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResponse) {
            logError("billingClientStateListener : responseCode = " + billingResponse.getResponseCode(), null);
            // 0 is BillingResponseCode.OK, and only then are SKU details queried. The history
            // query below runs for any response code whenever the client exists.
            if (billingResponse.getResponseCode() == 0) {
                // The single space is non-empty, so error toasts are shown. It matches no SKU, so
                // no purchase flow starts and only the price is stored.
                queryProducts(IapBaseActivity.this, " ");
            }

            BillingClient client = IapBaseActivity.companion.getBillingClient();
            if (client != null) {
                client.queryPurchaseHistoryAsync("inapp", IapBaseActivity.this.getPurchaseHistoryListener());
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            IapBaseActivity.this.logError("billingClientStateListener : onBillingServiceDisconnected : Disconnected from the Client", null);
        }
    };

    /**
     * Purchase history is the source of truth for ownership at startup and overwrites the stored
     * flag on success.
     */
    private final PurchaseHistoryResponseListener purchaseHistoryListener = new PurchaseHistoryResponseListener() {

        @Override
        public final void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchases) {
            logError("purchaseHistoryResponseListener = " + billingResult.getResponseCode(), null);
            String str;
            switch (billingResult.getResponseCode()) {
                // -1 is SERVICE_DISCONNECTED.
                case -1:
                    str = getString(R.string.e_google_account);
                    showMessage(IapBaseActivity.this, str);
                    return;
                case 0:

                    // Ownership is rebuilt from scratch. A null or empty history, or one holding
                    // only other SKUs, writes false and replaces an earlier true.
                    boolean owned = false;
                    if (purchases != null && !purchases.isEmpty()) {
                        for (PurchaseHistoryRecord purchase : purchases) {
                            logError("purchaseHistoryResponseListener : Already Purchased : id = " + purchase.getSku(), null);
                            if (Objects.equals(purchase.getSku(), "com.smoothmobile.loudvolumeboost.lifetimepass")) {
                                owned = true;
                            }
                        }
                    }


                    SharedPrefManager sharedPrefManager = getPrefs(IapBaseActivity.this);
                    if (sharedPrefManager != null) {
                        sharedPrefManager.putBoolean("premiumpass", owned);
                    }
                    IapBaseActivity iapBaseActivity = IapBaseActivity.this;
                    iapBaseActivity.updateUI(owned);
                    return;
                // 2 is SERVICE_UNAVAILABLE.
                case 2:

                    str = getString(R.string.e_internet);
                    showMessage(IapBaseActivity.this, str);
                    return;
                default:

                    // Any other code shows the library's debug message plus the number, for
                    // example "... ResponseCode 3".
                    str = billingResult.getDebugMessage() + " ResponseCode " + billingResult.getResponseCode();
                    showMessage(IapBaseActivity.this, str);
                    return;
            }
        }
    };

    /**
     * Receives the outcome of launchBillingFlow and of any other purchase update the library
     * reports.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            IapBaseActivity activity = IapBaseActivity.this;
            activity.logError("purchasesUpdatedListener : responseCode = " + billingResult.getResponseCode(), null);
            int responseCode = billingResult.getResponseCode();
            if (responseCode != 0) {
                // 7 is ITEM_ALREADY_OWNED. Premium is granted here without a signature check, and
                // then each matching purchase in the list is acknowledged. Other non-OK codes,
                // such as a cancelled flow, are only logged.
                if (responseCode == 7) {
                    SharedPrefManager sharedPrefManager = getPrefs(activity);
                    if (sharedPrefManager != null) {
                        sharedPrefManager.putBoolean("premiumpass", true);
                    }
                    activity.updateUI(true);
                    if (list != null) {
                        for (Purchase purchase : list) {
                            if (Objects.equals(purchase.getSku(), "com.smoothmobile.loudvolumeboost.lifetimepass")) {
                                acknowledgeOwnedPurchase(activity, purchase);
                            }
                        }
                    }
                }
            } else if (list != null) {
                // On OK every purchase goes to handlePurchase, which filters by SKU and verifies
                // the signature itself.
                for (Purchase purchases : list) {
                    processPurchase(activity, purchases);
                }
            }
        }
    };

    public IapBaseActivity() {
        keyAlgorithm = "RSA";
        signatureAlgorithm = "SHA1withRSA";
    }

    /**
     * This and the helpers below only forward to the matching private instance method on the given
     * activity. The listeners call them with IapBaseActivity.this.
     */
    public static final void acknowledgeOwnedPurchase(IapBaseActivity iapBaseActivity, Purchase purchase) {
        iapBaseActivity.acknowledgePurchase(purchase);
    }

    public static final void showMessage(IapBaseActivity iapBaseActivity, String str) {
        iapBaseActivity.showToast(str);
    }

    public static final void startBillingFlow(IapBaseActivity iapBaseActivity, SkuDetails skuDetails) {
        iapBaseActivity.launchBillingFlow(skuDetails);
    }

    public static final void queryProducts(IapBaseActivity iapBaseActivity, String productId) {
        iapBaseActivity.queryProductDetails(productId);
    }

    public static final void processPurchase(IapBaseActivity iapBaseActivity, Purchase purchase) {
        iapBaseActivity.handlePurchase(purchase);
    }

    /**
     * Returns null when onCreate could not get preferences from LoudlyApp.
     */
    public static final SharedPrefManager getPrefs(IapBaseActivity activity) {
        return activity.prefs;
    }


    public static final BillingClient getSharedBillingClient() {
        return billingClient;
    }

    protected final PurchaseHistoryResponseListener getPurchaseHistoryListener() {
        return purchaseHistoryListener;
    }

    /**
     * Used for every trace, not only errors. Each message goes to Logcat at error level and to the
     * Crashlytics log, and the Throwable reaches only Logcat.
     */
    private final void logError(String str, Throwable th) {
        Log.e("IAPBaseActivity", str, th);

        FirebaseCrashlytics.getInstance().log("E/IAPBaseActivity: " + str);
    }

    private final void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    /**
     * The real purchase result arrives later in purchasesUpdatedListener. The code logged here is
     * only the immediate launch result, and it is null when no client exists.
     */
    private final void launchBillingFlow(SkuDetails skuDetails) {
        logError("launchBillingFlow : id = " + skuDetails.getSku(), null);
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        BillingFlowParams params = builder.build();
        BillingClient client = billingClient;
        Integer responseCode = null;
        if (client != null) {
            BillingResult result = client.launchBillingFlow(this, params);
            if (result != null) {
                responseCode = result.getResponseCode();
            }
        }
        logError("launchBillingFlow : responseCode = " + responseCode, null);
    }

    // An empty productId only refreshes the stored price; a non-empty one also starts the purchase flow.
    private final void queryProductDetails(final String productId) {
        logError("productDetail : launchBillingFlowID = " + productId, null);
        // Only this one SKU is ever queried, whatever productId holds.
        List<String> skuList = CollectionsKt.listOf("com.smoothmobile.loudvolumeboost.lifetimepass");
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList);
        builder.setType("inapp");
        BillingClient client = billingClient;
        if (client != null) {
            client.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {

                @Override
                public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    IapBaseActivity activity = IapBaseActivity.this;
                    // Becomes 0 only in the ALREADY_OWNED branch when productId is empty, so the
                    // "already owned" toast appears only for an explicit purchase request.
                    int requested = 1;
                    activity.logError("productDetail : querySkuDetailsAsync : billingResult.responseCode = " + billingResult.getResponseCode(), null);
                    int responseCode = billingResult.getResponseCode();
                    // Every error branch below shows a toast only when productId is non-empty, so
                    // a price-only refresh with "" fails silently.
                    if (responseCode != -1) {
                        if (responseCode != 0) {
                            if (responseCode != 2) {
                                if (responseCode == 7) {
                                    if (productId.length() <= 0) {
                                        requested = 0;
                                    }
                                    if (requested != 0) {
                                        String string = activity.getString(R.string.e_iap_already_owned);
                                        showMessage(activity, string);
                                        return;
                                    }
                                    return;
                                } else if (productId.length() > 0) {
                                    showMessage(activity, billingResult.getDebugMessage() + " ResponseCode " + billingResult.getResponseCode());
                                    return;
                                } else {
                                    return;
                                }
                            } else if (productId.length() > 0) {
                                String string2 = activity.getString(R.string.e_internet);
                                showMessage(activity, string2);
                                return;
                            } else {
                                return;
                            }
                        } else if (list != null) {
                            // The price is stored for the known SKU on every OK response. The
                            // billing flow starts only when a SKU equals productId exactly, so the
                            // " " from setup stores the price without launching anything.
                            for (SkuDetails skuDetails : list) {
                                activity.logError("productDetail : querySkuDetailsAsync : OK : id = " + skuDetails.getSku() + " : price = " + skuDetails.getPrice(), null);
                                if (Objects.equals(skuDetails.getSku(), "com.smoothmobile.loudvolumeboost.lifetimepass")) {
                                    SharedPrefManager sharedPrefManager = getPrefs(activity);
                                    if (sharedPrefManager != null) {
                                        String str = skuDetails.getPrice();
                                        sharedPrefManager.putString("premium_price", str);
                                    }
                                }
                                if ((productId.length() > 0 ? 1 : 0) != 0 && Objects.equals(skuDetails.getSku(), productId)) {
                                    startBillingFlow(activity, skuDetails);
                                }
                            }
                            return;
                        } else {
                            return;
                        }
                    } else if (productId.length() > 0) {
                        String string3 = activity.getString(R.string.e_google_account);
                        showMessage(activity, string3);
                        return;
                    } else {
                        return;
                    }
                }
            });
        }
    }

    private final boolean verifyPurchase(Purchase purchase) {
        // Checks the purchase's original JSON against its signature with the embedded Base64 X.509
        // key. A malformed key makes decodePublicKey throw, and nothing here catches it.
        boolean verifyPurchaseData = verifyPurchaseData("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAplIhbN0zcHJ/By/UGbmtDLGQJteQWsjzm9rncX0akBXrGiq6JWefra3wG2FoOMgX84tGAD17dpXPmszq0JzBfp6Md2i3QWVHbuqlaHdXReE5rsuJVcOKPdD6xITKc0ic+eWsgvw4YLUlWZFZgkslkr9v8HX8IS7syIFWvzd6EPZue/kXcjyQvsRr1NtaV0Sco6ixETT0YYuLPVClNepYzVRQOmG6LdKKWEOX0+KFrzfA/Pe8mm0bw5VjI69h4xaWLJIfSbJwJMve0rMetJwYU+BhIHSOLy288PDNxL6RCQURonj2NmYtxt86ZkoJi7Tca2q3rvxn/577zWWzXEQx/QIDAQAB", purchase.getOriginalJson(), purchase.getSignature());
        if (verifyPurchaseData) {
            return true;
        }
        return false;
    }

    private final void handlePurchase(Purchase purchase) {
        logError("handlePurchase : purchase.purchaseState : " + purchase.getPurchaseState(), null);
        String message = null;
        // Purchase states: 0 is UNSPECIFIED_STATE, 1 is PURCHASED and 2 is PENDING. Any other
        // value is ignored.
        switch (purchase.getPurchaseState()) {
            case 0:
                message = "Purchase UNSPECIFIED_STATE";
                showToast(message);
                return;
            case 1:

                // Purchases of other SKUs, and purchases whose signature fails, are dropped
                // silently with no toast and no acknowledgement.
                if (Objects.equals(purchase.getSku(), "com.smoothmobile.loudvolumeboost.lifetimepass")) {
                    if (verifyPurchase(purchase)) {
                        SharedPrefManager sharedPrefManager2 = prefs;
                        if (sharedPrefManager2 != null) {
                            sharedPrefManager2.putBoolean("premiumpass", true);
                        }
                        updateUI(true);
                        // Acknowledging after the grant matters because Play refunds purchases
                        // left unacknowledged.
                        acknowledgePurchase(purchase);
                        return;
                    }
                    return;
                }
                return;
            // A pending purchase grants nothing. Its later completion arrives again through
            // purchasesUpdatedListener.
            case 2:

                message = "Purchase PENDING";
                showToast(message);
                return;
            default:
                return;
        }
    }

    /**
     * Called only from onCreate, and only while the static client is null.
     */
    private final void setupBillingClient() {
        logError("setupBillingClient", null);

        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(purchasesUpdatedListener);
        // The library requires pending purchases to be enabled before build.
        builder.enablePendingPurchases();
        billingClient = builder.build();
        BillingClient client = billingClient;
        if (client != null) {
            // The connection is asynchronous. Setup completes in billingStateListener, so the
            // isReady value logged below may still be false.
            client.startConnection(billingStateListener);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("setupBillingClient : billingClient.isReady = ");
        BillingClient client2 = billingClient;
        Object valueOf = null;
        if (client2 != null) {
            valueOf = client2.isReady();
        }
        stringBuilder.append(valueOf);
        logError(stringBuilder.toString(), null);
    }


    /**
     * Flag 0 is Base64.DEFAULT. A bad key spec is rethrown as IllegalArgumentException and a
     * missing algorithm as RuntimeException.
     */
    public PublicKey decodePublicKey(String str) {
        try {
            byte[] decode = Base64.decode(str, 0);
            return KeyFactory.getInstance(keyAlgorithm).generatePublic(new X509EncodedKeySpec(decode));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e2) {
            logError("Invalid key specification.", null);
            throw new IllegalArgumentException(e2);
        }
    }

    // A purchase is accepted only when its signature verifies against the public key.
    public boolean verifyPurchaseData(String base64PublicKey, String signedData, String signature) {
        // Null data and a null or empty signature are rejected before the key is decoded.
        if (signedData == null) {
            logError("data is null", null);
            return false;
        } else if (TextUtils.isEmpty(signature)) {
            logError("signature is empty", null);
            return false;
        } else if (verifySignature(decodePublicKey(base64PublicKey), signedData, signature)) {
            return true;
        } else {

            logError("signature does not match data.", null);
            return false;
        }
    }

    /**
     * Returns false on every failure instead of throwing. Base64 errors are caught first, and the
     * data is hashed as UTF-8 bytes, which must match the bytes that were signed.
     */
    public boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        String message;
        try {
            signatureBytes = Base64.decode(signature, 0);
            message = "Signature exception.";
        } catch (IllegalArgumentException unused) {
            logError("Base64 decoding failed.", null);
            return false;
        }
        try {
            Signature instance = Signature.getInstance(signatureAlgorithm);
            instance.initVerify(publicKey);
            byte[] bytes = signedData.getBytes(Charsets.UTF_8);
            instance.update(bytes);
            if (!instance.verify(signatureBytes)) {

                logError("Signature verification failed.", null);
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            message = "NoSuchAlgorithmException.";
        } catch (InvalidKeyException e2) {
            message = "Invalid key specification.";
        } catch (SignatureException e3) {
        }
        // Logs the cause. A SignatureException keeps the preset "Signature exception." message.
        logError(message, null);
        return false;
    }


    /**
     * A hook for subclasses, and the base version only logs. It can be called from billing
     * callbacks as well as from onResume.
     */
    public void updateUI(boolean isPremium) {
        logError("updateUI", null);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns null until the first instance has run onCreate.
         */
        public final BillingClient getBillingClient() {
            return getSharedBillingClient();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        logError("onCreate", null);
        super.onCreate(bundle);
        LoudlyApp instance = LoudlyApp.Companion.getInstance();
        this.prefs = instance != null ? instance.getPrefs() : null;
        // Only the first activity creates the client. Later instances reuse it, and the client
        // keeps the listeners of the instance that built it.
        if (billingClient == null) {
            setupBillingClient();
        }
    }

    private final void acknowledgePurchase(Purchase purchase) {
        logError("acknowledgePurchase", null);
        // Purchases already acknowledged are skipped. The acknowledge result is only logged and
        // never retried.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams params = builder.build();
            BillingClient client = billingClient;
            if (client != null) {
                client.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public final void onAcknowledgePurchaseResponse(BillingResult acknowledgeResult) {
                        logError("acknowledgeNonConsumablePurchasesAsync response is " + acknowledgeResult.getDebugMessage(), null);
                    }
                });
            }
        }
    }


    @Override
    protected void onDestroy() {
        logError("onDestroy", null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        logError("onResume", null);
        super.onResume();
        SharedPrefManager sharedPrefManager = prefs;
        // Nothing is reported until the key has been written once, by a history response or a
        // purchase.
        if (sharedPrefManager != null && sharedPrefManager.hasKey("premiumpass")) {
            SharedPrefManager sharedPrefManager2 = prefs;
            Boolean premiumStatus = sharedPrefManager2 != null ? sharedPrefManager2.getBoolean("premiumpass", false) : null;
            logError("onResume : premiumStatus = " + premiumStatus, null);
            // Objects.equals makes a null status count as not premium.
            updateUI(Objects.equals(premiumStatus, Boolean.TRUE));
        }
    }

}
