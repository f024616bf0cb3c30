/*
 * Data access for third-party invoice grade lines. It finds production items received for
 * industrialisation that no service order points to yet, and lines changed since a sync date whose
 * colour grade appears in a formula. It also builds a lot-traceability projection that fills the
 * same DTO as the own-invoice version. The first two queries are HQL strings with named
 * parameters, and the third uses Criteria with an alias-to-bean transformer.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoGradeItemNotaTerceirosImpl extends DaoGenericEntityImpl<GradeItemNotaTerceiros, Long> {

    /**
     * Selects lines on the company's invoices whose CFOP has the industrialisation flag set, dated
     * within the inclusive range, that no OrdemServicoProdLinhaProd references; distinct removes
     * repeats produced by the joins.
     */
    public List<GradeItemNotaTerceiros> getGradesProdSobEncSemVincOS(Date dataIn, Date dataFim, Empresa empresa) {
        Query q = query("select distinct g from GradeItemNotaTerceiros g inner join g.itemNotaTerceiros i inner join i.notaFiscalTerceiros nf inner join i.itemNotaLivroFiscal il inner join il.cfop cf"
                + "  where cf.cfopIndustrializacao = :industrializacao and g.dataEntradaSaida between :dataIn and :dataFim and nf.empresa = :empresa"
                + " and not exists( select os from OrdemServicoProdLinhaProd os where os.gradeItemNotaTerceiros = g)");
        q.setEntity("empresa", empresa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The flag is compared with the short value of the SIM constant, so the CFOP column must
        // hold that same code.
        q.setShort("industrializacao", EnumConstantsMentorSimNao.SIM.value);
        return toList(q);
    }

    /**
     * Returns lines from fully checked releases where the line, its invoice or its release has
     * dataAtualizacao at or after lastDateSync; the single data_atualizacao parameter feeds all
     * three comparisons.
     */
    public List<GradeItemNotaTerceiros> getGrades(Date lastDateSync, Long idGrupoProdutos) {
        String query = "select distinct g from GradeItemNotaTerceiros g inner join g.itemNotaTerceiros i inner join i.notaFiscalTerceiros nf inner join nf.liberacaoNFTerceiros l";

        query += " where l.conferidaTotalmente=:sim and (g.dataAtualizacao>=:data_atualizacao or nf.dataAtualizacao>=:data_atualizacao or l.dataAtualizacao >=:data_atualizacao) ";

        // By default, keeps only lines whose gradeCor appears in some ItemGradeFormulaProduto.
        String exists = " and exists( select ii from ItemGradeFormulaProduto ii where ii.gradeCor = g.gradeCor)";

        // When a group id is given, this clause replaces the default one rather than adding to it:
        // the formula item must also belong to a formula whose product is in group id_grupo.
        if (ToolMethods.isWithData(idGrupoProdutos)) {
            exists = "  and exists( select ii from ItemGradeFormulaProduto ii "
                    + " inner join ii.gradeFormulaProduto gf inner join gf.gradeCor gcf inner join gcf.produtoGrade pg"
                    + " inner join pg.produto p inner join p.grupoProdutosRel gpr inner join gpr.grupoProdutosRel gp"
                    + " where ii.gradeCor = g.gradeCor and gp.identificador=:id_grupo)";
        }
        query += exists;
        Query q = query(query);
        q.setDate("data_atualizacao", lastDateSync);
        q.setShort("sim", (short) 1);
        // Repeats the same test as above so that id_grupo is bound only when the query text
        // contains it; Hibernate rejects binding a name that does not appear in the query.
        if (ToolMethods.isWithData(idGrupoProdutos)) {
            q.setLong("id_grupo", idGrupoProdutos);
        }
        return q.list();
    }

    /**
     * Mirrors the own-invoice trace but reads its dates from the third-party invoice and joins no
     * operation nature, so the transformer never sets entradaSaida.
     */
    public List<DTORastreioLoteFabricacao> rastreioLoteNotaTerceiros(Date dataInicial, Date dataFinal, List loteFabricacao, Long produtoInicial, Long produtoFinal) {

        Criteria c = criteria();

        c.createAlias("itemNotaTerceiros", "i");
        c.createAlias("i.notaFiscalTerceiros", "nft");
        c.createAlias("loteFabricacao", "lf");
        c.createAlias("gradeCor", "gc");
        c.createAlias("gc.cor", "cor");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");

        ProjectionList select = Projections.projectionList();
        select.add(Projections.property("nft.identificador"), "identificador");
        // The entry date is exposed under the alias dataEntradaSaida so that both trace queries
        // fill the same DTO field.
        select.add(Projections.property("nft.dataEntrada"), "dataEntradaSaida");
        select.add(Projections.property("nft.dataEmissao"), "dataEmissao");
        select.add(Projections.property("quantidade"), "quantidade");
        select.add(Projections.property("lf.loteFabricacao"), "loteFabricacao");
        select.add(Projections.property("lf.dataFabricacao"), "dataFabricacao");
        select.add(Projections.property("lf.dataValidade"), "dataValidade");
        select.add(Projections.property("lf.identificador"), "loteFabricacaoIdentificador");
        select.add(Projections.property("p.identificador"), "produtoIdentificador");
        select.add(Projections.property("p.nome"), "produto");
        select.add(Projections.property("cor.nome"), "cor");
        select.add(Projections.property("nft.serie"), "serie");
        select.add(Projections.property("nft.numeroNota"), "numeroNota");

        c.setProjection(select);

        // A range needs both ends; passing only one leaves that dimension unfiltered.
        if (dataInicial != null && dataFinal != null) {
            c.add(greatherEqual("nft.dataEntrada", dataInicial));
            c.add(lessEqual("nft.dataEntrada", dataFinal));
        }
        if (produtoInicial != null && produtoFinal != null) {
            c.add(greatherEqual("p.identificador", produtoInicial));
            c.add(lessEqual("p.identificador", produtoFinal));
        }
        c.add(in("lf.identificador", loteFabricacao));

        c.setResultTransformer(new AliasToBeanResultTransformer(DTORastreioLoteFabricacao.class));

        return c.list();

    }

}
