/*
 * Wraps one lazily created Otto Bus behind static helpers, so any code can post events and
 * register or unregister subscribers without holding a reference. Events are posted at once on the
 * calling thread, or queued onto the libGDX render thread through postToGdx.
 */
package com.zalsabex.support.common;

import com.badlogic.gdx.Gdx;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class EventBus {
    static private EventBus instance;
    /**
     * ThreadEnforcer.ANY turns off thread checks, so posts and registrations may come from any
     * thread.
     */
    public Bus bus = new Bus(ThreadEnforcer.ANY);

    public static EventBus getInstance(){
        if(instance == null){
            instance = new EventBus();
        }
        return instance;
    }

    public static void post(Object event){
        EventBus.getInstance().postEvent(event);
    }
    public static void postToGdx(Object event){
        EventBus.getInstance().postEventToGdx(event);
    }
    public static void register(Object receiver){
        EventBus.getInstance().subscribe(receiver);
    }
    public static void unregister(Object receiver){
        EventBus.getInstance().unsubscribe(receiver);
    }
    public void postEvent(Object event){
        bus.post(event);
    }
    public void postEventToGdx(final Object event){
        // With no running libGDX application, the event is dropped without being posted.
        if(Gdx.app != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
    }
    public void subscribe(Object receiver){
        try{
            bus.register(receiver);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void unsubscribe(Object receiver){
        try{
            bus.unregister(receiver);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}
