// Stand-in for the about-page library's resources, which no registry serves under this name:
// id holds the ids of the views of its page.
package a.a.a;

public final class R {

    public static final class id {
        public static final int image = 1;
        public static final int description = 2;
    }
}
