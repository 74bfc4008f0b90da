/*
 * Fills or hides a pair of TextViews that show a vehicle's tag line, with a Font Awesome glyph
 * beside it.
 */
package com.OBRERIO.traderonline.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.OBRERIO.traderonline.R;
import com.OBRERIO.traderonline.data.model.VehicleModel;

public class TagLineBuilder {

  /**
   * A null or empty tag line hides both views. Otherwise the glyph defaults to the bookmark icon
   * in the solid font.
   */
  public static void buildTagLine(Context context, VehicleModel vehicle, TextView tagLineIcon, TextView tagLineText) {
    if(vehicle.getTagLine() != null && vehicle.getTagLine().length() > 0) {
      Typeface font = ResourcesCompat.getFont(context, R.font.fa_solid_900);
      String icon = ResUtil.getInstance().getString(R.string.fa_icon_bookmark);
      if(vehicle.getTagIcon() != null) {
        try {
          // The part after the first "fa-" has its hyphens turned into underscores and gets the
          // prefix "fa_icon_"; for example, "fa fa-star-o" gives "fa_icon_star_o", and its "_o"
          // switches to the regular font. The resource is then found by that name. Any exception,
          // such as a name with no "fa-" (index 1 out of bounds), restores the bookmark glyph.
          String iconId = "fa_icon_" + vehicle.getTagIcon().split("fa-")[1].replaceAll("-", "_");
          if (iconId.contains("_o"))
            font = ResourcesCompat.getFont(context, R.font.fa_regular_400);
          int iconRes = context.getResources().getIdentifier(iconId, "string", context.getPackageName());
          icon = ResUtil.getInstance().getString(iconRes);
        } catch (Exception e) { icon = ResUtil.getInstance().getString(R.string.fa_icon_bookmark); }
      }
      //set fontawesome typeface for icon
      tagLineIcon.setTypeface(font);
      tagLineIcon.setText(icon);
      tagLineText.setText(vehicle.getTagLine());
      tagLineIcon.setVisibility(View.VISIBLE);
      tagLineText.setVisibility(View.VISIBLE);
    } else {
      tagLineIcon.setVisibility(View.GONE);
      tagLineText.setVisibility(View.GONE);
    }
  }
}
