package com.privenex.common;

/**
 * A node of a tree that carries one item.
 */
public interface ITreeEntry<T> {
	T getItem();
}
