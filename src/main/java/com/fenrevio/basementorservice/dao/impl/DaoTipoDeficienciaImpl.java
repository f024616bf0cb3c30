/*
 * Repository for TipoDeficiencia with two lookups. One finds a row by codigo through the
 * restrictions helpers. The other finds a row by a full combination of seven
 * EnumConstantsMentorSimNao flags through an AuxCriteriaBuilder.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.TipoDeficiencia;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoDeficienciaImpl extends DaoGenericEntityImpl<TipoDeficiencia, Long> {

    /**
     * Exact match on codigo, resolved to a single row by toUnique.
     */
    public TipoDeficiencia getByCodigo(String codigo) {
        return toUnique(
                restrictions(
                        eq("codigo", codigo)
                )
        );
    }

    /**
     * Each of the seven arguments adds one equality condition on the property of the same name.
     * All seven must be non-null, because getValue is called on each one before the query runs.
     */
    public TipoDeficiencia getByTipo(
            EnumConstantsMentorSimNao defAuditiva,
            EnumConstantsMentorSimNao defFisica,
            EnumConstantsMentorSimNao defIntelectual,
            EnumConstantsMentorSimNao defMental,
            EnumConstantsMentorSimNao defVisual,
            EnumConstantsMentorSimNao preencheCotaDef,
            EnumConstantsMentorSimNao reabilitadoReadaptado) {

        AuxCriteriaBuilder<TipoDeficiencia> builder = queryBuilder();

        builder.equal("defAuditiva", defAuditiva.getValue());
        builder.equal("defFisica", defFisica.getValue());
        builder.equal("defIntelectual", defIntelectual.getValue());
        builder.equal("defMental", defMental.getValue());
        builder.equal("defVisual", defVisual.getValue());
        builder.equal("preencheCotaDef", preencheCotaDef.getValue());
        builder.equal("reabilitadoReadaptado", reabilitadoReadaptado.getValue());

        // Runs the accumulated conditions and returns the single matching row from the builder.
        return builder.getUniqueResult();
    }
}
