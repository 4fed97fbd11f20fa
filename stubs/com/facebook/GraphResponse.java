// Stand-in for the Facebook SDK (a sign-in service that can't be had here).
package com.facebook;

public class GraphResponse {
}
