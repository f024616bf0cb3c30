package com.fenrevio.basementorbinary.service.impl.preferenciastabela;

import com.fenrevio.basementorbinary.model.PreferenciasTabela;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Users' column preferences of the screens' tables. A preference without user is shared by
 * every user.
 */
@Service
@Transactional(value = "transactionManager")
public class ServicePreferenciasTabelaImpl extends BaseServiceBinary<PreferenciasTabela> {

    public ServicePreferenciasTabelaImpl() {
        super(PreferenciasTabela.class);
    }

    /**
     * The shared preference of the table of the screen, or null.
     */
    public PreferenciasTabela getPreferenciasTabela(String key, String controllerNodo) {
        return getPreferenciasTabela(key, controllerNodo, null);
    }

    /**
     * The user's preference of the table of the screen (the shared one for a null user), or
     * null.
     */
    public PreferenciasTabela getPreferenciasTabela(String key, String controllerNodo, Long idUsuario) {
        Query<PreferenciasTabela> q = query("where x.key = :key and x.controllerNodo = :controller and "
                + (idUsuario == null ? "x.usuarioIdentificador is null" : "x.usuarioIdentificador = :usuario")
                + " order by x.identificador desc");
        q.setParameter("key", key).setParameter("controller", controllerNodo);
        if (idUsuario != null) {
            q.setParameter("usuario", idUsuario);
        }
        return first(q);
    }

    /**
     * Every shared preference of the screen.
     */
    public List<PreferenciasTabela> getPreferenciasTabelasNodo(String controllerNodo) {
        return getPreferenciasTabelasNodo(controllerNodo, null);
    }

    /**
     * Every preference of the user on the screen (the shared ones for a null user).
     */
    public List<PreferenciasTabela> getPreferenciasTabelasNodo(String controllerNodo, Long idUsuario) {
        Query<PreferenciasTabela> q = query("where x.controllerNodo = :controller and "
                + (idUsuario == null ? "x.usuarioIdentificador is null" : "x.usuarioIdentificador = :usuario")
                + " order by x.key");
        q.setParameter("controller", controllerNodo);
        if (idUsuario != null) {
            q.setParameter("usuario", idUsuario);
        }
        return q.getResultList();
    }

    public PreferenciasTabela saveOrUpdate(PreferenciasTabela vo) {
        return save(vo);
    }
}
