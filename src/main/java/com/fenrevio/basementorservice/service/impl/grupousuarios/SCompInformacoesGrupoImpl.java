package com.fenrevio.basementorservice.service.impl.grupousuarios;

import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementorspringcontext.ToolDynamicClassSessionFactory;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.springframework.stereotype.Service;

@Service
public class SCompInformacoesGrupoImpl {

    /**
     * Resolves entity classes from the voClasses of the group's nodes. The text holds simple names
     * under com.fenrevio.basementor.model.vo, separated by ';'.
     */
    public Class[] getEntidades(Grupo gr) throws Exception {
        List<String> classes = new LinkedList<>();
        getClasses(classes, gr.getNodosGrupo());
        return toClass(classes);
    }

    private void getClasses(List classes, List<NodoGrupo> nodos) {
        for (NodoGrupo nodoGrupo : nodos) {
            splitAndAdd(nodoGrupo, classes);
        }
    }

    private void splitAndAdd(NodoGrupo nodoGrupo, List classes) {
        // Nodes without a Nodo or with blank voClasses add nothing.
        if (nodoGrupo.getNodo() == null) {
            return;
        }
        String str = nodoGrupo.getNodo().getVoClasses();
        if ((str == null) || (str.length() == 0)) {
            return;
        }
        str = str.trim();
        if (str.length() == 0) {
            return;
        }
        // StringTokenizer drops empty tokens, so this ';' never yields an empty name. Tokens are
        // trimmed, and those left blank are skipped.
        if (!str.endsWith(";")) {
            str = str + ";";
        }
        StringTokenizer sk = new StringTokenizer(str, ";");
        while (sk.hasMoreTokens()) {
            String classe = sk.nextToken().trim();
            if (classe.length() > 0) {
                classes.add(classe);
            }
        }
    }

    private String toStr(Class[] classes) {
        StringBuilder sb = new StringBuilder();
        for (Class classe : classes) {
            sb.append(classe.getCanonicalName()).append(";");
        }
        return sb.toString();
    }

    private Class[] toClass(List<String> classes) throws ClassNotFoundException {
        // The set keeps each class once when several nodes name it. The array order is not fixed.
        // A name that is no class fails the whole call with ClassNotFoundException.
        Set<Class> temp = new HashSet<>();
        for (String classe : classes) {
            String aux = "com.fenrevio.basementor.model.vo." + classe;
            temp.add(Class.forName(aux));
        }
        return ToolDynamicClassSessionFactory.getAnnotatedClassFrom(temp.toArray(new Class[0]));
    }
}
