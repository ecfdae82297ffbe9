/*
 * Turns raw touch events on a RecyclerView into item click and long-click callbacks. Each
 * intercepted event goes to a GestureDetector: a completed single tap triggers onItemClick for the
 * child under the touch, and the detector's long-press callback triggers onItemLongClick.
 * Returning false from the intercept keeps the RecyclerView's own scrolling and child handling
 * working.
 */
package com.galsatro.noequipment.MainActivity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context , final RecyclerView recyclerView, OnItemClickListener listener){
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(),e.getY());
                if(child!= null && RecyclerItemClickListener.this.listener != null){
                    RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }


        });

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(),e.getY());
        // Short-circuit order matters here: the detector only sees events that land on a child
        // while a listener is set. A click fires when onSingleTapUp returns true as the finger
        // lifts. The position can be RecyclerView.NO_POSITION when the child's adapter position is
        // unknown.
        if(child!= null && listener != null && gestureDetector.onTouchEvent(e)){
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnItemClickListener{
        void onItemClick(View v, int position);
        void onItemLongClick(View v, int position);
    }
}
