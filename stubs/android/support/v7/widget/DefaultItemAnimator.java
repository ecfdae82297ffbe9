// Stand-in for the support library's DefaultItemAnimator: accepted by RecyclerView, which plays no animations.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
