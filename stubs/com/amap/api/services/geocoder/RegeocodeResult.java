/* Stand-in for the AMap search SDK, whose servers can't be had: the answer to a reverse lookup, which the app never asks for. */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
