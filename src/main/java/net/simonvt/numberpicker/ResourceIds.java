/*
 * Groups attribute ids into one int array per widget, with an int index field for each attribute
 * naming its position in that array. Array order and index values must stay in step, because each
 * index is read against its own widget's array.
 */
package net.simonvt.numberpicker;

/** Styleable attribute ids and their indices within each attribute array. */
public final class ResourceIds {

    /**
     * Indices run 0 through 17 in declaration order, one per entry of the array below.
     */
    public static int DragSortListView_collapsed_height = 0;
    public static int DragSortListView_drag_scroll_start = 1;
    public static int DragSortListView_max_drag_scroll_speed = 2;
    public static int DragSortListView_float_background_color = 3;
    public static int DragSortListView_remove_mode = 4;
    public static int DragSortListView_track_drag_sort = 5;
    public static int DragSortListView_float_alpha = 6;
    public static int DragSortListView_slide_shuffle_speed = 7;
    public static int DragSortListView_remove_animation_duration = 8;
    public static int DragSortListView_drop_animation_duration = 9;
    public static int DragSortListView_drag_enabled = 10;
    public static int DragSortListView_sort_enabled = 11;
    public static int DragSortListView_remove_enabled = 12;
    public static int DragSortListView_drag_start_mode = 13;
    public static int DragSortListView_drag_handle_id = 14;
    public static int DragSortListView_fling_handle_id = 15;
    public static int DragSortListView_click_remove_id = 16;
    public static int DragSortListView_use_default_controller = 17;
    /**
     * Eighteen entries match indices 0 to 17, so adding an attribute needs both a new entry and a
     * new index.
     */
    public static final int[] DragSortListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011
    };

    /**
     * Indices are declared out of order but still cover 0 to 9 once each; for example solidColor 0
     * selects the first entry and internalLayout 8 the ninth.
     */
    public static int NumberPicker_internalLayout = 8;
    public static int NumberPicker_selectionDividerHeight = 2;
    public static int NumberPicker_internalMaxHeight = 5;
    public static int NumberPicker_internalMaxWidth = 7;
    public static int NumberPicker_virtualButtonPressedDrawable = 9;
    public static int NumberPicker_selectionDividersDistance = 3;
    public static int NumberPicker_internalMinHeight = 4;
    public static int NumberPicker_internalMinWidth = 6;
    public static int NumberPicker_solidColor = 0;
    public static int NumberPicker_selectionDivider = 1;
    public static final int[] NumberPicker = {
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c
    };
    
    /**
     * Six indices cover 0 to 5 exactly once, so min 0 names the first entry and maxAllowed 5 the
     * last.
     */
    public static int RangeSeekBar_unit = 4;
    public static int RangeSeekBar_selectedMin = 2;
    public static int RangeSeekBar_min = 0;
    public static int RangeSeekBar_max = 1;
    public static int RangeSeekBar_selectedMax = 3;
    public static int RangeSeekBar_maxAllowed = 5;
    /**
     * Entry order here fixes what each RangeSeekBar index above selects.
     */
    public static final int[] RangeSeekBar = {
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023
    };

}
