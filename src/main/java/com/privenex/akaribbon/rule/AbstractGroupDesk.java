package com.privenex.akaribbon.rule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.privenex.akaribbon.rule.resize.Insets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The view of a ribbon group that holds its units, in sections.
 */
public abstract class AbstractGroupDesk extends FrameLayout {
	private AbstractRibbonGroup<?> mRibbonGroup;
	private final List<DeskSection> mSections = new ArrayList<>();
	protected Insets mHolderInsets = new Insets(0, 0, 0, 0);

	public AbstractGroupDesk(Context context) {
		super(context);
	}

	public AbstractGroupDesk(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractGroupDesk(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRibbonGroup(AbstractRibbonGroup<?> group) {
		mRibbonGroup = group;
	}

	public AbstractRibbonGroup getRibbonGroup() {
		return mRibbonGroup;
	}

	public void setInsets(Insets insets) {
		mHolderInsets = insets;
	}

	public void addUnit(IRibbonUnit unit, RibbonUnitPriority p) {
		if (mSections.isEmpty())
			mSections.add(new DeskSection());
		mSections.get(mSections.size() - 1).mUnits.put(unit, p);
	}

	/** Units added from now on go into a new section. @return the index of that section */
	public int divideSection() {
		if (mSections.isEmpty() || !mSections.get(mSections.size() - 1).mUnits.isEmpty())
			mSections.add(new DeskSection());
		return mSections.size() - 1;
	}

	public void startSection() {
		divideSection();
	}

	public void endSection() {
		divideSection();
	}

	public Collection<DeskSection> getDeskSections() {
		return mSections;
	}

	public List<IRibbonUnit> getRibbonUnits() {
		List<IRibbonUnit> list = new ArrayList<>();
		for (DeskSection s : mSections)
			list.addAll(s.getRibbonUnits());
		return list;
	}

	/** A desk holds the units of one ribbon data set, so every id gives all of them. */
	public List<IRibbonUnit> getRibbonUnits(int independsID) {
		return getRibbonUnits();
	}

	public abstract void updateUI();

	public abstract void doLayout();

	public abstract int getMaxWidth();

	public abstract int getMinWidth();

	/**
	 * Units of a desk laid out together, each with the priority it was added with.
	 */
	public static class DeskSection {
		private final Map<IRibbonUnit, RibbonUnitPriority> mUnits = new LinkedHashMap<>();

		public List<IRibbonUnit> getRibbonUnits() {
			return new ArrayList<>(mUnits.keySet());
		}

		public List<IRibbonUnit> getRibbonUnits(RibbonUnitPriority p) {
			List<IRibbonUnit> list = new ArrayList<>();
			for (Map.Entry<IRibbonUnit, RibbonUnitPriority> e : mUnits.entrySet()) {
				if (e.getValue() == p)
					list.add(e.getKey());
			}
			return list;
		}
	}
}
