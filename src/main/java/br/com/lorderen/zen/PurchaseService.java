/*
 * Wraps the store's in-app billing service (IInAppBillingService, API version 3) for one activity.
 * The constructor starts an asynchronous bind, and the ServiceConnection fills mService once the
 * bind completes, so every operation checks mService first. buyItem, isInventory and skuDetails
 * retry once a second while mService is still null and share serviceCountTry; history and
 * myPurchases just return. Queries run on a new thread and report through the small callback
 * interfaces. A purchase started by buyItem finishes in onActivityResult, which the host activity
 * must forward, and onDestroy unbinds.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import br.com.lorderen.zen.services.UserManager;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseService {

    String TAG = "PurchaseService";

    /**
     * Same value as Activity.RESULT_OK (-1). onActivityResult compares the purchase screen's
     * resultCode against it, and buyItem also passes it to the listener as the response on its
     * give-up and no-bundle paths.
     */
    int RESULT_OK = -1;

    /**
     * Holds the callback of the latest buyItem call, and onActivityResult reports to it. A second
     * buyItem before the first result arrives therefore replaces the receiver.
     */
    Callback listener;

    public PurchaseService(Activity mcontext){
        Log.i(TAG, "Instanciado PurchaseService");
        this.context = mcontext;

        // mService stays null until onServiceConnected runs and is cleared again on disconnect,
        // which is why each operation tests it before use.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(final ComponentName name) {
                mService = null;
                Log.i(TAG, "onServiceDisconnected " +name);
            }

            @Override
            public void onServiceConnected(final ComponentName name, final IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                Log.i(TAG, "onServiceConnected " +name);
            }
        };

        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Restricting the intent to the store's package makes the bind reach that app's billing
        // service, not any other app answering the same action.
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Counts attempts made while the service was not yet bound, and buyItem, isInventory and
     * skuDetails all share it. Each null check adds one and waits 1000 ms, and the delayed task
     * gives up once the count reaches 5. A first call from zero therefore waits through five
     * delays (about five seconds) before failing. Nothing in this class resets the count, so
     * earlier attempts count toward the limit.
     */
    int serviceCountTry = 0;

    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    Activity context;

    /**
     * product is the parsed purchase JSON or null, and response is the billing response code or
     * -1.
     */
    interface Callback { void done(JSONObject product, int response);}
    interface CallbackList { void done(List<String> products);}
    interface CallbackBoolean { void done(boolean result);}
    interface CallbackSkuDetails { void done(String sku, String price, double realPrice, String priceCurrency, String title);}

    /**
     * Converts a micros amount to currency units by dividing by 1,000,000; for example, 19990000
     * becomes 19.99. The division is done on a double so the fraction is kept.
     */
    public static double getRealPrice(int price){
        double result = price;result/=1000000;
        return result;
    }

    /**
     * Builds a fresh list on each call, so callers such as isInventory can append to the result
     * without changing later calls.
     */
    public static ArrayList<String> skusCatalog(){
        ArrayList<String> products = new ArrayList<>();
        products.add("relax_all");
        products.add("yearly_subscription");
        products.add("monthly_signature");
        products.add("subscription_year_119");
        products.add("subscription_month_19");
        products.add("subscription_week");
        products.add("free_trial_month");
        products.add("yearly_50off");
        products.add("free_trial_yearly");
        products.add("free_trial_yearly_30off");
        products.add("subscription_month_30off");
        products.add("subscription_week_30off");
        products.add("freetrial_monthly_19");
        products.add("yearly_allya_50off");
        products.add("free_trial_yearly_30days");
        products.add("free_trial_yearly_90days");
        products.add("monthly_signature_50off");
        return products;
    }

    /**
     * Starts a subscription purchase for sku. The caller hears back through listener.done on the
     * failure paths here, or through onActivityResult with request code 1001 after the purchase
     * screen closes.
     */
    public void buyItem(final String sku, final Callback call) {
        Log.i(TAG, "getBuyItem");

        // Stored before the null check so that both the give-up path and onActivityResult reach
        // this caller.
        listener = call;

        if (null == mService) {
            ++serviceCountTry;
            Log.i(TAG, "Serviço não conectado, fazendo nova tentativa...");
            Utils.delay(1000, new Runnable() {
                public void run() {
                    // Retrying calls buyItem again, which increments the counter before it
                    // schedules the next check.
                    if(serviceCountTry >= 5){
                        listener.done(null, RESULT_OK);
                    }else {
                        buyItem(sku, call);
                    }
                }
            });
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                Bundle buyIntentBundle = null;
                try {
                    // The payload tags the purchase with the current user's uid, in the form
                    // "uid:" followed by the id, and is sent with the buy request.
                    String developerPayload = "uid:" +UserManager.getInstance().getUid();
                    Log.i(TAG, "developerPayload: " + developerPayload);
                    // The arguments are API version 3, this app's package, the SKU, item type
                    // "subs" (so only subscriptions are bought here) and the payload.
                    buyIntentBundle = mService.getBuyIntent(3, context.getPackageName(), sku, "subs", developerPayload);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // A null bundle also covers a RemoteException above, and the caller then gets a
                // null product with -1.
                if (buyIntentBundle == null) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            listener.done(null, RESULT_OK);
                        }
                    });
                    return;
                }
                final int response = buyIntentBundle.getInt("RESPONSE_CODE");
                Log.i(TAG, "getBuyItem response " + response);
                // Code 0 means the store returned a purchase intent. Any other code goes to the
                // listener unchanged, on the UI thread.
                if (response == 0) {
                    Log.i(TAG, "startIntentSenderForResult ");
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    try {
                        // Request code 1001 is the code onActivityResult matches. The flag mask
                        // and the flag values are both 0, so no intent flags change.
                        context.startIntentSenderForResult(pendingIntent.getIntentSender(),1001, new Intent(),
                                7 & 0, Integer.valueOf(0), Integer.valueOf(0));
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "getBuyItem errorErros ");
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            listener.done(null, response);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Tells call whether the subscription purchase history holds any entry, and logs the list
     * through UserManager. done runs on the worker thread. When the service is unbound or a
     * RemoteException occurs, call is never invoked.
     */
    public void history(final CallbackBoolean call){
        Log.i(TAG, "history");

        if (null == mService) {
            Log.i(TAG, "mService null");
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                try {
                    // A null continuation token asks for the first page of history.
                    Bundle buyIntentBundle = mService.getPurchaseHistory(3, context.getPackageName(), "subs", null, new Bundle());
                    if (buyIntentBundle == null || buyIntentBundle.getInt("RESPONSE_CODE") != 0) {
                        call.done(false);
                        return;
                    }

                    ArrayList<String> purchaseDataList = buyIntentBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    if(purchaseDataList != null && purchaseDataList.size() > 0){
                        UserManager.getInstance().saveLog(purchaseDataList.toString());
                        call.done(true);
                    }else call.done(false);

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Passes a null addSku, so a result comes back only when a catalog SKU is owned.
     */
    public void isInventory(final CallbackList call){
        isInventory(null, call);
    }

    /**
     * Reports on the worker thread the combined list of owned in-app and subscription SKUs. It
     * reports null when nothing matches addSku or skusCatalog, when the in-app query fails, or
     * when the service stays unbound.
     */
    public void isInventory(final String addSku, final CallbackList call){
        Log.i(TAG, "isInventory");
        if (null == mService) {
            ++serviceCountTry;
            Log.i(TAG, "Serviço não conectado, fazendo nova tentativa...");
            Utils.delay(1000, new Runnable() {
                public void run() {
                    if(serviceCountTry >= 5){
                        call.done(null);
                    }else {
                        isInventory(call);
                    }
                }
            });
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                ArrayList<String> skuList = skusCatalog();
                if(addSku != null)skuList.add(addSku);
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                try {
                    Bundle listMyInventory = mService.getPurchases(3,context.getPackageName(),"inapp",null);
                    Bundle listMyInventorySubs = mService.getPurchases(3,context.getPackageName(),"subs",null);
                    // Only the in-app response code gates the result. A failed or null
                    // subscription query leaves subsSkus as an empty list.
                    if (listMyInventory.getInt("RESPONSE_CODE") == 0) {
                        ArrayList<String> ownedSkus = listMyInventory.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String> subsSkus = new ArrayList<>();
                        if(listMyInventorySubs != null && listMyInventorySubs.getInt("RESPONSE_CODE") == 0){
                            subsSkus = listMyInventorySubs.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        }

                        Log.i(TAG, "listMyInventory success: " + ownedSkus);
                        Log.i(TAG, "listMyInventorySubs success: " + subsSkus);
                        if ((ownedSkus == null && subsSkus == null ) || (ownedSkus.size()==0 && subsSkus.size() == 0)){
                            Log.i(TAG, "ownedSkus empty");
                            call.done(null);
                            return;
                        }

                        // The two lists are merged with in-app SKUs first, and an ID present in
                        // both is kept twice.
                        List<String> total = new ArrayList<>();
                        for (int i = 0; i < ownedSkus.size(); ++i) total.add(ownedSkus.get(i));
                        for (int i = 0; i < subsSkus.size(); ++i) total.add(subsSkus.get(i));

                        // For example, owning ["promo"] with addSku "promo" reports ["promo"].
                        // Owning ["old_item"] with addSku null matches neither addSku nor the
                        // catalog, so the result is done(null).
                        if(total.contains(addSku)){
                            call.done(total);
                            Log.i(TAG, "Achou addSku");
                        }else {
                            List<String> skusCatalog = skusCatalog();
                            for(int i=0;i<skusCatalog.size();i++) {
                                if (total.contains(skusCatalog.get(i))) {
                                    Log.i(TAG, "Achou skusCatalog");
                                    call.done(total);
                                    return;
                                }
                            }
                            call.done(null);
                        }
                    }
                    else{
                        Log.i(TAG, "RESPONSE_CODE FALSE");
                        call.done(null);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    call.done(null);
                }
            }
        }).start();
    }

    /**
     * Fetches owned purchases of the given type ("inapp" or "subs") and saves each one through
     * UserManager.savePurchase. Nothing is returned to the caller, and failures are only logged.
     */
    public void myPurchases(final String type){
        Log.i(TAG, "myPurchases");

        if (null == mService) {
            Log.i(TAG, "mService null");
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                try {
                    Bundle buyIntentBundle = mService.getPurchases(3, context.getPackageName(), type, null);
                    if (buyIntentBundle == null || buyIntentBundle.getInt("RESPONSE_CODE") != 0) {
                        Log.i(TAG, "ownedSubs empty");
                        return;
                    }

                    // Unlike the SKU-ID list used elsewhere, this list holds one purchase JSON
                    // string per item.
                    ArrayList<String> purchaseDataList = buyIntentBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    for(int i=0; i<purchaseDataList.size(); i++){
                        String purcharse = purchaseDataList.get(i);
                        // Each entry is parsed in its own try block, so an entry missing a field
                        // is skipped while the rest are still saved.
                        try {
                            JSONObject object = new JSONObject(purcharse);
                            String productId = object.getString("productId");
                            String orderId = object.getString("orderId");
                            long purchaseTime = object.getLong("purchaseTime");
                            String purchaseToken = object.getString("purchaseToken");
                            String packageName = object.getString("packageName");
                            int purchaseState = object.getInt("purchaseState");
                            boolean autoRenewing = object.getBoolean("autoRenewing");

                            //Salva compra
                            UserManager.getInstance().savePurchase(orderId,packageName,purchaseToken,productId,purchaseState,purchaseTime,autoRenewing, type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The host activity must call this from its own onActivityResult. Only request code 1001, the
     * code buyItem uses, is handled. Each listener call is posted to the UI thread and is skipped
     * if no listener was set.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.i(TAG, "onActivityResult");

        if (requestCode == 1001) {
            // A result with no intent data is reported as a null product with -1.
            if(data == null){
                context.runOnUiThread(new Runnable() {
                    public void run() { if(listener!=null)listener.done(null, -1);}
                });
                return;
            }

            // RESPONSE_CODE defaults to 0 when the extra is absent.
            final int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            Log.i(TAG, "dataSignature " + dataSignature);
            Log.i(TAG, "purchaseData " + purchaseData );
            Log.i(TAG, "responseCode " + responseCode);
            Log.i(TAG, "onActivityResult resultCode " + resultCode);

            // If the JSON is malformed, finaljo stays null, so the listener can receive a null
            // product together with a success response code.
            if (resultCode == RESULT_OK && purchaseData!=null) {
                JSONObject finaljo = null;
                try {
                    finaljo = new JSONObject(purchaseData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Copied into a final local because the anonymous Runnable can capture only final
                // variables.
                final JSONObject finaljo2 = finaljo;
                context.runOnUiThread(new Runnable() {
                    public void run() { if(listener!=null)listener.done(finaljo2, responseCode);}
                });

            }else {
                Log.i(TAG, "wrong result code " + RESULT_OK );
                context.runOnUiThread(new Runnable() {
                    public void run() { if(listener!=null)listener.done(null, responseCode);}
                });
            }
        }
    }

    /**
     * Unbinds only while mService is set, so no unbind is made once onServiceDisconnected has
     * cleared it.
     */
    void onDestroy(){
        Log.i(TAG, "onDestroy");
        if(mService!=null) context.unbindService(mServiceConn);
    }

    /**
     * Looks up one subscription SKU and reports its ID, formatted price, numeric price, currency
     * code and title on the worker thread. Every failure path reports nulls with 0.0.
     */
    public void skuDetails(final String sku, final CallbackSkuDetails call){
        if(null == mService) {
            ++serviceCountTry;
            Log.i(TAG, "Serviço não conectado, fazendo nova tentativa...");
            Utils.delay(1000, new Runnable() {
                public void run() {
                    if(serviceCountTry >= 5){
                        call.done(null, null, 0.0, null, null);
                    }else {
                        skuDetails(sku, call);
                    }
                }
            });
            return;
        }

        new Thread(new Runnable() {
            public void run() {
                ArrayList<String> skuList = new ArrayList<String>();
                skuList.add(sku);
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                try {
                    Bundle skuDetails = mService.getSkuDetails(3,context.getPackageName(), "subs", querySkus);
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> ownedSkus = skuDetails.getStringArrayList("DETAILS_LIST");
                        Log.i(TAG, "listMyInventory success: " + ownedSkus);

                        if (ownedSkus.size()==0){
                            call.done(null, null, 0.0, null, null);
                            return;
                        }

                        JSONObject object = null;
                        String productId = null;

                        String price = null;
                        double priceReal = 0;
                        // The BRL default survives only if parsing stops before the currency field
                        // is read.
                        String price_currency_code = "BRL";
                        String title = null;

                        // Fields are read in order, and a missing field stops the later reads. For
                        // example, if price_amount_micros is absent, productId and price are set,
                        // priceReal stays 0 and the currency stays BRL. That partial result is
                        // still reported, because object is non-null.
                        try {
                            object = new JSONObject(ownedSkus.get(0));
                            productId = object.getString("productId");

                            price = object.getString("price");
                            priceReal = getRealPrice(object.getInt("price_amount_micros"));
                            price_currency_code = object.getString("price_currency_code");
                            title = object.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // object is null only when the first DETAILS_LIST entry is not valid JSON.
                        if(object==null){
                            call.done(null, null, 0.0, null, null);
                            return;
                        }

                        call.done(productId, price, priceReal, price_currency_code, title);
                    }
                    else{
                        call.done(null, null, 0.0, null, null);
                        Log.i(TAG, "listMyInventory response: " + response);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    call.done(null, null, 0.0, null, null);
                }
            }
        }).start();
    }
}
