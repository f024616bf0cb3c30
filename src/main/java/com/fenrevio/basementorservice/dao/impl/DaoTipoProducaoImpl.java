/*
 * Repository for TipoProducao that looks up active types by their tipo code. It can return
 * PRODUCAO and REFUGO together, REFUGO alone, or the single active row of a given kind. Each
 * lookup pairs a tipo value with the ATIVO status in its restrictions.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoProducaoImpl extends DaoGenericEntityImpl<TipoProducao, Long> {

    public DaoTipoProducaoImpl() {
    }

    public List<TipoProducao> getTiposProducaoESobra() {
        // Copying into a new ArrayList gives a list that addAll can extend, whatever list toList
        // returns.
        List<TipoProducao> tipos = new ArrayList<>(toList(
                restrictions(
                        eq("tipo", EnumConstTipoProducao.PRODUCAO.getValue()),
                        eq("ativo", EnumConstStatusObjeto.ATIVO.getValue())
                )
        ));
        // The second query appends REFUGO rows, so PRODUCAO types always precede REFUGO types in
        // the result; for example, 2 PRODUCAO and 1 REFUGO give a list of 3 with the REFUGO type
        // last.
        tipos.addAll(toList(
                restrictions(
                        eq("tipo", EnumConstTipoProducao.REFUGO.getValue()),
                        eq("ativo", EnumConstStatusObjeto.ATIVO.getValue())
                )
        ));
        return tipos;
    }

    /**
     * Uses the same conditions as the second query above, with the two restrictions in the
     * opposite order, and returns the list directly.
     */
    public List<TipoProducao> getTiposSobra() {
        return toList(
                restrictions(
                        eq("ativo", EnumConstStatusObjeto.ATIVO.getValue()),
                        eq("tipo", EnumConstTipoProducao.REFUGO.getValue())
                )
        );
    }

    /**
     * Returns the one active row of the given kind through toUnique; a null tipoProducao throws
     * NullPointerException.
     */
    public TipoProducao getFirstTipoProducao(EnumConstTipoProducao tipoProducao) {
        return toUnique(
                restrictions(
                        eq("tipo", tipoProducao.getValue()),
                        eq("ativo", EnumConstStatusObjeto.ATIVO.getValue())
                )
        );
    }

}
