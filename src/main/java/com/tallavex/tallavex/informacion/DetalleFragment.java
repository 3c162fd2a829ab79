/*
 * Shows the detail page for one MutuaInfo item inside the Informacion activity, using one shared
 * static fragment instance. getInstance(MutuaInfo) must store the item before the view is built,
 * since onCreateView reads it throughout. onCreateView hides each section whose data is empty and
 * wires taps to intents for the dialer, mail, browser, social apps or the image gallery.
 * updateAboutUs later replaces the description, both in the item and on screen once the view
 * exists, and taps on the offices row are reported to the host activity.
 */
package com.tallavex.tallavex.informacion;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavex.tallavex.R;
import com.tallavex.tallavex.ui.AppController;

import java.util.List;

/**
 * Desdetipcion: Fragment que contiene el detalle de la seleccion del usuario en la lista de la ActividadInformacion
 */
public class DetalleFragment extends Fragment implements AboutUsFragmentListener{

    /**
     * The data shown; set by getInstance(MutuaInfo), and its description is overwritten by
     * updateAboutUs.
     */
    private MutuaInfo item;
    private Informacion parentActivity;
    private HorizontalAdapter adapter;
    /**
     * Unlike the other views, these two are kept as fields so updateAboutUs can reach them after
     * onCreateView; they are null before the first view is built.
     */
    private LinearLayout layout_ver_deleg, layout_description;
    private RecyclerView horizontal_rw;
    private TextView description;
    private LinearLayoutManager rvLayoutManager;
    private VerDelegacionesListener listener;

    // Singleton
    private static DetalleFragment mInstance;
    /**
     * Contructor vacio para singleton. A copy the system recreates becomes the shared instance, so
     * getInstance(MutuaInfo) gives it the item before its view is created.
     */
    public DetalleFragment(){ mInstance = this; }

    /**
     * The item replaces the shared fragment's earlier one on every call.
     */
    public static DetalleFragment getInstance (MutuaInfo item) {
        // Creates the shared fragment on first use; the constructor itself also stores the new
        // object in mInstance.
        if (mInstance == null) {
            mInstance = new DetalleFragment();
        }
        mInstance.item = item;
        return mInstance;
    }

    /**
     * Returns the shared fragment without touching its item, so it shows whatever item it was last
     * given.
     */
    public static DetalleFragment getInstance () {
        if (mInstance == null) {
            mInstance = new DetalleFragment();
        }
        return mInstance;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Carga layout
        View root = inflater.inflate(R.layout.detalle_punto_interes, container, false);

        // Both casts need the host to be Informacion, which also serves as the
        // VerDelegacionesListener; any other host throws ClassCastException here.
        parentActivity = (Informacion) getActivity();
        listener = (Informacion) getActivity();
        ImageView imgDetaie = (ImageView) root.findViewById(R.id.pis_detalle_img);
        TextView ivFa = (TextView) root.findViewById(R.id.pis_detalle_fa);

        layout_ver_deleg = (LinearLayout) root.findViewById(R.id.layout_ver_deleg);
        layout_ver_deleg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is passed back to the host activity, which decides what to show.
                listener.onClickVerDelegaciones();
            }
        });

        // The item's url_image is a drawable name, not a web address: getIdentifier looks up
        // "drawable/<name>" in the app package and returns 0 for an unknown name.
        int drawableResourceId = this.getResources().getIdentifier("drawable/" + item.getUrl_image(), null, parentActivity.getPackageName());

        // Cargamos imagen de drawable
        imgDetaie.setImageResource(drawableResourceId);
        imgDetaie.setVisibility(View.VISIBLE);
        // This view is hidden whenever the drawable is set, which here happens on every build.
        ivFa.setVisibility(View.GONE);

        // Muestra imagen a pantalla completa
        imgDetaie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery receives the main image name under both MAIN_IMAGE and ACTUAL_IMAGE,
                // and the photos as a String array sized to the list.
                Intent intent = new Intent(parentActivity, ImageGallery.class);
                intent.putExtra(Constants.MAIN_IMAGE, item.getUrl_image());
                intent.putExtra(Constants.ARRAY_IMAGES, item.getUrl_photos().toArray(new String[item.getUrl_photos().size()]));
                intent.putExtra(Constants.ACTUAL_IMAGE, item.getUrl_image());
                parentActivity.startActivity(intent);
            }
        });

        horizontal_rw = (RecyclerView) root.findViewById(R.id.horizontal_scrollview);
        // With no photos the strip is hidden and no layout manager or adapter is set, so adapter
        // and rvLayoutManager stay null.
        if (!item.getUrl_photos().isEmpty()) {
            rvLayoutManager = new LinearLayoutManager(parentActivity);
            rvLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontal_rw.setLayoutManager(rvLayoutManager);

            horizontal_rw.addItemDecoration(new SpacesItemDecorationHorizontal(10, 15));
            adapter = new HorizontalAdapter(parentActivity, item.getUrl_photos(), item.getUrl_image());
            horizontal_rw.setAdapter(adapter);
        }else{
            horizontal_rw.setVisibility(View.GONE);
        }


        // Si tiene datos de contacto
        LinearLayout layout_contact = (LinearLayout) root.findViewById(R.id.layout_contact);
        // The block is hidden when phones, emails, web and the first three social links are all
        // empty; otherwise each inner section below decides its own visibility.
        if(item.getPhones().isEmpty() && item.getEmails().isEmpty() &&  item.getWeb().isEmpty() &&  item.getFacebook().isEmpty() && item.getTwitter().isEmpty() && item.getInstagram().isEmpty()){
            layout_contact.setVisibility(View.GONE);
        }else{
            // Si tiene contactos de telefono
            LinearLayout layout_phones = (LinearLayout) root.findViewById(R.id.layout_phones);
            if (!item.getPhones().isEmpty()) {
                LinearLayout layout_phones_text = (LinearLayout) root.findViewById(R.id.layout_phones_text);

                // One TextView per phone, added in list order; the first gets 3dp bottom padding
                // and later ones 5dp top padding, so two phones end up 8dp apart.
                for (int i = 0; i < item.getPhones().size(); i++) {
                    // Final so each click listener keeps its own loop value.
                    final String phone = item.getPhones().get(i);

                    TextView myView = new TextView(parentActivity);

                    if (i > 0) {
                        myView.setPadding(0, (int) AppController.getInstance().convertDpToPixel(5), 0, 0);
                    } else {
                        myView.setPadding(0, 0, 0, (int) AppController.getInstance().convertDpToPixel(3));
                    }

                    myView.setText(phone);
                    myView.setMaxLines(1);
                    myView.setEllipsize(TextUtils.TruncateAt.END);

                    myView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent callIntent = new Intent();
                                // ACTION_DIAL opens the dialer with the number filled in but
                                // places no call, so no call permission is needed.
                                callIntent.setAction(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + phone));
                                startActivity(callIntent);
                            } catch (ActivityNotFoundException e) {
                                // startActivity throws ActivityNotFoundException when no app
                                // handles the intent, and the toast reports that instead.
                                Toast.makeText(getActivity(), getString(R.string.pis_no_activity), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    layout_phones_text.addView(myView);
                }
            }else{
                layout_phones.setVisibility(View.GONE);
            }

            // Si tiene emails
            LinearLayout layout_mails = (LinearLayout) root.findViewById(R.id.layout_mails);
            if (!item.getEmails().isEmpty()) {
                LinearLayout layout_mails_text = (LinearLayout) root.findViewById(R.id.layout_mails_text);

                // Same layout and spacing rules as the phone list.
                for (int i = 0; i < item.getEmails().size(); i++) {
                    final String mail = item.getEmails().get(i);

                    TextView myView = new TextView(parentActivity);
                    if (i > 0) {
                        myView.setPadding(0, (int) AppController.getInstance().convertDpToPixel(5), 0, 0);
                    } else {
                        myView.setPadding(0, 0, 0, (int) AppController.getInstance().convertDpToPixel(3));
                    }

                    myView.setText(mail);
                    myView.setMaxLines(1);
                    myView.setEllipsize(TextUtils.TruncateAt.END);

                    myView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // ACTION_SENDTO with a mailto: URI limits the handlers to apps
                                // that take mail addresses.
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("mailto:" + mail));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getActivity(), getString(R.string.pis_no_activity), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    layout_mails_text.addView(myView);
                }
            }else{
                layout_mails.setVisibility(View.GONE);
            }

            // Si tiene web
            LinearLayout layout_web = (LinearLayout) root.findViewById(R.id.layout_web);
            if (!item.getWeb().isEmpty()) {

                TextView webTextView = (TextView) root.findViewById(R.id.pis_detalle_web);
                SpannableString content = new SpannableString(item.getWeb());
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                webTextView.setText(content);

                webTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String webUrl = item.getWeb();
                        if (!webUrl.startsWith("https://") && !webUrl.startsWith("http://")) {
                            webUrl = "http://" + webUrl;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                        startActivity(browserIntent);
                    }
                });
            }else{
                layout_web.setVisibility(View.GONE);
            }

            // Si tiene Redes Sociales
            final LinearLayout layout_social = (LinearLayout) root.findViewById(R.id.layout_social);
            // The row is hidden only when all five links are empty; otherwise all five buttons get
            // listeners.
            if ((item.getFacebook().isEmpty()) && (item.getTwitter().isEmpty()) && (item.getInstagram().isEmpty()) && (item.getYoutube().isEmpty()) && (item.getLinkedin().isEmpty())){
                layout_social.setVisibility(View.GONE);
            }else {

                LinearLayout facebookLayout =  (LinearLayout) root.findViewById(R.id.pis_detalle_facebook);
                LinearLayout twitterLayout =  (LinearLayout) root.findViewById(R.id.pis_detalle_twitter);
                LinearLayout instagramLayout =  (LinearLayout) root.findViewById(R.id.pis_detalle_instagram);
                LinearLayout youtubeLayout =  (LinearLayout) root.findViewById(R.id.pis_detalle_youtube);
                LinearLayout linkedinLayout =  (LinearLayout) root.findViewById(R.id.pis_detalle_linkedin);

                facebookLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getFacebook()));
                        String facebookUrl = item.getFacebook();

                        try {
                            ApplicationInfo ai = parentActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                            if (ai.enabled) {
                                facebookUrl = "fb://facewebmodal/f?href=" + item.getFacebook();
                            }
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));

                        } catch (PackageManager.NameNotFoundException ignored) {
                            if (!facebookUrl.startsWith("https://") && !facebookUrl.startsWith("http://")){
                                facebookUrl = "http://" + facebookUrl;
                            }
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
                        }
                        startActivity(intent);
                    }
                });





                twitterLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        try {
                            // The user name is the last path segment, so "a/b/name" gives "name",
                            // and because split drops trailing empty strings, a trailing slash
                            // changes nothing. The name is empty only when the stored value is
                            // empty; that case, like a missing app, throws NameNotFoundException
                            // so the catch opens the web address.
                            String[] twitterUrl= item.getTwitter().split("/");
                            String twitterUser = twitterUrl[twitterUrl.length - 1];

                            if (twitterUser.isEmpty()){throw new PackageManager.NameNotFoundException();}
                            // Used only as an installed check; it throws NameNotFoundException
                            // when the package is absent.
                            parentActivity.getPackageManager().getPackageInfo("com.twitter.android", 0);
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name="+twitterUser));
                        }catch (PackageManager.NameNotFoundException e) {

                            String twitterUrl = item.getTwitter();
                            if (!twitterUrl.startsWith("https://") && !twitterUrl.startsWith("http://")) {
                                twitterUrl = "http://" + twitterUrl;
                            }
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
                        }
                        startActivity(intent);
                    }
                });

                instagramLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        try {
                            // Takes the user name and falls back exactly as the Twitter button
                            // does; with the app installed, the _u/ profile address is pinned to
                            // that package with setPackage so a browser does not take it.
                            String[] instagramUrl= item.getInstagram().split("/");
                            String instagramUser = instagramUrl[instagramUrl.length - 1];

                            if (instagramUser.isEmpty()){throw new PackageManager.NameNotFoundException();}

                            parentActivity.getPackageManager().getPackageInfo("com.instagram.android", 0);
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/"+instagramUser));
                            intent.setPackage("com.instagram.android");
                        } catch (PackageManager.NameNotFoundException e) {

                            String instagramUrl = item.getInstagram();
                            if (!instagramUrl.startsWith("https://") && !instagramUrl.startsWith("http://")) {
                                instagramUrl = "http://" + instagramUrl;
                            }
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl));
                        }
                        startActivity(intent);
                    }
                });

                youtubeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // The scheme is added before the branch, so the app intent and the browser
                        // intent carry the same address; setPackage pins the intent to the YouTube
                        // app only when that package is installed.
                        String youtubeUrl = item.getYoutube();
                        if (!youtubeUrl.startsWith("https://") && !youtubeUrl.startsWith("http://")) {
                            youtubeUrl = "http://" + youtubeUrl;
                        }
                        try {
                            parentActivity.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("com.google.android.youtube");
                            intent.setData(Uri.parse(youtubeUrl));
                        } catch (ActivityNotFoundException | PackageManager.NameNotFoundException e) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(youtubeUrl));
                        }
                        startActivity(intent);
                    }
                });

                linkedinLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String[] linkedinUrl= item.getLinkedin().split("/");
                        String linkedinUser = linkedinUrl[linkedinUrl.length - 1];

                        Intent linkedinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://"+linkedinUser));
                        List<ResolveInfo> activityList = parentActivity.getPackageManager().queryIntentActivities(linkedinIntent, PackageManager.MATCH_DEFAULT_ONLY);

                        // Sin app de LinkedIn se abre la web
                        if (activityList.isEmpty()){
                            linkedinIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.linkedin.com/company/"+linkedinUser));
                        }
                        startActivity(linkedinIntent);
                    }
                });
            }
        }

        // Si tiene descripcion
        layout_description = (LinearLayout) root.findViewById(R.id.layout_descprition);
        description = (TextView) root.findViewById(R.id.pis_detalle_description);
        // Description, schedule and prices follow the same rule: the text is shown when non-empty,
        // and the whole layout is hidden otherwise; updateAboutUs may later change the
        // description's visibility.
        if (!item.getDescription().isEmpty()) {
            description.setText(item.getDescription());
        }else{
            layout_description.setVisibility(View.GONE);
        }

        // Si tiene Horario
        LinearLayout layout_horario = (LinearLayout) root.findViewById(R.id.layout_horario);
        if (!item.getSchedule().isEmpty()) {
            TextView horario = (TextView) root.findViewById(R.id.pis_detalle_horario);
            horario.setText(item.getSchedule());
        }else{
            layout_horario.setVisibility(View.GONE);
        }

        // Si tiene Precios
        LinearLayout layout_precios = (LinearLayout) root.findViewById(R.id.layout_precios);
        if (!item.getPrices().isEmpty()) {
            TextView precios = (TextView) root.findViewById(R.id.pis_detalle_precios);
            precios.setText(item.getPrices());
        }else{
            layout_precios.setVisibility(View.GONE);
        }

        return root;
    }



    @Override
    public void updateAboutUs(AboutUs item) {
        // Kept for onCreateView too: the reply can come before the page's views exist.
        this.item.setDescription(item.getAboutUsText());
        // description is null until onCreateView has run, so only the item is updated then; once
        // the views exist, non-empty text fills and shows the section, and an empty text hides it.
        if (description != null) {
            if (!item.getAboutUsText().isEmpty()) {
                layout_description.setVisibility(View.VISIBLE);
                description.setText(item.getAboutUsText());
            } else {
                layout_description.setVisibility(View.GONE);
            }
        }
    }
}
