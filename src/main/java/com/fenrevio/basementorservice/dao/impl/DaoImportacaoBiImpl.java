/*
 * Reads ImportacaoBi records, with their repositories, versions and linked clients, through HQL,
 * native SQL and Hibernate Criteria built on the inherited generic DAO helpers. Most catalogue
 * searches start from the private criteria(baseCnpj, tipo) builder, which sets up the shared joins
 * and filters. Each caller then adds its own restriction and returns either entities or a fixed
 * field list projected into maps. The remaining methods read control numbers, serials and the next
 * identifier from a database generator.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.businessintelligence.EnumConstBITipoPublicidade;
import com.fenrevio.basementor.model.vo.ImportacaoBi;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoImportacaoBiImpl extends DaoGenericEntityImpl<ImportacaoBi, Long> {

    /**
     *
     * Retorna o numero de controle atual da importação
     */
    public Long getMaxNrControle() {
        // Casting numeroControle to long makes max compare numbers rather than text: with stored
        // "9" and "10" the result is 10, where a text max would give "9". Over an empty table max
        // yields null, so the returned Long is null.
        Query q = this.query("select max(cast(r.numeroControle as long)) from ImportacaoBi r");
        return (Long) q.uniqueResult();
    }

    public ImportacaoBi getBySerial(String serialLocalBI) {
        return this.toUnique(restrictions(eq("serialLocalBI", serialLocalBI)));
    }

    public List<Map<String, Object>> getImportacaoBIMap(Long idNodo) {
        // Distinct is needed because an import reached through several repositories linked to the
        // same node would otherwise come back once per repository. Only rows with inativo 0, bound
        // through :nao, are kept.
        String hql = " select distinct  "
                + " i.identificador as ID_IMPORTACAO_BI, "
                + " i.descricao as DESCRICAO_BI, "
                + " i.numeroBI as NUMERO_BI, "
                + " i.tipoClassificacaoBI as TIPO_CLASSIFICACAO_BI, "
                + " i.serialLocalBI as SERIAL_LOCAL_BI "
                + " from ImportacaoBi i "
                + " inner join i.repositorios r "
                + " inner join r.nodos n "
                + " where n.identificador = :nodo "
                + " and i.inativo =:nao order by i.descricao";
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the HQL aliases,
        // such as ID_IMPORTACAO_BI, so renaming an alias changes the key callers read.
        return this.query(hql)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .setLong("nodo", idNodo)
                .setShort("nao", (short) 0)
                .list();
    }

    public List<ImportacaoBi> getImportacaoBILiberacao(Integer qtdRegistros, EnumConstTipoRepositorioBI tipoRepo) {
        // createAlias without a join type is an inner join, so imports with no repository or no
        // version never appear; only those with an unpublished version (publicado 0) of the given
        // type remain.
        Criteria crit = this.criteria();
        crit.createAlias("repositorios", "r");
        crit.createAlias("r.versaosRepositorioBI", "v");
        // The limit counts joined rows, so one import with several unpublished versions can take
        // several of the qtdRegistros slots.
        crit.setMaxResults(qtdRegistros);
        return this.toList(restrictions(crit, eq("v.publicado", (short) 0), eq("tipoRepositorioBI", tipoRepo.getValue())));
    }

    public List<Map<String, Object>> getImportacoesAtivasNodo(Long idNodo, String baseCnpj, EnumConstTipoRepositorioBI tipo) {
        // Narrows the shared active, published and visible query to imports with a repository
        // linked to node idNodo, reached through the r alias created by criteria().
        Criteria crit = criteria(baseCnpj, tipo);
        crit.createAlias("r.nodos", "n");
        crit.add(eq("n.identificador", idNodo));
        // Each pair is a property path followed by the name it is returned under; the r and v
        // prefixes keep repository and version columns apart from the import's own ones. There is
        // one map per joined import, repository and version row.
        this.fields(crit,
                new String[]{"identificador", "identificador"},
                new String[]{"descricao", "descricao"},
                new String[]{"serialLocalBI", "serialLocalBI"},
                new String[]{"numeroControle", "numeroControle"},
                new String[]{"tipoClassificacaoBI", "tipoClassificacaoBI"},
                new String[]{"numeroBI", "numeroBI"},
                new String[]{"r.identificador", "ridentificador"},
                new String[]{"r.numeroVersao", "rnumeroVersao"},
                new String[]{"r.descricao", "rdescricao"},
                new String[]{"r.nomeBi", "rnomeBi"},
                new String[]{"r.alteracao", "ralteracao"},
                new String[]{"v.identificador", "videntificador"},
                new String[]{"v.numeroVersao", "vnumeroVersao"},
                new String[]{"v.descricaoAlteracoes", "vdescricaoAlteracoes"});
        return this.toHashList(crit);
    }

    public List<Map<String, Object>> getImportacoesBIAtivas(String search, String baseCnpj, EnumConstTipoRepositorioBI tipo) {
        Criteria crit = criteria(baseCnpj, tipo);
        // Input that parses as a long is an exact numeroBI match, so "1234" finds numeroBI 1234.
        // Any other text is matched case-insensitively against the repository name or the import
        // description.
        if (ToolString.isALongNumber(search)) {
            crit.add(or(eq("numeroBI", Long.valueOf(search))));
        } else {
            crit.add(or(ilike("r.nomeBi", search), ilike("descricao", search)));
        }
        this.fields(crit,
                new String[]{"identificador", "identificador"},
                new String[]{"descricao", "descricao"},
                new String[]{"serialLocalBI", "serialLocalBI"},
                new String[]{"numeroControle", "numeroControle"},
                new String[]{"tipoClassificacaoBI", "tipoClassificacaoBI"},
                new String[]{"numeroBI", "numeroBI"},
                new String[]{"r.identificador", "ridentificador"},
                new String[]{"r.numeroVersao", "rnumeroVersao"},
                new String[]{"r.descricao", "rdescricao"},
                new String[]{"r.nomeBi", "rnomeBi"},
                new String[]{"r.alteracao", "ralteracao"},
                new String[]{"v.identificador", "videntificador"},
                new String[]{"v.numeroVersao", "vnumeroVersao"},
                new String[]{"v.descricaoAlteracoes", "vdescricaoAlteracoes"});
        return this.toHashList(crit);
    }

    public List<Map<String, Object>> getImportacoesAtivasDescricao(String descricao, String baseCnpj, EnumConstTipoRepositorioBI tipo) {
        Criteria crit = criteria(baseCnpj, tipo);
        // Without usable text no name filter is added, so every active, published and visible
        // import of the type is returned.
        if (TMethods.isStrWithData(descricao)) {
            // A leading space selects ilike on the repository name and anything else selects
            // ilikeRight, so " vendas" and "vendas" follow different match rules.
            if (descricao.startsWith(" ")) {
                crit.add(ilike("r.nomeBi", descricao));
            } else {
                crit.add(ilikeRight("r.nomeBi", descricao));
            }
        }
        this.fields(crit,
                new String[]{"identificador", "identificador"},
                new String[]{"descricao", "descricao"},
                new String[]{"serialLocalBI", "serialLocalBI"},
                new String[]{"numeroControle", "numeroControle"},
                new String[]{"tipoClassificacaoBI", "tipoClassificacaoBI"},
                new String[]{"numeroBI", "numeroBI"},
                new String[]{"r.identificador", "ridentificador"},
                new String[]{"r.numeroVersao", "rnumeroVersao"},
                new String[]{"r.descricao", "rdescricao"},
                new String[]{"r.nomeBi", "rnomeBi"},
                new String[]{"r.alteracao", "ralteracao"},
                new String[]{"v.identificador", "videntificador"},
                new String[]{"v.numeroVersao", "vnumeroVersao"},
                new String[]{"v.descricaoAlteracoes", "vdescricaoAlteracoes"});
        return this.toHashList(crit);
    }

    public List<ImportacaoBi> getImportacoesAtivasNumeroBI(Long numeroBI, String baseCnpj, EnumConstTipoRepositorioBI tipo) {
        Criteria crit = criteria(baseCnpj, tipo);
        crit.add(eq("numeroBI", numeroBI));
        return this.toList(crit);
    }

    public List<Map<String, Object>> getImportacoesBI(String baseCnpj, EnumConstTipoRepositorioBI tipo) {
        Criteria crit = criteria(baseCnpj, tipo);

        // Only this projection reads the classification alias cl and the minimum-version alias vm.
        // Because vm is a left outer join, a version without versaoMinimaSistema still gives a
        // row, with a null codigoVersaoMin.
        this.fields(crit,
                new String[]{"cl.identificador", "idClassificacao"},
                new String[]{"cl.descricao", "classificacao"},
                new String[]{"descricao", "descricao"},
                new String[]{"identificador", "identificador"},
                new String[]{"numeroControle", "numeroControle"},
                new String[]{"serialLocalBI", "serialLocalBI"},
                new String[]{"numeroBI", "numeroBI"},
                new String[]{"tipoClassificacaoBI", "tipoClassificacaoBI"},
                new String[]{"observacoes", "observacoes"},
                new String[]{"r.identificador", "idRepositorio"},
                new String[]{"r.numeroVersao", "numeroVersaoRep"},
                new String[]{"r.descricao", "descricaoRep"},
                new String[]{"r.inativo", "inativoRep"},
                new String[]{"r.nomeBi", "nomeBi"},
                new String[]{"v.identificador", "identificadorVersao"},
                new String[]{"v.numeroVersao", "numeroVersaoVer"},
                new String[]{"v.dataLiberacao", "dataLiberacao"},
                new String[]{"v.nrAleatorioAcesso", "nrAleatorioAcesso"},
                new String[]{"v.publicado", "publicado"},
                new String[]{"v.inativo", "inativoVer"},
                new String[]{"vm.codigo", "codigoVersaoMin"},
                new String[]{"v.descricaoAlteracoes", "descricaoAlteracoes"},
                new String[]{"r.alteracao", "alteracao"}
        );
        return this.toHashList(crit);
    }

    public List<ImportacaoBi> getImportacoesBINumeroAleatorio(String nrAleatorioAcesso, String baseCnpj, EnumConstTipoRepositorioBI tipo) {
        // Builds its own joins instead of calling criteria(baseCnpj, tipo), so inactive imports
        // and unpublished versions are not excluded and no classification is required. The type is
        // checked on r.tipo, not on tipoRepositorioBI.
        Criteria crit = criteria();
        crit.createAlias("repositorios", "r", JoinType.INNER_JOIN);
        crit.createAlias("r.versaosRepositorioBI", "v", JoinType.INNER_JOIN);
        // A left outer join lets public imports without any linked client still match; a private
        // import needs a linked client whose baseCNPJ equals baseCnpj.
        crit.createAlias("clientesVinculados", "c", JoinType.LEFT_OUTER_JOIN);
        crit.add(eq("v.nrAleatorioAcesso", nrAleatorioAcesso));
        crit.add(eq("r.tipo", tipo.getValue()));
        crit.add(or(
                eq("tipoPublicidadeBI", EnumConstBITipoPublicidade.BI_PUBLICO.getValue()),
                and(
                        eq("tipoPublicidadeBI", EnumConstBITipoPublicidade.BI_PRIVADO.getValue()),
                        eq("c.baseCNPJ", baseCnpj)
                )));
        return this.toList(crit);
    }

    /**
     *
     * Retona todas as importações do Bi de acordo com o nodoIdentificador
     */
    public List<ImportacaoBi> getImportaocaoBINodo(Nodo nodo, EnumConstTipoRepositorioBI tipo) {
        // Selects each repository's import, and distinct collapses an import reached through
        // several repositories on the node; no inativo or publicado filter applies.
        String hql = " select distinct r.importacaoBi "
                + " from RepositorioBi r "
                + " inner join r.nodos nn "
                + " where  nn = :nodo "
                + " and r.importacaoBi.tipoRepositorioBI = :tipo ";

        return this.query(hql)
                .setParameter("nodo", nodo)
                .setParameter("tipo", tipo.getValue())
                .list();
    }

    public List<Map<String, Object>> getBIRepositorioDestaque(String cnpj, EnumConstTipoRepositorioBI tipo) {
        Criteria crit = criteria(cnpj, tipo);
        // Only a positive scoreDestaque qualifies, highest first, capped at 30 rows; an import
        // with several repositories or versions can fill several of those rows.
        crit.add(greather("scoreDestaque", (short) 0));
        crit.setMaxResults(30);
        crit.addOrder(Order.desc("scoreDestaque"));
        this.fields(crit,
                new String[]{"identificador", "identificador"},
                new String[]{"descricao", "descricao"},
                new String[]{"serialLocalBI", "serialLocalBI"},
                new String[]{"numeroControle", "numeroControle"},
                new String[]{"tipoClassificacaoBI", "tipoClassificacaoBI"},
                new String[]{"numeroBI", "numeroBI"},
                new String[]{"r.identificador", "ridentificador"},
                new String[]{"r.numeroVersao", "rnumeroVersao"},
                new String[]{"r.descricao", "rdescricao"},
                new String[]{"r.nomeBi", "rnomeBi"},
                new String[]{"r.alteracao", "ralteracao"},
                new String[]{"v.identificador", "videntificador"},
                new String[]{"v.numeroVersao", "vnumeroVersao"},
                new String[]{"v.descricaoAlteracoes", "vdescricaoAlteracoes"});
        return this.toHashList(crit);
    }

    /**
     * The joins on repositories, versions and classification are inner, so an import missing any
     * of them is excluded. Callers add restrictions and projections on the aliases r, v, cl, vm
     * and c, so renaming an alias here breaks them.
     */
    private Criteria criteria(String baseCnpj, EnumConstTipoRepositorioBI tipo) {
        Criteria crit = this.criteria();
        crit.createAlias("repositorios", "r", JoinType.INNER_JOIN);
        crit.createAlias("r.versaosRepositorioBI", "v", JoinType.INNER_JOIN);
        crit.createAlias("classificacaoModulo", "cl", JoinType.INNER_JOIN);
        crit.createAlias("v.versaoMinimaSistema", "vm", JoinType.LEFT_OUTER_JOIN);
        crit.createAlias("clientesVinculados", "c", JoinType.LEFT_OUTER_JOIN);
        crit.add(eq("inativo", (short) 0));
        crit.add(eq("v.publicado", (short) 1));
        crit.add(eq("tipoRepositorioBI", tipo.getValue()));
        // A public import always passes, and a private one passes only through a linked client row
        // whose baseCNPJ equals baseCnpj. Since c is a left join, a private import with several
        // clients keeps just the matching row.
        crit.add(or(
                eq("tipoPublicidadeBI", EnumConstBITipoPublicidade.BI_PUBLICO.getValue()),
                and(
                        eq("tipoPublicidadeBI", EnumConstBITipoPublicidade.BI_PRIVADO.getValue()),
                        eq("c.baseCNPJ", baseCnpj)
                )
        ));
        return crit;
    }

    public Long getNextImpID() {
        // Each call advances GEN_IMPORTACAO_BI_ID by one and returns the new value, so a value
        // that is read and not used is skipped for good.
        org.hibernate.query.Query q = (org.hibernate.query.Query) this.sqlQuery("select gen_id(GEN_IMPORTACAO_BI_ID,1) from rdb$database");
        return ((Number) q.uniqueResult()).longValue();
    }

    public ImportacaoBi getByNumeroControle(String numeroControle) {
        // numeroControle is compared as a string, so the value must match as stored, while
        // getMaxNrControle reads the same column as a number.
        return this.toUnique(restrictions(eq("numeroControle", numeroControle)));
    }


}
