package com.brasavo.model_2;

/**
 * State of a line search page; LineSearchFragment keeps one.
 */
public class LineSearchFragmentBean {
}
