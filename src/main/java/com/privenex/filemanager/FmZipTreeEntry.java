/*
 * Builds and searches the in-memory tree that FmZipManager makes of an archive. While entries are
 * read, folder() finds or creates child folders by name and add() attaches files. findEntryByPath
 * walks the tree depth-first to the node with a given full path.
 */
package com.privenex.filemanager;

import com.privenex.common.ITreeEntry;

import java.util.ArrayList;

/**
 * One folder or file of a zip archive, with its children.
 */
public class FmZipTreeEntry implements ITreeEntry<FmFileItem> {
	private final FmFileItem mItem;
	private final ArrayList<ITreeEntry<FmFileItem>> mChildren = new ArrayList<>();

	FmZipTreeEntry(FmFileItem item) {
		mItem = item;
	}

	@Override
	public FmFileItem getItem() {
		return mItem;
	}

	public Iterable<ITreeEntry<FmFileItem>> getChildren() {
		return mChildren;
	}

	public FmZipTreeEntry findEntryByPath(String path) {
		if (mItem.getAbsolutePath().equals(path))
			return this;
		for (ITreeEntry<FmFileItem> child : mChildren) {
			// The cast holds because only FmZipTreeEntry nodes are ever added.
			FmZipTreeEntry found = ((FmZipTreeEntry) child).findEntryByPath(path);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The child folder of this name, made when missing.
	 */
	FmZipTreeEntry folder(String name) {
		for (ITreeEntry<FmFileItem> child : mChildren) {
			if (child.getItem().isFolder() && child.getItem().m_strName.equals(name))
				return (FmZipTreeEntry) child;
		}
		FmFileItem item = new FmFileItem();
		item.m_bIsFolder = true;
		item.setName(name, null);
		item.mStorageType = FmStorageType.ZIP;
		item.m_strPath = mItem.getAbsolutePath();
		// Under the root "/" the child's path is "/docs"; one level deeper it is "/docs/a", with
		// no doubled slash.
		item.m_strFullPath = (mItem.getAbsolutePath().equals("/") ? "" : mItem.getAbsolutePath()) + "/" + name;
		FmZipTreeEntry entry = new FmZipTreeEntry(item);
		mChildren.add(entry);
		return entry;
	}

	void add(FmZipTreeEntry child) {
		mChildren.add(child);
	}
}
