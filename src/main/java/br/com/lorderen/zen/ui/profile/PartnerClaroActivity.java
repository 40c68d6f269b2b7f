/*
 * Runs a stepwise phone sign-up screen that calls Firebase callable functions and ends by signing
 * in with a custom token. For +55 and +51 the single button walks step 1 (send a PIN for the
 * phone), step 2 (validate the PIN, which either signs in an existing user or asks for an email)
 * and step 3 (register with that email); +57 goes from a subscription check straight to email
 * registration. The step and loading fields are shared by the button handler, the show* screen
 * switches and the alert dialog, and only those switches and the dialog clear loading again. A
 * successful sign-in replaces the task with LauncherActivity, and keyboard listeners added on
 * resume scroll the focused input into view.
 */
package br.com.lorderen.zen.ui.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.data.session.UserSession;
import br.com.lorderen.zen.helper.AnalyticsHelper;
import br.com.lorderen.zen.helper.DisplayMetricsHelper;
import br.com.lorderen.zen.helper.KeyboardHelper;
import br.com.lorderen.zen.helper.LocaleManager;
import br.com.lorderen.zen.helper.StringHelper;
import br.com.lorderen.zen.ui.BaseActivity;
import br.com.lorderen.zen.ui.launcher.LauncherActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PartnerClaroActivity extends BaseActivity {
    String TAG = "PartnerClaroActivity";
    /**
     * Set in onCreate; onKeyUp and the scroll helper read the focused view through it.
     */
    Activity activity;
    /**
     * Built in step 1 as countryCode plus the typed number and reused by steps 2 and 3, e.g. "+55"
     * and "11987654321" give "+5511987654321".
     */
    String phone = "";
    /**
     * countryCode and countryIso3 start as Brazil; the picker changes countryCode, and step 1 sets
     * countryIso3 to BRA for +55 and PER otherwise.
     */
    String countryCode = "+55";
    String countryIso3 = "BRA";
    /**
     * Kept from step 2 because the step 3 register call sends it again.
     */
    String pin = "";
    String email = "";
    String password = "";
    /**
     * 1 = phone, 2 = PIN, 3 = email; moved forward only by showValidatePin and showRegisterEmail.
     */
    int step = 1;
    /**
     * True while a request is in flight; the button ignores taps until showValidatePin,
     * showRegisterEmail or a dismissed alert clears it.
     */
    boolean loading = false;
    private boolean hasScrolled = false;

    private NestedScrollView nsvMain;
    private LinearLayout nsvMainChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_claro);

        activity = this;

        AnalyticsHelper.logScreen(this, "PartnerClaro");

        nsvMain = findViewById(R.id.nsv_main);
        nsvMainChild = findViewById(R.id.nsv_main_child);


        // A signed-in non-anonymous user gets an alert whose OK or cancel closes the screen, and
        // the early return leaves the picker and button without listeners.
        if(!FirebaseAuth.getInstance().getCurrentUser().isAnonymous()){
            alert("",  getString(R.string.claro_alert_message_logged_user),true);
            return;
        }
        // countryCodes and flags are parallel arrays (index 0 Brazil, 1 Peru, 2 Colombia), and
        // both the adapter and the item listener read them by the same position.
        final String[] countryCodes = {"+55", "+51", "+57"};
        final int[] flags = {R.drawable.flag_br, R.drawable.flag_pe, R.drawable.flag_co};
        // Prefills the form only when phone holds at least 8 characters and is not the text
        // "null"; a number containing +51 switches to the Peru input and drops its first 3
        // characters.
        if (phone != null && !phone.equals("null") && phone.length() >= 8) {
            Log.i(TAG, "phone: " + phone);
            if (phone.contains("+51")) {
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

        ClaroAdapter adapter = new ClaroAdapter(this,
                countryCodes, flags);

        AutoCompleteTextView editText = (AutoCompleteTextView) findViewById(R.id.autoCompleteClaro);
        editText.setAdapter(adapter);

        // All three phone inputs are hidden first so that only the one matching the picked code is
        // left visible.
        editText.setOnItemClickListener((parent, view, position, id) -> {
            countryCode = countryCodes[position];
            ((TextView) findViewById(R.id.code)).setText(countryCode);
            ((ImageView) findViewById(R.id.flag)).setImageResource(flags[position]);
            findViewById(R.id.inputPhone).setVisibility(View.GONE);
            findViewById(R.id.inputPhoneCOL).setVisibility(View.GONE);
            findViewById(R.id.inputPhonePER).setVisibility(View.GONE);
            if (countryCode.equals("+55")) {
                findViewById(R.id.inputPhone).setVisibility(View.VISIBLE);
            } else if (countryCode.equals("+57")) {
                findViewById(R.id.inputPhoneCOL).setVisibility(View.VISIBLE);
            } else if (countryCode.equals("+51")) {
                findViewById(R.id.inputPhonePER).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.btnCreateAccount).setOnClickListener(view -> {
            // Drops taps while a request is pending; loading is cleared by showValidatePin,
            // showRegisterEmail or dismissing an alert.
            if (loading) {
                return;
            }
            loading = true;
            Log.i(TAG, "step: " + step);

            // Swaps the label for a progress indicator; alert and the show* methods swap them
            // back.
            findViewById(R.id.btnCreateAccountText).setVisibility(View.GONE);
            findViewById(R.id.btnCreateAccountProgress).setVisibility(View.VISIBLE);

            // Colombia uses its own callables: step 1 checks the subscription, and on a non-null
            // reply showRegisterEmail jumps straight to step 3, so there is no PIN step.
            if (countryCode.equals("+57")) {
                if (step == 1) {
                    // All whitespace is removed, so "+57" and "300 123 4567" become
                    // "+573001234567".
                    String phoneColombia = (countryCode + ((EditText) findViewById(R.id.inputPhoneCOL)).getText().toString()).replaceAll("\\s+","");
                    Log.i(TAG, "phoneColombia: " + phoneColombia);
                    ostonValidateSubscription_Colombia(phoneColombia);
                }
                if (step == 3) {
                    String phoneColombia = (countryCode + ((EditText) findViewById(R.id.inputPhoneCOL)).getText().toString()).replaceAll("\\s+","");
                    String emailColombia = ((EditText) findViewById(R.id.inputEmail)).getText().toString().replaceAll("\\s+","");
                    Log.i(TAG, "phone Colombia: " + phoneColombia);
                    Log.i(TAG, "email Colombia: " + emailColombia);
                    ostonRegisterUserSubscription_Colombia(phoneColombia, emailColombia);

                }
                // Returns so the Brazil/Peru steps below never run for +57.
                return;
            }

            if (step == 1) {
                // +55 reads inputPhone and any other code reaching here reads inputPhonePER; e.g.
                // +51 with 987654321 gives phone "+51987654321" and countryIso3 "PER".
                phone = countryCode + ((countryCode.equals("+55")) ? ((EditText) findViewById(R.id.inputPhone)).getText().toString() : ((EditText) findViewById(R.id.inputPhonePER)).getText().toString());
                countryIso3 = countryCode.equals("+55") ? "BRA" : "PER";
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("countryIso3", countryIso3);
                params.put("lang", LocaleManager.getLanguage());
                ostonSendPin(params);
            } else if (step == 2) {
                // The phone and countryIso3 fixed in step 1 are sent again with the PIN.
                pin = ((EditText) findViewById(R.id.inputCode)).getText().toString();
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("countryIso3", countryIso3);
                params.put("pin", pin);
                params.put("lang", LocaleManager.getLanguage());
                ostonValidatePin(params);
            } else if (step == 3) {
                email = ((EditText) findViewById(R.id.inputEmail)).getText().toString().trim();
                // An invalid address stops here with an alert; dismissing it clears loading so the
                // user can retry.
                if (!StringHelper.validateEmailFormat(email)) {
                    alert("", getResources().getText(R.string.email_invalido).toString(),false);
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", phone);
                params.put("email", email);
                params.put("pin", pin);
                params.put("countryIso3", countryIso3);
                params.put("lang", LocaleManager.getLanguage());
                ostonRegister(params);
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Clears keyboard listeners before the activity goes away, as onPause also does.
        KeyboardHelper.Companion.removeAllKeyboardToggleListeners();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back and channel-up first hide the soft keyboard, using the focused view or a new
        // detached view when nothing has focus, then fall through to the default handling; the
        // event is reported as handled in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            KeyboardHelper.Companion.forceCloseKeyboard(view);
            super.onKeyUp(keyCode, event);
        } else {
            super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * Signs in with the token in params and hands off to the launcher; called with the data map
     * from ostonRegister, the user map from ostonValidatePin and a one-entry map built on the
     * Colombia path.
     */
    void ostonSignIn(HashMap<String, Object> params) {
        String token = (String) params.get("token");
        // A missing token shows the generic alert, whose dismissal also resets loading.
        if (token == null) {
            alert("", getResources().getString(R.string.alert_generic_title), false);
            return;
        }
        // The stored session is cleared before the new sign-in starts.
        UserSession.INSTANCE.clear(this);
        FirebaseAuth.getInstance().signInWithCustomToken(token)
            .addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Intent intent = new Intent(getApplicationContext(), LauncherActivity.class);
                    // NEW_TASK with CLEAR_TASK replaces the whole task, so back does not return to
                    // this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    alert("", task.getException().getLocalizedMessage(),false);
                }
            });
    }

    /**
     * Step 3 for Brazil and Peru: sends phone, email, PIN, country and language to the register
     * callable and signs in with the returned data map on success.
     */
    void ostonRegister(HashMap<String, String> params) {
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions
                .getHttpsCallable("ostonRegisterV2")
                .call(params)
                .addOnSuccessListener(result -> {
                    // When the response data is null, a generic alert is shown.
                    if (result.getData() != null) {
                        HashMap<String, Object> res = (HashMap<String, Object>) result.getData();
                        // String.valueOf makes a Boolean true and the string "true" both count as
                        // success.
                        if (String.valueOf(res.get("success")).equals("true")) {
                            HashMap<String, Object> data = (HashMap<String, Object>) res.get("data");
                            ostonSignIn(data);
                        } else {
                            // Server errors are shown as sent only when countryIso3 is BRA.
                            alert("", countryIso3.equals("BRA") ? String.valueOf(res.get("errors")) : getString(R.string.alert_generic_title), false);
                        }
                    } else {
                        alert("", getString(R.string.alert_generic_title), false);
                    }
                })
                .addOnFailureListener(e -> {
                    // Call or function errors are recorded to Crashlytics and their localized
                    // message is shown as is.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    alert("", e.getLocalizedMessage(),false);
                });
    }

    /**
     * Step 2: a success reply with a user signs that existing account in; a success without a user
     * moves to the email form to create one.
     */
    void ostonValidatePin(HashMap<String, String> params) {
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions
                .getHttpsCallable("ostonValidatePinV2")
                .call(params)
                .addOnSuccessListener(result -> {
                    if (result.getData() != null) {
                        HashMap<String, Object> res = (HashMap<String, Object>) result.getData();
                        if (String.valueOf(res.get("success")).equals("true")) {
                            if (res.get("user") != null) {
                                HashMap<String, Object> data = (HashMap<String, Object>) ((HashMap<String, Object>) result.getData()).get("user");
                                // Keeps the returned email as text; a missing value becomes the
                                // string "null".
                                email = String.valueOf(data.get("email"));
                                ostonSignIn(data);
                            } else {
                                showRegisterEmail();
                            }
                        } else {
                            alert("", countryIso3.equals("BRA") ? String.valueOf(res.get("errors")) : getString(R.string.alert_generic_title), false);
                        }
                    } else {
                        alert("", getString(R.string.alert_generic_title), false);
                    }
                })
                .addOnFailureListener(e -> {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    alert("", e.getLocalizedMessage(),false);
                });

    }

    /**
     * Step 1: asks the server to send a PIN for the phone; on success the form moves to step 2.
     */
    void ostonSendPin(HashMap<String, String> params) {
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions
                .getHttpsCallable("ostonSendPinV2")
                .call(params)
                .addOnSuccessListener(result -> {
                    if (result.getData() != null) {
                        HashMap<String, Object> res = (HashMap<String, Object>) result.getData();
                        if (String.valueOf(res.get("success")).equals("true")) {
                            showValidatePin();
                        } else {
                            alert("", countryIso3.equals("BRA") ? String.valueOf(res.get("errors")) : getString(R.string.alert_generic_title), false);
                        }
                    } else {
                        alert("", getString(R.string.alert_generic_title), false);
                    }
                })
                .addOnFailureListener(e -> {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    alert("", e.getLocalizedMessage(),false);
                });

    }

    /**
     * Colombia step 1: sends only the cleaned phone, and any non-null reply opens the email form.
     */
    void ostonValidateSubscription_Colombia(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions
                .getHttpsCallable("ostonValidateSubscription")
                .call(params)
                .addOnSuccessListener(result -> {
                    if (result.getData() != null) {
                        showRegisterEmail();
                    } else {
                        alert("", getString(R.string.alert_generic_title), false);
                    }
                })
                .addOnFailureListener(e -> {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    alert("", e.getLocalizedMessage(),false);
                });
    }

    /**
     * Colombia step 3: registers phone and email with a password from
     * PartnerMovistarActivity.generatePassword, then wraps the returned token in a one-entry map
     * so ostonSignIn can read it.
     */
    void ostonRegisterUserSubscription_Colombia(String phone, String email) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("email", email);
        params.put("password", PartnerMovistarActivity.generatePassword());
        FirebaseFunctions functions = FirebaseFunctions.getInstance();
        functions
                .getHttpsCallable("ostonRegisterUserSubscription")
                .call(params)
                .addOnSuccessListener(result -> {
                    if (result.getData() != null) {
                        HashMap<String, Object> res = (HashMap<String, Object>) result.getData();
                        if (String.valueOf(res.get("success")).equals("true")) {
                            String token = res.get("token").toString();
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("token", token);
                            ostonSignIn(data);
                        } else {
                            // Here an unsuccessful reply shows the generic message for every
                            // country.
                            alert("", getString(R.string.alert_generic_title), false);
                        }
                    } else {
                        alert("", getString(R.string.alert_generic_title), false);
                    }
                })
                .addOnFailureListener(e -> {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    alert("", e.getLocalizedMessage(),false);
                });
    }

    /**
     * Switches the form to step 2: indicator alphas 0.2 for done and 0.8 for current, phone and
     * country picker hidden, code input shown and the button label restored.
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
    }

    /**
     * Switches to step 3 from either the PIN step or the Colombia subscription check; the phone
     * and code inputs are hidden and only the email input remains.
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
        ((TextView) findViewById(R.id.subtitle)).setText(R.string.claro_label_subtitle_email);
        ((TextView) findViewById(R.id.btnCreateAccountText)).setText(R.string.claro_button_label_email);
        findViewById(R.id.filterClaro).setVisibility(View.GONE);
        findViewById(R.id.flagLayout).setVisibility(View.GONE);
    }

    /**
     * Shows a one-button dialog and restores the button label. With backOnOk, OK and cancel both
     * close the screen; in either case loading is cleared only when the dialog goes away.
     */
    void alert(String title, String msg, boolean backOnOk) {
        // No dialog is built once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.btnCreateAccountText).setVisibility(View.VISIBLE);
        findViewById(R.id.btnCreateAccountProgress).setVisibility(View.GONE);
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(title)
                .setMessage(msg)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (backOnOk) {
                            finish();
                        }

                        loading = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (backOnOk) {
                            finish();
                        }
                        loading = false;
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onPause() {
        // Listeners are removed on every pause because onResume adds a new one each time.
        KeyboardHelper.Companion.removeAllKeyboardToggleListeners();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume. onPause and onDestroy remove all keyboard listeners. Closing the keyboard
        // resets the bottom padding of the scroll content.
        KeyboardHelper.Companion.addKeyboardToggleListener(this, (isKeyboardOpen, keyboardHeight) -> {
            // When the keyboard opens the focused input is scrolled into view; when it closes the
            // content padding goes back to zero.
            if (isKeyboardOpen) {
                scrollContentToFocusedInput();
            } else {
                nsvMainChild.setPadding(0, 0, 0, 0);
            }

        });
    }

    /**
     * hasScrolled blocks re-entry while a scroll animation runs. It is set only when an animation
     * starts and cleared in onAnimationEnd.
     */
    private void scrollContentToFocusedInput() {

        if (!hasScrolled) {
            nsvMain.setSmoothScrollingEnabled(false);
            EditText input = null;
            // Only a focused EditText is scrolled to; other focused views are ignored.
            if (activity.getCurrentFocus() instanceof EditText) {
                input = (EditText) activity.getCurrentFocus();
            }

            if (input != null) {
                // Starts as the visible scroll window; getLocalVisibleRect overwrites it with the
                // input's own visible part and returns false when none of the input is visible,
                // which is the only case that scrolls.
                Rect scrollBounds = new Rect(nsvMain.getScrollX(), nsvMain.getScrollY(), nsvMain.getScrollX() + nsvMain.getWidth(), nsvMain.getScrollY() + nsvMain.getHeight());

                input.getDrawingRect(new Rect());

                if (!input.getLocalVisibleRect(scrollBounds)) {
                    hasScrolled = true;

                    // The target is the scroll content's bottom minus the input's bottom within
                    // its parent, both in pixels.
                    int newScrollY = findViewById(R.id.nsv_main_child).getBottom() - input.getBottom();

                    // Animates the scrollY property by name; e.g. a content bottom of 1800 px and
                    // an input bottom of 1200 px give scrollY 600.
                    ObjectAnimator animator = ObjectAnimator.ofInt(nsvMain, "scrollY", newScrollY);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            nsvMain.setSmoothScrollingEnabled(true);
                            hasScrolled = false;
                        }
                    });

                    animator.start();
                }
            }
        }
    }

    /**
     * Dropdown adapter for the country picker that shows a code and a flag per row, reading codes
     * and flags by the same position.
     */
    public class ClaroAdapter extends ArrayAdapter<String> {
        private ArrayFilter mFilter;
        Context context;
        int resource, textViewResourceId;
        private ArrayList<String> mOriginalValues;
        String[] codes;
        int[] flags;

        public ClaroAdapter(Context context, String[] countryCodes, int[] flags) {
            super(context, R.layout.activity_claro_login_dropdown_item, countryCodes);
            this.context = context;
            this.resource = resource;
            this.textViewResourceId = R.layout.activity_claro_login_dropdown_item;
            this.codes = countryCodes;
            this.flags = flags;
            // A separate list of the codes that the filter reads from.
            mOriginalValues = new ArrayList<String>(Arrays.asList(countryCodes));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one and inflates the dropdown item layout only
            // otherwise.
            if (convertView == null) {
                LayoutInflater mLayoutInflater = (LayoutInflater) context
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = mLayoutInflater.inflate(R.layout.activity_claro_login_dropdown_item, parent, false);
            }
            if (codes != null) {
                ((TextView) convertView.findViewById(R.id.code)).setText(codes[position]);
                ((ImageView) convertView.findViewById(R.id.flag)).setImageResource(flags[position]);
            }
            return convertView;
        }

        @NonNull
        @Override
        public Filter getFilter() {
            // Built once and reused for every later filter request.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        /**
         * Matches codes that contain the typed text, ignoring case.
         */
        private class ArrayFilter extends Filter {
            private final Object lock = new Object();

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // Rebuilt from codes under the lock if the list is missing.
                if (mOriginalValues == null) {
                    synchronized (lock) {
                        mOriginalValues = new ArrayList<>(Arrays.asList(codes));
                    }
                }

                // Null or empty input returns a copy of all codes, e.g. all three.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<String> list;
                    synchronized (lock) {
                        list = new ArrayList<String>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<String> values = mOriginalValues;

                    final int count = values.size();
                    final ArrayList<String> newValues = new ArrayList<String>(count);

                    for (int i = 0; i < count; i++) {
                        final String value = values.get(i);
                        final String valueText = value.toLowerCase();

                        // contains, not startsWith: "5" matches +55, +51 and +57, while "7"
                        // matches only +57.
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
}
