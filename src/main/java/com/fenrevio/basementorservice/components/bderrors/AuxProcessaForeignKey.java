/*
 * Turns a database error into a message naming the entity whose table appears in it. A lazily
 * created singleton builds, once, a sorted map from table names to entity descriptions. It fills
 * the map from the mapped classes the Hibernate service reports. Each lookup then splits the
 * messages of the whole cause chain into words and compares them with those table names.
 */
package com.fenrevio.basementorservice.components.bderrors;

import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.service.impl.hibernate.ServiceHibernateImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.model.reflection.ClassInfo;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.persistence.JoinTable;
import javax.persistence.Table;

class AuxProcessaForeignKey {

    private static AuxProcessaForeignKey instance;
    private TreeMap<String, String> map = new TreeMap<>();

    private AuxProcessaForeignKey() {
    }

    /**
     * Synchronized so the map is built only once even when first calls overlap. The Spring context
     * and ServiceHibernateImpl must already be available at that first call.
     */
    public static synchronized AuxProcessaForeignKey getInstance() {
        if (instance == null) {
            instance = new AuxProcessaForeignKey();
            instance.initialize();
        }
        return instance;
    }

    private void initialize() {
        List<ClassInfo> classes = Context.get(ServiceHibernateImpl.class).getMappedClassInfo();
        for (ClassInfo e : classes) {
            Table t = (Table) e.getClassType().getAnnotation(Table.class);
            addDescription(t, e.getClassType());
        }
    }

    private void addDescription(Table t, Class cl) {
        if (t != null) {
            this.map.put(t.name(), ToolReflections.getDescName(cl));
        }
        // The table the session factory gives the class (most entities have no @Table and get
        // theirs from the naming strategy).
        String tabela = ToolReflections.getTableName(cl);
        if (tabela != null && !this.map.containsKey(tabela)) {
            this.map.put(tabela, ToolReflections.getDescName(cl));
        }
        Method[] m = cl.getMethods();
        for (Method me : m) {
            javax.persistence.JoinTable j = me.getAnnotation(javax.persistence.JoinTable.class);
            if (j != null) {
                this.map.put(j.name(), ToolReflections.getDescName(cl));
            }
        }
    }

    private List processarExcecoes(Throwable t) {
        List a = new ArrayList();
        while (t != null) {
            List b = getWords(t);
            a.addAll(b);

            t = t.getCause();
        }
        return a;
    }

    public String toStringErrorViolation(Throwable t) {
        List<String> words = processarExcecoes(t);
        return process(words);
    }

    /**
     * Walks table names in ascending order and, for each one, stops at its first matching word,
     * compared without case. res is overwritten for every matched table, so when several appear
     * the last in sort order decides the message. An empty result means no table matched.
     */
    private String process(List<String> words) {
        String res = "";
        Set kTableName = this.map.navigableKeySet();
        for (Iterator iterator = kTableName.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            String tableName = (String) o;
            for (String word : words) {
                if (word.equalsIgnoreCase(tableName)) {
                    res = MessagesBaseMentor.getTextDetailsMsg("M.ERP.0000002", new Object[]{this.map.get(o)});
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Splits on space, CR, LF, tab and double quote without merging separators. For example,
     * insert "pessoa" fails gives insert, an empty word, pessoa, an empty word, fails. The
     * trailing word is kept only if it is non-empty.
     */
    private List<String> getWords(Throwable t) {
        List<String> words = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        if (t.getMessage() == null) {
            return words;
        }
        char[] ch = t.getMessage().toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if ((c == ' ') || (c == '\n') || (c == '\r') || (c == '\t')
                    || (c == '"')) {
                words.add(sb.toString());
                sb = new StringBuilder();
            } else {
                sb.append(ch[i]);
            }
        }
        if (sb.length() > 0) {
            words.add(sb.toString());
        }
        return words;
    }
}
