/*
 * Holds a single compile-time flag that marks this build as not a root build.
 */
package com.module.qjdesktop;

public class LimelightBuildProps {

    public static final boolean ROOT_BUILD = false;

}
