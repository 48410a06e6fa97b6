/*
 * Builds a screen of signal category tiles in a two-column staggered grid, with two buttons that
 * ButtonClickListener routes to buy signals and patterns. onCreateView inflates the layout into
 * rootView, which every later step and getRootView read. It then starts loadCategories and at once
 * builds the grid with setupRecyclerView from whatever categoryIds already holds. When the request
 * returns, the ids replace categoryIds and setupRecyclerView runs again, rebuilding the adapter
 * instead of updating it. Pull-to-refresh repeats the request, and a guide highlights the
 * old-signals button while a preference flag is unset.
 */
package ir.pelnevik.bourse.ui.signal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chart.SpacingItemDecoration;
import app.chart.UiHelper;
import app.chart.ApiClient;
import app.chart.ViewIds;
import app.adapters.CategoryGridAdapter;
import app.api.GeneralSignalsApi;
import app.signal.OldSignalsShowcaseListener;

import ir.pelnevik.bourse.App;
import ir.pelnevik.bourse.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

public final class GeneralSignalsCategoriesFragment extends Fragment {
   /**
    * Assigned only in onCreateView; each reader, including getRootView, throws
    * UninitializedPropertyAccessException while it is still null.
    */
   public View rootView;
   public StaggeredGridLayoutManager viewManager;
   public RecyclerView recyclerView;
   /**
    * Replaced by a new CategoryGridAdapter on each successful setupRecyclerView call.
    */
   public RecyclerView.Adapter<?> viewAdapter;
   /**
    * Raw map that clearViewCache empties when the view is destroyed; nothing here fills it.
    */
   public HashMap cache;
   /**
    * Ids from the last non-null categories response, in response order; this same list object is
    * handed to each new CategoryGridAdapter and is cleared and refilled in place.
    */
   public ArrayList<Integer> categoryIds = new ArrayList<>();

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // A null inflater throws with the parameter name before anything is inflated.
      if (inflater == null) {
         Intrinsics.throwJavaNpe("inflater");
         throw null;
      }
      View view = inflater.inflate(R.layout.fragment_general_signals_categories, container, false);
      // Throws if inflate returned null; the quoted text is only the diagnostic message.
      Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026gories, container, false)");
      this.rootView = view;
      // 2 vertical spans. setupRecyclerView replaces
      // this manager with a fresh one of the same shape.
      this.viewManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
      StaggeredGridLayoutManager manager = this.viewManager;
      if (manager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewManager");
         throw null;
      }
      manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
      View root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }
      RecyclerView recycler = (RecyclerView) root.findViewById(ViewIds.recycler_general_signals_category);
      // Fixed size lets the RecyclerView skip measuring itself again when the adapter contents
      // change.
      recycler.setHasFixedSize(true);
      manager = this.viewManager;
      if (manager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewManager");
         throw null;
      }
      recycler.setLayoutManager(manager);
      Intrinsics.checkExpressionValueIsNotNull(recycler, "root.recycler_general_si\u2026r = viewManager\n        }");
      this.recyclerView = recycler;
      // The spacing decoration is added only here, not in setupRecyclerView; rebuilding the grid
      // finds the same RecyclerView, so the decorations do not stack.
      SpacingItemDecoration decoration = new SpacingItemDecoration(UiHelper.helper.dpToPx(3));
      recycler = this.recyclerView;
      if (recycler == null) {
         Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
         throw null;
      }
      recycler.addItemDecoration(decoration);

      UiHelper.Helper helper = UiHelper.helper;
      Context context = this.getContext();
      // getContext returns null when the fragment is not attached to a host, and in that case this
      // throws.
      if (context == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }
      Button button = (Button) root.findViewById(ViewIds.btn_old_signals);
      Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_old_signals");
      helper.setButtonIcon(context, button, R.drawable.ic_history_black_24dp);
      helper = UiHelper.helper;
      context = this.getContext();
      if (context == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }
      button = (Button) root.findViewById(ViewIds.btn_patterns);
      Intrinsics.checkExpressionValueIsNotNull(button, "root.btn_patterns");
      helper.setButtonIcon(context, button, R.drawable.ic_timeline_black_24dp);
      // The request is asynchronous, so the grid built on the next line uses the categoryIds kept
      // by this fragment instance, empty the first time, and is built again when the response
      // arrives.
      this.loadCategories();
      this.setupRecyclerView();
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }

      ((Button) root.findViewById(ViewIds.btn_old_signals)).setOnClickListener(new ButtonClickListener(0, this));
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }

      ((Button) root.findViewById(ViewIds.btn_patterns)).setOnClickListener(new ButtonClickListener(1, this));
      helper = UiHelper.helper;
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }

      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root.findViewById(ViewIds.swiperefresh);
      Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "root.swiperefresh");
      helper.styleRefreshLayout(refreshLayout);
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }

      ((SwipeRefreshLayout) root.findViewById(ViewIds.swiperefresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            // loadCategories only enqueues the request and returns, so the spinner is stopped
            // below before any response arrives; the grid changes later through the callback.
            GeneralSignalsCategoriesFragment.this.loadCategories();
            SwipeRefreshLayout layout = (SwipeRefreshLayout) GeneralSignalsCategoriesFragment.getRootView(GeneralSignalsCategoriesFragment.this).findViewById(ViewIds.swiperefresh);
            Intrinsics.checkExpressionValueIsNotNull(layout, "root.swiperefresh");
            if (layout.isRefreshing()) {
               layout = (SwipeRefreshLayout) GeneralSignalsCategoriesFragment.getRootView(GeneralSignalsCategoriesFragment.this).findViewById(ViewIds.swiperefresh);
               Intrinsics.checkExpressionValueIsNotNull(layout, "root.swiperefresh");
               layout.setRefreshing(false);
            }

         }
      });
      helper = UiHelper.helper;
      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }

      helper.applyFontRecursive((ViewGroup) root);
      // Default shared preferences of the context, read here for the flag and also passed on to
      // the guide listener.
      SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());
      // The showcase appears on every view creation while this flag is absent or false. This class
      // never writes it; the preferences are passed to OldSignalsShowcaseListener.
      boolean oldSignalsShowcaseSeen = sharedPref.getBoolean("showcase_btn_old_signals", false);
      if (!oldSignalsShowcaseSeen) {
         // The guide targets the old-signals button, places itself automatically and is dismissed
         // by a tap anywhere.
         GuideView.Builder showcase = new GuideView.Builder(this.getContext());
         showcase.setTitle("\u0633\u06cc\u06af\u0646\u0627\u0644 \u0647\u0627\u06cc \u062e\u0631\u06cc\u062f");
         showcase.setContentText("\u062f\u0631 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0633\u06cc\u06af\u0646\u0627\u0644 \u0647\u0627\u06cc \u062e\u0631\u06cc\u062f \u06af\u0630\u0634\u062a\u0647 \u0648 \u0645\u06cc\u0632\u0627\u0646 \u0633\u0648\u062f \u0648 \u0632\u06cc\u0627\u0646 \u0647\u0631 \u0633\u06cc\u06af\u0646\u0627\u0644 \u0631\u0627 \u0645\u0634\u0627\u0647\u062f\u0647 \u0646\u0645\u0627\u06cc\u06cc\u062f");
         showcase.setGravity(Gravity.auto);
         showcase.setDismissType(DismissType.anywhere);
         root = this.rootView;
         if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
         }

         showcase.setTargetView((Button) root.findViewById(ViewIds.btn_old_signals));
         showcase.setContentTextSize(12);
         showcase.setTitleTextSize(14);
         showcase.setContentTypeFace(App.Companion.getFontPersian());
         showcase.setTitleTypeFace(App.Companion.getFontPersian());
         // The listener receives this fragment and the preferences; what it does on dismissal
         // decides whether the guide shows again at the next view creation.
         showcase.setGuideListener(new OldSignalsShowcaseListener(this, sharedPref));
         showcase.build().show();
      }

      root = this.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }

      // Returns the same view stored in rootView, which getRootView and the callbacks read
      // afterwards.
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Only the cache map is emptied; rootView, recyclerView and the adapter stay referenced
      // after the view is destroyed.
      clearViewCache();
   }

   /**
    * Static accessor used by ButtonClickListener and the refresh callback; called before
    * onCreateView has set rootView, it throws.
    */
   public static final View getRootView(GeneralSignalsCategoriesFragment fragment) {
      View root = fragment.rootView;
      if (root == null) {
         Intrinsics.throwUninitializedPropertyAccessException("root");
         throw null;
      }

      return root;
   }

   /**
    * Replaces the layout manager and adapter on each call: a new two-span manager that moves items
    * between spans to fill gaps, then a CategoryGridAdapter over six fixed signal types, the nav
    * controller and the shared categoryIds list.
    */
   public final void setupRecyclerView() {
      // Any exception is caught, including the uninitialized-property throws below and the
      // IllegalStateException from findNavController when there is no NavController. A failure
      // after the layout manager is set leaves the new manager with the previous adapter.
      try {
         this.viewManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
         StaggeredGridLayoutManager manager = this.viewManager;
         if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewManager");
            throw null;
         }
         manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
         View root = this.rootView;
         if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
         }

         RecyclerView view = (RecyclerView) root.findViewById(ViewIds.recycler_general_signals_category);
         view.setHasFixedSize(true);
         manager = this.viewManager;
         if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewManager");
            throw null;
         }

         view.setLayoutManager(manager);
         Intrinsics.checkExpressionValueIsNotNull(view, "root.recycler_general_si\u2026viewManager\n            }");
         this.recyclerView = view;
         // The tile list is fixed in this order; only categoryIds varies between rebuilds.
         GeneralSignalsApi.SignalType[] types = new GeneralSignalsApi.SignalType[]{GeneralSignalsApi.SignalType.MAX_DIFF_POSITIVE, GeneralSignalsApi.SignalType.MAX_DIFF_NEGATIVE, GeneralSignalsApi.SignalType.QUEUE_GONE_POSITIVE, GeneralSignalsApi.SignalType.QUEUE_GONE_NEGATIVE, GeneralSignalsApi.SignalType.MAX_VOLUME_POSITIVE, GeneralSignalsApi.SignalType.RESISTANCE_SUPPORT};
         // Arrays.asList is copied into a new ArrayList so the adapter gets a resizable list of
         // its own.
         this.viewAdapter = new CategoryGridAdapter(types.length == 0 ? new ArrayList<>() : new ArrayList<>(Arrays.asList(types)), NavHostFragment.findNavController(this), this.categoryIds);
         RecyclerView recycler = this.recyclerView;
         if (recycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
         }

         RecyclerView.Adapter<?> adapter = this.viewAdapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewAdapter");
            throw null;
         }

         recycler.setAdapter(adapter);
      } catch (Exception e) {
         // the list is simply left as it was when it cannot be built
      }
   }

   public void clearViewCache() {
      if (this.cache != null) {
         this.cache.clear();
      }

   }

   /**
    * Requests categories for the current date through a service created on each call. Retrofit
    * delivers the result later, on the main thread by default on Android, and overlapping calls
    * (such as the initial load followed by a refresh) can each rebuild the grid.
    */
   public final void loadCategories() {
      ApiClient.serviceFactory.create(GeneralSignalsApi.class).getSignalCategories(new Date()).enqueue(new Callback<ArrayList<GeneralSignalsApi.Category>>() {
         @Override
         public void onResponse(Call<ArrayList<GeneralSignalsApi.Category>> call, Response<ArrayList<GeneralSignalsApi.Category>> response) {
            if (call == null) {
               Intrinsics.throwJavaNpe("call");
               throw null;
            }
            if (response == null) {
               Intrinsics.throwJavaNpe("response");
               throw null;
            }
            // Retrofit gives a null body for non-2xx responses, so those leave categoryIds and the
            // grid unchanged.
            ArrayList<GeneralSignalsApi.Category> categories = response.body();
            if (categories != null) {
               // Replaced, not appended: categories with ids 4 and 7 leave exactly [4, 7] whatever
               // was held before, and an empty list body empties it.
               GeneralSignalsCategoriesFragment.this.categoryIds.clear();

               for (GeneralSignalsApi.Category category : categories) {
                  GeneralSignalsCategoriesFragment.this.categoryIds.add(Integer.valueOf(category.getId()));
               }

               // Rebuilds the whole adapter instead of notifying the existing one; any failure in
               // the rebuild is swallowed inside setupRecyclerView.
               GeneralSignalsCategoriesFragment.this.setupRecyclerView();
            }

         }

         @Override
         public void onFailure(Call<ArrayList<GeneralSignalsApi.Category>> call, Throwable t) {
            // Network and conversion failures pass only these checks; the grid keeps its last
            // contents and nothing is shown to the user.
            if (call == null) {
               Intrinsics.throwJavaNpe("call");
               throw null;
            }
            if (t == null) {
               Intrinsics.throwJavaNpe("t");
               throw null;
            }
         }
      });
   }
}
