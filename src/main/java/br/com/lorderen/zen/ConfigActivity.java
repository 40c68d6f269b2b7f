/*
 * Settings screen with language choice, two help links, a monthly subscription entry and a logout
 * row shown only to signed-in, non-anonymous users. Each language button highlights itself at once
 * and opens a confirmation dialog. Confirming saves the code to Cache under "language", switches
 * the resources locale and restarts the app. Cancelling calls populate, which re-highlights the
 * button that matches Utils.myLang(). populate and setEvents each run once in onCreate after the
 * layout is set.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.UserManager;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ConfigActivity extends Activity {

    /**
     * Holds this activity so anonymous listeners, where this means the listener, can finish it or
     * restart the app from it.
     */
    Activity that;
    String TAG = "ConfigActivity";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        that = this;
        setEvents();
        populate();
    }

    void populate() {
        // All three backgrounds are cleared first so that at most one button ends up highlighted.
        // A language code other than en, es or pt leaves none highlighted.
        findViewById(R.id.btnIdiomaEN).setBackground(null);
        findViewById(R.id.btnIdiomaES).setBackground(null);
        findViewById(R.id.btnIdiomaPT).setBackground(null);
        switch (Utils.myLang()) {
            case "en":
                findViewById(R.id.btnIdiomaEN).setBackgroundResource(R.drawable.label_arredondado);
                break;
            case "es":
                findViewById(R.id.btnIdiomaES).setBackgroundResource(R.drawable.label_arredondado);
                break;
            case "pt":
                findViewById(R.id.btnIdiomaPT).setBackgroundResource(R.drawable.label_arredondado);
                break;
            default:
                break;
        }
    }

    void setEvents() {
        // The back arrow just finishes the screen; nothing is saved.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The highlight moves before the user confirms. If the dialog is cancelled, populate puts
        // it back on the stored language.
        findViewById(R.id.btnIdiomaEN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.btnIdiomaPT).setBackground(null);
                findViewById(R.id.btnIdiomaES).setBackground(null);
                findViewById(R.id.btnIdiomaEN).setBackgroundResource(R.drawable.label_arredondado);

                setLanguageEng();
            }
        });

        findViewById(R.id.btnIdiomaES).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.btnIdiomaPT).setBackground(null);
                findViewById(R.id.btnIdiomaEN).setBackground(null);
                findViewById(R.id.btnIdiomaES).setBackgroundResource(R.drawable.label_arredondado);

                setLanguageEsp();
            }
        });

        findViewById(R.id.btnIdiomaPT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.btnIdiomaES).setBackground(null);
                findViewById(R.id.btnIdiomaEN).setBackground(null);
                findViewById(R.id.btnIdiomaPT).setBackgroundResource(R.drawable.label_arredondado);

                setLanguagePort();
            }
        });

        // Opens the URL kept in string resources through whichever app handles ACTION_VIEW, so the
        // link can change without code changes.
        findViewById(R.id.btnQuestionOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = getResources().getString(R.string.url_question_one);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        findViewById(R.id.btnQuestionTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = getResources().getString(R.string.url_question_two);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        findViewById(R.id.btnMensal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two shared fields in My tag the checkout as coming from this screen before
                // navigating. The chosen plan goes through as the argument string type=month.
                My.StartCheckoutCampaign = "Profile";
                My.paywallAnalyticsEvent = "Profile Plans";

                Menu.goToActivity(SubscribeActivity.class, "type=month");
            }
        });

        // The logout row is made visible and wired only for non-anonymous users; otherwise it
        // keeps the layout's own visibility.
        if (!UserManager.getInstance().isAnonymously()) {
            findViewById(R.id.user_logout).setVisibility(View.VISIBLE);
            // logout_text is a format string whose placeholder is filled with the user's name.
            String logoutText = String.format(getString(R.string.logout_text), UserManager.getInstance().getString("name"));
            TextView logoutConfig = (TextView) findViewById(R.id.user_logout_text);
            logoutConfig.setText(logoutText);
            findViewById(R.id.user_logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Signs out first, then closes this screen, then navigates to MainActivity, so
                    // the settings screen is not left behind the new one.
                    UserManager.getInstance().signOut();
                    that.finish();
                    Menu.goToActivity(MainActivity.class);
                }
            });
        }
    }

    /**
     * Builds and shows the English confirmation dialog. The change is applied only from the
     * positive button.
     */
    public void setLanguageEng() {
        Log.i(TAG, "setLanguageEng");
        AlertDialog.Builder builder;


        // From API 21 the dialog uses the Material light alert theme; older versions fall back to
        // the activity's default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ConfigActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(ConfigActivity.this);
        }

        builder.setTitle(R.string.trocar_idioma)
                .setMessage(R.string.dialog_language_en)
                .setPositiveButton(R.string.continuar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The code is saved so it survives the restart, and updateSystemLang
                        // applies it to the current resources straight away.
                        Cache.getInstance().save("language", "en");
                        updateSystemLang("en");
                        Utils.restartApp(that);
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // On cancel the buttons are redrawn from the language still in effect,
                        // undoing the early highlight.
                        populate();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Same flow as setLanguageEng, with the Spanish message and the code es.
     */
    public void setLanguageEsp() {
        Log.i(TAG, "setLanguageEsp");
        AlertDialog.Builder builder;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ConfigActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(ConfigActivity.this);
        }

        builder.setTitle(R.string.trocar_idioma)
                .setMessage(R.string.dialog_language_es)
                .setPositiveButton(R.string.continuar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Cache.getInstance().save("language", "es");
                        updateSystemLang("es");
                        Utils.restartApp(that);
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        populate();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Same flow as setLanguageEng, with the dialog_language message and the code pt.
     */
    public void setLanguagePort() {
        Log.i(TAG, "setLanguagePort");
        AlertDialog.Builder builder;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ConfigActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(ConfigActivity.this);
        }

        builder.setTitle(R.string.trocar_idioma)
                .setMessage(R.string.dialog_language)
                .setPositiveButton(R.string.continuar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Cache.getInstance().save("language", "pt");
                        updateSystemLang("pt");
                        Utils.restartApp(that);
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        populate();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Replaces the locale on the resources' Configuration and pushes it back with the current
     * display metrics, so later resource lookups resolve strings in the new language. For example,
     * lang "es" becomes new Locale("es").
     */
    void updateSystemLang(String lang) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = new Locale(lang);
        resources.updateConfiguration(config, dm);
    }
}
