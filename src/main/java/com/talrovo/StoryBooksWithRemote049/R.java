package com.talrovo.StoryBooksWithRemote049;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int close=0x7f020000;
        public static final int close_pressed=0x7f020001;
        public static final int close_unpressed=0x7f020002;
        public static final int icon=0x7f020003;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int share_title=0x7f040001;
    }
}
