package com.brasavo.model_3;

import com.brasavo.model_2.LineList;

/**
 * A line through a station, with both terminal stations; the same fields as LineList.
 */
public class PositionLineList extends LineList {
}
