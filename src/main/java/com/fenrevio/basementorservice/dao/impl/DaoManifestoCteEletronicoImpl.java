/*
 * Queries ManifestoCteEletronico records. It returns the manifests of one company in a given
 * status, a paged list for a document centre shaped as DTOCentralDocsPropriosMDFe, and single
 * columns (version, key) of one manifest. The paged query is assembled on an AuxCriteriaBuilder in
 * four steps: joins, then predicates, then paging and ordering, then a projection. The
 * projection's aliases are read back from result maps into DTOs. The alias strings given to select
 * must therefore match the ones read in the mapping loop, or the DTO fields stay null.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.mdfe.EnumConstMDFeStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.VersaoManifestoCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.centraldocsproprios.DTOCentralDocsPropriosMDFe;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.criteria.Join;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoManifestoCteEletronicoImpl extends DaoGenericEntityImpl<ManifestoCteEletronico, Long> {

    /**
     * Only status 100 for the given empresa matches, in ascending numero order.
     */
    public List<ManifestoCteEletronico> getManifestoCteEletronicoNaoEncerradosPorEmpresa(Empresa empresa) {
        Query q = query("SELECT m FROM ManifestoCteEletronico m WHERE m.empresa = :empresa AND "
                + "  m.status  = :status ORDER BY m.numero");
        q.setEntity("empresa", empresa);
        q.setShort("status", (short) 100);
        return toList(q);
    }

    public List<DTOCentralDocsPropriosMDFe> getMdfes(
            Integer regsPerPage, Integer page, GrupoEmpresa grupoEmpresa, Pessoa pessoa, Short filtrarData, Date dataInicial,
            Date dataFinal, Short filtrarNr, Long numero, Short filtrarChave, String chave) {

        AuxCriteriaBuilder aux = queryBuilder();
        // Inner joins to empresa, its empresaDados and its pessoa drop manifests lacking these
        // links; empresaDados carries the grupoEmpresa filter, and pessoa and complemento feed the
        // emitente columns.
        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = aux.join(jEmpresa, "empresaDados");
        Join jEmpresaPessoa = aux.join(jEmpresa, "pessoa");
        Join jEmpresaPessoaComp = aux.join(jEmpresaPessoa, "complemento");

        // Left joins keep manifests without a contratante, nfe or cte, with nulls in the columns
        // taken from those paths.
        Join jContratante = aux.joinLeft("manifestoCteContratante");
        Join jClientePessoa = aux.joinLeft(jContratante, "pessoa");
        Join jClientePessoaComp = aux.joinLeft(jClientePessoa, "complemento");

        Join jNfe = aux.joinLeft("nfe");
        Join jNfeNfe = aux.joinLeft(jNfe, "nfe");
        Join jUnidFatCli = aux.joinLeft(jNfeNfe, "unidadeFatCliente");
        Join jUnidFatCliCli = aux.joinLeft(jUnidFatCli, "cliente");
        Join jCte = aux.joinLeft("cte");
        Join jCteCte = aux.joinLeft(jCte, "cte");
        Join jCteCteTomador = aux.joinLeft(jCteCte, "clienteTomador");
        Join jCteCteTomadorCli = aux.joinLeft(jCteCteTomador, "cliente");

        aux.equal(jEmpresaDados, "grupoEmpresa", grupoEmpresa);
        // Any one of the three paths to pessoa suffices: the cliente of the nfe's
        // unidadeFatCliente, the cliente of the cte's clienteTomador, or the contratante itself.
        aux.or(
                aux.getEqual(jUnidFatCliCli, "pessoa", pessoa),
                aux.getEqual(jCteCteTomadorCli, "pessoa", pessoa),
                aux.getEqual(jContratante, "pessoa", pessoa)
        );

        // Codes from EnumConstMDFeStatus.getStatusFinalList are narrowed to short to match the
        // status column, and only manifests in those statuses are listed.
        List<Short> status = new LinkedList<>();
        EnumConstMDFeStatus.getStatusFinalList().forEach(i -> {
            status.add((short) i.getValue());
        });
        aux.inNumber("status", status);

        // Each optional filter applies only when its flag is affirmative according to
        // ToolMethods.isAffirmative; otherwise its value argument is ignored and may be null.
        if (ToolMethods.isAffirmative(filtrarChave)) {
            aux.equal("chaveManifestoCte", chave);
        }
        if (ToolMethods.isAffirmative(filtrarNr)) {
            aux.equal("numero", numero);
        }
        if (ToolMethods.isAffirmative(filtrarData)) {
            aux.between("dataEmissao", dataInicial, ToolDate.getLastDateOnDay(dataFinal));
        }

        // distinct collapses identical projected rows into one before paging counts them.
        aux.setDistinct(true);
        aux.setMaxResults(regsPerPage);
        // page is zero-based: with regsPerPage 20 and page 2 the first row is 40, giving rows 41
        // to 60. A null page or regsPerPage throws NullPointerException when unboxed here.
        aux.setFirstResult(page * regsPerPage);
        aux.orderDesc("dataEmissao");

        // Each pair maps a path, optionally on a join, to the key under which its value appears in
        // the result maps read below.
        aux.select(
                AuxCriteriaBuilder.pair("identificador", "F_ID_NOTA_PROPRIA"),
                AuxCriteriaBuilder.pair("numero", "F_NUMERO"),
                AuxCriteriaBuilder.pair("serie", "F_SERIE"),
                AuxCriteriaBuilder.pair("dataEmissao", "F_DATA_EMISSAO"),
                AuxCriteriaBuilder.pair("chaveManifestoCte", "F_CHAVE"),
                AuxCriteriaBuilder.pair("status", "F_STATUS"),
                AuxCriteriaBuilder.pair("motivo", "F_STATUS_STR"),
                AuxCriteriaBuilder.pair("valorTotalCarga", "F_VALOR"),
                AuxCriteriaBuilder.pair(jEmpresaPessoa, "nome", "F_EMITENTE"),
                AuxCriteriaBuilder.pair(jEmpresaPessoa, "nomeFantasia", "F_EMITENTE_NOME_FANTASIA"),
                AuxCriteriaBuilder.pair(jEmpresaPessoaComp, "cnpj", "F_CNPJ_EMITENTE"),
                AuxCriteriaBuilder.pair(jClientePessoa, "nome", "F_DESTINATARIO"),
                AuxCriteriaBuilder.pair(jClientePessoa, "nomeFantasia", "F_DEST_NOME_FANTASIA"),
                AuxCriteriaBuilder.pair(jClientePessoaComp, "cnpj", "F_CNPJ_DESTINATARIO")
        );

        List<Map> res = aux.getResultMap();
        List<DTOCentralDocsPropriosMDFe> ret = new LinkedList<>();
        DTOCentralDocsPropriosMDFe d;
        for (Map map : res) {
            d = new DTOCentralDocsPropriosMDFe();
            // Each cast assumes the mapped Java type of its column, so a changed field type
            // surfaces here as ClassCastException; F_NUMERO is taken as Number, so any numeric
            // type fits.
            d.setIdentificador((Long) map.get("F_ID_NOTA_PROPRIA"));
            d.setNumeroDoc((Number) map.get("F_NUMERO"));
            d.setSerieDoc((String) map.get("F_SERIE"));
            d.setDataEmissao((Date) map.get("F_DATA_EMISSAO"));
            d.setChave((String) map.get("F_CHAVE"));
            d.setValor((Double) map.get("F_VALOR"));

            d.setEmitente((String) map.get("F_EMITENTE"));
            d.setCnpjEmitente((String) map.get("F_CNPJ_EMITENTE"));
            d.setEmitenteNomeFantasia((String) map.get("F_EMITENTE_NOME_FANTASIA"));

            // These three values come from the left-joined contratante pessoa, so they are null
            // for manifests without one, despite the DESTINATARIO aliases.
            d.setCnpjContratanteTomador((String) map.get("F_CNPJ_DESTINATARIO"));
            d.setContratante((String) map.get("F_DESTINATARIO"));
            d.setContratanteNomeFantasia((String) map.get("F_DEST_NOME_FANTASIA"));

            d.setStatusSefaz((Short) map.get("F_STATUS"));
            d.setStatusSefazStr((String) map.get("F_STATUS_STR"));

            ret.add(d);
        }

        return ret;
    }

    /**
     * Only the versaoManifestoCte column of the manifest with this identificador is projected,
     * instead of loading the whole entity.
     */
    public VersaoManifestoCte getVersaoEmissao(Long idManifesto) {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.equal("identificador", idManifesto);
        aux.select("versaoManifestoCte");
        return (VersaoManifestoCte) aux.getUniqueResult();
    }

    /**
     * This is the same single-column lookup as getVersaoEmissao, here projecting
     * chaveManifestoCte.
     */
    public String getChave(Long idManifesto) {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.equal("identificador", idManifesto);
        aux.select("chaveManifestoCte");
        return (String) aux.getUniqueResult();
    }

}
