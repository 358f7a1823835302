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

  public AdClickTask(AdLoader paramAdLoader, AdItem paramAdItem)
  {
    this.loader = paramAdLoader;
    this.item = paramAdItem;
  }

  @Override
  public final void run()
  {
    Object localObject = null;
    Bundle localBundle;
    if (this.item != null)
    {
      String str1 = this.item.getType();
      String str2 = AdLoader.appendQuery(this.loader, this.item.getLink(), str1, this.item.getCid(), this.item.getId());
      int i = this.item.getCid();
      int j = this.item.getId();
      String str3 = this.item.getName();
      String str4 = str2.replace("#adid", Integer.toString(this.item.getId())).replace("#cid", Integer.toString(this.item.getCid()));
      if ((str1.equals("open")) || (str1.equals("regist")) || (str1.equals("install")))
      {
        localBundle = new Bundle();
        localBundle.putString("Name", str3);
        localBundle.putString("Type", str1);
        localBundle.putInt("Cid", i);
        localBundle.putInt("Id", j);
        localBundle.putString("Link", str4);
        localBundle.putInt("ProductType", Constants.adProductType);
      }
      else
      {
        localBundle = null;
      }
      if (str1.equals("open"))
      {
        localObject = new Intent(this.loader.context.getApplicationContext(), AdActivity.class);
        localBundle.putInt("Action", 0);
        ((Intent)localObject).putExtras(localBundle);
      }
      else if (str1.equals("regist"))
      {
        localObject = new Intent(this.loader.context.getApplicationContext(), AdActivity.class);
        localBundle.putInt("Action", 0);
        ((Intent)localObject).putExtras(localBundle);
      }
      else if (str1.equals("install"))
      {
        localBundle.putInt("userdownload", Constants.downMode);
        localObject = new Intent(this.loader.context.getApplicationContext(), AdActivity.class);
        localBundle.putInt("Action", 1);
        ((Intent)localObject).putExtras(localBundle);
      }
      else if (str1.equals("call"))
      {
        // For call ads the link holds the phone number
        String str5 = this.item.getLink();
        if (PhoneNumberUtils.isGlobalPhoneNumber(str5))
          if (!this.loader.permissions.callDirectly)
            localObject = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + str5));
          else
            localObject = new Intent("android.intent.action.CALL", Uri.parse("tel://" + str5));
      }
      if (localObject != null)
        this.loader.context.startActivity((Intent)localObject);
      if (AdLoader.getCallback(this.loader) != null)
        AdLoader.getCallback(this.loader);
    }
  }
}
