package com.eldatix.daohang.util;

import android.os.Handler;
import android.os.Looper;

public final class ClickDebouncer {
   boolean clicked = false;
   private Handler handler = new Handler(Looper.getMainLooper());
   private Runnable resetTask = new Runnable() {
      public final void run() {
         clicked = false;
      }
   };
   
   // Returns true when called again within 2 seconds of the first call; the next call starts over
   public final boolean isDoubleClick() {
      boolean rc = true;
      if (clicked) {
         handler.removeCallbacks(resetTask);
         clicked = false;
      } else {
         clicked = true;
         handler.postDelayed(resetTask, 2000L);
         rc = false;
      }

      return rc;
   }
}
