/*
 * Builds the profile tab. Once UserManager reports the user loaded, onUserLoad fills the view from
 * shared static state (My, UserManager, Content, TherapyInfoManager) and then wires the buttons.
 * populate must run before setEventsSettings, because the invite-button listener is attached only
 * if populate has already left that section visible. When Content or subscription data is not
 * ready, populate schedules itself again one second later through repopulateWithDelay and returns,
 * so the screen fills in over several passes. Taps open other activities, language and
 * subscription dialogs, an invite dynamic link, or an unsubscribe call for one provider and phone
 * case.
 */
package br.com.lorderen.zen.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.activities.ContentActivity;
import br.com.lorderen.zen.activities.FaqActivity;
import br.com.lorderen.zen.activities.InviteFriendsWinActivity;
import br.com.lorderen.zen.MainActivity;
import br.com.lorderen.zen.activities.NotificationSettingsActivity;
import br.com.lorderen.zen.activities.SignInActivity;
import br.com.lorderen.zen.activities.UserEditActivity;
import br.com.lorderen.zen.models.Content;
import br.com.lorderen.zen.models.ContentData;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.ClaroManager;
import br.com.lorderen.zen.services.MomentoZenManager;
import br.com.lorderen.zen.services.TherapyInfoManager;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.utils.Date;
import br.com.lorderen.zen.utils.KotlinUtils;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Fragment for the profile tab; all its data comes from singletons and static fields rather than
 * from arguments or saved state.
 */
public class TabProfile extends Fragment {

    /**
     * Set true in onCreateView and never reset in this class, so it shows that the view has been
     * built at least once.
     */
    public boolean isCreated=false;
    /**
     * Inflated tab layout; it is null until onCreateView runs, and every populate, event and
     * helper method finds its widgets through it.
     */
    View rootView;
    /**
     * Becomes true after a populate pass has rebuilt the history list from a non-null activities
     * array; it stays false while that array is absent.
     */
    public boolean historyLoaded=false;
    String TAG = "TabProfile";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isCreated=true; // define a tab criada

        // inflate da view
        rootView = inflater.inflate(R.layout.tab_profile, container, false);

        // redefinir funcao que sera executada quando o usuario terminar de carregar
        UserManager.getInstance().setOnUserUpdate("profile", new UserManager.OnUserUpdate() {
            @Override
            public void done() {
                Log.i(TAG, "repopulate profile");
                onUserLoad();
            }
        });

        return rootView;
    }

    // quando o usuario carregar, executar popular os dados
    public void onUserLoad() {
        Log.i(TAG,"onUserLoad");

        // onUserLoad can run after the fragment has left its activity; without one, the inflater,
        // Glide and requireActivity calls below would have nothing to use (requireActivity
        // throws), so it stops here.
        if (getActivity() == null) {
            Log.i(TAG,"getActivity is null");
            return;
        }

        // Populando campos
        populate();

        // Definindo eventos de botoes
        setEvents();

        // Definindo configs
        setEventsSettings();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout for subscribers, so the
     * surrounding views do not shift when My.isSubscriber changes.
     */
    void populateSubscriptionButton() {
        Log.i(TAG, "populateSubscriptionButton " + My.isSubscriber);
        if (!My.isSubscriber) {
            rootView.findViewById(R.id.btnAssinar).setVisibility(View.VISIBLE);
        }
        else
        {
            rootView.findViewById(R.id.btnAssinar).setVisibility(View.INVISIBLE);
        }
    }

    void populate() {
        if (getActivity() == null) {
            return;
        }

        Log.i(TAG,"populate profile " + new LocaleManager().getLanguage());

        // Espera as configurações iniciais estarem carregadas na memoria

        if (!Content.isLoaded()) {
            repopulateWithDelay(1000);
            return;
        }

        // Hidden at the start of every pass; TherapyInfoManager fills it again only when therapy
        // info exists, so info from an earlier pass is not left on screen.
        rootView.findViewById(R.id.therapyInfoItem).setVisibility(View.GONE);
        if (TherapyInfoManager.Companion.getInstance().getTherapyInfo() != null) {
            TherapyInfoManager.Companion.getInstance().populateTherapyInfosProfile(this.rootView,requireActivity());
        }

        // Exibir o botão de assinatura
        populateSubscriptionButton();

        // ------------------------------------------
        // PREENCHER STATUS DA ASSINATURA
        // ------------------------------------------
        rootView.findViewById(R.id.subscriptionStatus).setVisibility(View.GONE);
        // Both subscription rows start hidden on each pass; the branch below reveals them only for
        // subscribers whose status holds a provider.
        rootView.findViewById(R.id.textSubsLine2).setVisibility(View.GONE);

        if (My.isSubscriber && UserManager.getInstance().subscriptionStatus().get("provider") != null) {
            Log.i(TAG,"Populate subscriptionStatus");

            // Ainda não tem subscriptionStatus carregado
            if (UserManager.getInstance().subscriptionStatus() == null) {
                repopulateWithDelay(1000);
                return;
            }

            String provider, providerName;
            // A missing provider or providerName makes toString throw; the pass is then retried
            // after one second and the failure is recorded in Crashlytics.
            try {
                provider = UserManager.getInstance().subscriptionStatus().get("provider").toString();
                providerName = UserManager.getInstance().subscriptionStatus().get("providerName").toString();
            } catch (Exception e) {
                // Não está ainda na memoria
                repopulateWithDelay(1000);
                FirebaseCrashlytics.getInstance().recordException(new Exception("Could not retrieve provider on TabProfile: "+ e));
                return;
            }

            // Provider "Code" shows the stored code on the second line; the product callback and
            // the phone branch below can write to that same TextView, and whichever runs last is
            // what stays on screen.
            if (provider.equals("Code")) {
                this.rootView.findViewById(R.id.textSubsLine2).setVisibility(View.VISIBLE);
                String code = UserManager.getInstance().subscriptionStatus().get("code").toString();
                ((TextView)this.rootView.findViewById(R.id.textSubsLine2)).setText(code);
            }

            this.rootView.findViewById(R.id.subscriptionStatus).setVisibility(View.VISIBLE);
            ((TextView)this.rootView.findViewById(R.id.textProviderName)).setText(providerName);

            // Buscar produto para pegar o texto
            if (UserManager.getInstance().subscriptionStatus().get("product") != null) {
                String productId = UserManager.getInstance().subscriptionStatus().get("product").toString();
                // The longer prefix is stripped first; in the reverse order
                // "br.com.lorderen.zen.premium_month" would lose only "com.movenext.zen." and keep
                // "br.". In this order both prefixes reduce to "premium_month".
                productId = productId.replace("br.com.lorderen.zen.","");
                productId = productId.replace("com.movenext.zen.","");
                // The callback receives the product data and rewrites the provider line and the
                // second line. Example: provider "Google" with language "pt" shows the localized
                // product name alone and "R$" followed by the brl value; any other provider is
                // prefixed as "provider - ", and any other language shows "U$" with the usd value.
                UserManager.getInstance().getProduct(productId, (product) -> {
                    String _provider = UserManager.getInstance().subscriptionStatus().get("provider").toString();
                    String _providerComplement = _provider.equals("Google") ? "" : _provider+" - ";
                    Log.i(TAG,"retornou produto"+ product.getValue());
                    ((TextView)this.rootView.findViewById(R.id.textProviderName)).setText(_providerComplement + product.child("name").child(new LocaleManager().getLanguage()).getValue(String.class));
                    this.rootView.findViewById(R.id.textSubsLine2).setVisibility(View.VISIBLE);
                    if (new LocaleManager().getLanguage().equals("pt")) {
                        ((TextView)this.rootView.findViewById(R.id.textSubsLine2)).setText("R$"+product.child("brl").getValue());
                    } else {
                        ((TextView)this.rootView.findViewById(R.id.textSubsLine2)).setText("U$"+product.child("usd").getValue());
                    }
                });

                // Tem trial?
                if (UserManager.getInstance().subscriptionStatus().get("is_trial_period") != null && UserManager.getInstance().subscriptionStatus().get("is_trial_period").toString().equals("true")) {
                    ((TextView)this.rootView.findViewById(R.id.textActive)).setText(R.string.profile_subscription_status_trial);
                }
            }

            // Todo : confirmar os formatos das datas retornadas por cada provider
            if (UserManager.getInstance().subscriptionStatus().get("purchase_date") != null) {
                ((TextView)this.rootView.findViewById(R.id.textSubscriptionStart)).setText(new Date((String) UserManager.getInstance().subscriptionStatus().get("purchase_date")).localeFormat());
            } else {
                // Without a purchase date the whole start row is hidden instead of showing an
                // empty value; a present date is parsed by the app's Date class and shown through
                // localeFormat.
                this.rootView.findViewById(R.id.subscriptionStart).setVisibility(View.GONE);
            }

            // The end date follows the same rule: a present value is shown through
            // Date.localeFormat, and an absent one hides the end row.
            if (UserManager.getInstance().subscriptionStatus().get("expires_date") != null) {
                ((TextView)this.rootView.findViewById(R.id.textSubscriptionEnd)).setText(new Date((String) UserManager.getInstance().subscriptionStatus().get("expires_date")).localeFormat());
            } else {
                this.rootView.findViewById(R.id.subscriptionEnd).setVisibility(View.GONE);
            }

            // TODO: Teste com Oston
            if (UserManager.getInstance().subscriptionStatus().get("phone") != null) {
                this.rootView.findViewById(R.id.textSubsLine2).setVisibility(View.VISIBLE);
                String phone = String.valueOf(UserManager.getInstance().subscriptionStatus().get("phone"));
                // Numbers containing "+55" are grouped as two digits, two digits, five digits and
                // the rest: "+5511987654321" becomes "+55 (11) 98765-4321", with the plus sign
                // left outside the match. Other numbers use two, five and the rest, so
                // "51987654321" becomes "51 98765-4321".
                if (phone.contains("+55")) {
                    ((TextView) this.rootView.findViewById(R.id.textSubsLine2)).setText(phone.replaceFirst("(\\d{2})(\\d{2})(\\d{5})(\\d+)", "$1 ($2) $3-$4"));
                } else {
                    ((TextView) this.rootView.findViewById(R.id.textSubsLine2)).setText(phone.replaceFirst("(\\d{2})(\\d{5})(\\d+)", "$1 $2-$3"));
                }

                // Boolean.TRUE.equals treats a null result as no, so the unsubscribe button
                // appears only on an explicit true for this provider and phone.
                if (Boolean.TRUE.equals(ClaroManager.Companion.getInstance().isProviderClaroPeru(Objects.requireNonNull(UserManager.getInstance().subscriptionStatus().get("provider")).toString(), phone))) {
                    showUnsubscribeButton(phone);
                }

            }
        }

        // ----------------------------------------
        // PREENCHER DADOS PRINCIPAIS DE ACOMPANHAMENTO
        // ----------------------------------------
        // Usa o campo firstName; se não existir, usa o campo "name"
        String userName = UserManager.getInstance().getString("firstName") != null ? UserManager.getInstance().getString("firstName") : UserManager.getInstance().getString("name");

        String voceEsta = rootView.getResources().getString(R.string.voce_esta);

        // With a first name (or else the name field), the label becomes that name, a space and the
        // voce_esta text; when neither field exists, only the text is shown.
        voceEsta = userName == null ? voceEsta : userName + " " + voceEsta;

        ((TextView) rootView.findViewById(R.id.label_voce_esta)).setText(voceEsta);

        Long usage = UserManager.getInstance().getLong("usage");
        String diasDeUso = rootView.getResources().getString(R.string.dias);
        // A usage of 0 or 1 picks the singular R.string.dia, and 2 or more keeps R.string.dias;
        // the streak line below uses R.string.consecutivos whatever the count.
        diasDeUso = usage <= 1 ? rootView.getResources().getString(R.string.dia) : diasDeUso;

        Long streak = UserManager.getInstance().getLong("streak");
        String diasAriscaConsecutivos = rootView.getResources().getString(R.string.consecutivos);

        ((TextView) rootView.findViewById(R.id.dias_de_uso)).setText(usage + " " + diasDeUso);
        ((TextView) rootView.findViewById(R.id.dias_a_risca)).setText(streak + " " + diasAriscaConsecutivos);

        //------------------------------------------
        // PREENCHER HISTÓRICO
        // -----------------------------------------
        rootView.findViewById(R.id.history_block).setVisibility(View.GONE); // Esconde a seção

        LinearLayout historyLayout = (LinearLayout) rootView.findViewById(R.id.history_scroll);
        // Cleared on every pass, so retries and repeated user updates do not stack duplicate
        // history items.
        historyLayout.removeAllViews();

        // Se não tem historico, não tenta preencher histórico
        if (UserManager.getInstance().getArrayMap("activities") != null) {

            // User ultims visualizacoes
            ArrayList<Map<String, String>> activities = (ArrayList<Map<String, String>>) UserManager.getInstance().getArrayMap("activities").clone();
            Collections.reverse(activities); // inverte do mais recente para o mais antigo
            // Only the clone is reversed, so the order of the list stored in UserManager is
            // unchanged; the cap below counts the entries examined, not the views that get added.
            int h = activities.size();

            // Limitar o preenchimento a 15 elementos
            if (h > 15) h = 15;

            // Garantir que nao adicionem elementos repetidos
            ArrayList<String> oIds = new ArrayList<String>();

            // Example: 20 activities give h = 15; if two of the newest 15 repeat an earlier object
            // and one is unknown to Content, 12 items are shown.
            for (int i = 0; i < h; i++) {

                if (activities.get(i) != null) {

                    String oId = activities.get(i).get("oid");
                    ContentData contentData = Content.find(oId);

                    // Proteçao contra objetos que não estão na lista de todos os objetos
                    if (contentData == null) {
                        Log.i(TAG, "history oId não encontrado:" + oId);
                        continue;
                    }

                    // Duplicates are tested on the resolved object id, and the id is added to the
                    // list every time, so only the first and most recent occurrence gets a view.
                    boolean newoId = !oIds.contains(contentData.getObjectId());
                    oIds.add(contentData.getObjectId());

                    if (newoId) {

                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View newView = inflater.inflate(R.layout.fragment_profile_history, null);

                        String cover = contentData.has("cover") ? contentData.getString("cover") : "";

                        // Populando o icone
                        if (cover != null && !cover.equals("")) {
                            Glide.with(getActivity()).load(cover).into((ImageView) newView.findViewById(R.id.history_icon));
                        }

                        // Adicionando o oId do contentData para posteriormente ser capturado
                        newView.setTag(oId);

                        // The tag holds the raw oid from the activity entry, and the click
                        // resolves it again through Content.find, so the content opened is what
                        // Content holds at the moment of the tap.
                        newView.setOnClickListener((view) -> {
                            String clickedOId = (String) view.getTag();
                            ContentData _contentData = Content.find(clickedOId);

                            // Pasando o contentData encontrado em memoria para a função "Contente.current"
                            Content.current(_contentData);

                            // Verificação especial: Se o conteúdo clicado for o Momento Zen
                            if (MomentoZenManager.Companion.getInstance().momentoZenTapped()) {
                                // When MomentoZenManager reports the tap as its content, it
                                // handles the navigation itself and ContentActivity is not opened.
                                MomentoZenManager.Companion.getInstance().handleMomentMomentoZenContent(getActivity());
                                return;
                            }

                            Nav.goToActivity(getActivity(), br.com.lorderen.zen.activities.ContentActivity.class, false);
                        });

                        historyLayout.addView(newView); // Renderiza na scroll

                        // The section becomes visible when the first view is added, so it stays
                        // hidden if every entry was skipped.
                        rootView.findViewById(R.id.history_block).setVisibility(View.VISIBLE); // Exibe a seção
                    }
                }

            }

            historyLoaded = true;
        }

        //------------------------------------------
        // PREENCHER FAVORITOS
        // -----------------------------------------
        rootView.findViewById(R.id.favorite_block).setVisibility(View.GONE); // Esconde a seção

        // Favorites are found by walking every Content item and keeping those whose object id is
        // in UserManager.Favorites, so they appear in Content.listAll order, not the order they
        // were marked.
        if (!UserManager.Favorites.isEmpty()) {

            LinearLayout favoritesLayout = (LinearLayout) rootView.findViewById(R.id.favorites_scroll);
            // Cleared only when favorites exist; when there are none, the whole block is hidden
            // instead.
            favoritesLayout.removeAllViews();

            // preenche favoritos
            for (int i = 0; i < Content.listAll().size(); i++) {

                    // se favorito.
                    if (UserManager.Favorites.exists(Content.listAll().get(i).getObjectId())) {

                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View newView = inflater.inflate(R.layout.fragment_profile_history, null);

                        String cover = Content.listAll().get(i).has("cover")?Content.listAll().get(i).getString("cover"):"";
                        if(cover!="") Glide.with(getActivity()).load(cover).into((ImageView) newView.findViewById(R.id.history_icon));

                        // The tag is the item's index in Content.listAll; the click reads it back
                        // as an int and looks the item up by that position when tapped.
                        newView.setTag(i); // adiciona a tab a posição correta do objeto.
                        newView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int __i = (int)view.getTag();
                                Content.current(Content.listAll().get(__i)); // set content

                                Nav.goToActivity(getActivity(), ContentActivity.class, false);
                            }
                        });


                        favoritesLayout.addView(newView); // Add layout a scroll

                        rootView.findViewById(R.id.favorite_block).setVisibility(View.VISIBLE); // Exibe a seção
                    }
            }

        }


        // -----------------------------------------------
        // PREENCHER VERSÃO DO APP
        // -----------------------------------------------
        try {
            // The installed package's versionName is shown with a "v." prefix; a lookup failure is
            // reported to Crashlytics and the label keeps its layout text.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            ((TextView) rootView.findViewById(R.id.appVersion)).setText("v."+pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // -----------------------------------------------
        // TAMANHO DA SEÇÃO PARA O BOTÃO DE CONVITE DE AMIGOS
        // -----------------------------------------------
        if(isAdded()){
            // isAdded guards requireActivity, which throws when the fragment is detached; the cast
            // expects the hosting activity to be MainActivity, which holds the remote config.
            FirebaseRemoteConfig mFirebaseRemoteConfig = ((MainActivity)requireActivity()).getmRemoteConfig();
            RelativeLayout rl_tab_you = (RelativeLayout) rootView.findViewById(R.id.rl_tab_you);
            try {
                // A remote value of exactly "true" shows the invite section and gives rl_tab_you a
                // 30 dp top margin; any other value hides the section and uses 50 dp. An exception
                // here is logged and reported, and the layout is left as it was.
                if (mFirebaseRemoteConfig.getString("invite_friends").equals("true")) {
                    rootView.findViewById(R.id.cl_invite_friends).setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rl_tab_you.getLayoutParams();
                    mlp.setMargins(0, Utils.dpToPx(30), 0, 0);
                    rl_tab_you.setLayoutParams(mlp);
                } else {
                    rootView.findViewById(R.id.cl_invite_friends).setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rl_tab_you.getLayoutParams();
                    mlp.setMargins(0, Utils.dpToPx(50), 0, 0);
                    rl_tab_you.setLayoutParams(mlp);
                }
            }catch(Exception e){
                Log.i(TAG, "Could not retrieve remoteConfig parameter 'invite_friends'");
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Reveals the unsubscribe section and binds its button; the phone number is captured for the
     * call made on confirmation.
     */
    private void showUnsubscribeButton(String phone) {
        Button unsubscribeButton = this.rootView.findViewById(R.id.unsubscribeButton);
        ConstraintLayout clUnSubscribeButton = this.rootView.findViewById(R.id.layoutUnsubscribeButton);
        clUnSubscribeButton.setVisibility(View.VISIBLE);
        unsubscribeButton.setOnClickListener((view) -> {
            // The progress overlay appears at tap time and is hidden after either answer; the
            // unsubscribe function runs only when the user confirms.
            this.rootView.findViewById(R.id.progressBarLayout).setVisibility(View.VISIBLE);
            Utils.alertAction(requireActivity(),
                    getString(R.string.profile_unsubscribe_alert_title),
                    getString(R.string.profile_unsubscribe_alert_message),
                    getString(R.string.profile_unsubscribe_alert_cancel),
                    getString(R.string.profile_unsubscribe_alert_action),
                    (confirm) -> {
                        if (confirm) {
                            ClaroManager.Companion.getInstance().callOstonUnsubscribeFunction(requireActivity(), phone);
                        }
                        this.rootView.findViewById(R.id.progressBarLayout).setVisibility(View.GONE);
                    });
        });
    }

    // ----------------------------------------------------------
    // REPOPULATE
    // ----------------------------------------------------------
    public void repopulateWithDelay(int delay) {
        // Schedules one more populate pass; populate itself decides whether to schedule the next
        // one, which turns these calls into a retry loop that lasts until the data is ready.
        Utils.delay(delay, () -> populate());
    }

    /**
     * Refreshes only the end-date text; unlike populate, it neither hides nor shows the row when
     * the date is missing.
     */
    void updateExpirationDate() {
        if (UserManager.getInstance().subscriptionStatus().get("expires_date") != null) {
            ((TextView)this.rootView.findViewById(R.id.textSubscriptionEnd)).setText(new br.com.lorderen.zen.utils.Date((String) UserManager.getInstance().subscriptionStatus().get("expires_date")).localeFormat());
        }
    }

    /**
     * btnAssinar sets the campaign and paywall event names in My before opening SubscribeActivity,
     * so these values are in place when that screen starts.
     */
    void setEvents() {
        rootView.findViewById(R.id.btnAssinar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                My.StartCheckoutCampaign = "Unlock All - Profile";
                My.paywallAnalyticsEvent = "Unlock on Home";
                Nav.goToActivity(getActivity(), br.com.lorderen.zen.activities.SubscribeActivity.class, false);
            }
        });

        rootView.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Nav.goToActivity(getActivity(), SignInActivity.class, false);
            }
        });

        rootView.findViewById(R.id.btnEditProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.goToActivity(getActivity(), UserEditActivity.class, false);
            }
        });
    }

    /**
     * Undoes the loader swap made in createDynamicLinkForInviteFriends by showing the button
     * content again and hiding its spinner.
     */
    private void hideProgressInInvitationBtn(){
        rootView.findViewById(R.id.group_btn_invite_friends_info).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.pb_btn_invite_friends).setVisibility(View.INVISIBLE);
    }

    /**
     * Public so callers outside this class can hide the therapy banner without running a full
     * populate pass.
     */
    public void hideTherapyBanner() {
        rootView.findViewById(R.id.therapyInfoItem).setVisibility(View.GONE);
    }

    /**
     * Sends an analytics event, replaces the invite button content with a spinner, and asks
     * KotlinUtils to build a dynamic link from the user's uid and an invite action in the user's
     * default language. The spinner is reverted on the missing-uid path and in the link callback,
     * and the link result itself is not used here.
     */
    private void createDynamicLinkForInviteFriends(@Nullable Activity activity) {

        // Sem contexto, não tem como gerar o convite
        if (activity == null){
            KotlinUtils.Companion.alert(requireActivity(),getResources().getString(R.string.contact_title_error), getResources().getString(R.string.alert_generic_title));
            return;
        }

        Utils.analyticsEvents(requireActivity(),"app_action","Invite Friends",null,null);

        // Showing Loader in invite element
        rootView.findViewById(R.id.group_btn_invite_friends_info).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.pb_btn_invite_friends).setVisibility(View.VISIBLE);

        // Sem uid do usuário, não tem como gerar o convite
        if (UserManager.getInstance().getUid() == null) {
            hideProgressInInvitationBtn();
            KotlinUtils.Companion.alert(activity,getResources().getString(R.string.contact_title_error), getResources().getString(R.string.alert_generic_title));
            return;
        }

        // The uid goes at the top level of the map, and the link parameters are nested under
        // "params".
        HashMap<String,Object> data = new HashMap<>();
        data.put("uid",UserManager.getInstance().getUid());
        data.put("params", new HashMap<String,String>() {{
            put("action","invite");
            put("language", UserManager.getInstance().getDefaultLanguage(activity));
        }});

        // Criar deep link
        KotlinUtils.Companion.createDynamicLink(activity, data,null, (dynamicLink) -> {
            hideProgressInInvitationBtn();
        });
    }

    public void setEventsSettings() {

        // ----------------------
        // BOTAO CONVITE
        // ----------------------
        if (rootView != null) {
            // The listener is attached only if populate has already made the section visible;
            // otherwise any earlier listener is removed, so a hidden section cannot start an
            // invite.
            if (rootView.findViewById(R.id.cl_invite_friends).getVisibility() == View.VISIBLE) {
                rootView.findViewById(R.id.cl_invite_friends).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Because && binds tighter than ||, the link is built for a subscriber
                        // whose provider is not ZenReferral, or for any anonymous user; a
                        // signed-in subscriber with ZenReferral, or a signed-in non-subscriber,
                        // goes to InviteFriendsWinActivity while the fragment is attached.
                        FragmentActivity activity;
                        if (isAdded()) {
                            activity = requireActivity();
                        } else {
                            activity = null;
                        }

                        // For ZenReferral
                        boolean isReferralProvider  = UserManager.getInstance().isZenReferralProvider();

                        // quando assinante criar convite.
                        if (My.isSubscriber && !isReferralProvider || UserManager.getInstance().isAnonymously()) {

                            // Começa a gerar o deep link
                            createDynamicLinkForInviteFriends(activity);

                        } else if (isAdded()) {
                            // ir para tela de convidar e ganhar.
                            if (activity == null) {
                                return;
                            }
                            Nav.goToActivityWithMap(activity, InviteFriendsWinActivity.class, null);
                        }
                    }
                });
            } else {
                rootView.findViewById(R.id.cl_invite_friends).setOnClickListener(null);
            }

            // -------------------------
            // BOTAO IDIOMA
            // -------------------------
            rootView.findViewById(R.id.btnLang).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog dialog = createMenuLang();
                    dialog.show();
                }
            });

            // ---------------------------------------
            // BOTAO NOTIFICAÇÕES
            // ----------------------------------------
            rootView.findViewById(R.id.btnNotifications).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Nav.goToActivity(getActivity(), NotificationSettingsActivity.class, false);
                }
            });

            // --------------------------------------------
            // BOTAO ASSINATURA
            // --------------------------------------------
            rootView.findViewById(R.id.btnSubscription).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog dialog = createMenuSubscription();
                    dialog.show();
                }
            });

            // -------------------------
            // BOTAO FAQ
            // -------------------------
            rootView.findViewById(R.id.btnFAQ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Nav.goToActivity(getActivity(), FaqActivity.class, false);
                }
            });

            // -------------------------
            // EXIBIR ASSINATURA A DEPENDER DO PAYWALL
            // -------------------------
            // Todo: validar quando a onfiguração setupInfo for alterada
            if (My.setupInfo != null && My.setupInfo.get("paywall_format") != null && My.setupInfo.get("paywall_format").toString().equals("2020")) {

                // Se o estado do paywall formaro 2020, não mostrar opções de assinaturas
                rootView.findViewById(R.id.btnSubscription).setVisibility(View.GONE);
            }

            // Hide subscription if default
            else if (My.setupInfo == null || (My.setupInfo.get("paywall_format") != null && My.setupInfo.get("paywall_format").toString().equals("default"))) {
                // The checks run in order: format "2020" hides btnSubscription for everyone,
                // missing setupInfo or format "default" hides it only for subscribers, and any
                // other format leaves its visibility as it was.
                if(My.isSubscriber) rootView.findViewById(R.id.btnSubscription).setVisibility(View.GONE);
            }


            // --------------------------
            // VERIFIAR USUARIO LOGADO
            // --------------------------
            if (UserManager.getInstance().isAnonymously()) {
                // Anonymous users see the login button in place of edit profile, and signed-in
                // users see the reverse.
                rootView.findViewById(R.id.btnLogin).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.btnEditProfile).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.btnLogin).setVisibility(View.GONE);
                rootView.findViewById(R.id.btnEditProfile).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Builds, without showing, the language picker; its items come from R.array.array_langs.
     */
    AlertDialog createMenuLang() {
        // inflate da popup
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.idioma_do_conteudo)
                .setItems(R.array.array_langs, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // idioma atual
                        String language = new LocaleManager().getLanguage();

                        // Inglês
                        if (which == 0) {
                            // Positions 0, 1 and 2 of array_langs map to en, pt and es; choosing
                            // the language already active does nothing, so the app restarts only
                            // on a real change.
                            if(!language.equals("en")) setNewLanguageAndRestartMainActivity("en");
                        }
                        // Português
                        else if (which == 1) {
                            if(!language.equals("pt")) setNewLanguageAndRestartMainActivity("pt");

                        }
                        // Español
                        else if (which == 2) {
                            if(!language.equals("es")) setNewLanguageAndRestartMainActivity("es");
                        }
                    }
                });

        return builder.create();
    }
    private void setNewLanguageAndRestartMainActivity(String lang){

        // Salva o idioma de interface
        LocaleManager localeManager = new LocaleManager();
        // Saves lang as the new locale, then calls Content.release and marks the "deeplink" step
        // in AppManager before restarting MainActivity; the restart comes last because it replaces
        // the current activity.
        localeManager.setNewLocale(getContext(), lang, true);

        // Reiniciar atributos de conteudo
        Content.release();
        AppManager.getInstance().setPrepared("deeplink");

        // Reload
        Nav.restartActivity(getActivity(), MainActivity.class);
    }

    /**
     * Builds, without showing, the subscription picker; its items come from
     * R.array.array_subscriptions.
     */
    AlertDialog createMenuSubscription(){
        // inflate da popup
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.assinatura)
                .setItems(R.array.array_subscriptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Mensal
                        if (which == 0) {
                            My.StartCheckoutCampaign = "Profile";
                            My.paywallAnalyticsEvent = "Profile Plans";
                            // Item 0 passes "type=month" to SubscribeActivity, and item 1 opens it
                            // with no extra; both first set the same campaign and event names in
                            // My.
                            Nav.goToActivity(getActivity(), br.com.lorderen.zen.activities.SubscribeActivity.class, new String[]{"type=month"});
                        }
                        else if (which == 1) {
                            My.StartCheckoutCampaign = "Profile";
                            My.paywallAnalyticsEvent = "Profile Plans";
                            Nav.goToActivity(getActivity(), br.com.lorderen.zen.activities.SubscribeActivity.class, false);

                        }
                    }
                });

        return builder.create();
    }
}
