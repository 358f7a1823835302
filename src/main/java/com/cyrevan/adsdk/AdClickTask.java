/*
 * Turns a clicked ad item into an Activity launch from the loader's context. It builds the click
 * URL with AdLoader.appendQuery and fills in the "#adid" and "#cid" placeholders. For "open",
 * "regist" and "install" it packs the item's fields into a Bundle for an AdActivity intent. For
 * "call" it dials the number held in the link. Nothing is launched when the item is null or the
 * type matches none of the four.
 */
package com.cyrevan.adsdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;

import com.cyrevan.sdk.AdActivity;
import com.cyrevan.sdk.AdLoader;

public final class AdClickTask
  implements Runnable
{
  private final AdItem item;
  private AdLoader loader = null;

  public AdClickTask(AdLoader loader, AdItem item)
  {
    this.loader = loader;
    this.item = item;
  }

  @Override
  public final void run()
  {
    Intent intent = null;
    Bundle bundle;
    if (this.item != null)
    {
      String type = this.item.getType();
      String url = AdLoader.appendQuery(this.loader, this.item.getLink(), type, this.item.getCid(), this.item.getId());
      int cid = this.item.getCid();
      int id = this.item.getId();
      String name = this.item.getName();
      // Placeholders are replaced after appendQuery, so with id 7 and cid 3, "a=#adid&c=#cid"
      // becomes "a=7&c=3".
      String link = url.replace("#adid", Integer.toString(this.item.getId())).replace("#cid", Integer.toString(this.item.getCid()));
      // Only these three types get a Bundle; any other type leaves it null, so no other branch may
      // use bundle.
      if ((type.equals("open")) || (type.equals("regist")) || (type.equals("install")))
      {
        bundle = new Bundle();
        bundle.putString("Name", name);
        bundle.putString("Type", type);
        bundle.putInt("Cid", cid);
        bundle.putInt("Id", id);
        bundle.putString("Link", link);
        bundle.putInt("ProductType", Constants.adProductType);
      }
      else
      {
        bundle = null;
      }
      if (type.equals("open"))
      {
        intent = new Intent(this.loader.context.getApplicationContext(), AdActivity.class);
        // Action 0 is shared by "open" and "regist"; "install" uses 1.
        bundle.putInt("Action", 0);
        intent.putExtras(bundle);
      }
      else if (type.equals("regist"))
      {
        intent = new Intent(this.loader.context.getApplicationContext(), AdActivity.class);
        bundle.putInt("Action", 0);
        intent.putExtras(bundle);
      }
      else if (type.equals("install"))
      {
        // Install launches also carry the configured download mode.
        bundle.putInt("userdownload", Constants.downMode);
        intent = new Intent(this.loader.context.getApplicationContext(), AdActivity.class);
        bundle.putInt("Action", 1);
        intent.putExtras(bundle);
      }
      else if (type.equals("call"))
      {
        // For call ads the link holds the phone number
        String number = this.item.getLink();
        // Only numbers that pass isGlobalPhoneNumber get an intent. With callDirectly, CALL places
        // the call at once; otherwise DIAL opens the dialer with the number filled in.
        if (PhoneNumberUtils.isGlobalPhoneNumber(number))
          if (!this.loader.permissions.callDirectly)
            intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
          else
            intent = new Intent("android.intent.action.CALL", Uri.parse("tel://" + number));
      }
      // The intent stays null for unknown types or rejected numbers, so no Activity is started.
      if (intent != null)
        this.loader.context.startActivity(intent);
    }
  }
}
