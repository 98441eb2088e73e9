// Stand-in for the ad service's request, handed to the AdView stand-in; it carries nothing.
package com.google.ads;

public class AdRequest {
}
