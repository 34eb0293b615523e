/* Stand-in for the AMap search SDK, whose servers can't be had: a driving answer, which the app never asks for. */
package com.amap.api.services.route;

public class DriveRouteResult {
}
