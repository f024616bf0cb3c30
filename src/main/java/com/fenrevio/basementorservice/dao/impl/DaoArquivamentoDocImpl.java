/*
 * Runs Criteria lookups for ArquivamentoDoc rows, which point at a record of another entity
 * through idRegistro plus a class name held in voClass. Both methods build their filters with the
 * inherited criteria, restrictions and eq helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import com.fenrevio.basementor.model.vo.TipoArquivamentoDoc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoArquivamentoDocImpl extends DaoGenericEntityImpl<ArquivamentoDoc, Long>{

    /**
     * Lists the documents of one record. voClass may match either the short name or the full class
     * path, so rows saved under either form are found. Both name forms are matched against the
     * same idRegistro.
     */
    @SuppressWarnings("unchecked")
    public List<ArquivamentoDoc> findArquivamentoDoc(Long idRegistro, String voClass, String fullPathVoClass) {
        Criteria crit = criteria();
        return toList(
                restrictions(
                        crit,
                        or(
                                eq("voClass", voClass),
                                eq("voClass", fullPathVoClass)
                        ),
                        eq("idRegistro", idRegistro)
                )
        );
    }
    
    /**
     * Matches idRegistro together with both the entity name and the archive type, so a record of
     * another class with the same id and type does not qualify.
     */
    public ArquivamentoDoc getFirst(Long idEntidade, String entidade, TipoArquivamentoDoc tipoArquivamento){
        // Unlike findArquivamentoDoc, this query tries only the single name passed in entidade, so
        // a row saved under the other form of the class name is not found.
        Criteria crit = criteria();
        return toUnique(
                restrictions(
                        crit,
                        and(
                                eq("voClass", entidade),
                                eq("tipoArquivamentoDoc", tipoArquivamento)
                                
                        ),
                        eq("idRegistro", idEntidade)
                )
        );
    }
}
