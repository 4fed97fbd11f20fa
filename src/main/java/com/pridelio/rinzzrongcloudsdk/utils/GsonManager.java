package com.pridelio.rinzzrongcloudsdk.utils;

/**
 * The chat SDK's Gson, the same as the pay SDK's.
 */
public class GsonManager extends com.pridelio.rinzzpaysdk.utils.GsonManager {
}
