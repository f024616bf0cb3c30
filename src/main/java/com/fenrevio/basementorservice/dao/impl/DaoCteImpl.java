/*
 * Read-only Hibernate queries over CT-e records. Criteria lookups find pending Stratum sends and
 * single CT-es. HQL queries search by linked NF-e key and by substitution. AuxCriteriaBuilder
 * builds a paged, projected listing that is copied into DTOCentralDocsPropriosCTe objects. Each
 * method builds its own query, so no state is shared between calls.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.VersaoCTe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.centraldocsproprios.DTOCentralDocsPropriosCTe;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCteImpl extends DaoGenericEntityImpl<Cte, java.lang.Long> {

    /**
     * Selects CT-es with statusStratum 0 and enviarCteStratum 1, plus fixed codes on the service
     * type, the cteInfo status and the CT-e type. Rows are ordered by identificador ascending, and
     * nrMaxRegistrosPorVez caps how many come back per call.
     */
    public List<Cte> getCtesParaEnviarStratumKrona(int nrMaxRegistrosPorVez) {
        Criteria crit = criteria();
        // createAlias uses inner joins by default, so a CT-e missing modeloFiscalCte, its
        // tipoServicoCte, cteInfo or tipoCte is never returned.
        crit.createAlias("modeloFiscalCte", "m");
        crit.createAlias("m.tipoServicoCte", "t");
        crit.createAlias("cteInfo", "c");
        crit.createAlias("tipoCte", "i");
        crit.add(Restrictions.eq("statusStratum", (short) 0));
        crit.add(Restrictions.eq("t.codigo", 0));
        crit.add(Restrictions.eq("c.status", (short) 100));
        crit.add(Restrictions.eq("enviarCteStratum", (short) 1));
        crit.add(Restrictions.eq("i.codigo", (short) 0));
        crit.addOrder(Order.asc("identificador"));
        crit.setMaxResults(nrMaxRegistrosPorVez);
        return crit.list();
    }

    /**
     * Same filters and order as the capped overload but without setMaxResults, so every matching
     * row is loaded at once; change both filter sets together.
     */
    public List<Cte> getCtesParaEnviarStratumKrona() {
        Criteria crit = criteria();
        crit.createAlias("modeloFiscalCte", "m");
        crit.createAlias("m.tipoServicoCte", "t");
        crit.createAlias("cteInfo", "c");
        crit.createAlias("tipoCte", "i");
        crit.add(Restrictions.eq("statusStratum", (short) 0));
        crit.add(Restrictions.eq("t.codigo", 0));
        crit.add(Restrictions.eq("c.status", (short) 100));
        crit.add(Restrictions.eq("enviarCteStratum", (short) 1));
        crit.add(Restrictions.eq("i.codigo", (short) 0));
        crit.addOrder(Order.asc("identificador"));
        return crit.list();
    }

    /**
     * uniqueResult returns null when nothing matches and throws if series, number and company
     * match more than one CT-e.
     */
    public Cte pesquisarCteNumeroSerieEmpresa(String serie, Long numero, Empresa empresa) {
        Criteria crit = criteria();
        crit.add(Restrictions.eq("serie", serie));
        crit.add(Restrictions.eq("numero", numero));
        crit.add(Restrictions.eq("empresa", empresa));
        return (Cte) crit.uniqueResult();
    }

    /**
     * Only chaveCte is restricted and no company is applied, so the key must be unique across all
     * companies or uniqueResult throws.
     */
    public Cte pesquisarCteChaveAcessoEmpresa(String chaveAcesso) {
        Criteria crit = criteria();
        crit.add(Restrictions.eq("chaveCte", chaveAcesso));
        return (Cte) crit.uniqueResult();
    }

    /**
     * The inner joins drop CT-es without cteNfe or cteInfo rows. DISTINCT collapses the repeats a
     * CT-e produces when several of its cteNfe rows carry the same key. Only info status equal to
     * the fixed code 100 qualifies.
     */
    public List<Cte> pesquisarCteChaveNotaNfe(String chaveNFeCTe) {
        Query q = query("SELECT DISTINCT c FROM Cte c INNER JOIN c.cteNfe n INNER JOIN c.cteInfo i WHERE n.chaveNFe = :chaveNFeCTe AND i.status = :status");
        q.setString("chaveNFeCTe", chaveNFeCTe);
        q.setShort("status", (short) 100);
        return toList(q);
    }

    /**
     * Builds one page of own CT-es for a company group and client person. Group, client and
     * final-status filters always apply, and key, date and number filters are switched on by their
     * flags. Scalar columns are projected into DTOs.
     */
    public List<DTOCentralDocsPropriosCTe> getCtes(Integer regsPerPage, Integer page, GrupoEmpresa grupoEmpresa, Pessoa pessoa,
            Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarNumero, Long numero, Short filtrarChave, String chave) {
        AuxCriteriaBuilder aux = queryBuilder();
        // Joins are declared first because both filters and the projection refer to them. The
        // empresa and cliente chains each reach pessoa and complemento to supply names and CNPJ.
        Join jEmpresa = aux.join("empresa"); //empresa
        Join jEmpresaDados = aux.join(jEmpresa, "empresaDados"); //empresa
        Join jEmpresaPessoa = aux.join(jEmpresa, "pessoa"); //empresa
        Join jEmpresaPessoaComp = aux.join(jEmpresaPessoa, "complemento"); //complemento.
        Join jUnidadeFatCliente = aux.join("clienteTomador"); //cliente nota
        Join jCliente = aux.join(jUnidadeFatCliente, "cliente"); //cliente
        Join jClientePessoa = aux.join(jCliente, "pessoa"); //cliente
        Join jClientePessoaComp = aux.join(jClientePessoa, "complemento"); //complemento cliente
        Join jtotais = aux.join("cteVlrImpostos"); //totais
        Join jinfo = aux.join("cteInfo"); //informacoes do cte.

        aux.equal(jEmpresaDados, "grupoEmpresa", grupoEmpresa); //filtrar somente o grupoEmpresa informado.
        aux.equal(jCliente, "pessoa", pessoa); //pessoa do cliente informado.
        // Converts the final-status enum values to Short so they compare with the short-typed
        // cteInfo status column.
        List<Short> status = new LinkedList<>();
        EnumConstNFeStatus.getStatusFinalList().forEach((i) -> {
            status.add(Short.valueOf(i.getValue().shortValue()));
        });
        aux.inNumber(jinfo, "status", status); //filtrar somente notas com status final
        // Each optional filter applies only when ToolMethods.isAffirmative accepts its flag;
        // otherwise the paired value is not used.
        if (ToolMethods.isAffirmative(filtrarChave)) {
            aux.equal("chaveCte", chave); //filtrar notas por chave.
        }
        if (ToolMethods.isAffirmative(filtrarData)) {
            aux.between("dataEmissao", dataInicial, ToolDate.getLastDateOnDay(dataFinal)); //filtra notas entre as datas.
        }
        if (ToolMethods.isAffirmative(filtrarNumero)) {
            aux.equal("numero", numero); //filtra notas por numero.
        }
        aux.setMaxResults(regsPerPage); //resposta com quantidade de registros por pagina.
        // page is zero-based. For example, page 2 with regsPerPage 20 sets the first result to 40
        // and returns rows 41 to 60.
        aux.setFirstResult(page * regsPerPage);
        // Each pair maps a path, optionally through a join, to an alias key. getResultMap returns
        // rows keyed by these aliases, which the loop below reads back.
        aux.select(AuxCriteriaBuilder.pair("identificador", "F_ID_NOTA_PROPRIA"),
                AuxCriteriaBuilder.pair("numero", "F_NUMERO"),
                AuxCriteriaBuilder.pair("serie", "F_SERIE"),
                AuxCriteriaBuilder.pair("dataEmissao", "F_DATA_EMISSAO"),
                AuxCriteriaBuilder.pair("chaveCte", "F_CHAVE"),
                AuxCriteriaBuilder.pair(jinfo, "status", "F_STATUS"),
                AuxCriteriaBuilder.pair(jinfo, "motivo", "F_STATUS_STR"),
                AuxCriteriaBuilder.pair(jtotais, "vrPrestacao", "F_VALOR"),
                AuxCriteriaBuilder.pair(jEmpresaPessoa, "nome", "F_EMITENTE"),
                AuxCriteriaBuilder.pair(jEmpresaPessoa, "nomeFantasia", "F_EMITENTE_NOME_FANTASIA"),
                AuxCriteriaBuilder.pair(jEmpresaPessoaComp, "cnpj", "F_CNPJ_EMITENTE"),
                AuxCriteriaBuilder.pair(jClientePessoa, "nome", "F_DESTINATARIO"),
                AuxCriteriaBuilder.pair(jClientePessoa, "nomeFantasia", "F_DEST_NOME_FANTASIA"),
                AuxCriteriaBuilder.pair(jClientePessoaComp, "cnpj", "F_CNPJ_DESTINATARIO")
        );
        List<Map> res = aux.getResultMap();
        List<DTOCentralDocsPropriosCTe> ret = new LinkedList<>();
        // The casts rely on each column's mapped Java type: Long id, Double value, Short status. A
        // column mapped to another type fails here with ClassCastException.
        for (Map map : res) {
            DTOCentralDocsPropriosCTe d = new DTOCentralDocsPropriosCTe();
            d.setIdentificador((Long) map.get("F_ID_NOTA_PROPRIA"));
            d.setNumeroDoc((Number) map.get("F_NUMERO"));
            d.setSerieDoc((String) map.get("F_SERIE"));
            d.setDataEmissao((Date) map.get("F_DATA_EMISSAO"));
            d.setChave((String) map.get("F_CHAVE"));
            d.setValor((Double) map.get("F_VALOR"));
            d.setEmitente((String) map.get("F_EMITENTE"));
            d.setCnpjEmitente((String) map.get("F_CNPJ_EMITENTE"));
            d.setEmitenteNomeFantasia((String) map.get("F_EMITENTE_NOME_FANTASIA"));
            d.setCnpjTomador((String) map.get("F_CNPJ_DESTINATARIO"));
            d.setTomador((String) map.get("F_DESTINATARIO"));
            d.setTomadorNomeFantasia((String) map.get("F_DEST_NOME_FANTASIA"));
            d.setStatusSefaz((Short) map.get("F_STATUS"));
            d.setStatusSefazStr((String) map.get("F_STATUS_STR"));
            ret.add(d);
        }
        return ret;
    }

    /**
     * Projects only the versaoCte association for the given id instead of loading the whole CT-e.
     */
    public VersaoCTe getVersaoEmissao(Long idNota) {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.equal("identificador", idNota);
        aux.select("versaoCte");
        return (VersaoCTe) aux.getUniqueResult();
    }

    /**
     * Projects just the chaveCte column for the given id.
     */
    public String getChave(Long idNota) {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.equal("identificador", idNota);
        aux.select("chaveCte");
        return (String) aux.getUniqueResult();
    }

    /**
     * Finds CT-es whose access key has not been set.
     */
    public List<Cte> pesquisarCteSemChaveAcesso() {
        return query(" FROM Cte c WHERE c.chaveCte IS NULL ").list();
    }

    /**
     * setMaxResults(1) stops uniqueResult from throwing when several CT-es name the same original.
     * With no ordering, which of them comes back is not fixed.
     */
    public Cte pesquisarCteSubstitutoDoOriginal(Cte cteOriginal) {
        return (Cte) query("FROM Cte c WHERE c.cteSubstituicaoOriginal = :cteOriginal").setParameter("cteOriginal", cteOriginal).setMaxResults(1).uniqueResult();
    }
}
