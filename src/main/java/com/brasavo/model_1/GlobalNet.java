package com.brasavo.model_1;

/**
 * The platform address the global registration hands out.
 */
public class GlobalNet extends Net {
}
