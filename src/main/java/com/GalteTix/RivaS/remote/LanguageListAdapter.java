/*
 * Supplies the rows of a language picker from a list of language names. Each row shows a name, and
 * the row whose name equals the stored selected language gets a checkmark and a theme-dependent
 * text color. The selected language is read once, in the constructor, so a preference change shows
 * only after a new adapter is built.
 */
package com.GalteTix.RivaS.remote;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalteTix.RivaS.R;
import com.GalteTix.RivaS.managers.SharedPreferenceManager;
import com.GalteTix.RivaS.utility.AppUtility;

import java.util.ArrayList;

public class LanguageListAdapter extends BaseAdapter {

	private ArrayList<String> languages;
	private Context context;
	private String selectedLanguage;
	

	public LanguageListAdapter(Context context, ArrayList<String> languages) {
		this.languages = languages;
		this.context = context;
		// The selection is captured once here; getView compares against this copy, not against the
		// live preference.
		this.selectedLanguage = SharedPreferenceManager.getSharedInstance().getSelectedLanguage();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list asks for no items.
		return languages == null ? 0: languages.size();
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	
	@Override
	public String getItem(int pos) {
		return languages.get(pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	

		// A recycled row is reused as is, so every styling choice below must be set on both
		// branches to clear leftovers from the row's previous language.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(context.getResources().getLayout(R.layout.language_list_item_layout), null);
		}
		
		
		String languageName = languages.get(position);
		TextView languageNameTextView = (TextView) convertView.findViewById(R.id.language_name);
		languageNameTextView.setText(languageName);
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.selected_language_image_view);
		
		// The match is exact string equality, so a stored value that differs in case or spacing
		// matches no row; a null selection also matches none.
		if(languageName.equals(selectedLanguage)){
			int textColor;
			
			if(AppUtility.isThemeWhite()){
				textColor = context.getResources().getColor(R.color.white_riva_turbo_x); 
				imageView.setImageResource(R.drawable.white_checkmark_icon);
			}
			else{
				textColor = context.getResources().getColor(R.color.speaker_name_text_color);
				imageView.setImageResource(R.drawable.checkmark_icon);
			}
			
			languageNameTextView.setTextColor(textColor);
			imageView.setVisibility(View.VISIBLE);
		}
		else{
			// Resetting color and hiding the checkmark here undoes the selected styling a recycled
			// row may still carry.
			languageNameTextView.setTextColor(Color.BLACK);
			imageView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
