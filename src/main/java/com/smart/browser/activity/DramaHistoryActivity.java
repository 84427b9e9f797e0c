/*
 * Opens a screen that hosts one history-list fragment set up from the "type" and "portal" intent
 * extras that Companion.start puts into the launching intent. onCreate sets the layout, paints the
 * status and navigation bars white through ImmersionBar, then calls initFragment. initFragment
 * copies the extras into fields and either reuses a fragment already restored into the container
 * or builds a new one with the fragment's factory. The title is chosen only after that call,
 * because it depends on the type field it fills in. onDestroy repaints both bars with another
 * color.
 */
package com.smart.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.martrix.shorts.alsavex.R;
import com.smart.base.activity.BaseTitleActivity;
import com.smart.browser.AppContext;
import com.smart.browser.main.fragment.DramaHistoryFragment;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class DramaHistoryActivity extends BaseTitleActivity {

   /**
    * Single shared instance, created in the static initializer; callers launch this screen through
    * companion.start.
    */
   public static final Companion companion;

   public Fragment fragment;
   public String portal;
   public String type;

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Set before initFragment so the fragment container is in the view hierarchy when the add
      // transaction runs.
      this.setContentView(R.layout.ad);

      // Style the system bars with white colors while this screen is shown
      ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColorInt(this.getResources().getColor(sg.bigo.ads.R.color.white))
            .navigationBarColorInt(this.getResources().getColor(sg.bigo.ads.R.color.white))
            .navigationBarDarkIcon(true)
              .init();
      this.getTitleView().setBackgroundColor(AppContext.getContext().getResources().getColor(sg.bigo.ads.R.color.white));
      this.initFragment();
      // type stays null until initFragment has run. For example, "type_collect" picks string a5d,
      // while null or any unknown value falls through to a5b.
      if (Objects.equals(type, "type_like")) {
         this.setTitleText(this.getString(R.string.a5c));
      } else if (Objects.equals(type, "type_collect")) {
         this.setTitleText(this.getString(R.string.a5d));
      } else {
         this.setTitleText(this.getString(R.string.a5b));
      }
   }

   @Override
   public void onDestroy() {
      // Repaints both bars with color g_ instead of white, keeping dark status text and navigation
      // icons.
      ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColorInt(this.getResources().getColor(R.color.g_))
            .navigationBarColorInt(this.getResources().getColor(R.color.g_))
            .navigationBarDarkIcon(true)
              .init();
      super.onDestroy();
   }

   @Override
   public void onBackClicked() {
      this.finish();
   }

   public final void initFragment() {
      Intent intent = this.getIntent();
      this.type = intent.getStringExtra("type");
      this.portal = intent.getStringExtra("portal");
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      // After recreation the FragmentManager may already have restored a fragment into this
      // container. A new one is created and added only when none is found.
      this.fragment = supportFragmentManager.findFragmentById(R.id.a5j);
      if (this.fragment == null) {
         DramaHistoryFragment.Factory factory = DramaHistoryFragment.companion;
         String typeArg;
         String portalArg;
         // Missing extras become empty strings, so the factory never receives null.
         if (this.portal == null) {
            portalArg = "";
         } else {
            portalArg = this.portal;
         }

         if (this.type != null) {
            typeArg = this.type;
         } else {
            typeArg = "";
         }

         this.fragment = factory.create(typeArg, portalArg);
      }

      FragmentTransaction transaction = supportFragmentManager.beginTransaction();
      Fragment toAdd = this.fragment;
      // A fragment restored by the FragmentManager is already added, and skipping it avoids adding
      // the same instance twice. commitAllowingStateLoss lets the commit go through even after
      // state is saved, though the change may then be absent from that saved state.
      if (!toAdd.isAdded()) {
         transaction.add(R.id.a5j, toAdd).commitAllowingStateLoss();
      }
   }

   @Override
   public int getTitleBarColor() {
      return sg.bigo.ads.R.color.white;
   }

   @Override
   public String getPageName() {
      return "";
   }

   @Override
   public int getStatusBarColor() {
      return sg.bigo.ads.R.color.white;
   }

   @Override
   public void onTitleRightClicked() {
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public boolean isSlideEnabled() {
      return true;
   }

   static {
      companion = new Companion();
   }

   public static final class Companion {
      public Companion() {
      }

      /**
       * Both strings must be non-null or checkNotNullParameter throws. They are stored under the
       * same "type" and "portal" keys that initFragment reads.
       */
      public final void start(Context context, String portal, String type) {
         Intrinsics.checkNotNullParameter(portal, "portal");
         Intrinsics.checkNotNullParameter(type, "type");
         Intent toStart = new Intent(context, DramaHistoryActivity.class).putExtra("type", type).putExtra("portal", portal);
         context.startActivity(toStart);
      }
   }
}
