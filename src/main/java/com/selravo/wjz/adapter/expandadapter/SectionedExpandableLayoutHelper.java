/*
 * Builds the flat row list a RecyclerView shows from an ordered map of section headers to their
 * bills, with optional suggestion and chart placeholder rows first. The constructor gives the view
 * a LinearLayoutManager and a SectionedExpandableUserBillAdapter that holds this same items list,
 * so every change to items needs a notify call afterwards. setSections replaces the map and
 * rebuilds the list. The adapter reports header taps back through onSectionStateChanged, which
 * sets the header's isExpanded and rebuilds, so only open sections show their bills. The
 * suggestion row can be added or removed at the head without a rebuild.
 */
package com.selravo.wjz.adapter.expandadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.home.card.light.ILightClickListener;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.HomeChartEmpterModel;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.view.SuggestionEmpterModel;
import com.lanrovan.wjz.common.point.PointSdkWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionedExpandableLayoutHelper implements SectionStateChangeListener {

  private LinkedHashMap<SectionUserBill, List<UserBill>> sections = new LinkedHashMap<>();
  /**
   * The adapter is handed this same list in the constructor, so it is cleared and refilled in
   * place and never replaced.
   */
  private ArrayList<Object> items = new ArrayList<>();

  private SectionedExpandableUserBillAdapter adapter;

  private boolean showHomeChart;

  /**
   * Contructor for the layout helper
   *
   */
  public SectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView, ItemClickListener listener) {
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    adapter = new SectionedExpandableUserBillAdapter(context, items, listener, this);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Get the items that represent a heterogeneous dataset containing both sections and items.
   *
   * @return The heterogeneous list of items that are to be displayed in the RecyclerView
   */
  public ArrayList<Object> getItems() {
    return items;
  }

  public void setShowHomeChart(boolean showHomeChart) {
    this.showHomeChart = showHomeChart;
  }

    public SectionedExpandableUserBillAdapter getAdapter() {
      return adapter;
    }

    public void refresh() {
        rebuildItems();
        adapter.notifyDataSetChanged();
    }

    public void notifyAdapter(){
      adapter.notifyDataSetChanged();
    }

    public void setHeaderView(View header) {
        adapter.setAdviceView(header);
    }


    public void setLightClickListener(ILightClickListener listener) {
        adapter.setLightClickListener(listener);
    }

    public void setBudgetAdvice(BudgetAdviceDb changeBudgetAdvice) {
        adapter.setBudgetAdvice(changeBudgetAdvice);
    }


    public void onResume() {
        adapter.refreshData();
    }


    private void rebuildItems() {

        // Checks whether a suggestion row was at the head before clearing, so one added through
        // addSuggestion survives the rebuild. The chart row is added only while showHomeChart is
        // set.
        boolean hasSuggestion = !items.isEmpty() && items.get(0) instanceof SuggestionEmpterModel;
        items.clear();
        if (hasSuggestion) {
            items.add(new SuggestionEmpterModel());
        }
        if(adapter != null && showHomeChart){
            items.add(new HomeChartEmpterModel());
        }
        // LinkedHashMap keeps insertion order, so headers appear in the order the map was built,
        // and a collapsed header adds only itself. For example, two sections with the first
        // expanded holding 3 bills give header, 3 bills, header: 5 rows plus any placeholders.
        for (Map.Entry<SectionUserBill, List<UserBill>> section : sections.entrySet()) {
            items.add(section.getKey());
            if (section.getKey().isExpanded) {
                items.addAll(section.getValue());
            }
        }
    }


  @Override
  public void onSectionStateChanged(SectionUserBill sectionUserBill, boolean isOpen) {
    if(isOpen){
      PointSdkWrapper.logEvent("DateBill_Unfold");
    }else{
      PointSdkWrapper.logEvent("DateBill_Fold");
    }
    sectionUserBill.isExpanded = isOpen;
    refresh();
  }

    /**
   * Set the data set for this layout helper
   */
  public synchronized void setSections(LinkedHashMap<SectionUserBill, List<UserBill>> sections) {
    this.sections = sections;
    refresh();
  }

  public synchronized void addSuggestion() {

    // Inserts at the head only when no suggestion row is already there, so repeated calls leave a
    // single row. The next rebuildItems keeps it through the head check.
    if(items.size() > 0){
      if(! (items.get(0) instanceof SuggestionEmpterModel)){
        items.add(0, new SuggestionEmpterModel());
        notifyAdapter();
      }
    }else {
      items.add(0, new SuggestionEmpterModel());
      notifyAdapter();
    }

  }

  public void removeSuggestion() {
    if(items.size() == 0){
      return;
    }

    Object o = items.get(0);
    if(o instanceof SuggestionEmpterModel){
      items.remove(0);
      adapter.notifyItemRemoved(0);
    }

  }
}
