/*
 * Redeems a promotion code typed by the user. The continue button shows a progress animation and
 * asks UserManager to look up the code; a null result or any status other than "valid" hides the
 * progress and shows an invalid-code message. A valid "unlockall" code is marked as used, then the
 * app restarts into MainActivity. A valid code with a "type_android" value is marked the same way
 * and also starts a purchase of that product id.
 */
package br.com.lorderen.zen.activities;

import br.com.lorderen.zen.MainActivity;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.services.PurchaseService;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import java.util.Map;

public class PromotionCodeActivity extends AppCompatActivity {

    String TAG = "PromotionCodeActivity";
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setContentView(this, R.layout.activity_promotion_code);
        activity = this;

        Utils.analyticsEvents(this, "app_screen", "Paywall", "paywall default", null);

        ImageView brand = findViewById(R.id.brand);
        // Only pt, en and es set a brand image; any other language keeps the layout's default.
        if (new LocaleManager().getLanguage().equals("pt"))
            brand.setImageResource(R.drawable.brand_code_pt);
        else if (new LocaleManager().getLanguage().equals("en"))
            brand.setImageResource(R.drawable.brand_code_en);
        else if (new LocaleManager().getLanguage().equals("es"))
            brand.setImageResource(R.drawable.brand_code_es);

        setEvents();
    }

    void setEvents() {
        findViewById(R.id.continuar).setOnClickListener(view -> {
            findViewById(R.id.progress_animation).setVisibility(View.VISIBLE);

            // Sent as typed, without trimming.
            final String inputCode = ((EditText) findViewById(R.id.inputCode)).getText().toString();
            UserManager.getInstance().promotionGetCode(inputCode, new UserManager.CallMap() {
                @Override
                public void done(Map<String, Object> data) {
                    if (data == null) {
                        findViewById(R.id.progress_animation).setVisibility(View.GONE);
                        Utils.shortMsg(R.string.invalid_code);
                        return;
                    } else {

                        String status = (String) data.get("status");
                        String type = (String) data.get("type");
                        String type_android = (String) data.get("type_android");

                        // A missing status and any value other than "valid" both count as invalid.
                        if (status == null || !status.equals("valid")) {
                            findViewById(R.id.progress_animation).setVisibility(View.GONE);
                            Utils.shortMsg(R.string.invalid_code);
                            return;
                        } else if (status.equals("valid")) {

                            Log.i(TAG, "status valid");
                            // "unlockall" is checked first, so a code with both types takes this
                            // branch.
                            if (type != null && type.equals("unlockall")) {

                                Log.i(TAG, "type unlockall");
                                UserManager.getInstance().promotionUseCode(inputCode, new UserManager.Callback() {
                                    @Override
                                    public void done(String erro) {
                                        // The restart runs whatever erro holds, including when it
                                        // reports an error.
                                        Nav.restartActivity(activity, MainActivity.class);
                                        finish();
                                    }
                                });


                            } else if (type_android != null){
                                Log.i(TAG, "purchaseId " + type_android);
                                // The purchase starts right after promotionUseCode is requested,
                                // without waiting for its callback. type_android is passed as both
                                // product arguments.
                                final String purchaseId = (String) type_android;

                                UserManager.getInstance().promotionUseCode(inputCode, new UserManager.Callback() {
                                    @Override
                                    public void done(String erro) {
                                        Nav.restartActivity(activity, MainActivity.class);
                                        finish();
                                    }
                                });

                                // Start the purchase of the promoted item
                                new PurchaseService(activity, purchaseId, purchaseId)
                                        .buyItem("paywall 2020", null);
                            }
                        }
                    }
                }
            });
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only calls super.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports every resume of this screen to AppManager.
        AppManager.getInstance().onResume(this, null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies LocaleManager's locale to the base context so strings and the brand check use
        // the app language.
        super.attachBaseContext(new LocaleManager().setLocale(newBase));
    }
}
