package com.privenex.office.evengine;



/**
 * The document engine's constants.
 */
public class E {
	/**
	 * The document types by file extension, as the engine and the launch intents ("file_type") carry them.
	 */
	public interface EV_DOCEXTENSION_TYPE {
		int DOCTYPE_PPT = 1;
		int DOCTYPE_DOC = 2;
		int DOCTYPE_XLS = 5;
		int DOCTYPE_PDF = 6;
		int DOCTYPE_HWP = 7;
		int DOCTYPE_TXT = 12;
		int DOCTYPE_DOCX = 18;
		int DOCTYPE_PPTX = 19;
		int DOCTYPE_XLSX = 20;
		int DOCTYPE_CSV = 24;
		int DOCTYPE_ODT = 30;
		int DOCTYPE_PPS = 57;
		int DOCTYPE_PPSX = 58;
	}

	public interface EV_ERROR_CODE {
	}

	public interface EV_GUI_EVENT {
	}

	public interface EV_PROGRESS_TYPE {
	}

	public interface EV_RES_STRING_ID {
	}

	public interface EV_SEARCH_TYPE {
	}

	public interface EV_UNREDO_ACTION {
	}

	public interface EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET {
	}

	public interface EV_SHAPE_3DROTATION_PRESET {
	}

	public interface EV_SHAPE_FORMAT_SELECTOR {
	}

	public interface EV_SHAPE_SHADOW_PRESET {
	}

	public interface EV_BORDER_STYLE {
	}

	public interface EV_EDITOR_TYPE {
	}

	public interface EV_SHEET_CELL_TYPE {
	}

	public interface EV_SHEET_EDITOR_STATUS {
	}

	public interface EV_SHEET_FORMAT {
	}

	public interface EV_SLIDESHOW_ANIMATION_TYPE {
	}

	public interface EV_SLIDESHOW_PLAY_TYPE {
	}

	/** The sheet's function constants; the popups name none of them. */
	public interface EV_SHEET_FUNCTION {
	}
}
