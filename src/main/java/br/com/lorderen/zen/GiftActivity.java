/*
 * Redeems a promotion code that the user types in. Clicking continue shows a loading view and asks
 * UserManager to look the code up. A valid "unlockall" code is used immediately. Any other valid
 * code with an Android product id goes through PurchaseService: it fetches product details, logs a
 * checkout, buys the item, uses the code, and saves and reports the purchase. Invalid or empty
 * replies hide the loading view and show an invalid-code message. PurchaseService is created in
 * onCreate and gets the activity result and destroy callbacks forwarded to it.
 */
package br.com.lorderen.zen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import br.com.lorderen.zen.services.UserManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GiftActivity extends AppCompatActivity {

    String TAG = "GiftActivity";
    /**
     * Created in onCreate; onActivityResult and onDestroy forward to it, so it must exist before
     * either runs.
     */
    PurchaseService purchaseService;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that the layout's views get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every activity result is passed on so that PurchaseService can see results of activities
        // it launched.
        purchaseService.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        purchaseService = new PurchaseService(this);
        setEvents();
        Utils.pageview("Gift");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (purchaseService != null) {
            purchaseService.onDestroy();
        }
    }

    void setEvents() {

        findViewById(R.id.continuar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The loading view stays up until a failure path hides it or the screen moves on
                // to MainActivity.
                findViewById(R.id.loading).setVisibility(View.VISIBLE);

                final String inputCode = ((EditText)findViewById(R.id.inputCode)).getText().toString();

                UserManager.getInstance().promotionGetCode(inputCode, new UserManager.CallMap() {
                    @Override
                    public void done(Map<String, Object> data) {
                        if (data != null) {
                            // Reads status, type and type_android, using type_android as the
                            // product id. A reply with no status counts as an invalid code.
                            final String status = (String) data.get("status");
                            final String type = (String) data.get("type");
                            final String purchaseId = (String) data.get("type_android");

                            if (status != null) {
                                if (status.equals("valid")) {
                                    Log.i(TAG, "status valid");

                                    // An "unlockall" code is used right away, and MainActivity
                                    // opens whatever the response is.
                                    if (type != null && type.equals("unlockall")) {
                                        Log.i(TAG, "type unlockall");
                                        UserManager.getInstance().promotionUseCode(inputCode, new UserManager.Callback() {
                                            @Override
                                            public void done(String response) {
                                                Menu.goToActivity(MainActivity.class);
                                                finish();
                                            }
                                        });
                                    } else {
                                        // A valid code that is neither "unlockall" nor carries a
                                        // product id leaves the loading view showing, with no
                                        // message.
                                        if (purchaseId != null) {

                                            Log.i(TAG, "purchaseId " + purchaseId);

                                            purchaseService.skuDetails(purchaseId, new PurchaseService.CallbackSkuDetails() {
                                                @Override
                                                public void done(String sku, String sku_price, double sku_price_microsAmount, String sku_price_currencyCode, String sku_title) {
                                                    // The flow continues only when a product was found
                                                    // and has a currency code; otherwise loading stays
                                                    // visible.
                                                    if (sku != null) {
                                                        if (sku_price_currencyCode != null) {

                                                            // The checkout total is sku_price_microsAmount as
                                                            // received, with a single item and the campaign
                                                            // "Code".
                                                            Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                                                                    .putTotalPrice(BigDecimal.valueOf(sku_price_microsAmount))
                                                                    .putCurrency(Currency.getInstance(sku_price_currencyCode))
                                                                    .putItemCount(1)
                                                                    .putCustomAttribute("Campaign", "Code"));

                                                            // A non-null JSON object means purchase data came
                                                            // back. The code is then used and savePurchase runs,
                                                            // and both of them may open MainActivity and finish.
                                                            purchaseService.buyItem(purchaseId, new PurchaseService.Callback() {
                                                                @Override
                                                                public void done(JSONObject jsonObject, int status) {
                                                                    if (jsonObject != null) {
                                                                        UserManager.getInstance().promotionUseCode(inputCode, new UserManager.Callback() {
                                                                            @Override
                                                                            public void done(String response) {
                                                                                Menu.goToActivity(MainActivity.class);
                                                                                finish();
                                                                            }
                                                                        });
                                                                        // purchaseId is passed as both the purchase id and
                                                                        // the sku id.
                                                                        savePurchase(jsonObject, status, purchaseId, purchaseId, sku_price, sku_price_microsAmount, sku_price_currencyCode);
                                                                    } else {
                                                                        findViewById(R.id.loading).setVisibility(View.GONE);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }

                                } else {
                                    findViewById(R.id.loading).setVisibility(View.GONE);
                                    Utils.shortMsg(R.string.invalid_code);
                                }
                            } else {
                                findViewById(R.id.loading).setVisibility(View.GONE);
                                Utils.shortMsg(R.string.invalid_code);
                            }
                        } else {
                            findViewById(R.id.loading).setVisibility(View.GONE);
                            Utils.shortMsg(R.string.invalid_code);
                        }
                    }
                });
            }
        });

    }

    /**
     * With status 0 and purchase JSON, it reads the order fields, saves the purchase as "subs",
     * reports it to the analytics services and opens MainActivity. Status 7, which the log treats
     * as already owned, only finishes; any other status only logs. A missing JSON key throws
     * JSONException, which is printed and skips the reporting and navigation.
     */
    void savePurchase(JSONObject jsonObject, int status, String purchaseId, String sku_id, String sku_price, double sku_price_microsAmount, String sku_price_currencyCode) {
        if (status == 0 && jsonObject != null) {
            try {
                String orderId = jsonObject.getString("orderId");
                String packageName = jsonObject.getString("packageName");
                String purchaseToken = jsonObject.getString("purchaseToken");
                String sku = jsonObject.getString("productId");
                int purchaseState = jsonObject.getInt("purchaseState");
                long purchaseTime = jsonObject.getLong("purchaseTime");
                boolean autoRenewing = jsonObject.getBoolean("autoRenewing");
                UserManager.getInstance().savePurchase(orderId, packageName, purchaseToken, sku, purchaseState, purchaseTime, autoRenewing, "subs");
                Utils.eventPurchase("Compra", "Finalizou", purchaseId, purchaseId, sku_price_microsAmount, orderId, sku_price_currencyCode);
                Utils.eventFirebasePurchase(sku_id, purchaseId, sku_price_microsAmount, sku_price_currencyCode);

                // Track Purchase Fabric
                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemPrice(BigDecimal.valueOf(sku_price_microsAmount))
                        .putCurrency(Currency.getInstance(sku_price_currencyCode))
                        .putItemName(purchaseId)
                        .putItemType("subscription")
                        .putItemId(sku_id)
                        .putSuccess(true));

                // Track Purchase Adjust
                AdjustEvent adjustEvent = new AdjustEvent(Utils.getAdjustId(sku_id));
                // Revenue is the micros amount passed in, paired with the product's currency code.
                adjustEvent.setRevenue(sku_price_microsAmount, sku_price_currencyCode);
                Adjust.trackEvent(adjustEvent);

                Menu.goToActivity(MainActivity.class);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "purchaseService success callback "+jsonObject);
        } else if (status == 7) {
            Log.i(TAG, "purchaseService usuario ja tem = liberar ");
            finish();
        } else {
            Log.i(TAG, "purchaseService erro na compra = nao liberar");
        }
    }

}
