/*
 * Reads and updates NFCe records through HQL strings, criteria restrictions and the
 * AuxCriteriaBuilder from queryBuilder(), all inherited from DaoGenericEntityImpl. Single-note
 * lookups go by serialForSinc, by chaveNFCe, or by number, series, model and company, while the
 * HQL searches keep only notes with status 100. getNFCes projects a paged listing into
 * DTOCentralDocsPropriosNFCe objects, and findProdutosValorDataNFCe returns grouped quantity sums
 * as maps. atualizarNatRecPisCofinsItens is the only writer, running two bulk updates one after
 * the other. Each method builds its own query, so no state is shared between calls.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.centraldocsproprios.DTOCentralDocsPropriosNFCe;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCeImpl extends DaoGenericEntityImpl<NFCe, Long> {

    /**
     * Matches serialForSinc exactly through the inherited restriction helpers and hands the result
     * to toUnique.
     */
    public NFCe getBySerialForSinc(String serialForSinc) {
        return toUnique(restrictions(eq("serialForSinc", serialForSinc)));
    }

    /**
     * Several rows can share number, series, model and company, so the query orders by
     * identificador descending and the method keeps only the first row, the one with the highest
     * identificador. numero must not be null because intValue is called on it.
     */
    public NFCe get(Long numero, String serie, Long modeloDocFiscalIdentificador, Long empresaIdentificador) {
        String query =
                " from NFCe n  "
                + "where n.numero = :numero "
                + "and n.serie = :serie  "
                + "and n.modeloDocFiscal.identificador = :modeloDocFiscalIdentificador "
                + "and n.empresa.identificador = :empresaIdentificador "
                + "order by n.identificador desc";
        Query q = query(query);
        q.setLong("numero", numero.intValue());
        q.setString("serie", serie);
        q.setLong("modeloDocFiscalIdentificador", modeloDocFiscalIdentificador);
        q.setLong("empresaIdentificador", empresaIdentificador);
        List<NFCe> listNFCe = q.list();
        // An empty result gives null rather than an exception.
        return ToolMethods.isWithData(listNFCe) ? listNFCe.get(0) : null;
    }

    /**
     * Recomputes natReceitaPisCofins first for the PIS records and then for the COFINS records of
     * every NFCe item whose note was emitted between dataIn and dataFim inclusive, with the
     * emission compared as a date. For each tax record the value comes from the product's
     * naturezasReceita entry whose paramReceitaPisCofinsCST has the same incidenciaPisCofins as
     * that record. When no entry matches, the scalar subquery yields no row and the column becomes
     * null.
     */
    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim) {
        String query
                = "update NFCeItemPis pis set pis.natReceitaPisCofins= (select pn.naturezaReceitaPisCofins from NFCeItem i "
                + " inner join i.pis pis1 "
                + " inner join i.produto p "
                + " inner join p.naturezasReceita pn "
                + " inner join pn.paramReceitaPisCofinsCST par "
                + " where pis = pis1 "
                + " and pis.incidenciaPisCofins = par.incidenciaPisCofins) "
                + " where exists( "
                + " select i.identificador from NFCeItem i "
                + " inner join i.pis pis2 "
                + " inner join i.nfce n "
                + " where pis2 = pis "
                + " and cast(n.dataEmissao as date) between :data_inicial and :data_final)";

        // Bulk HQL updates go straight to the database, so NFCeItemPis entities already loaded in
        // the current session keep their old values.
        Query q = query(query);
        q.setDate("data_inicial", dataIn);
        q.setDate("data_final", dataFim);
        q.executeUpdate();

        // Same statement shape for COFINS. The aliases cofins1 and cofins2 keep the inner joins
        // apart from the outer cofins alias, and this statement runs only after the PIS update has
        // returned.
        query
                = "update NFCeItemCofins cofins set cofins.natReceitaPisCofins= (select pn.naturezaReceitaPisCofins from NFCeItem i "
                + " inner join i.cofins cofins1 "
                + " inner join i.produto p "
                + " inner join p.naturezasReceita pn "
                + " inner join pn.paramReceitaPisCofinsCST par "
                + " where cofins = cofins1 "
                + " and cofins.incidenciaPisCofins = par.incidenciaPisCofins) "
                + " where exists( "
                + " select i.identificador from NFCeItem i "
                + " inner join i.cofins cofins2 "
                + " inner join i.nfce n "
                + " where cofins2 = cofins "
                + " and cast(n.dataEmissao as date) between :data_inicial and :data_final)";

        q = query(query);
        q.setDate("data_inicial", dataIn);
        q.setDate("data_final", dataFim);
        q.executeUpdate();
    }

    /**
     * Returns the distinct notes of the company with status 100, emitted between the two dates,
     * that have no livrosFiscais entry. The correlated not exists subquery inner-joins
     * livrosFiscais, so any note with at least one linked entry is dropped.
     */
    public List<NFCe> pesquisarNFCeSemLivroFiscal(Empresa empresa, Date dataInicial, Date dataFinal) {
        String query =
                " select distinct n from NFCe n  "
                + "where n.status = 100 "
                + "and n.empresa = :empresa "
                + "and n.dataEmissao between :dataInicial and :dataFinal "
                + "and not exists(select nf.identificador "
                + "               from NFCe nf "
                + "                inner join nf.livrosFiscais lv "
                + "                where nf.identificador = n.identificador)";
        Query q = query(query);
        q.setEntity("empresa", empresa);
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        return q.list();
    }

    /**
     * Filters only on status 100 and the reprocessado flag, across all companies and dates.
     */
    public List<NFCe> pesquisarNFCeFlagReprocessado(Short flagReprocessado) {
        String query
                = " select distinct n from NFCe n  "
                + "where n.status = 100 "
                + "and n.reprocessado = :flag";
        Query q = query(query);
        q.setShort("flag", flagReprocessado);
        return q.list();
    }

    /**
     * Takes the status 100 note with the latest dataPrevSaida among those whose client's pessoa
     * complemento cnpj equals the argument. The inner joins drop notes without unidadeFatCliente
     * or cliente, and setMaxResults(1) turns the ordered list into one row or null.
     */
    public NFCe getUltimaNotaByPessoa(String cnpj){
        String hql =
            "select   \n" +
                " n\n" +
                " from NFCe n  \n" +
                "      inner join n.unidadeFatCliente uf   \n" +
                "          inner join uf.cliente c   \n" +
                " where c.pessoa.complemento.cnpj = :cnpj\n" +
                " and n.status = 100\n" +
                " order by n.dataPrevSaida desc\n";
        Query q = query(hql);
        q.setString("cnpj", cnpj);
        q.setMaxResults(1);
        return (NFCe) q.uniqueResult();
    }

    /**
     * Builds one page of the listing for a company group and a person, projecting flat columns
     * under aliases and copying each result map into a DTO. The inner joins to empresa, its
     * empresaDados, pessoa, complemento and totalizadores drop any note missing one of them. The
     * client side is left-joined, so notes without a client can still qualify through nfcePessoa.
     */
    public List<DTOCentralDocsPropriosNFCe> getNFCes(Integer regsPerPage, Integer page, GrupoEmpresa grupoEmpresa, Pessoa pessoa, Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarNumero, Long numero, Short filtrarChave, String chaveNFe) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = aux.join(jEmpresa, "empresaDados");
        Join jEmpresaPessoa = aux.join(jEmpresa, "pessoa");
        Join jEmpresaPessoaComp = aux.join(jEmpresaPessoa, "complemento");
        Join jtotais = aux.join("totalizadores");
        Join jNFCePessoa = aux.joinLeft("nfcePessoa");
        Join jUnidadeFatCliente = aux.joinLeft("unidadeFatCliente");
        Join jCliente = aux.joinLeft(jUnidadeFatCliente, "cliente");
        Join jClientePessoa = aux.joinLeft(jCliente, "pessoa");
        Join jClientePessoaComp = aux.joinLeft(jClientePessoa, "complemento");
        aux.equal(jEmpresaDados, "grupoEmpresa", grupoEmpresa);
        // A note belongs to the person if its client pessoa is that entity or if its nfcePessoa
        // cpfCnpj equals the person's complemento cnpj. pessoa and its complemento must not be
        // null.
        aux.or(aux.getEqual(jCliente, "pessoa", pessoa), aux.getEqual(jNFCePessoa, "cpfCnpj", pessoa.getComplemento().getCnpj()));
        List<Integer> status = new LinkedList<>();
        // Status is limited to the integer codes of EnumConstNFeStatus.getStatusFinalList().
        EnumConstNFeStatus.getStatusFinalList().forEach(i -> status.add(i.getValue()));
        aux.inNumber("status", status);
        // Each optional filter applies only when its flag passes ToolMethods.isAffirmative.
        // Otherwise the matching value argument is not read.
        if (ToolMethods.isAffirmative(filtrarChave)) {
            aux.equal("chaveNFCe", chaveNFe);
        }
        if (ToolMethods.isAffirmative(filtrarNumero)) {
            aux.equal("numero", numero);
        }
        if (ToolMethods.isAffirmative(filtrarData)) {
            // Only the upper bound passes through ToolDate.getLastDateOnDay; dataInicial is
            // compared as given.
            aux.between("dataEmissao", dataInicial, ToolDate.getLastDateOnDay(dataFinal));
        }
        aux.setMaxResults(regsPerPage);
        // Page numbers start at zero: with regsPerPage 20, page 0 reads rows 0 to 19, and page 2
        // skips 40 rows to read rows 40 to 59. Both arguments must be non-null because they are
        // unboxed.
        aux.setFirstResult(page * regsPerPage);
        // Each pair maps a path to an alias key, and the loop below reads the same keys, so
        // renaming an alias here needs the matching change there.
        aux.select(
                AuxCriteriaBuilder.pair("identificador", "F_ID_NOTA_PROPRIA"),
                AuxCriteriaBuilder.pair("numero", "F_NUMERO"),
                AuxCriteriaBuilder.pair("serie", "F_SERIE"),
                AuxCriteriaBuilder.pair("dataEmissao", "F_DATA_EMISSAO"),
                AuxCriteriaBuilder.pair("chaveNFCe", "F_CHAVE"),
                AuxCriteriaBuilder.pair("status", "F_STATUS"),
                AuxCriteriaBuilder.pair("motivo", "F_STATUS_STR"),
                AuxCriteriaBuilder.pair(jtotais, "valorTotalNFe", "F_VALOR"),
                AuxCriteriaBuilder.pair(jEmpresaPessoa, "nome", "F_EMITENTE"),
                AuxCriteriaBuilder.pair(jEmpresaPessoa, "nomeFantasia", "F_EMITENTE_NOME_FANTASIA"),
                AuxCriteriaBuilder.pair(jEmpresaPessoaComp, "cnpj", "F_CNPJ_EMITENTE"),
                AuxCriteriaBuilder.pair(jClientePessoa, "nome", "F_DESTINATARIO"),
                AuxCriteriaBuilder.pair(jClientePessoa, "nomeFantasia", "F_DEST_NOME_FANTASIA"),
                AuxCriteriaBuilder.pair(jClientePessoaComp, "cnpj", "F_CNPJ_DESTINATARIO")
        );
        List<Map> res = aux.getResultMap();
        List<DTOCentralDocsPropriosNFCe> ret = new LinkedList<>();
        // Each cast must match the mapped Java type of its column, or a ClassCastException is
        // thrown; F_NUMERO is read as Number, so any numeric mapping fits. The destination columns
        // come from left joins and are null for notes without a client.
        for (Map map : res) {
            DTOCentralDocsPropriosNFCe d = new DTOCentralDocsPropriosNFCe();
            d.setIdentificador((Long)map.get("F_ID_NOTA_PROPRIA"));
            d.setNumeroDoc((Number)map.get("F_NUMERO"));
            d.setSerieDoc((String)map.get("F_SERIE"));
            d.setDataEmissao((Date)map.get("F_DATA_EMISSAO"));
            d.setChave((String)map.get("F_CHAVE"));
            d.setValor((Double)map.get("F_VALOR"));
            d.setEmitente((String)map.get("F_EMITENTE"));
            d.setCnpjEmitente((String)map.get("F_CNPJ_EMITENTE"));
            d.setEmitenteNomeFantasia((String)map.get("F_EMITENTE_NOME_FANTASIA"));
            d.setCnpjDestinatarioTomador((String)map.get("F_CNPJ_DESTINATARIO"));
            d.setDestinatario((String)map.get("F_DESTINATARIO"));
            d.setDestinatarioNomeFantasia((String)map.get("F_DEST_NOME_FANTASIA"));
            d.setStatusSefaz((Integer)map.get("F_STATUS"));
            d.setStatusSefazStr((String)map.get("F_STATUS_STR"));
            ret.add(d);
        }
        return ret;
    }

    /**
     * Projects only the versaoNfe association of the note with the given identificador instead of
     * loading the whole NFCe.
     */
    public VersaoNFe getVersaoEmissaoNFe(Long idNota) {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.equal("identificador", idNota);
        aux.select("versaoNfe");
        return (VersaoNFe)aux.getUniqueResult();
    }

    /**
     * Same single-column projection as getVersaoEmissaoNFe, returning the chaveNFCe string.
     */
    public String getChaveNFe(Long idNota) {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.equal("identificador", idNota);
        aux.select("chaveNFCe");
        return (String)aux.getUniqueResult();
    }

    /**
     * Whole-entity lookup by chaveNFCe with no projection, so the builder returns the NFCe itself.
     */
    public NFCe getNFCe(String chave){
        AuxCriteriaBuilder aux = queryBuilder();
        aux.equal("chaveNFCe", chave);
        return (NFCe)aux.getUniqueResult();
    }

    /**
     * Sums quantidadeComercial over the active items of the company's notes emitted on the given
     * day. It produces one row per combination of product, naturezaOperacao, modeloFiscal,
     * categoriaPessoa, classificacaoCliente, subEspecie and UF, returned as maps keyed by the
     * aliases in the select pairs.
     */
    public List findProdutosValorDataNFCe(Date data, Empresa empresa) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join jNaturezaOp = aux.join("naturezaOperacao");
        Join jCategoriaPessoa = aux.joinLeft("categoriaPessoa");
        Join jClassificacaoCli = aux.joinLeft("classificacaoCliente");
        Join jSituacaoDoc = aux.join("situacaoDocumento");
        Join jItens = aux.join("itens");
        // Join.join without a JoinType is an inner join in JPA, so items lacking modeloFiscal and
        // products lacking subEspecie drop out.
        Join jModeloFiscal = jItens.join("modeloFiscal");
        Join jProduto = jItens.join("produto");
        Join jSubespecie = jProduto.join("subEspecie");
        Join jUnidadeFatCliente = aux.joinLeft("unidadeFatCliente");
        // The chain from client to UF is all left joins, so a note without unidadeFatCliente,
        // address or city still counts, with ID_UNIDADE_FEDERATIVA null and grouped under that
        // null.
        Join jPessoa = jUnidadeFatCliente.join("pessoa", JoinType.LEFT);
        Join jEndereco = jPessoa.join("endereco", JoinType.LEFT);
        Join jCidade = jEndereco.join("cidade", JoinType.LEFT);
        Join jUF = jCidade.join("uf", JoinType.LEFT);
        aux.select(AuxCriteriaBuilder.pair(jProduto, "identificador", "ID_PRODUTO"));
        aux.select(AuxCriteriaBuilder.pair(jNaturezaOp, "identificador", "ID_NATUREZA_OPERACAO"));
        aux.select(AuxCriteriaBuilder.pair(jModeloFiscal, "identificador", "ID_MODELO_FISCAL"));
        aux.select(AuxCriteriaBuilder.pair(jCategoriaPessoa, "identificador", "ID_CATEGORIA_PESSOA"));
        aux.select(AuxCriteriaBuilder.pair(jClassificacaoCli, "identificador", "ID_CLASSIFICACAO_CLIENTE"));
        aux.select(AuxCriteriaBuilder.pair(jSubespecie, "identificador", "ID_SUB_ESPECIE"));
        aux.select(AuxCriteriaBuilder.pair(jUF, "identificador", "ID_UNIDADE_FEDERATIVA"));
        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jItens, "quantidadeComercial", "QUANTIDADE")));
        // Covers the whole day of data, from ToolDate.dataPrimHora to ToolDate.getLastDateOnDay of
        // the same date.
        aux.between("dataEmissao", ToolDate.dataPrimHora(data), ToolDate.getLastDateOnDay(data));
        aux.equal("empresa", empresa);
        // A note passes only if its situacaoDocumento codigo differs from all three codes. Notes
        // without a situacaoDocumento are already excluded by the inner join.
        aux.and(
                aux.notEqual(jSituacaoDoc, "codigo", "02"),
                aux.notEqual(jSituacaoDoc, "codigo", "03"),
                aux.notEqual(jSituacaoDoc, "codigo", "04")
        );
        // Item-level filters: only items whose modelo fiscal has opcaoContabilizacaoCPV equal to
        // SIM, and whose own status equals ATIVO, are summed.
        aux.equal(jModeloFiscal, "opcaoContabilizacaoCPV", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()));
        aux.equal(jItens, "status", Short.valueOf(EnumConstStatusObjeto.ATIVO.getValue()));
        // This must list every non-aggregated selected expression; adding a select column without
        // adding it here makes the grouped query invalid.
        aux.groupBy(
                aux.getExpression(jProduto, "identificador"),
                aux.getExpression(jNaturezaOp, "identificador"),
                aux.getExpression(jModeloFiscal, "identificador"),
                aux.getExpression(jCategoriaPessoa, "identificador"),
                aux.getExpression(jClassificacaoCli, "identificador"),
                aux.getExpression(jSubespecie, "identificador"),
                aux.getExpression(jUF, "identificador")
        );
        // Returned as a raw List of maps rather than typed rows, so callers read values by the
        // alias strings above.
        return aux.getResultMap();
    }

}
