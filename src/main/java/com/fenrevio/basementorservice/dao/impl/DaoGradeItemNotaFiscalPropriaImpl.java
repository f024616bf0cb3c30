/*
 * Builds a lot-traceability report from own-invoice grade lines. One Hibernate Criteria query
 * joins each line to its manufacturing lot, its invoice, the invoice's operation nature and the
 * product and colour, then projects fourteen columns. Each row becomes a
 * DTORastreioLoteFabricacao. The date and product ranges are optional, while the lot list filter
 * is always added.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoGradeItemNotaFiscalPropriaImpl extends DaoGenericEntityImpl<GradeItemNotaFiscalPropria, java.lang.Long> {

    /**
     * Returns one DTO for each matching grade line, with no grouping, so a lot that appears on
     * three invoices yields three rows.
     */
    public List<DTORastreioLoteFabricacao> rastreioLoteNotaPropria(Date dataInicial, Date dataFinal, List loteFabricacao, Long produtoInicial, Long produtoFinal) {

        Criteria c = criteria();

        // Criteria aliases are inner joins by default, so lines that lack a lot, colour, product
        // or operation nature drop out of the result.
        c.createAlias("loteFabricacao", "lf");
        c.createAlias("itemNotaFiscalPropria", "i");
        c.createAlias("i.notaFiscalPropria", "nfp");
        c.createAlias("gradeCor", "gc");
        c.createAlias("gc.cor", "cor");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        c.createAlias("nfp.naturezaOperacao", "no");

        // Each alias must match a settable DTORastreioLoteFabricacao property, because the bean
        // transformer fills fields by alias name; renaming an alias here or a property in the DTO
        // breaks the mapping.
        ProjectionList select = Projections.projectionList();
        select.add(Projections.property("nfp.identificador"), "identificador");
        select.add(Projections.property("no.entradaSaida"), "entradaSaida");
        select.add(Projections.property("nfp.dataEntradaSaida"), "dataEntradaSaida");
        select.add(Projections.property("nfp.dataEmissaoNota"), "dataEmissao");
        select.add(Projections.property("quantidade"), "quantidade");
        select.add(Projections.property("lf.loteFabricacao"), "loteFabricacao");
        select.add(Projections.property("lf.dataFabricacao"), "dataFabricacao");
        select.add(Projections.property("lf.dataValidade"), "dataValidade");
        select.add(Projections.property("lf.identificador"), "loteFabricacaoIdentificador");
        select.add(Projections.property("p.identificador"), "produtoIdentificador");
        select.add(Projections.property("p.nome"), "produto");
        select.add(Projections.property("cor.nome"), "cor");
        select.add(Projections.property("nfp.serie"), "serie");
        select.add(Projections.property("nfp.numeroNota"), "numeroNota");

        c.setProjection(select);

        // A range is applied only when both ends are given; if dataInicial is set but dataFinal is
        // null, no date filter is added.
        if (dataInicial != null && dataFinal != null) {
            c.add(greatherEqual("nfp.dataEntradaSaida", dataInicial));
            c.add(lessEqual("nfp.dataEntradaSaida", dataFinal));
        }
        if (produtoInicial != null && produtoFinal != null) {
            c.add(greatherEqual("p.identificador", produtoInicial));
            c.add(lessEqual("p.identificador", produtoFinal));
        }
        // Lots are matched by lf.identificador, not by the lot code held in lf.loteFabricacao.
        c.add(in("lf.identificador", loteFabricacao));

        c.setResultTransformer(new AliasToBeanResultTransformer(DTORastreioLoteFabricacao.class));

        return c.list();

    }

}
