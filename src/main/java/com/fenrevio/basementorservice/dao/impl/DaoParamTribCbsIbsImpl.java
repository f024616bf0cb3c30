/*
 * Looks up the CBS/IBS tax parametrization classes (ParamTribCbsIbsClass) that apply to a fiscal
 * document. It builds HQL as strings and runs them with the inherited query helper. The three
 * getParametrizacao overloads share one core filter: the company link, the document model code,
 * the taxpayer type or the AMBOS type, the category, and an emission date inside each joined
 * validity window. They differ in the item key they match: NCM with CFOP and exception rule, NBS
 * alone, or CFOP alone. getParametrizacaoGeral skips all of that and returns the classes flagged
 * as general rule, while the overloads order by parametrization description descending and can cap
 * the rows at qtdReg.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.cliente.EnumConstTipoContribuinteCbsIbs;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.CategoriaCbsIbs;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Nbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.RegraExcecaoCbsIbs;
import com.fenrevio.basementor.model.vo.TipoContribuinteCbsIbs;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParamTribCbsIbsImpl extends DaoGenericEntityImpl<ParamTribCbsIbs, Long> {

    /**
     * Matches on NCM, CFOP and the NCM exception rule together. Every inner join requires at least
     * one linked row, so a class with no NCM, CFOP, category, company or document model link never
     * comes back. Distinct folds the repeated rows that these collection joins produce into one
     * entity each. The left join on the exception rule keeps NCM entries that have no rule, and
     * the exception clause relies on that.
     */
    public List<ParamTribCbsIbsClass> getParametrizacao(Date dataEmissao, Empresa empresa, Ncm ncm, RegraExcecaoCbsIbs regraExcecaoNCM,
                                                        EnumConstModDocFiscal modeloDocFiscal, Cfop cfop, CategoriaCbsIbs categoriaCbsIbs,
                                                        TipoContribuinteCbsIbs tipoContribuinteCbsIbs, Integer qtdReg) {
        String query = ("select distinct pc from ParamTribCbsIbsClass pc \n " +
                "inner join pc.ncms nc \n " +
                "inner join pc.paramTribCbsIbs ptc \n " +
                "inner join ptc.empresas ptce \n " +
                "inner join pc.classificacaoTrib pclas \n " +
                "inner join pclas.modelosDocFiscais pmod \n " +
                "inner join pmod.modeloDocFiscal mod \n " +
                "inner join ptc.categorias cats \n " +
                "inner join ptc.cfops cf\n " +
                "inner join ptc.tipoContribuinteCbsIbs tc \n " +
                "left join nc.regraExcecaoCbsIbs ncr \n " +
                "where ptce.empresa =:empresa \n " +
                "and mod.codigo = :modeloDocFiscal \n " +
                "and (tc= :tipoContribuinteCbsIbs or tc.identificador=:ambos) \n " +
                "and (:dataEmissao between ptce.dataInicioVigencia and coalesce(ptce.dataFinalVigencia,:maxDate)) \n " +
                "and (:dataEmissao between ptc.dataInicioVigencia and coalesce(ptc.dataFinalVigencia,:maxDate)) \n " +
                "and (:dataEmissao between nc.dataInicioVigencia and coalesce(nc.dataFinalVigencia,:maxDate)) \n " +
                "and (:dataEmissao between cf.dataInicioVigencia and coalesce(cf.dataFinalVigencia,:maxDate)) " +
                "and (:dataEmissao between cats.dataInicioVigencia and coalesce(cats.dataFinalVigencia,:maxDate) and cats.categoriaCbsIbs=:categoriaCbsIbs) \n " +
                "and ((cf.cfop=:cfop and char_length(cf.cfop)=:tamanhoCfop) or (cf.cfop like :cfopLike  and char_length(cf.cfop)=:tamanhoCfop2))  \n " +
                "and (:codigoNCM between cast(rpad(nc.ncm, :tamanhoNCM, '0') as long) and cast(rpad(nc.ncm, :tamanhoNCM, '9') as long))  \n " +
                "and ((:idRegraExcecao = 0l and ncr.identificador is null) or (nc.ignorarExcecao = :sim) or (ncr.identificador=:idRegraExcecao)) \n " +
                "order by ptc.descricao desc");

        Query<ParamTribCbsIbsClass> q = query(query);
        q.setParameter("dataEmissao", dataEmissao);
        // Each validity check wraps the end date in coalesce, so a null end date is replaced by
        // maxDate, which ToolDate.nextDateYear computes from the emission date and 99. An
        // open-ended window is then bounded by that value instead of failing the between test.
        q.setParameter("maxDate", ToolDate.nextDateYear(dataEmissao, 99));
        q.setParameter("empresa", empresa);
        // With no exception rule the id becomes 0, and the clause keeps only NCM entries that have
        // no rule or are flagged ignorarExcecao = 1. With rule id 7, entries whose rule is 7 or
        // that carry the flag pass, and entries with no rule are dropped unless flagged.
        q.setParameter("idRegraExcecao", regraExcecaoNCM != null ? regraExcecaoNCM.getIdentificador().longValue() : 0L);
        q.setParameter("sim", (short) 1);
        q.setParameter("tipoContribuinteCbsIbs", tipoContribuinteCbsIbs);
        q.setParameter("categoriaCbsIbs", categoriaCbsIbs);
        q.setParameter("modeloDocFiscal", modeloDocFiscal.getCodigo());
        // The taxpayer type matches either the given entity or the row whose identificador equals
        // the AMBOS constant's long value, so parametrizations recorded under AMBOS apply whatever
        // type is passed.
        q.setParameter("ambos", EnumConstTipoContribuinteCbsIbs.AMBOS.getValueLong());
        // The NCM code is parsed as a long without stripping non-digits, so it must hold digits
        // only or parseLong throws. Stored NCM codes act as prefixes: padding them to 8 with '0'
        // and with '9' gives a range, e.g. stored 2203 gives 22030000 to 22039999, which holds the
        // item code 22030010.
        q.setParameter("codigoNCM", Long.parseLong(ncm.getCodigo()));
        q.setParameter("tamanhoNCM", 8);
        q.setParameter("tamanhoCfop", 4);
        q.setParameter("tamanhoCfop2", 3);
        // A stored CFOP of four characters must equal the item's digit string exactly. A stored
        // CFOP of three characters is matched with like against '%' plus the digits after the
        // first one. For item digits 5102, a stored 102 matches whatever the leading digit is, and
        // a stored 5102 matches exactly. substring(1) needs the digit string to be non-empty.
        q.setParameter("cfop", ToolString.onlyNumbers(cfop.getCodigo()));
        q.setParameter("cfopLike", "%" + ToolString.onlyNumbers(cfop.getCodigo()).substring(1));

        // qtdReg caps the row count only when ToolMethods.isWithData accepts it; otherwise every
        // matching row is returned.
        if (ToolMethods.isWithData(qtdReg)) {
            q.setMaxResults(qtdReg);
        }

        return q.list();
    }

    /**
     * Returns every class whose parametrization has regraGeralTrib = 1, with no company, date,
     * document or item filter and no ordering.
     */
    public List<ParamTribCbsIbsClass> getParametrizacaoGeral() {
        String query = ("select distinct pc from ParamTribCbsIbsClass pc \n " +
                "inner join pc.paramTribCbsIbs ptc \n " +
                "where ptc.regraGeralTrib =:sim");


        Query<ParamTribCbsIbsClass> q = query(query);
        q.setParameter("sim", (short) 1);


        return q.list();
    }

    /**
     * Uses the same core filter as the NCM overload, but the item key is an NBS code and there is
     * no CFOP or exception rule check. Non-digits are removed before parsing. Stored NBS codes act
     * as prefixes padded to 9 digits, e.g. stored 1010 covers 101000000 to 101099999.
     */
    public List<ParamTribCbsIbsClass> getParametrizacao(Date dataEmissao, Empresa empresa, Nbs nbs,
                                                        EnumConstModDocFiscal modeloDocFiscal,
                                                        CategoriaCbsIbs categoriaCbsIbs,
                                                        TipoContribuinteCbsIbs tipoContribuinteCbsIbs, int qtdReg) {
        String query = ("select distinct pc from ParamTribCbsIbsClass pc \n " +
                "inner join pc.nbs nc \n " +
                "inner join pc.paramTribCbsIbs ptc \n " +
                "inner join ptc.empresas ptce \n " +
                "inner join pc.classificacaoTrib pclas \n " +
                "inner join pclas.modelosDocFiscais pmod \n " +
                "inner join pmod.modeloDocFiscal mod \n " +
                "inner join ptc.categorias cats \n " +
                "inner join ptc.tipoContribuinteCbsIbs tc \n " +
                "where ptce.empresa =:empresa \n " +
                "and mod.codigo = :modeloDocFiscal \n " +
                "and (tc= :tipoContribuinteCbsIbs or tc.identificador=:ambos) \n " +
                "and (:dataEmissao between ptce.dataInicioVigencia and coalesce(ptce.dataFinalVigencia,:maxDate)) \n " +
                "and (:dataEmissao between ptc.dataInicioVigencia and coalesce(ptc.dataFinalVigencia,:maxDate)) \n " +
                "and (:dataEmissao between nc.dataInicioVigencia and coalesce(nc.dataFinalVigencia,:maxDate)) \n " +
                "and (:dataEmissao between cats.dataInicioVigencia and coalesce(cats.dataFinalVigencia,:maxDate) and cats.categoriaCbsIbs=:categoriaCbsIbs) \n " +
                "and (:codigoNBS between cast(rpad(nc.nbs, :tamanhoNBS, '0') as long) and cast(rpad(nc.nbs, :tamanhoNBS, '9') as long)) \n " +
                "order by ptc.descricao desc");

        Query<ParamTribCbsIbsClass> q = query(query);
        q.setParameter("dataEmissao", dataEmissao);
        q.setParameter("maxDate", ToolDate.nextDateYear(dataEmissao, 99));
        q.setParameter("empresa", empresa);
        q.setParameter("tipoContribuinteCbsIbs", tipoContribuinteCbsIbs);
        q.setParameter("codigoNBS", Long.parseLong(ToolString.onlyNumbers(nbs.getCodigo())));
        q.setParameter("ambos", EnumConstTipoContribuinteCbsIbs.AMBOS.getValueLong());
        q.setParameter("tamanhoNBS", 9);
        q.setParameter("categoriaCbsIbs", categoriaCbsIbs);
        q.setParameter("modeloDocFiscal", modeloDocFiscal.getCodigo());


        if (ToolMethods.isWithData(Integer.valueOf(qtdReg))) {
            q.setMaxResults(qtdReg);
        }

        return q.list();
    }

    /**
     * Matches on CFOP alone, with no NCM or NBS join. It uses the same four- or three-character
     * CFOP rule and the same company, model, taxpayer type, category and validity filters as the
     * NCM overload.
     */
    public List<ParamTribCbsIbsClass> getParametrizacao(Date dataEmissao, Empresa empresa, EnumConstModDocFiscal modeloDocFiscal,
                                                        Cfop cfop,
                                                        CategoriaCbsIbs categoriaCbsIbs,
                                                        TipoContribuinteCbsIbs tipoContribuinteCbsIbs, int qtdReg) {
        String query = ("select distinct pc from ParamTribCbsIbsClass pc \n " +
                "inner join pc.paramTribCbsIbs ptc \n " +
                "inner join ptc.empresas ptce \n " +
                "inner join pc.classificacaoTrib pclas \n " +
                "inner join pclas.modelosDocFiscais pmod \n " +
                "inner join pmod.modeloDocFiscal mod \n " +
                "inner join ptc.categorias cats \n " +
                "inner join ptc.cfops cf\n " +
                "inner join ptc.tipoContribuinteCbsIbs tc \n " +
                "where ptce.empresa =:empresa \n " +
                "and mod.codigo = :modeloDocFiscal \n " +
                "and (tc= :tipoContribuinteCbsIbs or tc.identificador=:ambos) \n " +
                "and (:dataEmissao between ptce.dataInicioVigencia and coalesce(ptce.dataFinalVigencia,:maxDate)) \n " +
                "and (:dataEmissao between ptc.dataInicioVigencia and coalesce(ptc.dataFinalVigencia,:maxDate)) \n " +
                "and (:dataEmissao between cf.dataInicioVigencia and coalesce(cf.dataFinalVigencia,:maxDate)) " +
                "and (:dataEmissao between cats.dataInicioVigencia and coalesce(cats.dataFinalVigencia,:maxDate) and cats.categoriaCbsIbs=:categoriaCbsIbs) \n " +
                "and ((cf.cfop=:cfop and char_length(cf.cfop)=:tamanhoCfop) or (cf.cfop like :cfopLike  and char_length(cf.cfop)=:tamanhoCfop2))  \n " +
                "order by ptc.descricao desc");

        Query<ParamTribCbsIbsClass> q = query(query);
        q.setParameter("dataEmissao", dataEmissao);
        q.setParameter("maxDate", ToolDate.nextDateYear(dataEmissao, 99));
        q.setParameter("empresa", empresa);
        q.setParameter("ambos", EnumConstTipoContribuinteCbsIbs.AMBOS.getValueLong());
        q.setParameter("tipoContribuinteCbsIbs", tipoContribuinteCbsIbs);
        q.setParameter("categoriaCbsIbs", categoriaCbsIbs);
        q.setParameter("modeloDocFiscal", modeloDocFiscal.getCodigo());
        q.setParameter("tamanhoCfop", 4);
        q.setParameter("tamanhoCfop2", 3);
        q.setParameter("cfop", ToolString.onlyNumbers(cfop.getCodigo()));
        q.setParameter("cfopLike", "%" + ToolString.onlyNumbers(cfop.getCodigo()).substring(1));

        if (ToolMethods.isWithData(Integer.valueOf(qtdReg))) {
            q.setMaxResults(qtdReg);
        }

        return q.list();
    }


}
