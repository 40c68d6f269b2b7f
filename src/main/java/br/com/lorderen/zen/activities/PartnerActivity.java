/*
 * Links the signed-in Firebase user to a partner whose id comes from the pending deep link. A
 * Firestore snapshot listener on that partner's document stores it in My.partnerData and, for type
 * "default", sends the deep link's email and name to a callable function. The function's reply is
 * stored in My.partnerInfo, and populate() then reads both static maps to style the screen and
 * pick a branch: an alert, an immediate link, or a password form. alert() is the shared exit:
 * dismissing it releases the deep link, finishes, and restarts MainActivity.
 */
package br.com.lorderen.zen.activities;

import br.com.lorderen.zen.MainActivity;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.models.ContentData;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.Deeplink;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;
import br.com.lorderen.zen.widgets.TopParent;

import com.bumptech.glide.Glide;
import com.easyandroidanimations.library.FadeOutAnimation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.HashMap;

public class PartnerActivity extends AppCompatActivity {
    String TAG = "PartnerActivity";
    Activity activity;
    /**
     * Replaced in onCreate by the deep link's partner id, or by a fixed default id when that is
     * missing.
     */
    String partner = "";
    /**
     * Kept so onDestroy can detach the listener; the listener fires again on every change to the
     * document, so the request and populate() can run more than once.
     */
    ListenerRegistration partnerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setContentView(this, R.layout.activity_partner);
        // The spinner stays up until populate() fades it out; the error branches never hide it and
        // rely on the alert closing the screen.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);

        this.activity = PartnerActivity.this;
        this.partner = Deeplink.getInstance().param("partner");
        // The literal string "null" is treated the same as a missing or empty parameter.
        if (this.partner == null || this.partner.equals("") || this.partner.equals("null")) {
            this.partner = "gympass";
        }
        Log.i(TAG, "partner: " + this.partner);

        // The document path is Partners/{partner}; any change to that document re-runs this whole
        // callback.
        this.partnerListener = FirebaseFirestore.getInstance().collection("Partners").document(this.partner).addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                // The error is only recorded; with no usable snapshot, control falls to the else
                // branch, which releases the deep link and closes the screen.
                if (e != null) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                if (snapshot != null && snapshot.exists()) {
                    // Stored statically because populate() reads the "assets" map from it later.
                    My.partnerData = new ContentData(snapshot);

                    // Only the "default" type goes on to validation; for any other type this
                    // callback does nothing more and the spinner stays visible.
                    if (My.partnerData.getString("type").equals("default")) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("email", Deeplink.getInstance().param("email"));
                        data.put("name", Deeplink.getInstance().param("name"));

                        if (data.get("email") == null || data.get("email").equals("") || data.get("email").equals("null")) {
                            data.put("email", Deeplink.getInstance().param("gpemail"));
                            data.put("name", Deeplink.getInstance().param("gpname"));
                        }
                        data.put("partner", PartnerActivity.this.partner);

                        Log.i(TAG, "requestValidateDate: " + data);
                        // Released only after every parameter has been read, because nothing in
                        // this screen reads the deep link again.
                        Deeplink.getInstance().release();

                        // With no email nothing is sent, and the screen closes without an alert.
                        if (data.get("email") == null || data.get("email").equals("")) {
                            finish();
                        } else {
                            requestValidateDate(data);
                        }
                    }
                } else {
                    Deeplink.getInstance().release();
                    finish();
                }
            }
        });
    }

    /**
     * Needs My.partnerInfo from the callable function and My.partnerData from the snapshot, so it
     * runs only from the success listener.
     */
    void populate() {
        // Any non-null "error" entry stops here, before the screen is styled or the button is
        // wired.
        if (My.partnerInfo.get("error") != null) {
            this.alert(getString(R.string.alert_generic_title), getString(R.string.partner_canot_use_this_email), false);
        } else {
            // The assets map must hold brand, bg and color. The color has no leading "#", so
            // "1A2B3C" becomes "#1A2B3C" for parseColor.
            HashMap<String, Object> styles = My.partnerData.getHashMap("assets");
            // Using the application context ties these Glide loads to the application's lifecycle
            // instead of this activity's.
            Glide.with(this.getApplicationContext()).load(styles.get("brand").toString()).into((ImageView) findViewById(R.id.brand));
            Glide.with(this.getApplicationContext()).load(styles.get("bg").toString()).transform(new TopParent()).into((ImageView) findViewById(R.id.bg_image));
            findViewById(R.id.btnCreateAccount).getBackground().setTint(Color.parseColor("#" + styles.get("color").toString()));
            ((TextView) findViewById(R.id.name)).setText(My.partnerInfo.get("name").toString());
            ((TextView) findViewById(R.id.email)).setText(My.partnerInfo.get("email").toString());

            // A Boolean "registered" entry means no account map came back. A user who is not
            // anonymous gets an alert; an anonymous user is left with the password form.
            if (My.partnerInfo.get("registered") instanceof Boolean) {
                if (!UserManager.getInstance().isAnonymously()) {
                    alert(getString(R.string.alert_generic_title), getString(R.string.alert_partner_email_logged_text), false);
                }
            } else {
                // Otherwise "registered" is a map describing an existing account, with
                // subscriptionStatus and uid.
                HashMap<String, String> registered = (HashMap<String, String>) My.partnerInfo.get("registered");
                // An existing valid subscription blocks linking.
                if (registered.get("subscriptionStatus") != null && registered.get("subscriptionStatus").toString().equals("valid")) {
                    alert(getString(R.string.alert_generic_title), getString(R.string.alert_partner_link_error), false);
                } else if (UserManager.getInstance().getUid().equals(registered.get("uid").toString())) {
                    findViewById(R.id.btnCreateAccount_text).setVisibility(View.GONE);
                    findViewById(R.id.btnCreateAccount_progress).setVisibility(View.VISIBLE);
                    UserManager.getInstance().setPartner(this.partner, new UserManager.Callback() {
                        @Override
                        public void done(String uid) {
                            alert(getString(R.string.partner_sucesso), My.partnerInfo.get("email") + " " + getString(R.string.partner_foivinculadocomsucesso), true);
                        }
                    });
                } else {
                    // The account belongs to a different user, so only an alert is shown.
                    alert(getString(R.string.alert_generic_title), getString(R.string.alert_partner_user_not_equal), false);
                }
            }

            // Wired in every non-error branch, including those that already showed an alert.
            this.findViewById(R.id.btnCreateAccount).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String pass = ((EditText) PartnerActivity.this.findViewById(R.id.inputPass)).getText().toString();
                    // The password needs at least six characters, so "12345" is rejected with a
                    // short message and nothing is sent.
                    if (pass == null || pass.length() < 6) {
                        Utils.shortMsg(R.string.senha_curta);
                        return;
                    }

                    // Swaps the button label for a progress indicator while linking runs; the
                    // failure branch and alert() swap them back.
                    PartnerActivity.this.findViewById(R.id.btnCreateAccount_text).setVisibility(View.GONE);
                    PartnerActivity.this.findViewById(R.id.btnCreateAccount_progress).setVisibility(View.VISIBLE);
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    // The credential uses the email returned by the function, not the raw deep
                    // link value.
                    AuthCredential credential = EmailAuthProvider.getCredential(My.partnerInfo.get("email").toString(), pass);

                    // Attaches an email/password credential to the current Firebase user. Passing
                    // the activity scopes the listener so it is removed when the activity stops.
                    mAuth.getCurrentUser().linkWithCredential(credential).addOnCompleteListener(PartnerActivity.this.activity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // The partner is set only after the credential link succeeds; the
                                // profile's email and name are updated after that.
                                UserManager.getInstance().setPartner(PartnerActivity.this.partner, new UserManager.Callback() {
                                    @Override
                                    public void done(String uid) {
                                        UserManager.getInstance().updateEmail(My.partnerInfo.get("email").toString());
                                        UserManager.getInstance().updateName(My.partnerInfo.get("name").toString());
                                        PartnerActivity.this.alert(getString(R.string.partner_sucesso), My.partnerInfo.get("email") + " " + getString(R.string.partner_foivinculadocomsucesso), true);
                                    }
                                });
                            } else {
                                PartnerActivity.this.findViewById(R.id.btnCreateAccount_text).setVisibility(View.VISIBLE);
                                PartnerActivity.this.findViewById(R.id.btnCreateAccount_progress).setVisibility(View.GONE);
                                // Shows the Firebase exception's localized message, for example
                                // when the email is already in use.
                                PartnerActivity.this.alert(getString(R.string.alert_generic_title), task.getException().getLocalizedMessage(), false);
                            }
                        }
                    });
                }
            });

            // Fades the spinner only after the views are filled and the button is wired.
            new FadeOutAnimation(this.findViewById(R.id.progress)).animate();
        }
    }

    /**
     * Sends email, name and partner to the callable function; its result map becomes
     * My.partnerInfo. A failure is recorded and shown in an alert.
     */
    void requestValidateDate(HashMap<String, String> data) {
        Log.i(TAG, data.toString());
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions
                .getHttpsCallable("validateEncryptedData")
                .call(data)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {
                        // Overwrites the static My.partnerInfo on each success, and each
                        // snapshot-triggered request repeats this.
                        My.partnerInfo = (HashMap<String, Object>) httpsCallableResult.getData();
                        Log.i(TAG, My.partnerInfo.toString());
                        populate();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // A failed call ends the same way as the other errors: an alert whose
                        // dismissal leaves the screen.
                        alert(getString(R.string.alert_generic_title), e.getLocalizedMessage(), false);
                    }
                });
    }

    void alert(String title, String message, boolean goHome) {
        // Skips the dialog when the activity is already closing, because a dialog cannot be shown
        // on a finishing window.
        if (isFinishing()) {
            return;
        }
        // Restores the button because the alert can follow a progress state.
        findViewById(R.id.btnCreateAccount_text).setVisibility(View.VISIBLE);
        findViewById(R.id.btnCreateAccount_progress).setVisibility(View.GONE);
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    // The OK button and cancelling the dialog do the same three steps: release the
                    // deep link, finish, and restart MainActivity.
                    public void onClick(DialogInterface dialog, int which) {
                        Deeplink.getInstance().release();
                        finish();
                        Nav.restartActivity(PartnerActivity.this.activity, MainActivity.class);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Deeplink.getInstance().release();
                        finish();
                        Nav.restartActivity(PartnerActivity.this.activity, MainActivity.class);
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppManager.getInstance().onResume(this,null);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate did not reach the registration. Removing it stops snapshot callbacks
        // after the activity is gone.
        if (this.partnerListener != null) {
            this.partnerListener.remove();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before onCreate, so every getString call here resolves in the
        // locale that LocaleManager sets.
        LocaleManager localeManager = new LocaleManager();
        super.attachBaseContext(localeManager.setLocale(newBase));
    }
}
