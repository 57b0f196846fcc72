package com.talrovo.StoryBooksWithRemote049;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
