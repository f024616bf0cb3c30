/*
 * Hibernate lookups over supplier mappings (DeParaFornecedor) and their items. The queries match
 * by supplier, company, output nature, supplier code or output product, or by a set of optional id
 * filters. Queries with a UnidadeFatFornecedor argument match on its inner Fornecedor. Most
 * single-result queries cap results at one, so several matches give one row with no defined order.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DeParaFornecedor;
import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoDeParaFornecedorImpl extends DaoGenericEntityImpl<DeParaFornecedor, java.lang.Long> {

    /**
     * Compares n.fornecedor with the Fornecedor inside the given unit, not the unit itself.
     * setMaxResults(1) lets uniqueResult return one of several mappings instead of throwing.
     */
    public DeParaFornecedor findDeParaFornecedor(UnidadeFatFornecedor fornecedor) {
        String query = "select distinct n "
                + " from DeParaFornecedor n "
                + " where n.fornecedor = :fornecedor";
        Query q = query(query);
        q.setEntity("fornecedor", fornecedor.getFornecedor());
        q.setMaxResults(1);
        return (DeParaFornecedor) q.uniqueResult();
    }

    /**
     * Same query as findDeParaFornecedor without the limit, returning every mapping of the
     * supplier.
     */
    public List<DeParaFornecedor> findDeParaFornecedorList(UnidadeFatFornecedor fornecedor) {
        String query = "select distinct n "
                + " from DeParaFornecedor n "
                + " where n.fornecedor = :fornecedor";
        Query q = query(query);
        q.setEntity("fornecedor", fornecedor.getFornecedor());
        return q.list();
    }

    /**
     * Looks up an item by supplier code across all of the supplier's mappings. When the purchase
     * option flag is 1, items with a conversion factor must belong to the given company, while
     * items without one still match any company.
     */
    public DeParaFornecedorItem findDeParaFornecedorItemPorCodigo(UnidadeFatFornecedor fornecedor, String codigo, Empresa empresa, OpcoesCompraSuprimentos opcoesCompra) {
        String query = "select distinct n "
                + " from DeParaFornecedorItem n "
                + " where n.deParaFornecedor.fornecedor = :fornecedor and n.codigo = :codigo";

        // opcoesCompra and its flag must be non-null, or this line throws NullPointerException.
        if (opcoesCompra.getFiltrarDeParaEmpresaFatorConversao().equals((short) 1)) {
            query += " and (n.itemUnidMedFatorConversao is null or n.empresa = :empresa)";
        }

        Query q = query(query);
        q.setEntity("fornecedor", fornecedor.getFornecedor());
        q.setString("codigo", codigo);

        // This check must mirror the one above. Binding :empresa when the clause was not added, or
        // leaving it unbound when it was, makes Hibernate reject the query.
        if (opcoesCompra.getFiltrarDeParaEmpresaFatorConversao().equals((short) 1)) {
            q.setEntity("empresa", empresa);
        }

        q.setMaxResults(1);
        return (DeParaFornecedorItem) q.uniqueResult();
    }

    /**
     * The aliases inner-join the empresas and fornecedores collections. A mapping must list the
     * destination company and the supplier and have natSaida as its output nature; only the first
     * match is returned.
     */
    public DeParaFornecedor findDeParaFornEmpresaNatSaida(UnidadeFatFornecedor fornecedor, Empresa empresaDestino, NaturezaOperacao natSaida) {
        Criteria crit = criteria();
        crit.createAlias("empresas", "emp");
        crit.createAlias("fornecedores", "forn");
        crit.add(eq("emp.empresa", empresaDestino));
        crit.add(eq("forn.fornecedor", fornecedor.getFornecedor()));
        crit.add(eq("naturezaOperacaoSaida", natSaida));
        crit.setMaxResults(1);
        return toUnique(crit);
    }

    /**
     * Same as the nature-specific lookup without the naturezaOperacaoSaida condition.
     */
    public DeParaFornecedor findDeParaFornEmpresa(UnidadeFatFornecedor fornecedor, Empresa empresaDestino) {
        Criteria crit = criteria();
        crit.createAlias("empresas", "emp");
        crit.createAlias("fornecedores", "forn");
        crit.add(eq("emp.empresa", empresaDestino));
        crit.add(eq("forn.fornecedor", fornecedor.getFornecedor()));
        crit.setMaxResults(1);
        return toUnique(crit);
    }

    /**
     * Joins a mapping to its items and returns the first item of that mapping whose produtoSaida
     * is the given product.
     */
    public DeParaFornecedorItem findDeParaFornEmpresa(DeParaFornecedor dePara, Produto produto) {
        Query q = query("select item from DeParaFornecedor d inner join d.itens item where item.produtoSaida=:produto and d=:dePara ");
        q.setEntity("dePara", dePara);
        q.setEntity("produto", produto);
        q.setMaxResults(1);
        return (DeParaFornecedorItem) q.uniqueResult();
    }

    /**
     * Code lookup within one given mapping instead of across all of a supplier's mappings.
     */
    public DeParaFornecedorItem findDeParaFornecedorItemPorCodigo(DeParaFornecedor dePara, String codigo) {
        String query = "select distinct n "
                + " from DeParaFornecedorItem n "
                + " where n.deParaFornecedor = :dePara and n.codigo = :codigo";
        Query q = query(query);
        q.setEntity("dePara", dePara);
        q.setString("codigo", codigo);
        q.setMaxResults(1);
        return (DeParaFornecedorItem) q.uniqueResult();
    }

    /**
     * Reaches the same result as the item join above through the item's deParaFornecedor
     * reference, keeping the first match.
     */
    public DeParaFornecedorItem findDeParaFornecedorItemPorProdutoSaida(DeParaFornecedor dePara, Produto produtoSaida) {
        String query = "select distinct n "
                + " from DeParaFornecedorItem n "
                + " where n.deParaFornecedor = :dePara and n.produtoSaida = :produtoSaida";
        Query q = query(query);
        q.setEntity("dePara", dePara);
        q.setEntity("produtoSaida", produtoSaida);
        q.setMaxResults(1);
        return (DeParaFornecedorItem) q.uniqueResult();

    }

    /**
     * Returns DeParaFornecedor headers, not items, filtered by any mix of seven optional criteria.
     * Each criterion applies only when its filtrar flag is 1.
     */
    public List<DeParaFornecedor> findDeParaFornecedorItemPorProdutoSaida(
            Short filtrarCentroEstoque, Long idCentroEstoque,
            Short filtrarEmpresa, Long idEmpresa,
            Short filtrarFornecedor, Long idFornecedor,
            Short filtrarNaturezaOperacaoEntrada, Long idNaturezaOpEntrada,
            Short filtrarNaturezaOperacaoSaida, Long idNaturezaOpSaida,
            Short filtrarProdutoEntrada, Long idProdutoEntrada,
            Short filtrarProdutoSaida, Long idProdutoSaida
    ) {
        // Left joins keep mappings that have no items, suppliers, companies or stock centres, and
        // DISTINCT removes the repeats these one-to-many joins create. For example, filtrarEmpresa
        // 0 makes its condition true and idEmpresa is ignored, while 1 requires e.identificador =
        // idEmpresa.
        String query = "select distinct d\n"
                + "from DeParaFornecedor d\n"
                + "	left join d.itens id\n"
                + "		left join id.produtoEntrada pe\n"
                + "		left join id.produtoSaida ps\n"
                + "	left join d.fornecedores fd\n"
                + "		left join fd.fornecedor f\n"
                + "	left join d.empresas ed\n"
                + "		left join ed.empresa e\n"
                + "	left join d.centroEstoques ced\n"
                + "		left join ced.centroEstoque ce\n"
                + "	left join d.naturezaOperacao noEnt\n"
                + "	left join d.naturezaOperacaoSaida noSai\n"
                + "WHERE (:filtrarCentroEstoque <> 1 OR ce.identificador = :idCentroEstoque)\n"
                + "AND (:filtrarEmpresa <> 1 OR e.identificador = :idEmpresa)\n"
                + "AND (:filtrarFornecedor <> 1 OR f.identificador = :idFornecedor)\n"
                + "AND (:filtrarNaturezaOperacaoEntrada <> 1 OR noEnt.identificador = :idNaturezaOpEntrada)\n"
                + "AND (:filtrarNaturezaOperacaoSaida <> 1 OR noSai.identificador = :idNaturezaOpSaida)\n"
                + "AND (:filtrarProdutoEntrada <> 1 OR pe.identificador = :idProdutoEntrada)\n"
                + "AND (:filtrarProdutoSaida <> 1 OR ps.identificador = :idProdutoSaida)";
        // Every parameter is bound even when its filter is off, because all of them appear in the
        // HQL. setShort and setLong take primitives, so callers must pass non-null flags and ids
        // even for disabled filters.
        Query q = query(query);
        q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
        q.setLong("idCentroEstoque", idCentroEstoque);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setLong("idEmpresa", idEmpresa);
        q.setShort("filtrarFornecedor", filtrarFornecedor);
        q.setLong("idFornecedor", idFornecedor);
        q.setShort("filtrarNaturezaOperacaoEntrada", filtrarNaturezaOperacaoEntrada);
        q.setLong("idNaturezaOpEntrada", idNaturezaOpEntrada);
        q.setShort("filtrarNaturezaOperacaoSaida", filtrarNaturezaOperacaoSaida);
        q.setLong("idNaturezaOpSaida", idNaturezaOpSaida);
        q.setShort("filtrarProdutoEntrada", filtrarProdutoEntrada);
        q.setLong("idProdutoEntrada", idProdutoEntrada);
        q.setShort("filtrarProdutoSaida", filtrarProdutoSaida);
        q.setLong("idProdutoSaida", idProdutoSaida);
        return q.list();
    }
}
