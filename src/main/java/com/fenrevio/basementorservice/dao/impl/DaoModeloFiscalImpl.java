/*
 * Looks up fiscal models (ModeloFiscal) by building HQL strings from fixed text plus optional join
 * and filter fragments, binding named parameters, and running them through the query, sqlQuery and
 * criteria helpers of DaoGenericEntityImpl. One group of methods matches on several inputs:
 * product or NCM, person category, state, operation nature, federal and state inscription type,
 * SUFRAMA flag and company. That group is getFirstInternal, the nine-argument get and getResumido,
 * and the ICMS getFirst. A second group lets Short flags switch product, NCM and customer-category
 * matching on or off: getFirstNFCe and the seven-argument get and getResumido. The getResumido
 * variants return only identifier and description, wrapped in DTOEntidadeRes. In each dynamic
 * query, the fragment that declares a named parameter and the code that binds it test the same
 * condition, so both must be changed together or the query fails on an unbound or unknown
 * parameter.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.ModeloFiscalProduto;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoModeloFaturamento;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

/**
 * Spring repository that declares no fields, so its methods share no state of their own; each call
 * builds, binds and runs its own query.
 */
@Repository
public class DaoModeloFiscalImpl extends DaoGenericEntityImpl<ModeloFiscal, Long> {

    /**
     * Runs the same search as getFirst but limited to the given model's identificador, so it
     * returns that model only when it still meets every condition, and null otherwise; passing a
     * null modelo makes it behave exactly like getFirst.
     */
    public ModeloFiscal getModeloCondValida(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Short tipoInscFederal, Short tipoInscEstadual, Short habilitadoSuframa, Empresa empresa, ModeloFiscal modelo, OpcoesImpostosEmp opcoesImpostos) {
        return getFirstInternal(produto, categoriaPessoa, unidadeFederativa, naturezaOperacao, tipoInscFederal, tipoInscEstadual, habilitadoSuframa, empresa, modelo, opcoesImpostos);
    }

    /**
     * Delegates with no model restriction and returns the matching model with the lowest
     * identificador, or null when none matches.
     */
    public ModeloFiscal getFirst(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Short tipoInscFederal, Short tipoInscEstadual, Short habilitadoSuframa, Empresa empresa, OpcoesImpostosEmp opcoesImpostos) {
        return getFirstInternal(produto, categoriaPessoa, unidadeFederativa, naturezaOperacao, tipoInscFederal, tipoInscEstadual, habilitadoSuframa, empresa, null, opcoesImpostos);
    }

    /**
     * Builds the HQL in stages: fixed joins, optional NCM joins, the where clause, optional NCM
     * and model-id clauses, then the ordering. Parameters are bound afterwards under the same
     * conditions that added their fragments.
     */
    private ModeloFiscal getFirstInternal(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Short tipoInscFederal, Short tipoInscEstadual, Short habilitadoSuframa, Empresa empresa, ModeloFiscal modelo, OpcoesImpostosEmp opcoesImpostos) {
        // The inner joins drop any model without at least one linked state, company, category and
        // operation nature. The product chain uses left joins so that a model with no product link
        // can still qualify through its NCM list. Distinct collapses the duplicate rows these
        // collection joins produce.
        String query = " select distinct f from ModeloFiscal f "
                + " inner join f.unidadeFederativas um "
                + " inner join f.empresas e "
                + " inner join f.categoriaPessoa c "
                + " inner join f.naturezaOperacao n "
                + " inner join c.categoriaPessoa cat "
                + " inner join n.naturezaOperacao nat "
                + " left join f.modeloFiscalProduto mp "
                + " left join mp.produto prodModFat "
                + " left join prodModFat.produto p";
        // getFiltrarProdutosModeloFiscal must be non-null because equals is called on it. When it
        // is 0, the NCM joins are added and a model can match by the product's NCM as well as by
        // the product itself; any other value leaves only the product link.
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        // The federal test accepts a model whose tipoInscricaoFederal equals tf, is null, or is 2.
        // The state test works as a table: te 0 accepts models stored as 2, 1 or 4; te 1 accepts 2
        // or 0; te 2 accepts 2, 1 or 3; any other te leaves only models stored as 2.
        query += " where "
                + " (cat =:categoria and c.ativo=:ativo) and f.suframa=:suframa  "
                + " and f.ativo = :ativo "
                + "  and (n.ativo = :ativo and nat = :natureza)"
                + "  and (f.tipoInscricaoFederal=:tf or f.tipoInscricaoFederal is null OR f.tipoInscricaoFederal=:ambosFederal )"
                + "  and (  "
                + "  (f.tipoInscricaoEstadual = :ambosEstadual) "
                + "       or(f.tipoInscricaoEstadual = :isentoNaoContribuinte and (:te = 0 or :te = 2))"
                + "      or(f.tipoInscricaoEstadual = :isento and  :te = 2)"
                + "      or(f.tipoInscricaoEstadual = :naoContribuinte and :te = 0)"
                + "      or(f.tipoInscricaoEstadual = :contribuinte and :te = 1 )"
                + "    )"
                + "  and ((p =:produto and prodModFat.ativo=:ativo) ";
        // The parenthesis opened before the product test is closed by the next appended fragment
        // in both cases, so the NCM alternative lands inside it as an OR.
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo)";
        }
        query += " ) and (um.unidadeFederativa =:uf and um.ativo =:ativo) "
                + "     and (e.empresa =:emp and e.ativo = :ativo) ";
        // Only getModeloCondValida passes a model; both this clause and its binding below are
        // guarded by modelo != null.
        if (modelo != null) {
            query += " and (f.identificador = :idModelo)";
        }

        // Ordering by identificador together with setMaxResults(1) yields the matching model with
        // the smallest identificador; for example, if models 12 and 7 both match, 7 is returned.
        query += " order by f.identificador";
        Query q = query(query);
        q.setMaxResults(1);
        // produto is bound unconditionally because the product test is always in the where clause.
        // It must also be non-null when the NCM branch is active, since getNcm is called on it.
        q.setEntity("produto", produto);
        // The :ncm parameter exists whenever the NCM clause was appended, so a product without an
        // NCM still binds 0 to keep the query complete.
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            if (produto.getNcm() != null) {
                q.setLong("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setLong("ncm", 0);
            }
        }
        if (modelo != null) {
            q.setLong("idModelo", modelo.getIdentificador());
        }
        q.setEntity("uf", unidadeFederativa);
        q.setEntity("categoria", categoriaPessoa);
        q.setEntity("natureza", naturezaOperacao);
        // setShort takes a primitive short, so a null habilitadoSuframa, tipoInscFederal or
        // tipoInscEstadual throws on unboxing. Unlike get and getResumido, this method does not
        // default the SUFRAMA flag to 0 first.
        q.setShort("suframa", habilitadoSuframa);
        q.setShort("tf", tipoInscFederal);
        q.setShort("ativo", Short.valueOf("1"));
        q.setShort("te", tipoInscEstadual);
        // These literals are the stored codes that the inscription clauses compare against; the
        // table of accepted values described above depends on each name keeping its value.
        q.setShort("ambosFederal", Short.valueOf("2"));
        q.setShort("ambosEstadual", Short.valueOf("2"));
        q.setShort("isentoNaoContribuinte", Short.valueOf("1"));
        q.setShort("isento", Short.valueOf("3"));
        q.setShort("naoContribuinte", Short.valueOf("4"));
        q.setShort("contribuinte", Short.valueOf("0"));
        q.setEntity("emp", empresa);

        // With at most one row requested, uniqueResult returns that model, or null when nothing
        // matches.
        return (ModeloFiscal) q.uniqueResult();
    }

    /**
     * Applies the same filters as getFirstInternal but has no model-id clause and no row limit; it
     * returns every matching model in ascending identificador order.
     */
    public List<ModeloFiscal> get(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Short tipoInscFederal, Short tipoInscEstadual, Short habilitadoSuframa, Empresa empresa, OpcoesImpostosEmp opcoesImpostos) {

        // A null SUFRAMA flag becomes 0 before binding, so this variant tolerates null there; tf
        // and te must still be non-null for setShort.
        habilitadoSuframa = habilitadoSuframa != null ? habilitadoSuframa.shortValue() : Short.valueOf("0");

        String query = " select distinct f  from ModeloFiscal f "
                + " inner join f.unidadeFederativas um"
                + " inner join f.empresas e "
                + " inner join f.categoriaPessoa c "
                + " inner join f.naturezaOperacao n "
                + " inner join c.categoriaPessoa cat "
                + " inner join n.naturezaOperacao nat "
                + " left join f.modeloFiscalProduto mp "
                + " left join mp.produto prodModFat "
                + " left join prodModFat.produto p";
        // This same option test decides the extra joins here, the OR clause and the :ncm binding
        // below.
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        query += " where (cat =:categoria and c.ativo =:ativo) and f.suframa=:suframa  "
                + " and f.ativo = :ativo   "
                + " and (nat =:natureza and n.ativo=:ativo) "
                + "  and ((f.tipoInscricaoFederal=:tf or f.tipoInscricaoFederal is null OR f.tipoInscricaoFederal=:ambosFederal ))"
                + "  and (  "
                + "  (f.tipoInscricaoEstadual = :ambosEstadual) "
                + "       or(f.tipoInscricaoEstadual = :isentoNaoContribuinte and (:te = 0 or :te = 2))"
                + "      or(f.tipoInscricaoEstadual = :isento and  :te = 2)"
                + "      or(f.tipoInscricaoEstadual = :naoContribuinte and :te = 0)"
                + "      or(f.tipoInscricaoEstadual = :contribuinte and :te = 1 )"
                + "    )"
                + "  and ((p =:produto and prodModFat.ativo=:ativo) ";
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo)";
        }
        query += " ) and (um.unidadeFederativa =:uf and um.ativo=:ativo) "
                + "and (e.empresa =:emp and e.ativo = :ativo) order by f.identificador";

        Query q = query(query);
        q.setEntity("produto", produto);
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            if (produto.getNcm() != null) {
                q.setLong("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setLong("ncm", 0);
            }
        }
        q.setEntity("uf", unidadeFederativa);
        q.setEntity("categoria", categoriaPessoa);
        q.setEntity("natureza", naturezaOperacao);
        q.setShort("suframa", habilitadoSuframa);
        q.setShort("tf", tipoInscFederal);
        q.setShort("ativo", Short.valueOf("1"));
        q.setShort("te", tipoInscEstadual);
        q.setShort("ambosFederal", Short.valueOf("2"));
        q.setShort("ambosEstadual", Short.valueOf("2"));
        q.setShort("isentoNaoContribuinte", Short.valueOf("1"));
        q.setShort("isento", Short.valueOf("3"));
        q.setShort("naoContribuinte", Short.valueOf("4"));
        q.setShort("contribuinte", Short.valueOf("0"));
        q.setEntity("emp", empresa);
        // Distinct keeps each model once, even when it matches through several states, companies,
        // products or NCMs.
        return q.list();
    }

    /**
     * Runs the same search as the nine-argument get but selects only identificador and descricao,
     * so whole entities are not loaded.
     */
    public List<DTOEntidadeRes> getResumido(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Short tipoInscFederal, Short tipoInscEstadual, Short habilitadoSuframa, Empresa empresa, OpcoesImpostosEmp opcoesImpostos) {

        habilitadoSuframa = habilitadoSuframa != null ? habilitadoSuframa.shortValue() : Short.valueOf("0");

        String query = " select distinct f.identificador,f.descricao from ModeloFiscal f "
                + " inner join f.unidadeFederativas um"
                + " inner join f.empresas e "
                + " inner join f.categoriaPessoa c "
                + " inner join f.naturezaOperacao n "
                + " inner join c.categoriaPessoa cat "
                + " inner join n.naturezaOperacao nat "
                + " left join f.modeloFiscalProduto mp "
                + " left join mp.produto prodModFat "
                + " left join prodModFat.produto p";
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        query += " where (cat =:categoria and c.ativo =:ativo) and f.suframa=:suframa  "
                + " and f.ativo = :ativo   "
                + " and (nat =:natureza and n.ativo=:ativo) "
                + "  and ((f.tipoInscricaoFederal=:tf or f.tipoInscricaoFederal is null OR f.tipoInscricaoFederal=:ambosFederal ))"
                + "  and (  "
                + "  (f.tipoInscricaoEstadual = :ambosEstadual) "
                + "       or(f.tipoInscricaoEstadual = :isentoNaoContribuinte and (:te = 0 or :te = 2))"
                + "      or(f.tipoInscricaoEstadual = :isento and  :te = 2)"
                + "      or(f.tipoInscricaoEstadual = :naoContribuinte and :te = 0)"
                + "      or(f.tipoInscricaoEstadual = :contribuinte and :te = 1 )"
                + "    )"
                + "  and ((p =:produto and prodModFat.ativo=:ativo) ";
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo)";
        }
        query += " ) and (um.unidadeFederativa =:uf and um.ativo=:ativo) "
                + "and (e.empresa =:emp and e.ativo = :ativo) order by f.identificador";

        Query q = query(query);
        q.setEntity("produto", produto);
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            if (produto.getNcm() != null) {
                q.setLong("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setLong("ncm", 0);
            }
        }
        q.setEntity("uf", unidadeFederativa);
        q.setEntity("categoria", categoriaPessoa);
        q.setEntity("natureza", naturezaOperacao);
        q.setShort("suframa", habilitadoSuframa);
        q.setShort("tf", tipoInscFederal);
        q.setShort("ativo", Short.valueOf("1"));
        q.setShort("te", tipoInscEstadual);
        q.setShort("ambosFederal", Short.valueOf("2"));
        q.setShort("ambosEstadual", Short.valueOf("2"));
        q.setShort("isentoNaoContribuinte", Short.valueOf("1"));
        q.setShort("isento", Short.valueOf("3"));
        q.setShort("naoContribuinte", Short.valueOf("4"));
        q.setShort("contribuinte", Short.valueOf("0"));
        q.setEntity("emp", empresa);
        // Each row comes back as an Object[] in select order, with identificador at index 0 and
        // descricao at index 1; changing the select list means changing these casts. The
        // LinkedList keeps the ascending identificador order.
        List<Object[]> data = q.list();
        List<DTOEntidadeRes> ret = new LinkedList<>();
        for (Object[] objects : data) {
            DTOEntidadeRes r = new DTOEntidadeRes();
            r.setIdentificador(((Long) objects[0]));
            r.setDescricao(((String) objects[1]));
            ret.add(r);
        }
        return ret;
    }

    /**
     * Finds active models for a product in a state without regard to company, person category,
     * inscription type or SUFRAMA. Only models whose operation nature has entradaSaida 1 and whose
     * compoeFluxoVenda is 1 are returned.
     */
    public List<ModeloFiscal> get(Produto produto, UnidadeFederativa unidadeFederativa) {
        // Here the NCM joins are always present, so a model qualifies through either an active
        // product link or an active NCM link. Both nat.ativo and n.ativo must be 1.
        Query q = query(""
                + "select distinct m FROM ModeloFiscal m inner join m.unidadeFederativas um inner join m.naturezaOperacao n inner join n.naturezaOperacao nat "
                + "left join m.modeloFiscalProduto mp "
                + "left join mp.produto prodModFat "
                + "left join prodModFat.produto p "
                + "left join m.ncms ncms "
                + "left join ncms.ncm ncm "
                + "WHERE m.ativo = :ativo AND (nat.ativo = :ativo and n.ativo=:ativo) "
                + "AND (um.unidadeFederativa = :uf and um.ativo = :ativo) "
                + " and ((p=:p and prodModFat.ativo=:ativo) or (ncm=:ncm and ncms.ativo=:ativo)) "
                + "and nat.entradaSaida=:saida "
                + "and m.compoeFluxoVenda = :sim "
                + "order by m.identificador");
        q.setEntity("uf", unidadeFederativa);
        q.setEntity("p", produto);
        // The NCM is bound as an entity and compared with ncm itself, whereas the option-driven
        // queries compare ncm.identificador with a Long.
        q.setEntity("ncm", produto.getNcm());
        q.setShort("ativo", Short.valueOf("1"));
        q.setShort("sim", Short.valueOf("1"));
        // entradaSaida 1 is bound through :saida; pesquisaModeloFiscalAtivoEntrada filters the
        // same field with 0.
        q.setShort("saida", Short.valueOf("1"));
        return q.list();
    }

    /**
     * Reads only the movimentacaoFisica column of one model; uniqueResult returns null when no
     * model has that identificador.
     */
    public Short movimentacaoFisicaByModelo(Long idModelo) {
        Query q = query("select m.movimentacaoFisica FROM ModeloFiscal m where m.identificador = :idModelo");
        q.setLong("idModelo", idModelo);
        return (Short) q.uniqueResult();
    }

    public ModeloFiscal getFirst(Produto produto, CategoriaPessoa categoriaPessoa, UnidadeFederativa unidadeFederativa, NaturezaOperacao naturezaOperacao, Short tipoInscFederal, Short tipoInscEstadual, Short habilitadoSuframa, Empresa empresa, IncidenciaIcms inc, OpcoesImpostosEmp opcoesImpostos) {
        // Variant of getFirstInternal that also requires the model's ICMS settings to reference
        // the given incidence. It has no model-id restriction and, like getFirstInternal, needs
        // non-null Short arguments. The inner join on modeloFiscalIcms drops models without ICMS
        // settings.
        String query = " select distinct f from ModeloFiscal f "
                + " inner join f.unidadeFederativas um "
                + " inner join f.empresas e "
                + " inner join f.categoriaPessoa c "
                + " inner join f.naturezaOperacao n "
                + " inner join c.categoriaPessoa cat "
                + " inner join n.naturezaOperacao nat "
                + " inner join f.modeloFiscalIcms modIcms "
                + " left join f.modeloFiscalProduto mp "
                + " left join mp.produto prodModFat "
                + " left join prodModFat.produto p";
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        query += " where "
                + " (cat =:categoria and c.ativo=:ativo) and (modIcms.incidenciaIcms =:incidenciaIcms) and f.suframa=:suframa  "
                + " and f.ativo = :ativo "
                + "  and (n.ativo = :ativo and nat = :natureza)"
                + "  and ((f.tipoInscricaoFederal=:tf or f.tipoInscricaoFederal is null OR f.tipoInscricaoFederal=:ambosFederal ))"
                + "  and (  "
                + "  (f.tipoInscricaoEstadual = :ambosEstadual) "
                + "       or(f.tipoInscricaoEstadual = :isentoNaoContribuinte and (:te = 0 or :te = 2))"
                + "      or(f.tipoInscricaoEstadual = :isento and  :te = 2)"
                + "      or(f.tipoInscricaoEstadual = :naoContribuinte and :te = 0)"
                + "      or(f.tipoInscricaoEstadual = :contribuinte and :te = 1 )"
                + "    )"
                + "  and ((p =:produto and prodModFat.ativo=:ativo) ";
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo)";
        }
        query += " ) and (um.unidadeFederativa =:uf and um.ativo =:ativo) "
                + "     and (e.empresa =:emp and e.ativo = :ativo) ";
        query += " order by f.identificador";
        Query q = query(query);
        q.setMaxResults(1);
        q.setEntity("produto", produto);
        if (opcoesImpostos.getFiltrarProdutosModeloFiscal().equals(Short.valueOf("0"))) {
            if (produto.getNcm() != null) {
                q.setLong("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setLong("ncm", 0);
            }
        }
        q.setEntity("uf", unidadeFederativa);
        q.setEntity("incidenciaIcms", inc);
        q.setEntity("categoria", categoriaPessoa);
        q.setEntity("natureza", naturezaOperacao);
        q.setShort("suframa", habilitadoSuframa);
        q.setShort("tf", tipoInscFederal);
        q.setShort("ativo", Short.valueOf("1"));
        q.setShort("te", tipoInscEstadual);
        q.setShort("ambosFederal", Short.valueOf("2"));
        q.setShort("ambosEstadual", Short.valueOf("2"));
        q.setShort("isentoNaoContribuinte", Short.valueOf("1"));
        q.setShort("isento", Short.valueOf("3"));
        q.setShort("naoContribuinte", Short.valueOf("4"));
        q.setShort("contribuinte", Short.valueOf("0"));
        q.setEntity("emp", empresa);

        return (ModeloFiscal) q.uniqueResult();
    }

    /**
     * Picks the NFC-e model with the largest identificador for a company and operation nature,
     * optionally also matching product, NCM and customer category. A flag counts as on only when
     * ToolMethods.isEquals reports it equal to 1; any other value turns that filter off.
     */
    public ModeloFiscal getFirstNFCe(Produto produto, NaturezaOperacao naturezaOperacao, Empresa empresa,
            CategoriaPessoa categoriaCliente, Short usarPesquisaPelaCategoria, Short usarPesquisaPeloNcm, Short usarPesquisaPeloProduto) {
        String query = " select distinct f from ModeloFiscal f  "
                + "inner join f.empresas e "
                + "inner join f.naturezaOperacao n "
                + "inner join n.naturezaOperacao nat";
        // Each optional join block pairs with a where fragment and a parameter binding further
        // down, all under the same test.
        if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1"))) {
            query += " left join f.modeloFiscalProduto mp "
                    + "left join mp.produto prodModFat "
                    + "left join prodModFat.produto p";
        }
        if (ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        // Category filtering needs both the flag and a non-null categoriaCliente. Although these
        // are left joins, the where clause then requires a matching active category, so models
        // without one drop out.
        if (ToolMethods.isEquals(usarPesquisaPelaCategoria, Short.valueOf("1")) && !ToolMethods.isEquals(categoriaCliente, null)) {
            query += " left join f.categoriaPessoa c "
                    + "left join c.categoriaPessoa cat";
        }
        // Restricts the search to natures whose document-model code equals the NFCE_65 constant;
        // the later natureza fragment repeats the same test without the code.
        query += " where (nat =:natureza and n.ativo=:ativo and nat.modeloDocFiscal.codigo = :codigoNFCe)";

        //with natureza
        query += " and (nat =:natureza and n.ativo=:ativo)";
        //with empresa
        query += " and (e.empresa =:emp and e.ativo = :ativo) ";
        //with modelo
        query += " and (f.ativo=:ativo) ";
        //with produto/ncm
        if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1")) && ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            // With both flags on, a model qualifies through either an active product link or an
            // active NCM link. With only one flag on, only that test applies; with neither,
            // product and NCM do not restrict the result.
            query += " and ((p =:produto and prodModFat.ativo=:ativo) ";
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo))";
        } else if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1"))) {
            query += " and (p =:produto and prodModFat.ativo=:ativo) ";
        } else if (ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            query += " and (ncm.identificador = :ncm and ncms.ativo=:ativo)";
        }
        //with categoria cliente
        if (ToolMethods.isEquals(usarPesquisaPelaCategoria, Short.valueOf("1")) && !ToolMethods.isEquals(categoriaCliente, null)) {
            query += " and (cat =:categoria and c.ativo =:ativo)";
        }

        // Descending order with setMaxResults(1) picks the largest identificador; for example, if
        // models 7 and 12 both match, 12 is returned.
        query += " order by f.identificador desc";

        Query q = query(query);
        if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1"))) {
            q.setParameter("produto", produto);
        }
        if (ToolMethods.isEquals(usarPesquisaPelaCategoria, Short.valueOf("1")) && !ToolMethods.isEquals(categoriaCliente, null)) {
            q.setParameter("categoria", categoriaCliente);
        }
        if (ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            // Binding 0L keeps the declared :ncm parameter bound as a Long when the product has no
            // NCM; produto must be non-null whenever the NCM flag is on.
            if (produto.getNcm() != null) {
                q.setParameter("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setParameter("ncm", 0L);
            }
        }
        q.setParameter("natureza", naturezaOperacao);
        q.setParameter("ativo", Short.valueOf("1"));
        q.setParameter("emp", empresa);
        q.setParameter("codigoNFCe", EnumConstantsModeloDocFiscal.NFCE_65.getCodigo());
        q.setMaxResults(1);

        // getSingleResult throws NoResultException when nothing matches; the catch turns that into
        // null, matching the null result of the other getFirst methods.
        try {
            return (ModeloFiscal) q.getSingleResult();
        } catch (NoResultException nre) {
            return null;
        }
    }

    /**
     * Same optional-filter search as getFirstNFCe, without the NFC-e document-model restriction or
     * the row limit; it returns all matches in descending identificador order.
     */
    public List<ModeloFiscal> get(Produto produto, NaturezaOperacao naturezaOperacao, Empresa empresa,
            CategoriaPessoa categoriaCliente, Short usarPesquisaPelaCategoria, Short usarPesquisaPeloNcm, Short usarPesquisaPeloProduto) {
        String query = " select distinct f from ModeloFiscal f  "
                + "inner join f.empresas e "
                + "inner join f.naturezaOperacao n "
                + "inner join n.naturezaOperacao nat";
        if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1"))) {
            query += " left join f.modeloFiscalProduto mp "
                    + "left join mp.produto prodModFat "
                    + "left join prodModFat.produto p";
        }
        if (ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        if (ToolMethods.isEquals(usarPesquisaPelaCategoria, Short.valueOf("1")) && !ToolMethods.isEquals(categoriaCliente, null)) {
            query += " left join f.categoriaPessoa c "
                    + "left join c.categoriaPessoa cat";
        }
        // No document-model code is tested here, so natures of any document type qualify.
        query += " where (nat =:natureza and n.ativo=:ativo)";

        //with natureza
        query += " and (nat =:natureza and n.ativo=:ativo)";
        //with empresa
        query += " and (e.empresa =:emp and e.ativo = :ativo) ";
        //with modelo
        query += " and (f.ativo=:ativo) ";
        //with produto/ncm
        if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1")) && ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            query += " and ((p =:produto and prodModFat.ativo=:ativo) ";
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo))";
        } else if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1"))) {
            query += " and (p =:produto and prodModFat.ativo=:ativo) ";
        } else if (ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            query += " and (ncm.identificador = :ncm and ncms.ativo=:ativo)";
        }
        //with categoria cliente
        if (ToolMethods.isEquals(usarPesquisaPelaCategoria, Short.valueOf("1")) && !ToolMethods.isEquals(categoriaCliente, null)) {
            query += " and (cat =:categoria and c.ativo =:ativo)";
        }

        query += " order by f.identificador desc";
        Query q = query(query);
        if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1"))) {
            q.setParameter("produto", produto);
        }
        if (ToolMethods.isEquals(usarPesquisaPelaCategoria, Short.valueOf("1")) && !ToolMethods.isEquals(categoriaCliente, null)) {
            q.setParameter("categoria", categoriaCliente);
        }
        if (ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            if (produto.getNcm() != null) {
                q.setParameter("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setParameter("ncm", 0L);
            }
        }
        q.setParameter("natureza", naturezaOperacao);
        q.setParameter("ativo", Short.valueOf("1"));
        q.setParameter("emp", empresa);

        return q.list();
    }

    /**
     * Projection of the seven-argument get: same filters and descending order, but it returns
     * identificador and descricao pairs as DTOEntidadeRes.
     */
    public List<DTOEntidadeRes> getResumido(Produto produto, NaturezaOperacao naturezaOperacao, Empresa empresa,
            CategoriaPessoa categoriaCliente, Short usarPesquisaPelaCategoria, Short usarPesquisaPeloNcm, Short usarPesquisaPeloProduto) {
        String query = " select distinct f.identificador, f.descricao from ModeloFiscal f  "
                + "inner join f.empresas e "
                + "inner join f.naturezaOperacao n "
                + "inner join n.naturezaOperacao nat";
        if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1"))) {
            query += " left join f.modeloFiscalProduto mp "
                    + "left join mp.produto prodModFat "
                    + "left join prodModFat.produto p";
        }
        if (ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            query += " left join f.ncms ncms left join ncms.ncm ncm";
        }
        if (ToolMethods.isEquals(usarPesquisaPelaCategoria, Short.valueOf("1")) && !ToolMethods.isEquals(categoriaCliente, null)) {
            query += " left join f.categoriaPessoa c "
                    + "left join c.categoriaPessoa cat";
        }
        query += " where (nat =:natureza and n.ativo=:ativo)";

        //with natureza
        query += " and (nat =:natureza and n.ativo=:ativo)";
        //with empresa
        query += " and (e.empresa =:emp and e.ativo = :ativo) ";
        //with modelo
        query += " and (f.ativo=:ativo) ";
        //with produto/ncm
        if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1")) && ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            query += " and ((p =:produto and prodModFat.ativo=:ativo) ";
            query += " or (ncm.identificador = :ncm and ncms.ativo=:ativo))";
        } else if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1"))) {
            query += " and (p =:produto and prodModFat.ativo=:ativo) ";
        } else if (ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            query += " and (ncm.identificador = :ncm and ncms.ativo=:ativo)";
        }
        //with categoria cliente
        if (ToolMethods.isEquals(usarPesquisaPelaCategoria, Short.valueOf("1")) && !ToolMethods.isEquals(categoriaCliente, null)) {
            query += " and (cat =:categoria and c.ativo =:ativo)";
        }

        query += " order by f.identificador desc";

        Query q = query(query);
        if (ToolMethods.isEquals(usarPesquisaPeloProduto, Short.valueOf("1"))) {
            q.setParameter("produto", produto);
        }
        if (ToolMethods.isEquals(usarPesquisaPelaCategoria, Short.valueOf("1")) && !ToolMethods.isEquals(categoriaCliente, null)) {
            q.setParameter("categoria", categoriaCliente);
        }
        if (ToolMethods.isEquals(usarPesquisaPeloNcm, Short.valueOf("1"))) {
            if (produto.getNcm() != null) {
                q.setParameter("ncm", produto.getNcm().getIdentificador());
            } else {
                q.setParameter("ncm", 0L);
            }
        }
        q.setParameter("natureza", naturezaOperacao);
        q.setParameter("ativo", Short.valueOf("1"));
        q.setParameter("emp", empresa);

        // Index 0 is identificador and index 1 is descricao, following the select list; the
        // LinkedList keeps the query order.
        List<Object[]> data = q.list();
        List<DTOEntidadeRes> ret = new LinkedList<>();
        for (Object[] objects : data) {
            DTOEntidadeRes r = new DTOEntidadeRes();
            r.setIdentificador(((Long) objects[0]));
            r.setDescricao(((String) objects[1]));
            ret.add(r);
        }
        return ret;
    }

    /**
     * Uses the Criteria API to list active models linked, through an active association row, to
     * the given operation nature; no result order is set here.
     */
    public List<ModeloFiscal> get(NaturezaOperacao naturezaOperacao) {

        Criteria crit = criteria();
        // The alias nt lets the restrictions below reach fields of the naturezaOperacao
        // association.
        crit.createAlias("naturezaOperacao", "nt");

        crit.add(eq("nt.naturezaOperacao", naturezaOperacao));
        crit.add(eq("nt.ativo", Short.valueOf("1")));
        crit.add(eq("ativo", Short.valueOf("1")));

        return toList(crit);
    }

    /**
     * Returns every active model whose operation nature has entradaSaida 0, with no company or
     * product filter and no ordering.
     */
    public List<ModeloFiscal> pesquisaModeloFiscalAtivoEntrada() {
        Query q = query(""
                + "SELECT DISTINCT m "
                + "FROM "
                + "      ModeloFiscal "
                + "      m INNER JOIN m.naturezaOperacao n INNER JOIN n.naturezaOperacao a "
                + "WHERE "
                + "m.ativo        = :ativo "
                + "AND   a.entradaSaida = :entradaSaida");

        q.setShort("ativo", Short.valueOf("1"));
        q.setShort("entradaSaida", Short.valueOf("0"));

        return q.list();
    }

    /**
     * Refreshes data_atualizacao first on the model's MODELO_FISCAL_PRODUTO row, then on each
     * linked PRODUTO_MOD_FATURAMENTO row, using native SQL updates.
     * modeloFiscal.getModeloFiscalProduto() must be non-null. The method returns true whenever no
     * exception is thrown.
     */
    public boolean forcarDataAtualizacaoProdutos(ModeloFiscal modeloFiscal) {
        ModeloFiscalProduto p = modeloFiscal.getModeloFiscalProduto();

        // This is native SQL, so the names are database table and column names rather than entity
        // fields; this row gets the database's current_timestamp.
        String sql = "update MODELO_FISCAL_PRODUTO t set t.data_atualizacao = current_timestamp "
                + " where t.ID_MODELO_FISCAL_PROD = :idModFiscal";
        Query q = sqlQuery(sql);
        q.setLong("idModFiscal", p.getIdentificador());
        q.executeUpdate();

        int i = 1;
        // Each ProdutoModeloFaturamento gets its own update statement, so the number of statements
        // grows with the product list.
        for (ProdutoModeloFaturamento tabProd : p.getProduto()) {
            String sql2 = "update PRODUTO_MOD_FATURAMENTO t set t.data_atualizacao = :dataAtual "
                    + " where t.ID_PRODUTO_MOD_FATURAMENTO = :idTabProd";
            Query q2 = sqlQuery(sql2);
            // These rows receive the application's clock through new Date(), not the database
            // clock used for the row above.
            q2.setTimestamp("dataAtual", new Date());
            q2.setLong("idTabProd", tabProd.getIdentificador());
            q2.executeUpdate();
            System.out.println("\n\nContador: " + i);
            i++;
        }
        return true;
    }

    /**
     * Reports whether any active model references the given IPI settings. The query selects the
     * constant 1 for a matching row, and distinct plus setMaxResults(1) keep at most one row.
     * uniqueResult then gives 1 for a match or null otherwise, and that value is compared with 1.
     */
    public boolean existeModeloFiscalAtivoComModFiscalIpi(ModeloFiscalIpi m) {
        String query = " select distinct "
                + "1 as existe "
                + "from ModeloFiscal m "
                + "	inner join m.modeloFiscalIpi d "
                + "where d.identificador = :idModeloIpi "
                + "and m.ativo = :sim";
        Query q = query(query);
        q.setShort("sim", Short.valueOf("1"));
        q.setLong("idModeloIpi", m.getIdentificador());
        q.setMaxResults(1);
        Integer d = (Integer) q.uniqueResult();
        return ToolMethods.isEquals(d, Integer.valueOf(1));
    }

    /**
     * Same existence check as the IPI method, applied to the given ICMS settings.
     */
    public boolean existeModeloFiscalAtivoComModFiscalICMS(ModeloFiscalIcms m) {
        String query = " select distinct "
                + "1 as existe "
                + "from ModeloFiscal m "
                + "	inner join m.modeloFiscalIcms d "
                + "where d.identificador = :idModeloFiscalIcms "
                + "and m.ativo = :sim";
        Query q = query(query);
        q.setShort("sim", Short.valueOf("1"));
        q.setLong("idModeloFiscalIcms", m.getIdentificador());
        q.setMaxResults(1);
        Integer d = (Integer) q.uniqueResult();
        return ToolMethods.isEquals(d, Integer.valueOf(1));
    }

    /**
     * Same existence check as the IPI method, applied to the given PIS/COFINS settings.
     */
    public boolean existeModeloFiscalAtivoComModFiscalPisCofins(ModeloFiscalPisCofins m) {
        String query = " select distinct "
                + "1 as existe "
                + "from ModeloFiscal m "
                + "	inner join m.modeloFiscalPisCofins d "
                + "where d.identificador = :idModeloPisCofins "
                + "and m.ativo = :sim";
        Query q = query(query);
        q.setShort("sim", Short.valueOf("1"));
        q.setLong("idModeloPisCofins", m.getIdentificador());
        q.setMaxResults(1);
        Integer d = (Integer) q.uniqueResult();
        return ToolMethods.isEquals(d, Integer.valueOf(1));
    }

    /**
     * Lists every model with the given CNAE in descending identificador order and returns the last
     * element, which is the one with the smallest identificador. For example, identifiers 3, 9 and
     * 15 come back as 15, 9, 3, and 3 is returned. No ativo flag is checked here.
     */
    public ModeloFiscal getModeloFiscalByCnae(CNAE cnae) {
        Criteria criteria = criteria();
        criteria.add(eq("cnae", cnae));
        orderDesc(criteria, "identificador");
        List<ModeloFiscal> result = criteria.list();
        // Returns null when ToolMethods.isWithData reports the list has no data.
        if (ToolMethods.isWithData(result)) {
            return result.get(result.size() - 1);
        }
        return null;
    }

}
