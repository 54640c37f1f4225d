/*
 * An empty final class with no members or behavior.
 */
package com.welrarex.netbar.access.client;

public final class ReqParamBuilder$$ExternalSyntheticBackport0 {
}
