/*
 * Lists the supported languages as radio buttons. When one is checked, it saves the language's
 * code and display name to the "YourPlan" preferences, switches the app resources to that locale
 * and relaunches the settings screen. The two arrays are parallel, so the checked button's index
 * picks both the code and the name.
 */
package com.galsatro.noequipment.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galsatro.noequipment.MainActivity.SettingAndReminderActivity;
import com.galsatro.noequipment.R;

import java.util.Locale;

public class LanguageFragment extends Fragment {

    private String languageCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment__language, container, false);
        // Must match languageCodes entry for entry, since both arrays are read with the same
        // index.
        final String languageNames[] = new String[]{"English","French","Hindi","Hrvatski","Italiano","Japanese","Korean","Dutch","Bulgarian","Danish","Deutsch","Spanish","Polish","Russian","Serbian","Turkish","Українська"};
        final String languageCodes[] = new String[]{"en","fr","hi","hr","it","ja","ko","nl","bg","da","de","es","pl","ru","sr","tr","uk"};
        RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.radio_language);
        // Buttons are added in array order, so the button at child index i stands for entry i.
        for (String language: languageNames) {
            RadioButton rdbtn = new RadioButton(getActivity());
            rdbtn.setText(language);
            radioGroup.addView(rdbtn);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Index of the checked button among the group's children; for example, the third
                // button gives 2, which selects "hi" and "Hindi".
                int radio_id = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                languageCode = languageCodes[radio_id];
                SharedPreferences.Editor save_fimnum = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE).edit();
                // SettingsFragment shows the DES_SAVE_SEND name on its language row.
                save_fimnum.putString("NAME_SAVE_SEND", languageCode);
                save_fimnum.putString("DES_SAVE_SEND", languageNames[radio_id]);
                save_fimnum.commit();

                Resources res = getActivity().getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                android.content.res.Configuration conf = res.getConfiguration();
                // Configuration.setLocale needs API 17; older versions set the public locale field
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    conf.setLocale(new Locale(languageCode.toLowerCase()));
                } else {
                    conf.locale = new Locale(languageCode.toLowerCase());
                }
                // Changes the app's resources in place; starting SettingAndReminderActivity again
                // and finishing this activity lets newly inflated views pick up the new locale.
                res.updateConfiguration(conf, dm);
                final Intent startActivityIntent = new Intent(getActivity(), SettingAndReminderActivity.class);
                startActivityIntent.putExtra("ReSe", "Setting");
                startActivity(startActivityIntent);
                getActivity().finish();
            }
        });
        return view;
    }
}
