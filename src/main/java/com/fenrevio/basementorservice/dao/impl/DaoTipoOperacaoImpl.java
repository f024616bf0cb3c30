/*
 * Repository for TipoOperacao that lists the active operation types linked to a given Empresa. It
 * joins the empresas collection and then filters on status and on the company identifier.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TipoOperacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoOperacaoImpl extends DaoGenericEntityImpl<TipoOperacao, Long> {


    public DaoTipoOperacaoImpl() {
    }

    public List<TipoOperacao> findTipoOperacaoEmpresaAtivos(Empresa empresa) {

        AuxCriteriaBuilder builder = queryBuilder();
        // The join exposes each linked Empresa, so the second condition can test its
        // identificador.
        Join jEmpresas = builder.join("empresas");

        // One condition keeps rows whose ativo equals the ATIVO value; the other ties the joined
        // company to the given one.
        builder.where(
                builder.equal("ativo", EnumConstStatusObjeto.ATIVO.getValue()),
                builder.equal(jEmpresas, "identificador", empresa.getIdentificador())
        );

        return builder.getResult();

    }


}
