package com.fenrevio.basementorbinary.service.impl.preferenciastabela;

import com.fenrevio.basementorbinary.model.PreferenciasTabela;
import java.util.List;

public class ServicePreferenciasTabelaImpl {

    public PreferenciasTabela getPreferenciasTabela(String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }

    public PreferenciasTabela getPreferenciasTabela(String texto, String texto2, Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public List<PreferenciasTabela> getPreferenciasTabelasNodo(String texto) {
        // DRAFT-BODY
        return null;
    }

    public List<PreferenciasTabela> getPreferenciasTabelasNodo(String texto, Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public PreferenciasTabela saveOrUpdate(PreferenciasTabela preferenciasTabela) {
        // DRAFT-BODY
        return null;
    }
}
