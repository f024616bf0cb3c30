package com.fenrevio.basementorlogger.impl;

import com.fenrevio.basementorlogger.model.TouchException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds, for the whole application, the exceptions (message codes) marked not to be reported:
 * the logger does not record errors with these codes. The list is loaded and saved by
 * CompRepositorioExcecoes.
 */
public class Repository {

    private static final Repository INSTANCE = new Repository();

    private volatile List<TouchException> exceptionsNotReport = new ArrayList<>();

    private Repository() {
    }

    public static Repository getInstance() {
        return INSTANCE;
    }

    /**
     * The working list itself (callers add to it); never null.
     */
    public List<TouchException> getExceptionsNotReport() {
        return exceptionsNotReport;
    }

    /**
     * Replaces the list; null leaves an empty one.
     */
    public void setExceptionsNotReport(List<TouchException> exceptionsNotReport) {
        this.exceptionsNotReport = exceptionsNotReport != null ? exceptionsNotReport : new ArrayList<>();
    }

    /**
     * True when an entry of the list has exactly this code. The list is read by index, so an
     * entry added meanwhile by another thread does not break the search.
     */
    public boolean isNotReported(String codigo) {
        List<TouchException> list = exceptionsNotReport;
        for (int i = 0; i < list.size(); i++) {
            TouchException t;
            try {
                t = list.get(i);
            } catch (IndexOutOfBoundsException ex) {
                break;
            }
            if (t != null && codigo.equals(t.getCodigo())) {
                return true;
            }
        }
        return false;
    }
}
