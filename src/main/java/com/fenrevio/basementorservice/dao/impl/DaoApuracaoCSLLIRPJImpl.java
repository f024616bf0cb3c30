/*
 * Queries a company's CSLL/IRPJ assessments. One query finds the assessment whose end date falls
 * in a period. The others find earlier assessments of the same year, type and regime that end
 * before a given start date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ApuracaoCSLLIRPJ;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoApuracaoCSLLIRPJImpl extends DaoGenericEntityImpl<ApuracaoCSLLIRPJ, Long>{

    public ApuracaoCSLLIRPJ getApuracaoCSLLIRPJPorPeridoAndEmpresa(Date periodo, Empresa empresa){
        Criteria criteria = criteria();
        criteria.add(eq("empresa", empresa));
        // Both bounds are whatever ToolDate derives from periodo and are included in the range.
        // setMaxResults(1) keeps uniqueResult from failing on several matches, and null means none
        // was found.
        criteria.add(between("dataFinal", ToolDate.getDataInicial(periodo), ToolDate.getDataFinal(periodo)));
        criteria.setMaxResults(1);
        return (ApuracaoCSLLIRPJ) criteria.uniqueResult();
    }

    public ApuracaoCSLLIRPJ pesquisarUltimaApuracaoMesmoAnoPeloDataInicial(Date dataInicial, Empresa empresa, Short tipoApuracao, Short tipoRegime) {
        // Keeps assessments ending before dataInicial in the same calendar year, newest first, and
        // takes the first one. For a July start, one ending in June qualifies but one ending the
        // previous December does not.
        return (ApuracaoCSLLIRPJ) query("SELECT a FROM ApuracaoCSLLIRPJ a WHERE a.dataFinal < :dataInicial " +
                "AND EXTRACT(YEAR FROM a.dataFinal) = :ano AND a.empresa = :empresa AND a.tipoApuracao = :tipoApuracao " +
                "AND a.tipoRegime = :tipoRegime ORDER BY a.dataFinal DESC")
                .setParameter("dataInicial", dataInicial)
                .setParameter("ano", ToolDate.getYearFromDate(dataInicial))
                .setParameter("empresa", empresa)
                .setParameter("tipoApuracao", tipoApuracao)
                .setParameter("tipoRegime", tipoRegime)
                .setMaxResults(1).uniqueResult();
    }

    public List<ApuracaoCSLLIRPJ> pesquisarApuracoesAnterioresMesmoAnoPeloDataInicial(Date dataInicial, Empresa empresa, Short tipoApuracao, Short tipoRegime) {
        // Same filter and order as the method above, but returns all matches newest first, or an
        // empty list.
        return query("SELECT a FROM ApuracaoCSLLIRPJ a WHERE a.dataFinal < :dataInicial " +
                "AND EXTRACT(YEAR FROM a.dataFinal) = :ano AND a.empresa = :empresa AND a.tipoApuracao = :tipoApuracao " +
                "AND a.tipoRegime = :tipoRegime ORDER BY a.dataFinal DESC")
                .setParameter("dataInicial", dataInicial)
                .setParameter("ano", ToolDate.getYearFromDate(dataInicial))
                .setParameter("empresa", empresa)
                .setParameter("tipoApuracao", tipoApuracao)
                .setParameter("tipoRegime", tipoRegime).list();
    }
}
