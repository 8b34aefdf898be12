/*
 * Shared service locator: a lazily created single instance forwards each getter to the IProvider
 * set last. Every getter returns null until setProvider is given a non-null provider, so callers
 * must handle null before then.
 */
package com.selravo.wjz.home.util;

import android.content.Context;

import com.selravo.wjz.home.util.api.ICardParser;
import com.selravo.wjz.home.util.api.INewDemoParser;
import com.selravo.wjz.picker.task.FilePrefsManager;

public class ComponentManager {
    private static ComponentManager instance;
    private IProvider provider;

    public static ComponentManager getInstance(){
        if(instance == null){
            instance = new ComponentManager();
        }
        return instance;
    }

    public void setProvider(IProvider provider){
        this.provider = provider;
    }

    public INewDemoParser getNewDemoParser(){
        if(provider != null){
            return provider.getNewDemoParser();
        }
        return null;
    }

    public FilePrefsManager getFilePrefsManager(){
        if(provider != null){
            return provider.getFilePrefsManager();
        }
        return null;
    }

    public ICardParser getCardParser(){
        if(provider != null){
            return provider.getCardParser();
        }
        return null;
    }

    public Context getContext(){
        if(provider != null){
            return provider.getContext();
        }
        return null;
    }

    /**
     * Supplies the parsers, the preferences manager and the Context. Setting a new provider
     * replaces all four at once.
     */
    public interface IProvider{
        INewDemoParser getNewDemoParser();
        FilePrefsManager getFilePrefsManager();
        ICardParser getCardParser();
        Context getContext();
    }
}
