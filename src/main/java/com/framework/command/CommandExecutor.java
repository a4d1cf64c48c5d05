/*
 * One shared instance keeps a map from command id to model class and a pool of three worker
 * threads. enqueueCommand looks up the class and builds a fresh model through its no-argument
 * constructor. It gives the model the request and listener, then runs execute on the pool, so the
 * listener is called off the caller's thread. Every public method is synchronized on the instance.
 */
package com.framework.command;

import com.app.util.Logger;
import com.app.util.Pair;
import com.framework.controller.IResponseListener;
import com.framework.model.IModel;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Maps command ids to model classes and runs a new model instance for each enqueued command on a
 * worker thread; the model reports to the listener from that thread.
 */
public class CommandExecutor {
    private static final CommandExecutor instance = new CommandExecutor();
    private final HashMap<Integer, Class<? extends IModel>> commands = new HashMap<Integer, Class<? extends IModel>>();
    private ExecutorService workers;

    public static CommandExecutor getInstance() {
        return instance;
    }

    public synchronized void ensureInitialized() {
        // Creates the pool on first use and again after a shutdown, so enqueueCommand keeps
        // working.
        if (workers == null || workers.isShutdown()) {
            workers = Executors.newFixedThreadPool(3);
        }
    }

    public synchronized void registerCommand(int cmd, Class<? extends IModel> modelClass) {
        commands.put(cmd, modelClass);
    }

    public synchronized void unregisterAllCommand() {
        commands.clear();
    }

    public synchronized void enqueueCommand(int cmd, Pair request, IResponseListener listener) {
        Class<? extends IModel> modelClass = commands.get(cmd);
        // An unknown id is logged and dropped; the listener gets no callback at all.
        if (modelClass == null) {
            Logger.error("CommandExecutor", "no model registered for command " + cmd);
            return;
        }
        final IModel model;
        try {
            // The model class needs an accessible no-argument constructor; a failure reaches the
            // caller as an IllegalStateException, not the listener.
            model = modelClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
        model.setRequest(request);
        model.setResponseListener(listener);
        ensureInitialized();
        workers.execute(new Runnable() {
            @Override
            public void run() {
                model.execute();
            }
        });
    }
}
