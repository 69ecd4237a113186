package com.privenex.common.constants;

/**
 * The file-type filter of a file list.
 */
public enum EFilteringType {
	TypeAllFile, TypeWordFile, TypeSheetFile, TypeSlideFile, TypePdfFile, TypeHwpFile, TypeEtcFile, TypeKoEtcFile
}
