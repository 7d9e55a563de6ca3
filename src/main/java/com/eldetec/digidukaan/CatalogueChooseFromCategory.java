/*
 * Shows a screen of shop-category tiles and opens the product-choosing screen for whichever tile
 * is tapped. Before the layout is inflated, onCreate calls loadLanguage, which reads the saved
 * language setting and switches the resources' locale through setLocale, so the tile labels come
 * out in that language. Each tile's click listener starts CatalogueChooseProduct with its own
 * fixed "catId" string. The back button hides the soft keyboard and closes the screen. onResume
 * also closes it whenever the shared MyApplication.goBack flag is set.
 */
package com.eldetec.digidukaan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.Locale;

/**
 * Tapped tiles start the product screen on top of this one without finishing it, so this screen
 * stays on the back stack beneath it.
 */
public class CatalogueChooseFromCategory extends AppCompatActivity {

    /**
     * Tappable category tiles, each bound by id in onCreate and each given its own click listener
     * there.
     */
    RelativeLayout rvKiryana, rvFashion, rvMobile, rvPharmacy, rvInsurance, rvHome, rvBabies, rvGardening, rvFruits, rvRestaurants, rvSweet, rvPaan, rvBooks, rvFresh, rvHardware, rvJewellery, rvServices, rvTransportation, rvCar, rvGym, rvEducation;
    ImageButton back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView: the layout's strings are resolved from the configuration
        // in force when it is inflated, so swapping these two lines would show the previous
        // language.
        loadLanguage();

        setContentView(R.layout.activity_catalogue_choose_from_category);

        // Each lookup must find a view in this layout, because setOnClickListener is later called
        // on every field without a null check.
        rvKiryana = findViewById(R.id.rvKiryana);
        rvFashion = findViewById(R.id.rvFashion);
        rvMobile = findViewById(R.id.rvMobile);
        rvHome = findViewById(R.id.rvHome);
        rvBabies = findViewById(R.id.rvBabies);
        rvFruits = findViewById(R.id.rvFruits);
        rvRestaurants = findViewById(R.id.rvResturants);
        rvSweet = findViewById(R.id.rvSweet);
        rvPharmacy = findViewById(R.id.rvPharmacy);
        rvPaan = findViewById(R.id.rvPaan);
        rvBooks = findViewById(R.id.rvBooks);
        rvFresh = findViewById(R.id.rvFresh);
        rvHardware = findViewById(R.id.rvHardware);
        rvJewellery = findViewById(R.id.rvJewellery);
        rvServices = findViewById(R.id.tvServices);
        rvTransportation = findViewById(R.id.rvTransportation);
        rvGym = findViewById(R.id.rvGym);
        rvEducation = findViewById(R.id.rvEducational);
        rvInsurance = findViewById(R.id.rvInsurance);
        rvCar = findViewById(R.id.rvCar);
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden explicitly before finishing so it does not stay open over
                // the screen that becomes visible next.
                InputMethodManager inputManager =
                        (InputMethodManager)
                                (CatalogueChooseFromCategory.this).getSystemService(Context.INPUT_METHOD_SERVICE);


                // getCurrentFocus returns null when no view holds focus, so a throwaway View is
                // created just to give hideSoftInputFromWindow an object to read a window token
                // from.
                View v1 = CatalogueChooseFromCategory.this.getCurrentFocus();
                if (v1 == null)
                    v1 = new View(CatalogueChooseFromCategory.this);
                inputManager.hideSoftInputFromWindow(v1.getWindowToken(), 0);
                finish();
            }
        });

        // Looked up separately from the other tiles, but it still has to be assigned before its
        // listener is attached at the end of onCreate.
        rvGardening = findViewById(R.id.rvGr);


        // Every tile follows this shape: a fresh explicit Intent to CatalogueChooseProduct
        // carrying one "catId" value, with no other extras and no finish call.
        rvKiryana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                // Stored as a String extra, so the receiving side must read it with
                // getStringExtra; getIntExtra would not see it.
                i.putExtra("catId", "101");
                startActivity(i);
            }
        });


        rvFashion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "102");
                startActivity(i);
            }
        });

        rvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                // Codes do not follow the on-screen order (Fashion is "102", Mobile "105",
                // Pharmacy "103"). A new tile therefore needs a code checked against all the
                // others to avoid giving two tiles the same one.
                i.putExtra("catId", "105");
                startActivity(i);
            }
        });

        rvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "111");
                startActivity(i);
            }
        });

        rvBabies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "108");
                startActivity(i);
            }
        });

        rvFruits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "112");
                startActivity(i);
            }
        });

        rvRestaurants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "113");
                startActivity(i);
            }
        });

        rvSweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "114");
                startActivity(i);
            }
        });

        rvPharmacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "103");
                startActivity(i);
            }
        });

        rvPaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "115");
                startActivity(i);
            }
        });

        rvBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "116");
                startActivity(i);
            }
        });

        rvFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "117");
                startActivity(i);
            }
        });

        rvHardware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "109");
                startActivity(i);
            }
        });

        rvJewellery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "118");
                startActivity(i);
            }
        });

        rvServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "119");
                startActivity(i);
            }
        });

        rvTransportation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "120");
                startActivity(i);
            }
        });

        rvGym.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "107");
                startActivity(i);
            }
        });

        rvEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "121");
                startActivity(i);
            }
        });


        rvInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "104");
                startActivity(i);
            }
        });

        rvCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                i.putExtra("catId", "106");
                startActivity(i);
            }
        });

        rvGardening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CatalogueChooseFromCategory.this, CatalogueChooseProduct.class);
                // "122" is the highest code sent from this screen.
                i.putExtra("catId", "122");
                startActivity(i);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // MyApplication.goBack is a static flag shared across screens. When this screen returns to
        // the foreground while it is set, it closes at once instead of showing, which lets a
        // back-navigation chain pass through it.
        if (MyApplication.goBack) {
            finish();
        }
    }


    /**
     * Returns the stored language string as well as applying it, so callers can reuse the value
     * without reading preferences again.
     */
    public String loadLanguage() {
        // The helper is given the application context ahead of the static getValue read on the
        // next line.
        SharedPreferenceClass.getInstance(getApplicationContext());
        String lang = SharedPreferenceClass.getValue("language", "");

        setLocale(lang);
        return lang;
    }


    private void setLocale(String lang) {

        // Matching uses contains, not equals, and the branches are checked in order. A stored
        // value holding both "roman" and "ur" therefore takes the first branch and gets en-PK.
        if (lang.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            // Locale.setDefault also changes the process-wide default used by formatting calls
            // that take no locale argument, not just this activity's resources.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // updateConfiguration applies to this activity's Resources object, so only lookups
            // made after this call see the new locale.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }


    }

}
