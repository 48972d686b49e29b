// Stand-in for Fabric (crash-reporting service, not rebuilt): the base of the kits Fabric starts. Sends nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
