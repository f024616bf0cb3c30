/*
 * Reads and updates requisition data for a company and period through the generic entity DAO it
 * extends. Filtered lists use Hibernate Criteria, the lookup of products tied to a requisitioned
 * product uses HQL, and average costs are recomputed by a native statement that runs a database
 * procedure. The methods share no state of their own: each builds its query with base-class
 * helpers, binds its arguments and runs it in one call.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoEspecie;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoNaturezaRequisicao;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicaoSubespecie;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoRequisicaoImpl extends DaoGenericEntityImpl<Requisicao, Long> {

    /**
     * Filters are ANDed across kinds and ORed within each list. With subespecies [A, B], especies
     * [X] and naturezas [N], a requisition qualifies when one of its items has a product of
     * subespecie A or B, especie X and natureza N. All three disjunctions are tested on the same
     * joined item row, not across different items. A null list throws NullPointerException in its
     * loop, and empresa is compared as an entity.
     */
    public List<Requisicao> getRequisicosPorPeriodo(Date dataInicial, Date dataFinal, List<IntegracaoRequisicaoEspecie> especies, List<IntegracaoRequisicaoSubespecie> subespecies, Empresa empresa, List<IntegracaoRequisicaoNaturezaRequisicao> naturezasRequisicao) {
        Criteria c = criteria();
        // createAlias joins are inner joins, so the empresaDados alias drops requisitions whose
        // company has no empresaDados row, even though nothing filters on it.
        c.createAlias("empresa", "e");
        c.createAlias("e.empresaDados", "ed");
        // Joining items repeats each requisition once per matching item, which is why the
        // root-entity transformer is set before listing.
        c.createAlias("itensRequisicao", "i");
        c.createAlias("i.produto", "p");

        // Between is inclusive at both ends and compares the full Date values.
        c.add(Restrictions.between("dataRequisicao", dataInicial, dataFinal));
        // Restringindo Empresa.
        c.add(Restrictions.eq("empresa", empresa));
        // Restrições de subespécies.
        Disjunction subDis = Restrictions.or();
        for (IntegracaoRequisicaoSubespecie subEspecie : subespecies) {
            subDis.add(Restrictions.eq("p.subEspecie", subEspecie.getSubEspecie()));
        }
        c.add(subDis);
        // Restrições de espécies.
        Disjunction espDis = Restrictions.or();
        for (IntegracaoRequisicaoEspecie especie : especies) {
            espDis.add(Restrictions.eq("p.especie", especie.getEspecie()));
        }
        c.add(espDis);
        // Restrições para Natureza Requisição
        Disjunction natReq = Restrictions.or();
        for (IntegracaoRequisicaoNaturezaRequisicao nat : naturezasRequisicao) {
            natReq.add(Restrictions.eq("i.naturezaRequisicao", nat.getNaturezaRequisicao()));
        }
        c.add(natReq);
        // Ordenando as Requisições por data.
        c.addOrder(Order.asc("dataRequisicao"));
        // Folds the repeated rows from the item join into one Requisicao each, keeping the
        // ascending date order.
        c.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
        return c.list();
    }

    /**
     * Hands the recalculation to the stored procedure, passing the company id and the period bound
     * as SQL dates. empresa must not be null, and the affected-row count from executeUpdate is
     * discarded.
     */
    public void atualizarCustoMedio(Empresa empresa, Date dataInicial, Date dataFinal) {
        Query q = (Query) sqlQuery("execute procedure ATUALIZAR_PRECO_MEDIO_ITEM_REQ(:id_empresa,:data_inicial,:data_final)");
        q.setLong("id_empresa", empresa.getIdentificador());
        q.setDate("data_inicial", dataInicial);
        q.setDate("data_final", dataFinal);
        q.executeUpdate();
    }

    /**
     * Returns one DTO per grade row of a requisition item with a manufacturing lot, so one
     * requisition can yield several rows. The lot-id condition on loteFabricacao is always added.
     */
    public List<DTORastreioLoteFabricacao> rastreioLotesRequisicao(Date dataInicial, Date dataFinal, List loteFabricacao, Long produtoInicial, Long produtoFinal) {
        Criteria c = criteria();
        c.createAlias("itensRequisicao", "i");
        c.createAlias("i.gradeItemRequisicao", "g");
        c.createAlias("g.loteFabricacao", "lf");
        c.createAlias("g.gradeCor", "gc");
        c.createAlias("gc.cor", "cor");
        c.createAlias("gc.produtoGrade", "pg");
        c.createAlias("pg.produto", "p");

        // Each alias must match a writable property of DTORastreioLoteFabricacao, because the
        // alias-to-bean transformer sets properties by alias name. For example, dataRequisicao is
        // exposed as dataEntradaSaida and the product name as produto.
        ProjectionList select = Projections.projectionList();
        select.add(Projections.property("identificador"), "identificador");
        select.add(Projections.property("dataRequisicao"), "dataEntradaSaida");
        select.add(Projections.property("dataCadastro"), "dataCadastro");
        select.add(Projections.property("g.quantidade"), "quantidade");
        select.add(Projections.property("lf.loteFabricacao"), "loteFabricacao");
        select.add(Projections.property("lf.dataFabricacao"), "dataFabricacao");
        select.add(Projections.property("lf.dataValidade"), "dataValidade");
        select.add(Projections.property("lf.identificador"), "loteFabricacaoIdentificador");
        select.add(Projections.property("p.identificador"), "produtoIdentificador");
        select.add(Projections.property("p.nome"), "produto");
        select.add(Projections.property("cor.nome"), "cor");
        c.setProjection(select);

        // Only a complete range is applied: with dataInicial set and dataFinal null, no date
        // filter is added at all. The product id range below follows the same rule, and both
        // bounds are inclusive.
        if (dataInicial != null && dataFinal != null) {
            c.add(greatherEqual("dataRequisicao", dataInicial));
            c.add(lessEqual("dataRequisicao", dataFinal));
        }
        if (produtoInicial != null && produtoFinal != null) {
            c.add(greatherEqual("p.identificador", produtoInicial));
            c.add(lessEqual("p.identificador", produtoFinal));
        }
        c.add(in("lf.identificador", loteFabricacao));
        c.setResultTransformer(new AliasToBeanResultTransformer(DTORastreioLoteFabricacao.class));
        return c.list();
    }

    /**
     * Finds the products of the production communications attached to requisitions that contain
     * the given product, within an inclusive period for one company. DISTINCT removes products
     * repeated across requisitions or items.
     */
    public List<Produto> pesquisarRequisicaoPorProdutoPeriodoEmpresa(Produto produto, Date periodoProducaoInicial, Date periodoProducaoFinal, Empresa empresa) {
        Query q = query("SELECT DISTINCT c.produto FROM ItemRequisicao i INNER JOIN i.requisicao r INNER JOIN r.itemComunicadoProducao c WHERE i.produto = :produto AND r.dataRequisicao BETWEEN :periodoProducaoInicial AND :periodoProducaoFinal AND r.empresa = :empresa");
        q.setParameter("produto", produto);
        q.setParameter("periodoProducaoInicial", periodoProducaoInicial);
        q.setParameter("periodoProducaoFinal", periodoProducaoFinal);
        q.setParameter("empresa", empresa);
        return q.list();
    }
}
