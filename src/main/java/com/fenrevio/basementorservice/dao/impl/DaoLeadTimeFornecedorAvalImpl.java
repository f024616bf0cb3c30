/*
 * Reads supplier lead-time evaluations per billing unit and turns their scores into an efficiency
 * percentage. The two efficiency methods run the same aggregate HQL, one filtering by the entity
 * and the other by its identifier. Both return total achieved points divided by total maximum
 * points, times 100.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LeadTimeFornecedorAval;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoLeadTimeFornecedorAvalImpl
        extends DaoGenericEntityImpl<LeadTimeFornecedorAval, Long> {

    public List<LeadTimeFornecedorAval> getAll(UnidadeFatFornecedor un) {
        return toList(restrictions(eq("unidadeFatFornecedor", un)));
    }

    public List<LeadTimeFornecedorAval> getAllId(Long idUnidade) {
        // Filters by the association's id path, so callers need only the identifier rather than a
        // loaded entity.
        return toList(restrictions(eq("unidadeFatFornecedor.identificador", idUnidade)));
    }

    public Double getEficiencia(UnidadeFatFornecedor unidadeFatFornecedor) {
        Query q = query(
                "select sum(l.pontuacaoAlcancada) as PONTUACAO_ALCANCADA,sum(l.pontuacaoMaxima) AS PONTUACAO_MAXIMA"
                + "  from LeadTimeFornecedorAval l "
                + " where l.unidadeFatFornecedor = :unidadeFatFornecedor"
        );
        q.setEntity("unidadeFatFornecedor", unidadeFatFornecedor);

        // The aggregate row is read as a map keyed by the query aliases; a null map is treated as
        // zero efficiency.
        Map res = toHashUnique(q);

        if (res == null) {
            return 0.0;
        }

        Double pontAlcancada = (Double) res.get("PONTUACAO_ALCANCADA");
        Double pontMaxima = (Double) res.get("PONTUACAO_MAXIMA");

        // With no evaluations the sums are null and the result is 0.0, and a zero or negative
        // maximum also gives 0.0, which prevents division by zero. For example, 45 achieved out of
        // a maximum of 60 gives 45 / 60 * 100 = 75.0.
        return (pontAlcancada != null && pontMaxima != null && pontMaxima > 0
                ? (pontAlcancada / pontMaxima) * 100 : 0.0);
    }

    public Double getEficienciaFornecedor(Long idUnidadeFatFornecedor) {
        Query q = query(
                "select sum(l.pontuacaoAlcancada) as PONTUACAO_ALCANCADA,sum(l.pontuacaoMaxima) AS PONTUACAO_MAXIMA"
                + "  from LeadTimeFornecedorAval l "
                + " where l.unidadeFatFornecedor.identificador = :unidadeFatFornecedor"
        );
        q.setLong("unidadeFatFornecedor", idUnidadeFatFornecedor);

        Map res = toHashUnique(q);

        if (res == null) {
            return 0.0;
        }

        Double pontAlcancada = (Double) res.get("PONTUACAO_ALCANCADA");
        Double pontMaxima = (Double) res.get("PONTUACAO_MAXIMA");

        // Applies the same null and non-positive-maximum rules as getEficiencia, so both methods
        // agree for the same billing unit.
        return (pontAlcancada != null && pontMaxima != null && pontMaxima > 0
                ? (pontAlcancada / pontMaxima) * 100 : 0.0);
    }

}
