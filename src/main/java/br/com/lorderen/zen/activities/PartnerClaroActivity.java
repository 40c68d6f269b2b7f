/*
 * Runs a three-step sign-up flow: phone entry, PIN check, then email registration. Each step is
 * sent to a Firebase callable function from one button, and the step field decides which call is
 * made. Success handlers either move the screen forward (showValidatePin, showRegisterEmail) or
 * sign in with a custom token from the server, after which the app restarts through
 * LauncherActivity. The loading flag blocks repeat taps while a call is pending; it is cleared
 * when a new step appears or an alert is closed. Users who are already signed in (not anonymous)
 * get an alert that closes the screen instead.
 */
package br.com.lorderen.zen.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.manager.SyncPolicyManager;
import br.com.lorderen.zen.ui.launcher.LauncherActivity;
import br.com.lorderen.zen.services.Deeplink;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.utils.KeyboardUtils;
import br.com.lorderen.zen.utils.KotlinUtils;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PartnerClaroActivity extends AppCompatActivity {
    String TAG = "PartnerClaroActivity";
    Activity activity;

    /**
     * Starts empty, then takes the deeplink "phone" parameter in onCreate, which may be null. Step
     * 1 rebuilds it as country code plus typed digits, and steps 2 and 3 send that same value.
     */
    String phone = "";
    /**
     * Brazil is the default. Step 1 derives countryIso3 from countryCode: "+55" gives "BRA" and
     * any other code gives "PER".
     */
    String countryCode = "+55";
    String countryIso3 = "BRA";
    /**
     * Kept from step 2 and sent again with the step 3 registration.
     */
    String pin = "";
    String email = "";
    String password = "";

    /**
     * Selects what the button does: 1 sends the PIN, 2 validates it, 3 registers the email. Only
     * showValidatePin and showRegisterEmail raise it.
     */
    int step = 1;

    /**
     * True from a button tap until a step view appears or an alert is dismissed. While true,
     * further taps are ignored.
     */
    boolean loading = false;

    /**
     * Set while a scroll animation runs, so keyboard toggles during the animation do not start
     * another one.
     */
    private boolean hasScrolled = false;

    private NestedScrollView nsvMain;
    private LinearLayout nsvMainChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setContentView(this, R.layout.activity_partner_claro);
        activity = this;
        nsvMain = findViewById(R.id.nsv_main);
        nsvMainChild = findViewById(R.id.nsv_main_child);

        Utils.analyticsEvents(this, "app_action", "OnBoarding", "claro", null);

        // Because toEdit is true, pressing OK or cancelling this alert finishes the activity. None
        // of the listeners below are attached in this case.
        if (!UserManager.getInstance().isAnonymously()){
            alert("", getString(R.string.claro_alert_message_logged_user), true);
        }else {

            // Fill dropdown
            final String[] codes = {"+55", "+51"};
            // Parallel to codes: index i of one matches index i of the other, and the dropdown
            // click uses one position for both arrays.
            final int[] flags = {R.drawable.flag_br, R.drawable.flag_pe};

            phone = Deeplink.getInstance().param("phone");
            // Releasing right after reading means the phone parameter is used only once.
            Deeplink.getInstance().release();

            // Rejects null, the literal text "null", and anything under 8 characters. For example,
            // "+51987654321" passes.
            if (phone != null && !phone.equals("null") && phone.length() >= 8) {
                Log.i(TAG, "phone: " + phone);

                // A "+51" found anywhere switches to Peru. substring(3) drops the first three
                // characters, so "+51987654321" fills the Peruvian field with "987654321". Any
                // other number goes unchanged into the Brazilian field.
                if (phone.contains("+51")){
                    countryCode = "+51";
                    countryIso3 = "PER";
                    findViewById(R.id.inputPhone).setVisibility(View.GONE);
                    findViewById(R.id.inputPhonePER).setVisibility(View.VISIBLE);
                    ((EditText) findViewById(R.id.inputPhonePER)).setText(phone.substring(3));

                    ((TextView) findViewById(R.id.code)).setText(countryCode);
                    ((ImageView) findViewById(R.id.flag)).setImageResource(flags[1]);

                } else {
                    ((EditText) findViewById(R.id.inputPhone)).setText(phone);
                }
            }

            // The adapter gets the same codes and flags arrays that the click handler below
            // indexes.
            final ClaroAdapter adapter = new ClaroAdapter(this, codes, flags);
            AutoCompleteTextView textView = findViewById(R.id.autoCompleteClaro);
            textView.setAdapter(adapter);
            textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes both codes and flags, so the label and flag stay in
                    // step.
                    countryCode = codes[position];
                    ((TextView) findViewById(R.id.code)).setText(countryCode);
                    ((ImageView) findViewById(R.id.flag)).setImageResource(flags[position]);

                    // Only "+55" shows the Brazilian input. Any other selection shows the Peruvian
                    // one, and step 1 reads whichever matches countryCode.
                    if (countryCode.equals("+55")){
                        findViewById(R.id.inputPhone).setVisibility(View.VISIBLE);
                        findViewById(R.id.inputPhonePER).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.inputPhone).setVisibility(View.GONE);
                        findViewById(R.id.inputPhonePER).setVisibility(View.VISIBLE);
                    }

                }
            });

            findViewById(R.id.btnCreateAccount).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops taps while a call is pending. Without this, one PIN could be sent
                    // twice or a step could be submitted twice.
                    if (loading)
                        return;
                    loading = true;

                    Log.i(TAG, "step: " + step);

                    // Swaps the label for a spinner. alert and the show methods swap it back.
                    findViewById(R.id.btnCreateAccountText).setVisibility(View.GONE);
                    findViewById(R.id.btnCreateAccountProgress).setVisibility(View.VISIBLE);

                    if (step == 1) {
                        // Concatenates code and typed digits with no check, e.g. "+55" and
                        // "11987654321" give "+5511987654321".
                        phone = countryCode + (countryCode.equals("+55") ? ((EditText) findViewById(R.id.inputPhone)).getText().toString() : ((EditText) findViewById(R.id.inputPhonePER)).getText().toString());
                        countryIso3 = countryCode.equals("+55") ? "BRA" : "PER";

                        HashMap<String, String> data = new HashMap<>();
                        data.put("phone", phone);
                        data.put("countryIso3", countryIso3);
                        // The language is sent with every step.
                        data.put("lang", new LocaleManager().getLanguage());
                        ostonSendPin(data);
                    } else if (step == 2) {
                        pin = ((EditText) findViewById(R.id.inputCode)).getText().toString();

                        HashMap<String, String> data = new HashMap<>();
                        data.put("phone", phone);
                        data.put("countryIso3", countryIso3);
                        data.put("pin", pin);
                        data.put("lang", new LocaleManager().getLanguage());
                        ostonValidatePin(data);
                    } else if (step == 3) {
                        email = ((EditText) findViewById(R.id.inputEmail)).getText().toString().trim();

                        // On an invalid email the alert restores the button. loading stays true
                        // until the dialog is dismissed, and the return skips the network call.
                        if (!Utils.validateEmailFormat(email)) {
                            alert("", getResources().getText(R.string.email_invalido).toString(), false);
                            return;
                        }

                        HashMap<String, String> data = new HashMap<>();
                        data.put("phone", phone);
                        data.put("email", email);
                        data.put("pin", pin);
                        data.put("countryIso3", countryIso3);
                        data.put("lang", new LocaleManager().getLanguage());
                        // Registration carries both the phone from step 1 and the PIN from step 2.
                        ostonRegister(data);
                    }
                }
            });

            findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Releases the deeplink so its parameters are not read again after closing.
                    Deeplink.getInstance().release();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Removes the keyboard listener registered in onResume.
        KeyboardUtils.Companion.removeAllKeyboardToggleListeners();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back and channel-up close the keyboard first. A throwaway View stands in when nothing
        // has focus, so forceCloseKeyboard always gets a view. Both branches return true whatever
        // super returns.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_CHANNEL_UP)) {
            View v = activity.getCurrentFocus();
            if (v == null) {
                v = new View(activity);
            }

            KeyboardUtils.Companion.forceCloseKeyboard(v);
            super.onKeyUp(keyCode, event);
            return true;
        }
        super.onKeyUp(keyCode, event);
        return true;
    }

    /**
     * Expects a map holding a String "token"; without one, a generic alert is shown. On a
     * successful custom-token sign-in it sends the OneSignal player id (errors are only logged),
     * cancels the user-update listener, clears the "user" sync date, then restarts into
     * LauncherActivity.
     */
    void ostonSignIn(HashMap<String, Object> user) {
        String token = (String) user.get("token");
        if (token == null) {
            alert("", getResources().getString(R.string.alert_generic_title), false);
            return;
        }
        FirebaseAuth.getInstance().signInWithCustomToken(token)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            try {
                                // Wrapped in try/catch so a failure here does not stop the restart
                                // below.
                                UserManager.getInstance().checkAndSendOneSignalPlayerId();
                            } catch (Exception e) {
                                Log.i(TAG, "sendOneSignalPlayerId error onResume: " + e.getMessage());
                            }

                            // Detaches the user-update listener before the app restarts through LauncherActivity.
                            UserManager.getInstance().cancelOnUserUpdate();
                            // Runs before the restart, so the launcher starts without a stored
                            // "user" sync date.
                            SyncPolicyManager.Companion.getInstance(activity).clearSyncDate("user");
                            Nav.restartActivity(activity, LauncherActivity.class);

                        } else {
                            // If sign in fails, display a message to the user.
                            alert("", task.getException().getLocalizedMessage(), false);
                        }
                    }
                });
    }

    /**
     * Calls "ostonRegisterV2". String.valueOf lets a Boolean true and the text "true" both count
     * as success. Server error texts are shown only when countryIso3 is "BRA";
     * other countries get a generic alert.
     */
    void ostonRegister(HashMap<String, String> user) {
        FirebaseFunctions.getInstance()
                .getHttpsCallable("ostonRegisterV2")
                .call(user)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult result) {
                        if (result.getData() != null) {
                            HashMap<String, Object> data = (HashMap<String, Object>) result.getData();

                            if (String.valueOf(data.get("success")).equals("true")) {
                                // The server's "data" entry is the user map passed to ostonSignIn,
                                // which needs a "token" inside it.
                                HashMap<String, Object> user = (HashMap<String, Object>) data.get("data");
                                ostonSignIn(user);
                            } else {
                                alert("", countryIso3.equals("BRA") ? String.valueOf(data.get("errors")) : getResources().getString(R.string.alert_generic_title), false);
                            }
                        } else {
                            alert("", getResources().getString(R.string.alert_generic_title), false);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Transport or function failures are recorded to Crashlytics, and their
                        // localized message is shown for every country, unlike the BRA-only server
                        // errors above.
                        FirebaseCrashlytics.getInstance().recordException(e);

                        alert("", e.getLocalizedMessage(), false);
                    }
                });
    }

    /**
     * Calls "ostonValidatePinV2" with phone, countryIso3, pin and lang. A success that carries a
     * "user" means an account already exists, so it signs in directly. A success without "user"
     * moves to the email step. Server error texts are shown only for BRA.
     */
    void ostonValidatePin(HashMap<String, String> data) {
        FirebaseFunctions.getInstance()
                .getHttpsCallable("ostonValidatePinV2")
                .call(data)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult result) {
                        if (result.getData() != null) {
                            HashMap<String, Object> data = (HashMap<String, Object>) result.getData();

                            if (String.valueOf(data.get("success")).equals("true")) {
                                if (data.get("user") != null) {
                                    // Reads result.getData() again; it is the same map as data
                                    // above.
                                    HashMap<String, Object> user = (HashMap<String, Object>) ((HashMap<String, Object>) result.getData()).get("user");
                                    // String.valueOf turns a missing email into the text "null".
                                    email = String.valueOf(user.get("email"));
                                    ostonSignIn(user);
                                } else {
                                    showRegisterEmail();
                                }
                            } else {
                                alert("", countryIso3.equals("BRA") ? String.valueOf(data.get("errors")) : getResources().getString(R.string.alert_generic_title), false);
                            }
                        } else {
                            alert("", getResources().getString(R.string.alert_generic_title), false);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);

                        alert("", e.getLocalizedMessage(), false);
                    }
                });
    }

    /**
     * Calls "ostonSendPinV2". On success the screen moves to PIN entry. Server error texts are
     * shown only when countryIso3 is "BRA"; other countries get a generic alert.
     */
    void ostonSendPin(HashMap<String, String> data) {
        FirebaseFunctions.getInstance()
                .getHttpsCallable("ostonSendPinV2")
                .call(data)
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult result) {
                        if (result.getData() != null) {
                            HashMap<String, Object> data = (HashMap<String, Object>) result.getData();

                            if (String.valueOf(data.get("success")).equals("true")) {
                                // Success only moves the screen to PIN entry; the phone and
                                // countryIso3 fields keep the values that were sent.
                                showValidatePin();
                            } else {
                                alert("", countryIso3.equals("BRA") ? String.valueOf(data.get("errors")) : getResources().getString(R.string.alert_generic_title), false);
                            }
                        } else {
                            alert("", getResources().getString(R.string.alert_generic_title), false);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);

                        alert("", e.getLocalizedMessage(), false);
                    }
                });
    }

    /**
     * Sets step 2 and clears loading so the button accepts the PIN tap. The step indicators use
     * alpha 0.2 for done or idle and 0.8 for current. The phone input, country filter and flag are
     * hidden, and the code input is shown.
     */
    void showValidatePin() {
        step = 2;
        loading = false;

        findViewById(R.id.step1).setAlpha((float) 0.2);
        findViewById(R.id.step2).setAlpha((float) 0.8);

        findViewById(R.id.btnCreateAccountText).setVisibility(View.VISIBLE);
        findViewById(R.id.btnCreateAccountProgress).setVisibility(View.GONE);

        findViewById(R.id.layoutPhone).setVisibility(View.GONE);
        findViewById(R.id.inputCode).setVisibility(View.VISIBLE);
        findViewById(R.id.filterClaro).setVisibility(View.GONE);
        findViewById(R.id.flagLayout).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.subtitle)).setText(R.string.claro_label_subtitle_pin);
        ((TextView) findViewById(R.id.btnCreateAccountText)).setText(R.string.claro_button_label_pin);

        // Logged once each time the PIN screen is shown.
        Utils.analyticsEvents(this, "app_action", "OnBoarding Sms", "claro", null);
    }

    /**
     * Sets step 3 and clears loading. It is reached only from ostonValidatePin when no "user"
     * comes back. The first two indicators are dimmed, and only the email input stays visible.
     */
    void showRegisterEmail() {
        step = 3;
        loading = false;

        findViewById(R.id.step1).setAlpha((float) 0.2);
        findViewById(R.id.step2).setAlpha((float) 0.2);
        findViewById(R.id.step3).setAlpha((float) 0.8);

        findViewById(R.id.btnCreateAccountText).setVisibility(View.VISIBLE);
        findViewById(R.id.btnCreateAccountProgress).setVisibility(View.GONE);

        findViewById(R.id.layoutPhone).setVisibility(View.GONE);
        findViewById(R.id.inputCode).setVisibility(View.GONE);
        findViewById(R.id.inputEmail).setVisibility(View.VISIBLE);
        findViewById(R.id.filterClaro).setVisibility(View.GONE);
        findViewById(R.id.flagLayout).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.subtitle)).setText(R.string.claro_label_subtitle_email);
        ((TextView) findViewById(R.id.btnCreateAccountText)).setText(R.string.claro_button_label_email);

        Utils.analyticsEvents(this, "app_action", "OnBoarding Email", "claro", null);
    }

    /**
     * Does nothing if the activity is finishing, so no dialog is opened on a closing screen. The
     * button label is restored right away, but loading stays true until OK or cancel, so taps are
     * ignored while the dialog is up. When toEdit is true, closing the dialog also releases the
     * deeplink and finishes.
     */
    void alert(String title, String msg, boolean toEdit) {

        if (isFinishing())
            return;

        findViewById(R.id.btnCreateAccountText).setVisibility(View.VISIBLE);
        findViewById(R.id.btnCreateAccountProgress).setVisibility(View.GONE);

        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(title)
                .setMessage(msg)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (toEdit) {
                            Deeplink.getInstance().release();
                            finish();
                        }
                        // Runs for both toEdit values; this is what lets the user retry the
                        // current step.
                        loading = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (toEdit) {
                            Deeplink.getInstance().release();
                            finish();
                        }
                        loading = false;
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports every resume of this screen to AppManager.
        AppManager.getInstance().onResume(this, null);

        // Registered on every resume after clearing earlier ones, and removed in onDestroy. When
        // the keyboard opens, the view scrolls to the focused input. When it closes, the content
        // padding is reset.
        KeyboardUtils.Companion.removeAllKeyboardToggleListeners();
        // Fires with the keyboard state. Opening scrolls toward the focused input; closing resets
        // the content padding to zero.
        KeyboardUtils.Companion.addKeyboardToggleListener(this, (isVisible, keyboardHeight) -> {
            if(isVisible) {
                scrollContentToFocusedInput();
            } else {
                nsvMainChild.setPadding(0, 0, 0, 0);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in LocaleManager's locale so this screen's resources load in the
        // app language.
        super.attachBaseContext(new LocaleManager().setLocale(newBase));
    }

    /**
     * Dropdown adapter that shows each country code with its flag. Rows come from the parallel
     * codes and flags arrays passed in.
     */
    public class ClaroAdapter extends ArrayAdapter<String> {
        String[] codes;
        int[] flags;
        Context context;
        int resource, textViewResourceId;
        private ArrayList<String> mOriginalValues;
        private ArrayFilter mFilter;

        public ClaroAdapter(@NonNull Context context, String[] codes, int[] flags) {
            super(context, R.layout.activity_claro_login_dropdown_item, codes);
            this.context = context;
            this.resource = resource;
            this.textViewResourceId = R.layout.activity_claro_login_dropdown_item;
            this.codes = codes;
            this.flags = flags;
            // A copy of codes that the filter searches.
            mOriginalValues = new ArrayList<>(Arrays.asList(codes));
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            // Recycled rows are reused; a row is inflated only when convertView is null.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.activity_claro_login_dropdown_item, parent, false);
            }

            // Reads codes and flags directly by position.
            if (codes != null) {
                ((TextView) convertView.findViewById(R.id.code)).setText(codes[position]);
                ((ImageView) convertView.findViewById(R.id.flag)).setImageResource(flags[position]);
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created once and then reused for later getFilter calls.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        /**
         * Matches codes that contain the typed text, ignoring case. For example, "5" matches both
         * "+55" and "+51", while "+51" matches only "+51".
         */
        private class ArrayFilter extends Filter {

            private final Object lock = new Object();

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // Rebuilds the source list from codes if it was cleared; the lock guards the
                // rebuild.
                if (mOriginalValues == null) {
                    synchronized (lock) {
                        mOriginalValues = new ArrayList<String>(Arrays.asList(codes));
                    }
                }

                // Null or empty input returns a copy of every code.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (lock) {
                        ArrayList<String> list = new ArrayList<String>(mOriginalValues);
                        results.values = list;
                        results.count = list.size();
                    }
                } else {
                    // Both sides are lowercased, so the match ignores case.
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<String> values = mOriginalValues;
                    int count = values.size();

                    ArrayList<String> newValues = new ArrayList<String>(count);

                    for (int i = 0; i < count; i++) {
                        String value = values.get(i);
                        String valueText = value.toLowerCase();

                        // Match against the whole value
                        if (valueText.contains(prefixString)) {
                            newValues.add(value);
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
            }
        }

    }

    /**
     * Acts only when no scroll is running and the focus is an EditText. getLocalVisibleRect
     * overwrites visibleContentRect and returns false when the input is entirely off screen; only
     * then does it animate. Smooth scrolling is off during the animation, and it is re-enabled and
     * hasScrolled cleared when the animation ends.
     */
    private void scrollContentToFocusedInput() {
        if (!hasScrolled) {

            EditText focusedView = (activity.getCurrentFocus() instanceof EditText)? (EditText)activity.getCurrentFocus() : null;
            if (focusedView != null) {
                // These starting bounds are replaced by the getLocalVisibleRect call below.
                Rect visibleContentRect = new Rect(nsvMain.getScrollX(), nsvMain.getScrollY(), nsvMain.getScrollX() + nsvMain.getWidth(),
                        nsvMain.getScrollY() + nsvMain.getHeight());
                Rect focusedViewContentRect = new Rect();
                focusedView.getDrawingRect(focusedViewContentRect);
                if (!focusedView.getLocalVisibleRect(visibleContentRect)){
                    hasScrolled = true;
                    nsvMain.setSmoothScrollingEnabled(false);

                    View nsvChild = findViewById(R.id.nsv_main_child);
                    // The target scrollY is the child's bottom minus the input's
                    // bottom, e.g. 1200 and 300 give 900.
                    int heightNsvChild = nsvChild.getBottom();
                    int heightFocusedViewChild = focusedView.getBottom();

                    int y = 0;

                    y = heightNsvChild - heightFocusedViewChild;

                    // Animates the scrollY property of the scroll view from its current value to
                    // y.
                    ObjectAnimator animator =  ObjectAnimator.ofInt(nsvMain,"scrollY", y);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            nsvMain.setSmoothScrollingEnabled(true);
                            // Clearing the flag lets the next keyboard opening scroll again.
                            hasScrolled = false;
                        }
                    });
                    animator.start();
                }
            }
        }
    }
}
