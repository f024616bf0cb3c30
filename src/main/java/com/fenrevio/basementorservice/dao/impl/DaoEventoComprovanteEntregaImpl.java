/*
 * Looks up delivery-proof events by mobile id or by the key of the company's own invoice. It also
 * runs a filtered search through AuxCriteriaBuilder, where the company and courier are always
 * constrained and the other filters apply only when their argument carries data.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EventoComprovanteEntrega;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEventoComprovanteEntregaImpl extends DaoGenericEntityImpl<EventoComprovanteEntrega, Long> {

    public EventoComprovanteEntrega findByIdMobile(BigInteger idMobile) {
        return toUnique(restrictions(eq("idMobile", idMobile)));
    }

    /**
     * A null note returns null without querying. Otherwise the event's chaveNotaPropria is matched
     * against the note's getChaveNFE value.
     */
    public EventoComprovanteEntrega findByNota(NotaFiscalPropria nota) {
        if (nota == null) {
            return null;
        }
        return toUnique(restrictions(eq("chaveNotaPropria", nota.getChaveNFE())));
    }

    public List<EventoComprovanteEntrega> pesquisarComprovantes(Long idEmpresa, Long idEntregador, Date dataInicial, Date dataFinal, Integer nrNota, String serieNota, String nomeRecebedor, String docRecebedor) {
        AuxCriteriaBuilder builder = queryBuilder();
        Join jEmpresa = builder.join("empresa");
        Join jEntregador = builder.join("entregador");
        // Company and courier equalities are added unconditionally, unlike the optional filters
        // below.
        builder.equal(jEmpresa, "identificador", idEmpresa);
        builder.equal(jEntregador, "identificador", idEntregador);
        // The date range is applied only when both dates are given. A single date on its own is
        // ignored.
        if (TMethods.isNotNull(dataInicial) && TMethods.isNotNull(dataFinal)) {
            builder.between("dataEntrega", dataInicial, dataFinal);
        }
        // Null, zero or negative note numbers add no filter.
        if (TMethods.isNotNull(nrNota) && nrNota > 0) {
            builder.equal("numeroNota", nrNota);
        }
        if (TMethods.isStrWithData(serieNota)) {
            builder.equal("serieNota", serieNota);
        }
        // The name is tried twice: once as typed and once upper-cased, each through ilike.
        if (TMethods.isStrWithData(nomeRecebedor)) {
            builder.or(
                    builder.ilike("nomeRecebedor", nomeRecebedor),
                    builder.ilike("nomeRecebedor", nomeRecebedor.toUpperCase())
            );
        }
        // The document is compared for equality both as typed and upper-cased. For example, "ab12"
        // matches stored "ab12" or "AB12".
        if (TMethods.isStrWithData(docRecebedor)) {
            builder.or(
                    builder.equal("documentoRecebedor", docRecebedor),
                    builder.equal("documentoRecebedor", docRecebedor.toUpperCase())
            );
        }

        return builder.getResult();
    }

}
