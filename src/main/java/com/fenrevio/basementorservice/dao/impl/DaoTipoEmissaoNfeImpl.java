/*
 * Repository for TipoEmissaoNFe with three criteria lookups. Two list the rows whose validoNFCe or
 * validoNFe property holds the short value 1. The third fetches the row whose codigo is the value
 * of EnumConstNFeTipoEmissao.NORMAL.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeTipoEmissao;
import com.fenrevio.basementor.model.vo.TipoEmissaoNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoEmissaoNfeImpl extends DaoGenericEntityImpl<TipoEmissaoNFe, Long> {

    /**
     * Filters on validoNFCe. The literal is cast to short, so the value given to the criterion is
     * a Short.
     */
    public List<TipoEmissaoNFe> getTiposEmissaoNFCe() {
        return toList(
                restrictions(
                        eq("validoNFCe", (short) 1)
                )
        );
    }

    public List<TipoEmissaoNFe> getTiposEmissaoNFe() {
        return toList(
                restrictions(
                        eq("validoNFe", (short) 1)
                )
        );
    }

    public TipoEmissaoNFe getTipoEmissaoNormal() {
        return toUnique(
                restrictions(
                        eq("codigo", EnumConstNFeTipoEmissao.NORMAL.getValue())
                )
        );
    }
}
