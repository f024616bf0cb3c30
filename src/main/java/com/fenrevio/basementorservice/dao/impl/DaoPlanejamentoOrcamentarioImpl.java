/*
 * Reads budget figures from PlanejamentoOrcamentario. It sums the budgeted value for a management
 * account in one interval period, optionally limited to a cost center, and counts plans updated
 * before their interval or package. It also fetches the plan for a package and an interval entry.
 * The aggregate HQL queries turn a null result into zero, so callers always get a number.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.IntervaloControleGer;
import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementor.model.vo.PlanejamentoOrcamentario;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPlanejamentoOrcamentarioImpl extends DaoGenericEntityImpl<PlanejamentoOrcamentario, Long> {

    /**
     * Sums valorOrcado over every period row, across all plans, whose item uses the account and
     * whose period belongs to the interval. With no rows SUM is null, so 0.0 is returned.
     */
    public Double getValorOrcado(IntervaloControleGerPer intervaloControleGerPer, PlanoContaGerencial pc) {
        Query q = query("select sum(per.valorOrcado) from PlanejamentoOrcamentario p inner join p.itens i inner join i.periodos per where i.planoContaGerencial = :pc and per.intervaloControleGerPer=:intervalo");
        q.setEntity("intervalo", intervaloControleGerPer);
        q.setEntity("pc", pc);
        Double ret = (Double) q.uniqueResult();
        return ret != null ? ret : 0.0;
    }

    /**
     * Same sum, further limited to items of one cost center.
     */
    public Double getValorOrcado(IntervaloControleGerPer intervaloControleGerPer, PlanoContaGerencial pc, CentroCusto cc) {
        Query q = query("select sum(per.valorOrcado) from PlanejamentoOrcamentario p inner join p.itens i inner join i.periodos per where i.planoContaGerencial = :pc and i.centroCusto=:cc and per.intervaloControleGerPer=:intervalo");
        q.setEntity("intervalo", intervaloControleGerPer);
        q.setEntity("pc", pc);
        q.setEntity("cc", cc);
        Double ret = (Double) q.uniqueResult();
        return ret != null ? ret : 0.0;
    }

    public Long validarInconsistenciasAltIntervalo(IntervaloControleGer intervaloControleGer) {
        // Counts plans of the interval whose dataAtualizacao is earlier than the interval's own.
        // For example, a plan stamped before its interval was last updated is counted. With no
        // such plans the count is 0L.
        Query q = query("select count(p.identificador) from PlanejamentoOrcamentario p inner join p.intervalorControleGer inter where inter = :intervalo and p.dataAtualizacao<inter.dataAtualizacao");
        q.setEntity("intervalo", intervaloControleGer);
        Long ret = (Long) q.uniqueResult();
        return ret != null ? ret : 0L;
    }

    public Long validarInconsistenciasAltPacote(IntervaloControleGer intervaloControleGer) {
        // Same count, but each plan is compared with its own pacoteOrcamentario's dataAtualizacao
        // instead of the interval's.
        Query q = query("select count(p.identificador) from PlanejamentoOrcamentario p inner join p.pacoteOrcamentario pac inner join p.intervalorControleGer inter where inter = :intervalo and p.dataAtualizacao<pac.dataAtualizacao");
        q.setEntity("intervalo", intervaloControleGer);
        Long ret = (Long) q.uniqueResult();
        return ret != null ? ret : 0L;
    }

    public PlanejamentoOrcamentario getByPacoteOrcamentario(Long idPacoteOrcamentario, Long intervalo) {
        Criteria crit = criteria();
        crit.createAlias("pacoteOrcamentario", "p");
        crit.createAlias("intervalorControleGer", "icg");
        crit.createAlias("icg.intervalos", "i");
        // The intervalo argument matches the identifier of an entry in icg.intervalos, not of
        // intervalorControleGer itself.
        return toUnique(restrictions(crit, eq("p.identificador", idPacoteOrcamentario), eq("i.identificador", intervalo)));
    }

}
