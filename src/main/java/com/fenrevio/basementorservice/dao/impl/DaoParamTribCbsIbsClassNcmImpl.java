/*
 * Finds the CBS/IBS classification parameter that applies to an NCM by joining each parameter row
 * to its class, tax parameter, companies, document models and CFOPs. A row must match the company,
 * the incidence and the document model code, and it must be in force on the emission date at four
 * levels. It must also fit the CFOP and cover the NCM through a prefix range. Among the matches,
 * the one that started most recently wins.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClassNcm;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParamTribCbsIbsClassNcmImpl extends DaoGenericEntityImpl<ParamTribCbsIbsClassNcm, Long> {

    public ParamTribCbsIbsClassNcm getParametrizacaoOld(Date dataEmissao, Empresa empresa, Ncm ncm, IncidenciaCbsIbs incidenciaCbsIbs, EnumConstModDocFiscal modeloDocFiscal, Cfop cfop) {
        // At each of the four validity levels a dated range includes both ends; an open-ended one
        // counts if it began on or before dataEmissao.
        String query = "select p from ParamTribCbsIbsClassNcm p" + "\n" +
                "inner join p.paramTribCbsIbsClass pc" + "\n" +
                "inner join pc.paramTribCbsIbs ptc" + "\n" +
                "inner join ptc.empresas ptce" + "\n" +
                "inner join pc.classificacaoTrib pclas" + "\n" +
                "inner join pclas.modelosDocFiscais pmod" + "\n" +
                "inner join pmod.modeloDocFiscal mod" + "\n" +
                "inner join ptc.cfops cf" + "\n" +
                "where ptce.empresa =:empresa" + "\n" +
                "and ptc.incidenciaTributaria = :incidenciaCbsIbs" + "\n" +
                "and mod.codigo = :modeloDocFiscal" + "\n" +
                "and ((:dataEmissao  between ptce.dataInicioVigencia and ptce.dataFinalVigencia)" + "\n" +
                "     or (ptce.dataInicioVigencia<=:dataEmissao and ptce.dataFinalVigencia is null))" + "\n" +
                "and ((:dataEmissao  between ptc.dataInicioVigencia and ptc.dataFinalVigencia)" + "\n" +
                "     or (ptc.dataInicioVigencia<=:dataEmissao and ptc.dataFinalVigencia is null))" + "\n" +
                "and  ((:dataEmissao  between p.dataInicioVigencia and p.dataFinalVigencia)" + "\n" +
                "     or (p.dataInicioVigencia<=:dataEmissao and p.dataFinalVigencia is null))" + "\n" +
                "and  ((:dataEmissao  between cf.dataInicioVigencia and cf.dataFinalVigencia)" + "\n" +
                "     or (cf.dataInicioVigencia<=:dataEmissao and cf.dataFinalVigencia is null))" + "\n" +
                "and ((cf.cfop=:cfop and char_length(cf.cfop)=:tamanhoCfop) or (cf.cfop like :cfopLike  and char_length(cf.cfop)=:tamanhoCfop2))" + "\n" +
                "and :codigoNCM between cast(rpad(p.ncm, :tamanhoNCM, '0') as long) and cast(rpad(p.ncm, :tamanhoNCM, '9') as long)" + "\n" +
                "order by p.dataInicioVigencia desc";

        Query<ParamTribCbsIbsClassNcm> q = query(query);
        q.setParameter("dataEmissao", dataEmissao);
        q.setParameter("empresa", empresa);
        q.setParameter("modeloDocFiscal", modeloDocFiscal.getCodigo());
        q.setParameter("incidenciaCbsIbs", incidenciaCbsIbs);
        // The NCM code is parsed as a number so it can be compared with the padded range; a code
        // containing non-digit characters throws NumberFormatException.
        q.setParameter("codigoNCM", Long.parseLong(ncm.getCodigo()));
        // A stored NCM prefix is right-padded to eight digits with 0s and with 9s to form its
        // range: prefix 8471 covers 84710000 to 84719999, so code 84713012 matches.
        q.setParameter("tamanhoNCM", 8);
        q.setParameter("tamanhoCfop", 4);
        q.setParameter("tamanhoCfop2", 3);
        // A stored CFOP matches either as the full four-digit code or, when it is three digits
        // long, by equalling the code's last three digits.
        q.setParameter("cfop", ToolString.onlyNumbers(cfop.getCodigo()));
        // For CFOP 5102 this binds %102, letting a stored 102 serve 5102, 6102 and so on; an empty
        // digit string makes substring(1) throw.
        q.setParameter("cfopLike", "%" + ToolString.onlyNumbers(cfop.getCodigo()).substring(1));
        List<ParamTribCbsIbsClassNcm> found = q.list();

        // Rows arrive sorted by the parameter's start date in descending order, so the first row
        // is the most recently started one; null means nothing matched.
        return found.isEmpty() ? null : found.getFirst();
    }
}
