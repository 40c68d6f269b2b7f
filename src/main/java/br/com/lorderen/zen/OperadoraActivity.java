/*
 * Runs a phone-number login in three steps on one screen. The first step sends the typed number to
 * a cloud function that texts a PIN. The second sends that number with the typed PIN for
 * validation. The third optionally calls a subscription function with the token saved on success.
 * Each step is a Firebase callable started from a button click, and its success, failure and
 * cancel listeners either advance the visible layer or show a short message. The msisdn field
 * carries the number from step one to step two, and a cache entry carries the token from step two
 * to step three.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import br.com.lorderen.zen.models.My;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.HashMap;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OperadoraActivity extends Activity {
    String TAG = "OperadoraActivityVERBOSE";
    /**
     * Read from the launching arguments in onCreate; the value "subscribe" sends a validated user
     * to the subscription layer instead of straight to MainActivity.
     */
    String type;
    /**
     * Set by the send-code click and reused by the PIN check, so a PIN checked before any send
     * goes out with an empty number.
     */
    String msisdn = "";
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through Calligraphy before anything is inflated, so the layout
        // loaded in onCreate goes through its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operadora);

        // Read once here; the PIN success listener later compares it with "subscribe" to choose
        // the next screen.
        this.type = Menu.getArg(this, "type");
        setEvents();
    }

    /**
     * Wires the three buttons, one per step; each click builds a fresh parameter map and starts a
     * new call, so repeated clicks send repeated requests.
     */
    void setEvents() {

        findViewById(R.id.btn_enviar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "btn_enviar");

                // Stored in the field rather than a local because the PIN step sends this same
                // number.
                msisdn = ((EditText)findViewById(R.id.inputNrCelular)).getText().toString();
                // Autenticar e enviar o SMS
                Map<String, String> params = new HashMap<>();
                params.put("msisdn", msisdn);
                FirebaseFunctions.getInstance()
                        .getHttpsCallable("ostonLoginRequestPin")
                        .call(params)
                        .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                            @Override
                            public void onSuccess(HttpsCallableResult result) {
                                Log.i(TAG, result.getData().toString());
                                // The result is compared through its string form; only a result
                                // that prints exactly as "true" moves on, and anything else, such
                                // as "false" or other text, shows the retry message.
                                if (result.getData().toString().equals("true")) {
                                    // Swaps to the PIN-entry layer; the number field keeps its
                                    // text and msisdn keeps the sent value.
                                    show_confirm();
                                } else {
                                    Utils.shortMsg("Não foi possível enviar o código, tente novamente");
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.i(TAG, e.getLocalizedMessage());
                        // Failure and cancellation show the same message as a non-true result, so
                        // only the log tells them apart.
                        Utils.shortMsg("Não foi possível enviar o código, tente novamente");
                    }
                }).addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        Log.i(TAG, "onCanceled");
                        Utils.shortMsg("Não foi possível enviar o código, tente novamente");
                    }
                });

            }
        });

        findViewById(R.id.btn_entrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "btn_entrar");

                String pin = ((EditText)findViewById(R.id.inputCode)).getText().toString();
                // Validar o PIN recebido por SMS
                Map<String, String> params = new HashMap<>();
                params.put("msisdn", msisdn);
                params.put("pin", pin);
                FirebaseFunctions.getInstance()
                        .getHttpsCallable("ostonLoginValidatePin")
                        .call(params)
                        .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                            @Override
                            public void onSuccess(HttpsCallableResult result) {
                                // O resultado pode ser o token do usuário; não registrar no log
                                Log.i(TAG, "ostonLoginValidatePin");
                                // The test is inverted here: any result whose string is not
                                // "false" counts as success and is cached whole, so a returned
                                // token string is stored under user_oston_token.
                                if (!result.getData().toString().equals("false")) {
                                    // PIN correto!
                                    Cache.getInstance().save("user_oston_token", result.getData().toString());
                                    // The subscribe flow shows the third layer and keeps this
                                    // activity open; otherwise MainActivity is opened and this
                                    // activity closes itself.
                                    if (type.equals("subscribe")) {
                                        show_subscribe();
                                    } else {
                                        Menu.goToActivity(MainActivity.class);
                                        finish();
                                    }
                                } else {
                                    Utils.shortMsg("Código inválido, tente novamente.");
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.i(TAG, e.getLocalizedMessage());
                        Utils.shortMsg("Código inválido, tente novamente.");
                    }
                }).addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        Log.i(TAG, "onCanceled");
                        Utils.shortMsg("Código inválido, tente novamente.");
                    }
                });

            }
        });

        findViewById(R.id.btn_assinar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // Reads back the token cached by the PIN step; this button sits on the layer that
                // only show_subscribe reveals.
                params.put("token", Cache.getInstance().get("user_oston_token"));
                FirebaseFunctions.getInstance()
                        .getHttpsCallable("ostonSubscription")
                        .call(params)
                        .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                            @Override
                            public void onSuccess(HttpsCallableResult result) {
                                Log.i(TAG, result.getData().toString());
                                // Any result not equal to the string "false" sets the shared
                                // My.isSubscriber flag before opening MainActivity.
                                if (!result.getData().equals("false")) {
                                    My.isSubscriber = true;
                                    Menu.goToActivity(MainActivity.class);
                                    finish();
                                } else {
                                    Utils.shortMsg("Erro ao relizar assinatura, tente novamente");
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.i(TAG, e.getLocalizedMessage());
                        Utils.shortMsg("Erro ao relizar assinatura, tente novamente");
                    }
                }).addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        Log.i(TAG, "onCanceled");
                        Utils.shortMsg("Erro ao relizar assinatura, tente novamente");
                    }
                });
            }
        });
    }

    /**
     * Moves from step one to step two by swapping layer visibility; layer_subscribe is left as the
     * layout sets it.
     */
    void show_confirm() {
        findViewById(R.id.layer_send_code).setVisibility(View.GONE);
        findViewById(R.id.layer_confirm_code).setVisibility(View.VISIBLE);
    }

    /**
     * Hides both login layers so only the subscription layer shows.
     */
    void show_subscribe() {
        findViewById(R.id.layer_send_code).setVisibility(View.GONE);
        findViewById(R.id.layer_confirm_code).setVisibility(View.GONE);
        findViewById(R.id.layer_subscribe).setVisibility(View.VISIBLE);
    }
}
