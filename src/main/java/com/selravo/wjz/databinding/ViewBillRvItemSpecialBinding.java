/*
 * Binds one bill list row to a BillItemVM, keeping its views in step with the model's observable
 * fields in both directions. Changes from the ten registered observables, from setVm and from
 * invalidateAll each set a bit in dirtyFlags and ask for a rebind. executeBindings then takes and
 * clears those bits and refreshes only the views whose masks match. Four inverse listeners copy
 * view state back into the model. They are attached only when the invalidate-all bit is set, which
 * the constructor's invalidateAll call guarantees on the first pass.
 */
package com.selravo.wjz.databinding;

import android.view.View;

import com.selravo.wjz.R;

public class ViewBillRvItemSpecialBinding extends android.databinding.ViewDataBinding {
	
	/**
	 * No included layouts, so mapBindings resolves every view from this one hierarchy.
	 */
	private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Views that have ids but no bound expressions are found by id and stored in slots 11 to 15 of
	 * the bindings array. Slots 0 to 10 hold the tagged views that take bound values.
	 */
	private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
	static {
		viewIdMap.put(R.id.line_top, 11);
		viewIdMap.put(R.id.line_bottom, 12);
		viewIdMap.put(R.id.ly_bill_content, 13);
		viewIdMap.put(R.id.ly_cash, 14);
		viewIdMap.put(R.id.view_bottom_id_mark, 15);
		
	}
	// views
	public final android.widget.ImageView icon;
	public final android.widget.ImageView arrowImage;
	public final android.view.View lineBottom;
	public final android.view.View lineTop;
	public final android.widget.RelativeLayout billContent;
	public final android.widget.LinearLayout cashLayout;
	/**
	 * Private because only its visibility is driven, from vm.visible in executeBindings.
	 */
	private final android.widget.LinearLayout rootLayout;
		public final android.support.v7.widget.RecyclerView recyclerView;
	public final com.selravo.wjz.budget.widget.BaoxiaoTextView baoxiaoText;
		public final android.widget.TextView categoryText;
	public final android.widget.TextView labelText;
	public final android.widget.TextView dateText;
	public final android.widget.TextView amountText;
	public final android.widget.TextView noteText;
	public final android.widget.TextView tagText;
	public final android.view.View bottomMark;
	// variables
	private com.selravo.wjz.budget.vm.BillItemVM vm;
	// listeners
	private android.databinding.InverseBindingListener visibleListener = new android.databinding.InverseBindingListener() {
		@Override
		public void onChange() {
			// writes the visibility of baoxiaoText back into vm.baoxiaoAllowed
			boolean baoxiaoTextGetVisible = com.selravo.wjz.databinding.ViewBindingAdapters.getVisible(ViewBillRvItemSpecialBinding.this.baoxiaoText);
			// vm
			com.selravo.wjz.budget.vm.BillItemVM vm = ViewBillRvItemSpecialBinding.this.vm;
			if (vm != null) {
				android.databinding.ObservableBoolean vmBaoxiaoAllowed = vm.baoxiaoAllowed;
				if (vmBaoxiaoAllowed != null) {
					vmBaoxiaoAllowed.set(baoxiaoTextGetVisible);
				}
			}
		}
	};
	/**
	 * Replaces the vm.content reference itself rather than setting a value on the existing
	 * observable. No dirty bit is raised here, so labelText is not rebound from the new object
	 * until a later pass reads vm.content again.
	 */
	private android.databinding.InverseBindingListener labelListener = new android.databinding.InverseBindingListener() {
		@Override
		public void onChange() {
			// writes the content of labelText back into vm.content
			com.lanrovan.wjz.databinding.ObservableString labelTextGetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(ViewBillRvItemSpecialBinding.this.labelText);
			// vm
			com.selravo.wjz.budget.vm.BillItemVM vm = ViewBillRvItemSpecialBinding.this.vm;
			if (vm != null) {
				vm.content = labelTextGetContent;
			}
		}
	};
	/**
	 * Same pattern as labelListener, but it reassigns vm.remark, which also feeds amountText.
	 */
	private android.databinding.InverseBindingListener amountListener = new android.databinding.InverseBindingListener() {
		@Override
		public void onChange() {
			// writes the content of amountText back into vm.remark
			com.lanrovan.wjz.databinding.ObservableString amountTextGetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(ViewBillRvItemSpecialBinding.this.amountText);
			// vm
			com.selravo.wjz.budget.vm.BillItemVM vm = ViewBillRvItemSpecialBinding.this.vm;
			if (vm != null) {
				vm.remark = amountTextGetContent;
			}
		}
	};
	private android.databinding.InverseBindingListener tagListener = new android.databinding.InverseBindingListener() {
		@Override
		public void onChange() {
			// writes the content of tagText back into vm.userName
			com.lanrovan.wjz.databinding.ObservableString tagTextGetContent = com.selravo.wjz.budget.databinding.ViewBindingAdapters.getContent(ViewBillRvItemSpecialBinding.this.tagText);
			// vm
			com.selravo.wjz.budget.vm.BillItemVM vm = ViewBillRvItemSpecialBinding.this.vm;
			if (vm != null) {
				vm.userName = tagTextGetContent;
			}
		}
	};
	/**
	 * Bits 0x1 to 0x200 mark observable slots 0 to 9, 0x400 marks a new vm, and 0x800 marks
	 * invalidate-all. The starting value is replaced by invalidateAll in the constructor before
	 * any bind runs.
	 */
	private long dirtyFlags = -1;
	public ViewBillRvItemSpecialBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		// 10 is the number of observable slots used by updateRegistration, ids 0 through 9.
		super(bindingComponent, root, 10);
		// 16 is the total number of view slots: 11 tagged views plus the 5 id-only views from
		// viewIdMap.
		final Object[] bindings = mapBindings(bindingComponent, root, 16, includes, viewIdMap);
		this.icon = (android.widget.ImageView) bindings[1];
		// Clearing the binding tags after lookup; the root itself is re-tagged by setRootTag
		// below.
		this.icon.setTag(null);
		this.arrowImage = (android.widget.ImageView) bindings[9];
		this.arrowImage.setTag(null);
		this.lineBottom = (android.view.View) bindings[12];
		this.lineTop = (android.view.View) bindings[11];
		this.billContent = (android.widget.RelativeLayout) bindings[13];
		this.cashLayout = (android.widget.LinearLayout) bindings[14];
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[10];
		this.recyclerView.setTag(null);
		this.baoxiaoText = (com.selravo.wjz.budget.widget.BaoxiaoTextView) bindings[5];
		this.baoxiaoText.setTag(null);
		this.categoryText = (android.widget.TextView) bindings[4];
		this.categoryText.setTag(null);
		this.labelText = (android.widget.TextView) bindings[7];
		this.labelText.setTag(null);
		this.dateText = (android.widget.TextView) bindings[2];
		this.dateText.setTag(null);
		this.amountText = (android.widget.TextView) bindings[8];
		this.amountText.setTag(null);
		this.noteText = (android.widget.TextView) bindings[3];
		this.noteText.setTag(null);
		this.tagText = (android.widget.TextView) bindings[6];
		this.tagText.setTag(null);
		this.bottomMark = (android.view.View) bindings[15];




		setRootTag(root);

		// Schedules the first full bind; without it the inverse listeners would never be attached.
		invalidateAll();
	}
	@Override
	public void invalidateAll() {
		synchronized (this) {
				// Assigns rather than ORs, dropping other pending bits. This is harmless because
				// 0x800 is part of every mask tested in executeBindings, so every view is rebound.
				dirtyFlags = 0x800L;
		}
		requestRebind();
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// 10 is the id of the vm variable; any other id is reported back as unhandled with false.
		if (10 == variableId) {
			setVm((com.selravo.wjz.budget.vm.BillItemVM) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setVm(com.selravo.wjz.budget.vm.BillItemVM vm) {
		this.vm = vm;
		synchronized(this) {
			// 0x400 is in every mask except the listener-only one, so a new vm refreshes every
			// value and re-registers every observable.
			dirtyFlags |= 0x400L;
		}
		notifyPropertyChanged(10);
		super.requestRebind();
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot passed to updateRegistration; for example, slot 6
		// (vm.foreignAmount) routes to onAmountChanged.
		switch (localFieldId) {
			case 0 :
				return onDateChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
			case 1 :
				return onExpandedChanged((android.databinding.ObservableBoolean) object, fieldId);
			case 2 :
				return onCountChanged((android.databinding.ObservableInt) object, fieldId);
			case 3 :
				return onCategoryChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
			case 4 :
				return onTagCountChanged((android.databinding.ObservableInt) object, fieldId);
			case 5 :
				return onNoteChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
			case 6 :
				return onAmountChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
			case 7 :
				return onLabelChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
			case 8 :
				return onTitleChanged((com.lanrovan.wjz.databinding.ObservableString) object, fieldId);
			case 9 :
				return onFlagChanged((android.databinding.ObservableBoolean) object, fieldId);
		}
		return false;
	}
	/**
	 * Only fieldId 0, a change to the whole observable, marks the slot dirty; any other fieldId
	 * returns false and schedules nothing. The other nine handlers follow the same rule, each
	 * setting bit 1 << slot.
	 */
	private boolean onDateChanged(com.lanrovan.wjz.databinding.ObservableString ViewDataBinding, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
					dirtyFlags |= 0x1L;
				}
				return true;
		}
		return false;
	}
	private boolean onExpandedChanged(android.databinding.ObservableBoolean observable, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
					dirtyFlags |= 0x2L;
				}
				return true;
		}
		return false;
	}
	private boolean onCountChanged(android.databinding.ObservableInt observable, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
					dirtyFlags |= 0x4L;
				}
				return true;
		}
		return false;
	}
	private boolean onCategoryChanged(com.lanrovan.wjz.databinding.ObservableString ViewDataBinding, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
					dirtyFlags |= 0x8L;
				}
				return true;
		}
		return false;
	}
	private boolean onTagCountChanged(android.databinding.ObservableInt observable, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
					dirtyFlags |= 0x10L;
				}
				return true;
		}
		return false;
	}
	private boolean onNoteChanged(com.lanrovan.wjz.databinding.ObservableString ViewDataBinding, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
					dirtyFlags |= 0x20L;
				}
				return true;
		}
		return false;
	}
	/**
	 * Slot 6 maps to bit 0x40, which later rebinds noteText from vm.foreignAmount.
	 */
	private boolean onAmountChanged(com.lanrovan.wjz.databinding.ObservableString ViewDataBinding, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
					dirtyFlags |= 0x40L;
				}
				return true;
		}
		return false;
	}
	private boolean onLabelChanged(com.lanrovan.wjz.databinding.ObservableString ViewDataBinding, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
					dirtyFlags |= 0x80L;
				}
				return true;
		}
		return false;
	}
	private boolean onTitleChanged(com.lanrovan.wjz.databinding.ObservableString ViewDataBinding, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
					dirtyFlags |= 0x100L;
				}
				return true;
		}
		return false;
	}
	private boolean onFlagChanged(android.databinding.ObservableBoolean observable, int fieldId) {
		switch (fieldId) {
			case 0 :
				synchronized(this) {
					dirtyFlags |= 0x200L;
				}
				return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// Bits are copied and cleared under the lock, so a change arriving mid-pass sets fresh
		// bits for the next pass instead of being lost.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		com.selravo.wjz.budget.vm.BillItemVM vm = this.vm;
		com.lanrovan.wjz.databinding.ObservableString vmAmountText = null;
		boolean vmVisibleGet = false;
		int vmCatelogIdGet = 0;
		int vmIsForeignAmountEmptyViewGONEViewVISIBLE = 0;
		int vmIsUserNameEmptyViewGONEViewVISIBLE = 0;
		int vmIsContentEmptyViewGONEViewVISIBLE = 0;
		int vmIsRemarkEmptyViewGONEViewVISIBLE = 0;
		int vmIsPicEmptyViewGONEViewVISIBLE = 0;
		com.lanrovan.wjz.databinding.ObservableString vmCatelogName = null;
		int vmBaoxiaoHadGet = 0;
		com.lanrovan.wjz.databinding.ObservableString vmUserName = null;
		com.lanrovan.wjz.databinding.ObservableString vmForeignAmount = null;
		com.lanrovan.wjz.databinding.ObservableString vmContent = null;
		com.lanrovan.wjz.databinding.ObservableString vmRemark = null;
		boolean vmBaoxiaoAllowedGet = false;

		// 0xfff covers all twelve input bits; with none set, every value keeps its default and no
		// block below runs.
		if ((dirtyFlags & 0xfffL) != 0) {


			if ((dirtyFlags & 0xc01L) != 0) {

					// read vm.amountText
				if (vm != null) {
					vmAmountText = vm.amountText;
				}
				// Re-subscribes slot 0 to the current observable, even when it is null. After a vm
				// swap, the old object's changes stop reaching this binding.
				updateRegistration(0, vmAmountText);
			}
			if ((dirtyFlags & 0xc02L) != 0) {
				android.databinding.ObservableBoolean vmVisible = null;

					// read vm.visible
				if (vm != null) {
					vmVisible = vm.visible;
				}
				updateRegistration(1, vmVisible);

				if (vmVisible != null) {
					// read vm.visible.get()
					vmVisibleGet = vmVisible.get();
				}
			}
			if ((dirtyFlags & 0xc04L) != 0) {
				android.databinding.ObservableInt vmCatelogId = null;

					// read vm.catelogId
				if (vm != null) {
					// Slot 2 reads vm.catelogIcon; its int is passed to bindIcon below.
					vmCatelogId = vm.catelogIcon;
				}
				updateRegistration(2, vmCatelogId);

				if (vmCatelogId != null) {
					// read vm.catelogId.get()
					vmCatelogIdGet = vmCatelogId.get();
				}
			}
			// The five visibilities are computed only on a new vm or on invalidate-all. They come
			// from method calls, not registered observables, so later field changes never
			// recompute them.
			if ((dirtyFlags & 0xc00L) != 0) {
				boolean vmIsForeignAmountEmpty = false;
				boolean vmIsUserNameEmpty = false;
				boolean vmIsContentEmpty = false;
				boolean vmIsRemarkEmpty = false;
				boolean vmIsPicEmpty = false;

				if (vm != null) {
					vmIsForeignAmountEmpty = vm.isForeignAmountEmpty();
					vmIsUserNameEmpty = vm.isUserNameEmpty();
					vmIsContentEmpty = vm.isContentEmpty();
					vmIsRemarkEmpty = vm.isRemarkEmpty();
					vmIsPicEmpty = vm.isPicEmpty();
				}

				// These branch bits are set only on the local copy, after this.dirtyFlags has been
				// cleared.
				if((dirtyFlags & 0xc00L) != 0) {
					if(vmIsForeignAmountEmpty) {
							dirtyFlags |= 0x2000L;
					}
					else {
							dirtyFlags |= 0x1000L;
					}
				}
				if((dirtyFlags & 0xc00L) != 0) {
					if(vmIsUserNameEmpty) {
							dirtyFlags |= 0x200000L;
					}
					else {
							dirtyFlags |= 0x100000L;
					}
				}
				if((dirtyFlags & 0xc00L) != 0) {
					if(vmIsContentEmpty) {
							dirtyFlags |= 0x8000L;
					}
					else {
							dirtyFlags |= 0x4000L;
					}
				}
				if((dirtyFlags & 0xc00L) != 0) {
					if(vmIsRemarkEmpty) {
							dirtyFlags |= 0x80000L;
					}
					else {
							dirtyFlags |= 0x40000L;
					}
				}
				if((dirtyFlags & 0xc00L) != 0) {
					if(vmIsPicEmpty) {
							dirtyFlags |= 0x20000L;
					}
					else {
							dirtyFlags |= 0x10000L;
					}
				}
					// read vm.isForeignAmountEmpty() ? View.GONE : View.VISIBLE
					vmIsForeignAmountEmptyViewGONEViewVISIBLE = ((vmIsForeignAmountEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
					// read vm.isUserNameEmpty() ? View.GONE : View.VISIBLE
					vmIsUserNameEmptyViewGONEViewVISIBLE = ((vmIsUserNameEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
					// read vm.isContentEmpty() ? View.GONE : View.VISIBLE
					vmIsContentEmptyViewGONEViewVISIBLE = ((vmIsContentEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
					// read vm.isRemarkEmpty() ? View.GONE : View.VISIBLE
					vmIsRemarkEmptyViewGONEViewVISIBLE = ((vmIsRemarkEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
					// read vm.isPicEmpty() ? View.GONE : View.VISIBLE
					vmIsPicEmptyViewGONEViewVISIBLE = ((vmIsPicEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
			}
			if ((dirtyFlags & 0xc08L) != 0) {

					// read vm.catelogName
				if (vm != null) {
					vmCatelogName = vm.catelogName;
				}
				updateRegistration(3, vmCatelogName);
			}
			if ((dirtyFlags & 0xc10L) != 0) {
				android.databinding.ObservableInt vmBaoxiaoHad = null;

					// read vm.baoxiaoHad
				if (vm != null) {
					vmBaoxiaoHad = vm.baoxiaoHad;
				}
				updateRegistration(4, vmBaoxiaoHad);

				if (vmBaoxiaoHad != null) {
					// read vm.baoxiaoHad.get()
					vmBaoxiaoHadGet = vmBaoxiaoHad.get();
				}
			}
			if ((dirtyFlags & 0xc20L) != 0) {

					// read vm.userName
				if (vm != null) {
					vmUserName = vm.userName;
				}
				updateRegistration(5, vmUserName);
			}
			if ((dirtyFlags & 0xc40L) != 0) {

					// read vm.foreignAmount
				if (vm != null) {
					vmForeignAmount = vm.foreignAmount;
				}
				updateRegistration(6, vmForeignAmount);
			}
			if ((dirtyFlags & 0xc80L) != 0) {

					// read vm.content
				if (vm != null) {
					vmContent = vm.content;
				}
				updateRegistration(7, vmContent);
			}
			if ((dirtyFlags & 0xd00L) != 0) {

					// read vm.remark
				if (vm != null) {
					vmRemark = vm.remark;
				}
				updateRegistration(8, vmRemark);
			}
			// 0xe00 also fires on slot 9 changes raised through visibleListener's write-back.
			if ((dirtyFlags & 0xe00L) != 0) {
				android.databinding.ObservableBoolean vmBaoxiaoAllowed = null;

					// read vm.baoxiaoAllowed
				if (vm != null) {
					vmBaoxiaoAllowed = vm.baoxiaoAllowed;
				}
				updateRegistration(9, vmBaoxiaoAllowed);

				if (vmBaoxiaoAllowed != null) {
					// read vm.baoxiaoAllowed.get()
					vmBaoxiaoAllowedGet = vmBaoxiaoAllowed.get();
				}
			}
		}
		// batch finished
		if ((dirtyFlags & 0xc04L) != 0) {
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindIcon(this.icon, vmCatelogIdGet);
		}
		if ((dirtyFlags & 0xc00L) != 0) {
            // arrowImage and recyclerView share the picture test: for example, when isPicEmpty()
            // is true, both are set to GONE together.
            this.arrowImage.setVisibility(vmIsPicEmptyViewGONEViewVISIBLE);
			this.recyclerView.setVisibility(vmIsPicEmptyViewGONEViewVISIBLE);
            this.labelText.setVisibility(vmIsContentEmptyViewGONEViewVISIBLE);
            this.amountText.setVisibility(vmIsRemarkEmptyViewGONEViewVISIBLE);
			this.noteText.setVisibility(vmIsForeignAmountEmptyViewGONEViewVISIBLE);
            this.tagText.setVisibility(vmIsUserNameEmptyViewGONEViewVISIBLE);
        }
		if ((dirtyFlags & 0xc02L) != 0) {
			// Drives the whole row's visibility from vm.visible; a null vm or null observable
			// passes false.
			com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.rootLayout, vmVisibleGet);
		}
		if ((dirtyFlags & 0xc10L) != 0) {
			// Receives 0 when vm or vm.baoxiaoHad is null.
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindTextStatus(this.baoxiaoText, vmBaoxiaoHadGet);
		}
		if ((dirtyFlags & 0xe00L) != 0) {
			com.selravo.buyadvice.databinding.ViewBindingAdapters.setVisible(this.baoxiaoText, vmBaoxiaoAllowedGet);
		}
		if ((dirtyFlags & 0x800L) != 0) {
			// two-way listeners are attached only once, on the first full rebind
			com.selravo.wjz.databinding.ViewBindingAdapters.setVisibleChangeListener(this.baoxiaoText, visibleListener);
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.labelText, labelListener);
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.amountText, amountListener);
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContentAttrChanged(this.tagText, tagListener);
		}
		if ((dirtyFlags & 0xc08L) != 0) {
			// bindContent may receive null when vm is null; the view is bound with whatever that
			// adapter does on null.
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.categoryText, vmCatelogName);
		}
		if ((dirtyFlags & 0xc80L) != 0) {
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.labelText, vmContent);
		}
		if ((dirtyFlags & 0xc01L) != 0) {
			// dateText is fed from vm.amountText through slot 0.
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.dateText, vmAmountText);
		}
		if ((dirtyFlags & 0xd00L) != 0) {
			// Mask 0xd00 ties amountText to slot 8, vm.remark, the same field amountListener
			// writes back.
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.amountText, vmRemark);
		}
		if ((dirtyFlags & 0xc40L) != 0) {
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.noteText, vmForeignAmount);
		}
		if ((dirtyFlags & 0xc20L) != 0) {
			com.selravo.wjz.budget.databinding.ViewBindingAdapters.bindContent(this.tagText, vmUserName);
		}
	}
	public static ViewBillRvItemSpecialBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view, or one with no tag,
        // throws.
        if (!"layout/view_bill_rv_item_special_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBillRvItemSpecialBinding(bindingComponent, view);
	}
}
