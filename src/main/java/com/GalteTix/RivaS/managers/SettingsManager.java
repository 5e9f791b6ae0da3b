/*
 * Restyles the remote screen and the sliding menu for a black or white skin. setSkinColor is the
 * entry point and hands off to changeSkinColor, which picks the per-skin image array and
 * background colour and then runs a fixed series of helpers. Each helper reads a resource array of
 * view ids and recolours or reskins every matching view, searching either the remote root view or
 * the activity's sliding menu. The helpers share no fields; their input comes from Context
 * resources, the passed views and the global device state model. The Context must be a
 * RemoteFragmentActivity, because the sliding menu is fetched through a cast.
 */
package com.GalteTix.RivaS.managers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.GalteTix.RivaS.ApplicationConstants;
import com.GalteTix.RivaS.ApplicationDelegate;
import com.GalteTix.RivaS.R;
import com.GalteTix.RivaS.lib.SlidingMenu;
import com.GalteTix.RivaS.models.DeviceStateModel;
import com.GalteTix.RivaS.remote.RemoteFragmentActivity;
import com.ralsavik.textview.LHTTextView;
import com.ralsavik.volumecontrol.ProgressWheel;

public class SettingsManager {


    /**
     * Nothing happens when mainRemoteView is null. Both cases make the same call, and a value
     * matched by neither case leaves every view unchanged.
     */
    public static void setSkinColor(Context context, ApplicationConstants.SKIN_COLOR skinColor, View mainRemoteView, ProgressWheel progressWheel) {
        if (mainRemoteView != null) {
            switch (skinColor) {
                case BLACK:
                    changeSkinColor(context, mainRemoteView, skinColor, progressWheel);
                    break;

                case WHITE:
                    changeSkinColor(context, mainRemoteView, skinColor, progressWheel);
                    break;
            }
        }

    }

    /**
     * The black image array is opened first and replaced by the white one only for WHITE. It is
     * recycled before the reassignment, so only one array stays open. The background colour
     * switches from Color.BLACK to Color.WHITE in the same branch.
     */
    private static void changeSkinColor(Context context, View skinCorrectedView, ApplicationConstants.SKIN_COLOR skinColor, ProgressWheel progressWheel) {
        TypedArray blackTypedArray = context.getResources().obtainTypedArray(R.array.black_skin_image_array);
        int backGroundColor = Color.BLACK;
        if (skinColor == ApplicationConstants.SKIN_COLOR.WHITE) {
            blackTypedArray.recycle();
            blackTypedArray = context.getResources().obtainTypedArray(R.array.white_skin_image_array);
            backGroundColor = Color.WHITE;
        }
        // A Context that is not a RemoteFragmentActivity makes this cast throw ClassCastException.
        RemoteFragmentActivity activity = (RemoteFragmentActivity) context;
        SlidingMenu menu = activity.getSlidingMenu();

        // setSkin recycles the image array it receives, so blackTypedArray must not be touched
        // after this call.
        setSkin(context, skinCorrectedView, blackTypedArray, backGroundColor);
        setScreenBackgroundColor(context, skinCorrectedView, skinColor);
        // These menu helpers receive the SlidingMenu as the View to search, so their ids must live
        // inside the menu and not the remote view.
        setTextColor(context, menu, skinColor);
        setCheckMark(context, menu, skinColor);
        setRightArrow(context, menu, skinColor);
        setRimColor(context, skinCorrectedView, skinColor, progressWheel);
        setTextColorForRemoteScreen(context, skinCorrectedView, skinColor);
        setColorForTextIndicators(context, menu, skinColor);
        setImageForDialerLogo(skinCorrectedView, skinColor);
    }

    /**
     * This method is public and can redraw the dial logo on its own. When no device state model
     * exists yet, a temporary one with power mode off is used, so the plain logo is shown; that
     * model is not stored anywhere. Any skin other than BLACK gets the white artwork.
     */
    public static void setImageForDialerLogo(View mainRemoteView, ApplicationConstants.SKIN_COLOR skinColor) {
        DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
        if (deviceStateModel == null) {
            deviceStateModel = new DeviceStateModel();
            deviceStateModel.isPowerModeOn = false;
        }
        // The root view must contain this id as an ImageView for setImageResource to succeed.
        ImageView powerModeButton = (ImageView) mainRemoteView.findViewById(R.id.volume_knob_dial_circle_logo_button);
        if (skinColor == ApplicationConstants.SKIN_COLOR.BLACK) {
            if (deviceStateModel.isPowerModeOn) {
                powerModeButton.setImageResource(R.drawable.dial_circle_logo_power_mode_on);
            } else {
                powerModeButton.setImageResource(R.drawable.dial_circle_logo);
            }
        } else {
            if (deviceStateModel.isPowerModeOn) {
                powerModeButton.setImageResource(R.drawable.white_dial_circle_logo_power_mode_on);
            } else {
                powerModeButton.setImageResource(R.drawable.white_dial_circle_logo);
            }
        }

    }

    /**
     * Every id in text_color_resources_array must resolve to an LHTTextView inside the menu. All
     * of them get the same accent colour for the chosen skin.
     */
    private static void setColorForTextIndicators(Context context, View correctedMenu, ApplicationConstants.SKIN_COLOR skinColor) {
        int textColor = context.getResources().getColor(R.color.riva_turbo_x);
        if (skinColor == ApplicationConstants.SKIN_COLOR.WHITE) {
            textColor = context.getResources().getColor(R.color.white_riva_turbo_x);
        }
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.text_color_resources_array);
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, 0);
            LHTTextView textView = ((LHTTextView) correctedMenu.findViewById(id));
            textView.setTextColor(textColor);
        }
        typedArray.recycle();
    }

    /**
     * A single Drawable instance is loaded once and set as the background of every listed
     * ImageView.
     */
    private static void setRightArrow(Context context, View correctedMenu, ApplicationConstants.SKIN_COLOR skinColor) {
        Drawable rightArrowDrawable = context.getResources().getDrawable(R.drawable.right_arrow);
        if (skinColor == ApplicationConstants.SKIN_COLOR.WHITE) {
            rightArrowDrawable = context.getResources().getDrawable(R.drawable.white_right_arrow);
        }
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.right_arrow_resources_array);
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, 0);
            ImageView imageView = ((ImageView) correctedMenu.findViewById(id));
            imageView.setBackgroundDrawable(rightArrowDrawable);
        }
        typedArray.recycle();
    }

    /**
     * The two arrays are paired by index: the view at position i of the id array gets the colour
     * at position i of the colour array. For example, the third id is painted with the third
     * colour, so both skin colour arrays must list their entries in the same order as the id
     * array.
     */
    private static void setTextColorForRemoteScreen(Context context, View remotePageView, ApplicationConstants.SKIN_COLOR skinColor) {
        TypedArray viewsHavingDifferentTextViewColors = context.getResources().obtainTypedArray(R.array.resources_array_with_different_text_colors);
        TypedArray typedArrayColors = context.getResources().obtainTypedArray(R.array.black_skin_resources_color_array);

        // The black colour array is recycled before being replaced, and the one finally in use is
        // recycled at the end of the method.
        if (skinColor == ApplicationConstants.SKIN_COLOR.WHITE) {
            typedArrayColors.recycle();
            typedArrayColors = context.getResources().obtainTypedArray(R.array.white_skin_resources_color_array);
        }
        for (int i = 0; i < viewsHavingDifferentTextViewColors.length(); i++) {
            int id = viewsHavingDifferentTextViewColors.getResourceId(i, 0);
            TextView textView = ((TextView) remotePageView.findViewById(id));
            textView.setTextColor(typedArrayColors.getColor(i, 0));
        }
        viewsHavingDifferentTextViewColors.recycle();
        typedArrayColors.recycle();
    }

    /**
     * The rim and bar colours of the volume wheel come from separate resources. Any non-BLACK skin
     * uses the white pair.
     */
    private static void setRimColor(Context context, View remotePageView, ApplicationConstants.SKIN_COLOR skinColor, ProgressWheel progressWheel) {
        if (skinColor == ApplicationConstants.SKIN_COLOR.BLACK) {
            progressWheel.setRimColor(context.getResources().getColor(R.color.rim_color));
            progressWheel.setBarColor(context.getResources().getColor(R.color.riva_turbo_x));
        } else {
            progressWheel.setRimColor(context.getResources().getColor(R.color.white_riva_turbo_rim_color));
            progressWheel.setBarColor(context.getResources().getColor(R.color.white_riva_turbo_x));
        }

    }

    /**
     * One drawable, chosen by skin, is shared as the background of every check-mark ImageView in
     * the menu.
     */
    private static void setCheckMark(Context context, View correctedMenu, ApplicationConstants.SKIN_COLOR skinColor) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.checkmark_icon);
        if (skinColor == ApplicationConstants.SKIN_COLOR.WHITE) {
            drawable = context.getResources().getDrawable(R.drawable.white_checkmark_icon);
        }
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.check_mark_resources_array);
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, 0);
            ImageView imageView = ((ImageView) correctedMenu.findViewById(id));
            imageView.setBackgroundDrawable(drawable);
        }
        typedArray.recycle();
    }

    /**
     * Three skin-dependent values are chosen up front: a plain text colour for the listed
     * TextViews, the accent colour for the speaker name field, and a ColorStateList so the radio
     * button text colour can vary by view state.
     */
    private static void setTextColor(Context context, View correctedMenu, ApplicationConstants.SKIN_COLOR skinColor) {
        TypedArray viewsHavingTextViews = context.getResources().obtainTypedArray(R.array.resources_array_for_text_color);
        int textColor = context.getResources().getColor(R.color.setting);
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.black_skin_text_color);
        int nameColor = context.getResources().getColor(R.color.riva_turbo_x);
        if (skinColor == ApplicationConstants.SKIN_COLOR.WHITE) {
            textColor = context.getResources().getColor(R.color.white_setting);
            colorStateList = context.getResources().getColorStateList(R.color.white_skin_text_color);
            nameColor = context.getResources().getColor(R.color.white_riva_turbo_x);
        }
        for (int i = 0; i < viewsHavingTextViews.length(); i++) {
            int id = viewsHavingTextViews.getResourceId(i, 0);
            TextView textView = ((TextView) correctedMenu.findViewById(id));
            textView.setTextColor(textColor);
        }
        // The speaker name field takes the accent colour and not the plain text colour.
        setSpeakerNameColor(correctedMenu, nameColor);

        viewsHavingTextViews.recycle();

        // The variable is reused for the radio-button id array only after the first array has been
        // recycled.
        viewsHavingTextViews = context.getResources().obtainTypedArray(R.array.settings_item_text_resources_radio_button_array);
        for (int i = 0; i < viewsHavingTextViews.length(); i++) {
            int id = viewsHavingTextViews.getResourceId(i, 0);
            RadioButton radioButton = ((RadioButton) correctedMenu.findViewById(id));
            radioButton.setTextColor(colorStateList);
        }
        viewsHavingTextViews.recycle();
    }

    /**
     * The menu must contain speaker_name_edittext as an EditText.
     */
    private static void setSpeakerNameColor(View correctedMenu, int textColor) {
        EditText editText = ((EditText) correctedMenu.findViewById(R.id.speaker_name_edittext));
        editText.setTextColor(textColor);
    }

    /**
     * The same stripe colour goes to three views: the sliding menu, the remote_control_layout
     * child and the remote root itself.
     */
    private static void setScreenBackgroundColor(Context context, View remotePageView, ApplicationConstants.SKIN_COLOR skinColor) {
        RemoteFragmentActivity activity = (RemoteFragmentActivity) context;
        SlidingMenu menu = activity.getSlidingMenu();
        View correctedMenu = remotePageView.findViewById(R.id.remote_control_layout);
        int color = context.getResources().getColor(R.color.setting_stripe);
        if (skinColor == ApplicationConstants.SKIN_COLOR.WHITE) {
            color = context.getResources().getColor(R.color.white_setting_stripe);
        }
        menu.setBackgroundColor(color);
        correctedMenu.setBackgroundColor(color);
        remotePageView.setBackgroundColor(color);
    }

    /**
     * The method works in two passes. First, position i of resource_array supplies a view id and
     * position i of the skin image array supplies that view's drawable, so the two arrays must
     * stay aligned entry by entry. Second, every view in the background-colour id array gets the
     * flat colour; that single id list is used for both skins. Finally it recycles the image array
     * it was given, so the caller hands that array over.
     */
    private static void setSkin(Context context, View remotePageView, TypedArray blackTypedArray, int backGroundColor) {
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.resource_array);
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, 0);
            View view = remotePageView.findViewById(id);
            view.setBackgroundDrawable(blackTypedArray.getDrawable(i));
        }
        typedArray.recycle();
        typedArray = context.getResources().obtainTypedArray(R.array.black_skin_resources_array_for_background_color);
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, 0);
            View view = remotePageView.findViewById(id);
            view.setBackgroundColor(backGroundColor);
        }
        typedArray.recycle();
        blackTypedArray.recycle();
    }
}
