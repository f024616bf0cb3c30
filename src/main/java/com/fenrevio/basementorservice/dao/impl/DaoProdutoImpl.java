/*
 * Reads and updates Produto rows using three query styles on top of the inherited
 * DaoGenericEntityImpl helpers: Hibernate Criteria with restrictions and projections, HQL strings
 * through query(...), and JPA CriteriaBuilder or native SQL through the entity manager. Lookups by
 * a single code (auxiliary, reference, sync, barcode) return one entity. The text searches project
 * a few columns into Object[] rows, which buildResp turns into DTOProdutoRes objects by reading
 * each column by position. getInfoProdGradeLoteFabColetor joins product, grade color and
 * manufacturing lot in one JPA query and keeps only its first row, while the two
 * getMaxSeqCodAuxiliarProd overloads read the highest slice of auxiliary codes between a prefix
 * and a suffix.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.entsaida.EnumConstEntSaida;
import com.fenrevio.basementor.constants.enums.receitaagronomica.EnumConstProvedorRecAgro;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.ParamCodAuxProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementorservice.service.impl.produto.DTOProdutoInfoColetorEstoque;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.res.DTOEntidadeCodigoRes;
import com.fenrevio.touchvomodel.res.DTOProdutoRes;
import com.fenrevio.touchvomodel.temp.informacoescomerciais.DTOInfoComercialProdutoSug;
import com.fenrevio.touchvomodel.vo.fabricante.DTOFabricanteRes;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.springframework.stereotype.Repository;

@Repository
public class DaoProdutoImpl extends DaoGenericEntityImpl<Produto, Long> {

    /**
     * Selects the restock point and the minimum and maximum quantities of one product under
     * uppercase aliases, and hands the query to the inherited toHashUnique to get a single map.
     */
    public Map<String, Object> getDadosProdutoPontoEstoque(Long idProduto) {
        String query = "select "
                + "     p.pontoRessupEstoque as PONTO_RESSUPRIMENTO, "
                + "     p.qtdMin as QTD_MIN, "
                + "     p.qtdMax as QTD_MAX "
                + " from Produto p "
                + " where p.identificador = :idProduto";
        Query q = query(query);
        q.setLong("idProduto", idProduto);
        return toHashUnique(q);
    }

    /**
     * This lookup and the two below each add one equality restriction and expect at most one
     * product. Unlike getByCodigoBarras they do not filter on ativo, so inactive products are
     * found too.
     */
    public Produto getByCodigoAuxiliar(String codAux) {
        return toUnique(restrictions(eq("codigoAuxiliar", codAux)));
    }

    public Produto getByCodigoReferencia(String codRef) {
        return toUnique(restrictions(eq("codigoReferencia", codRef)));
    }

    public Produto getByCodSincronizacao(String codSincronizacao) {
        return toUnique(restrictions(eq("codSincronizacao", codSincronizacao)));
    }

    /**
     * Joins the codigoBarras collection as cod and requires both the product and that barcode row
     * to be active (ativo = 1), so a product reached only through an inactive barcode is not
     * found.
     */
    public Produto getByCodigoBarras(String codigo) {
        Criteria crit = criteria();
        crit.createAlias("codigoBarras", "cod");
        return toUnique(restrictions(crit,
                eq("cod.codigoBarras", codigo),
                eq("ativo", Short.valueOf((short) 1)),
                eq("cod.ativo", Short.valueOf((short) 1))
        ));
    }

    /**
     * Uses the same barcode join as getByCodigoBarras but returns every match and checks only the
     * product's ativo flag, so inactive barcode rows still lead to their product.
     */
    public List<Produto> getListByCodigoBarras(String codigo) {
        Criteria crit = criteria();
        crit.createAlias("codigoBarras", "cod");
        return toList(restrictions(crit,
                eq("cod.codigoBarras", codigo),
                eq("ativo", Short.valueOf((short) 1))
        ));
    }

    /**
     * Calls getValue() on the enum, so enumConstProvedorRecAgro must not be null. Returns every
     * product with that sync code for the provider value.
     */
    public List<Produto> getByCodSincronizacao(String codSincronizacao, EnumConstProvedorRecAgro enumConstProvedorRecAgro) {
        return toList(restrictions(eq("codSincronizacao", codSincronizacao), eq("codProvServicoRec", enumConstProvedorRecAgro.getValue())));
    }

    public List<Produto> getAllCodSincronizacao(EnumConstProvedorRecAgro enumConstProvedorRecAgro) {
        return toList(restrictions(eq("codProvServicoRec", enumConstProvedorRecAgro.getValue())));
    }

    /**
     * Compares the identifier after an HQL cast to long and returns the single match through the
     * inherited toUnique.
     */
    public Produto getByIdentificadorCastLong(Long idProd) {
        String query = "from Produto p "
                + " where cast (p.identificador as long) = :idProduto";
        Query q = query(query);
        q.setLong("idProduto", idProd);
        return toUnique(q);
    }

    /**
     * Returns each product, once through the distinct, whose dataAtualizacao is on or after
     * lastDateSync and which has at least one grade color used by a formula item.
     */
    public List<Produto> getProdutosAltCriadas(Date lastDateSync, Long idGrupoProdutos) {
        String query = "select distinct p "
                + " from Produto p "
                + " inner join p.gradesProduto pg "
                + " inner join pg.gradesCores gc";
        // The subquery is correlated on gc from the outer joins. A product qualifies when any of
        // its grade colors is either the item's own gradeCor or the gradeCor of the item's
        // gradeFormulaProduto.
        String exists = " where exists( "
                + "     select ii from ItemGradeFormulaProduto ii "
                + "     inner join ii.gradeFormulaProduto gf "
                + "     where (ii.gradeCor = gc or gf.gradeCor=gc))"
                + " and p.dataAtualizacao>=:data_atualizacao";
        Query q = query(query + exists);
        q.setDate("data_atualizacao", lastDateSync);
        return q.list();
    }

    /**
     * Searches active products by typed text and projects only id, name, auxiliary code and unit
     * symbol, so the fabricante and ncm objects that buildResp creates stay empty.
     */
    public List<DTOProdutoRes> getProdutos(String strTyped, Short usarId, Short usarCodAux, boolean useIlike) {

        Criteria c = criteria();
        c.createAlias("unidadeMedida", "u");
        c.add(eq("ativo", (short) 1));
        org.hibernate.criterion.Disjunction d1 = Restrictions.disjunction();
        // The text is tried as an id only when usarId is affirmative and the text is an integer
        // shorter than 10 characters, so Long.valueOf cannot overflow; for example "12345" becomes
        // identificador = 12345. Otherwise the name is matched through ilike when useIlike is
        // true, and through likeRight when it is false.
        if (ToolMethods.isAffirmative(usarId) && ToolString.stringIsANumberInteger(strTyped) && (strTyped.length() < 10)) {
            d1.add(eq("identificador", Long.valueOf(strTyped)));
        } else if (useIlike) {
            d1.add(ilike("nome", strTyped));
        } else {
            d1.add(likeRight("nome", strTyped));
        }

        // The auxiliary code goes into the same disjunction as the id or name, so a codigoAuxiliar
        // match is enough on its own.
        if (ToolMethods.isAffirmative(usarCodAux) && strTyped.length() < 60) {
            d1.add(eq("codigoAuxiliar", strTyped));
        }

        c.add(d1);

        // The projection order sets the positions buildResp reads: 0 id, 1 name, 2 auxiliary code,
        // 3 unit symbol.
        ProjectionList fields = Projections.projectionList();

        fields.add(Projections.property("identificador"));
        fields.add(Projections.property("nome"));
        fields.add(Projections.property("codigoAuxiliar"));
        fields.add(Projections.property("u.sigla"));

        c.setProjection(fields);

        List<Object[]> res = c.list();

        return buildResp(res);
    }

    /**
     * Builds one DTO per row, reading columns by position and casting them. Rows must follow the
     * order id, name, auxiliary code, unit symbol, manufacturer id, manufacturer name, NCM id, NCM
     * code, NCM description, or a cast fails. The nested fabricante and ncm objects are created
     * even for a 4-column row and then hold only nulls.
     */
    private List<DTOProdutoRes> buildResp(List<Object[]> res) {
        List<DTOProdutoRes> ret = new LinkedList<>();
        res.forEach(i -> {
            DTOProdutoRes a = new DTOProdutoRes();
            Long id = (Long) i[0];
            String nome = (String) i[1];
            String codAuxiliar = (String) i[2];
            String sigla = (String) i[3];
            // manufacturer and NCM columns are only present in some projections
            Long idFabricante = i.length > 4 ? (Long) i[4] : null;
            String fabricante = i.length > 5 ? (String) i[5] : null;
            Long ncmIdentificador = i.length > 6 ? (Long) i[6] : null;
            String ncmCodigo = i.length > 7 ? (String) i[7] : null;
            String ncm = i.length > 8 ? (String) i[8] : null;

            a.setIdentificador(id);
            a.setNome(nome);
            a.setCodigoAuxiliar(codAuxiliar);
            a.setUnidadeMedidaSigla(sigla);
            a.setFabricante(new DTOFabricanteRes());
            a.getFabricante().setIdentificador(idFabricante);
            a.getFabricante().setNome(fabricante);
            a.setNcm(new DTOEntidadeCodigoRes());
            a.getNcm().setCodigo(ncmCodigo);
            a.getNcm().setIdentificador(ncmIdentificador);
            a.getNcm().setDescricao(ncm);
            ret.add(a);
        });
        return ret;
    }

    /**
     * Returns all products whose sync code matches the text through the inherited like
     * restriction.
     */
    public List<Produto> getByCodSincronizacaoLike(String codSincronizacao) {
        return toList(restrictions(like("codSincronizacao", codSincronizacao)));
    }

    /**
     * Broader search over active products. It is narrowed to one entradaSaida value when entSai is
     * not null. The left joins keep products that have no NCM, manufacturer or barcode, and the
     * nine projected columns fill every DTO field in buildResp.
     */
    public List<DTOProdutoRes> getProdutos(String text, EnumConstEntSaida entSai) {
        Criteria c = criteria();
        c.createAlias("unidadeMedida", "u");
        c.createAlias("ncm", "n", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("fabricante", "f", JoinType.LEFT_OUTER_JOIN);
        c.createAlias("codigoBarras", "c", JoinType.LEFT_OUTER_JOIN);
        c.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        if (entSai != null) {
            c.add(eq("entradaSaida", entSai.getValue()));
        }
        org.hibernate.criterion.Disjunction disjunction = Restrictions.disjunction();

        // A numeric text is tried as a barcode, and also as an id when it parses below
        // Integer.MAX_VALUE (2147483647). For example, a 13-digit code such as 7891234567890 that
        // passes isALongNumber is tried only as a barcode.
        if (TString.isALongNumber(text)) {
            disjunction.add(eq("c.codigoBarras", text));
            if (Long.parseLong(text) < Integer.MAX_VALUE) {
                disjunction.add(eq("identificador", Long.valueOf(text)));
            }
        } else if (TString.isAIntegerNumber(text)) {
            disjunction.add(eq("c.codigoBarras", text));
        }
        // The auxiliary-code and name tests are always added to the disjunction, so any text,
        // numeric or not, can still match by code or name.
        disjunction.add(eq("codigoAuxiliar", text));
        // A leading space selects ilike instead of ilikeRight for the name, and the space stays in
        // the text that is passed on.
        if (text.startsWith(" ")) {
            disjunction.add(ilike("nome", text));
        } else {
            disjunction.add(ilikeRight("nome", text));
        }

        c.add(disjunction);

        ProjectionList fields = Projections.projectionList();
        // Distinct applies to the whole row of nine columns, none of which is the barcode. The
        // rows produced by several barcode joins of one product are therefore identical and
        // collapse into one.
        fields.add(Projections.distinct(Projections.property("identificador")));
        fields.add(Projections.property("nome"));
        fields.add(Projections.property("codigoAuxiliar"));
        fields.add(Projections.property("u.sigla"));
        fields.add(Projections.property("f.identificador"));
        fields.add(Projections.property("f.nome"));
        fields.add(Projections.property("n.identificador"));
        fields.add(Projections.property("n.codigo"));
        fields.add(Projections.property("n.descricao"));

        c.setProjection(fields);

        List<Object[]> res = c.list();

        return buildResp(res);
    }

    /**
     * Matches on the id or on the auxiliary code, so the list can hold two different products when
     * idProd and codAux point at different rows.
     */
    public List<Produto> getByIdentificadorProdutoAndCodigoAuxiliar(Long idProd, String codAux) {
        String query = "from Produto p "
                + " where p.identificador = :idProduto OR (p.codigoAuxiliar = :codAuxiliar)";
        Query q = query(query);
        q.setLong("idProduto", idProd);
        q.setString("codAuxiliar", codAux);
        return q.list();
    }

    /**
     * Finds a product, grade color and manufacturing lot that match the scanned text and fills the
     * collector DTO from the first row. Returns null when nothing matches.
     */
    public DTOProdutoInfoColetorEstoque getInfoProdGradeLoteFabColetor(String informacoesProd, Long idGradeCor, Long idLoteFab, Short usarIdProd, Short usaCodAux) {
        CriteriaBuilder builder = criteriaBuilder(getEntityClass());

        CriteriaQuery crit = builder.createQuery();
        Root fromProd = crit.from(Produto.class);
        Join jUn = fromProd.join("unidadeMedida", javax.persistence.criteria.JoinType.INNER);
        Join jProdGrade = fromProd.join("gradesProduto", javax.persistence.criteria.JoinType.INNER);
        Join jProdGradeGrade = jProdGrade.join("gradesCores", javax.persistence.criteria.JoinType.INNER);
        Join jProdGradeCor = jProdGradeGrade.join("cor", javax.persistence.criteria.JoinType.INNER);
        // Produto and LoteFabricacao are two separate roots, that is a cross join. They are tied
        // together only by the identifier equality added to exps below, so that predicate must
        // stay.
        Root fromLote = crit.from(LoteFabricacao.class);
        Join jLoteProd = fromLote.join("produto");

        crit.multiselect(
                fromProd.get("identificador"), //(0) prod.identificador
                fromProd.get("codigoAuxiliar"), //(1) prod.codigoAuxiliar
                fromProd.get("nome"), //(2) prod.nome
                jUn.get("sigla"), //(3) un.sigla
                jProdGradeGrade.get("identificador"), //(4) gradeCor.identificador
                jProdGradeCor.get("nome"), //     (5) cor.nome
                fromLote.get("identificador"), //(6) lote.identificador
                fromLote.get("dataFabricacao"), //(7) lote.dataFabricacao
                fromLote.get("dataValidade"), //(8) lote.dataValidade
                fromLote.get("loteFabricacao") //(9) lote.loteFabricacao
        );

        List<Predicate> exps = new LinkedList<>();
        List<Predicate> expsProd = new LinkedList<>();

        exps.add(
                builder.equal(
                        fromProd.get("identificador"),
                        jLoteProd.get("identificador")
                )
        );

        // The grade color and lot filters apply only when their ids carry data according to
        // TMethods.isWithData; without them, any grade color and any lot of the product can come
        // back.
        if (TMethods.isWithData(idGradeCor)) {
            exps.add(
                    builder.equal(
                            jProdGradeGrade.get("identificador"),
                            idGradeCor
                    )
            );
        }

        if (TMethods.isWithData(idLoteFab)) {
            exps.add(
                    builder.equal(
                            fromLote.get("identificador"),
                            idLoteFab
                    )
            );
        }

        // The text is compared to the auxiliary code only when usaCodAux is affirmative and the
        // text is shorter than 50 characters.
        if (ToolMethods.isAffirmative(usaCodAux) && informacoesProd.length() < 50) {
            expsProd.add(
                    builder.equal(
                            fromProd.get("codigoAuxiliar"),
                            informacoesProd
                    )
            );
        }

        // A text of 7 to 25 chars is also tried as a barcode, through a left join on codigoBarras.
        if (informacoesProd.length() >= 7 && informacoesProd.length() <= 25) {
            Join jCod = fromProd.join("codigoBarras", javax.persistence.criteria.JoinType.LEFT);
            expsProd.add(
                    builder.equal(
                            jCod.get("codigoBarras"),
                            informacoesProd
                    )
            );
        } else if (ToolMethods.isAffirmative(usarIdProd) && TString.isAIntegerNumber(informacoesProd)) {
            // Reached only for texts outside the 7 to 25 character range. With usarIdProd
            // affirmative, "123" becomes identificador = 123, while "1234567" is never tried as an
            // id.
            expsProd.add(
                    builder.equal(
                            fromProd.get("identificador"),
                            Long.valueOf(informacoesProd)
                    )
            );
        }

        // The predicates in exps go into the where clause, and the text must match the product in
        // at least one of the ways in expsProd.
        exps.add(builder.or(expsProd.toArray(new Predicate[0])));
        // When expsProd is empty, builder.or() gets no arguments, and JPA defines an empty
        // disjunction as false. For example, a 3-character text with both usaCodAux and usarIdProd
        // off finds nothing, so the method returns null.
        crit.where(exps.toArray(new Predicate[0]));

        // Only one row is fetched and there is no order by, so when several combinations match,
        // the database decides which one is returned.
        List<Object[]> data = getEntityManager().createQuery(crit)
                .setMaxResults(1)
                .getResultList();

        if (!TMethods.isWithData(data)) {
            return null;
        }
        // The casts follow the multiselect order: 0 to 3 are product and unit, 4 and 5 are grade
        // color and color name, and 6 to 9 are lot fields.
        Object[] aux = data.get(0);
        DTOProdutoInfoColetorEstoque ret = new DTOProdutoInfoColetorEstoque();
        ret.setProdutoIdentificador(((Long) aux[0]));
        ret.setProdutoCodigoAuxiliar(((String) aux[1]));
        ret.setProdutoNome(((String) aux[2]));
        ret.setProdutoUnidadeMedida(((String) aux[3]));
        ret.setGradeCorIdentificador(((Long) aux[4]));
        ret.setGradeCorDescricao(((String) aux[5]));
        ret.setLoteFabricacaoIdentificador(((Long) aux[6]));
        ret.setLoteFabricacaoDataFabricacao(((Date) aux[7]));
        ret.setLoteFabricacaoDataValidade(((Date) aux[8]));
        ret.setLoteFabricacaoLote(((String) aux[9]));
        return ret;
    }

    /**
     * Native SQL that takes qtdeCasas characters of codigo_auxiliar right after the prefix, casts
     * them to integer, takes the max and returns it as text. Only codes that start with prefixo
     * and end with sufixo, ignoring case, under parameter p are considered. Example: prefix "PR"
     * and qtdeCasas 4 give substring from 3 for 4, so "PR0042X" yields the string "42". With no
     * matching row the aggregate still returns one null value, and a non-numeric slice makes the
     * cast fail in the database.
     */
    public String getMaxSeqCodAuxiliarProd(String prefixo, String sufixo, Integer qtdeCasas, ParamCodAuxProduto p) {
        String query = "select cast(max(cast(substring(p.codigo_auxiliar from " + (prefixo.length() + 1) + " for " + qtdeCasas + " ) as integer)) as varchar(100)) "
                + " from Produto p "
                + " inner join PARAM_COD_AUX_PROD PP on PP.ID_PARAM_COD_AUX_PROD = p.ID_PARAM_COD_AUX_PROD "
                + " where upper(p.codigo_auxiliar) like upper(:prefixo) and upper(p.codigo_auxiliar) like upper(:sufixo) "
                + " and pp.ID_PARAM_COD_AUX_PROD = :idParam ";
        javax.persistence.Query q = sqlQuery(query);
        // The prefix length and qtdeCasas are concatenated into the SQL text, while both like
        // patterns are bound as parameters: "prefixo%" requires a code that starts with the prefix
        // and "%sufixo" one that ends with the suffix.
        q.setParameter("prefixo", prefixo + "%");
        q.setParameter("sufixo", "%" + sufixo);
        q.setParameter("idParam", p.getIdentificador());
        q.setMaxResults(1);
        try {
            return (String) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Takes the same slice as the overload above but with no integer cast and no parameter filter,
     * so max compares text. "0100" outranks "0042" when both are padded to the same width, but "9"
     * outranks "10".
     */
    public String getMaxSeqCodAuxiliarProd(String prefixo, String sufixo, Integer qtdeCasas) {
        String query = "select max(substring(p.codigo_auxiliar from " + (prefixo.length() + 1) + " for " + qtdeCasas + " )) "
                + " from Produto p "
                + " where upper(p.codigo_auxiliar) like upper(:prefixo) and upper(p.codigo_auxiliar) like upper(:sufixo)";
        javax.persistence.Query q = sqlQuery(query);
        q.setParameter("prefixo", prefixo + "%");
        q.setParameter("sufixo", "%" + sufixo);
        q.setMaxResults(1);
        try {
            return (String) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }
    }

    /**
     * Bulk update that sets codigoAuxiliar to null on every active product in one statement. As a
     * JPA bulk update it needs an active transaction and bypasses loaded Produto entities, which
     * keep their old code until refreshed.
     */
    public void limparCodAuxProdutos() {
        CriteriaBuilder cb = getEntityManager().getCriteriaBuilder();
        CriteriaUpdate<Produto> update = cb.createCriteriaUpdate(Produto.class);
        Root e = update.from(Produto.class);
        update.set("codigoAuxiliar", null);
        update.where(cb.equal(e.get("ativo"), Short.valueOf((short) 1)));
        getEntityManager().createQuery(update).executeUpdate();
    }

    /**
     * Returns the active products of one SubEspecie.
     */
    public List<Produto> get(SubEspecie sub) {
        return toList(restrictions(eq("subEspecie", sub), eq("ativo", Short.valueOf((short) 1))));
    }

    /**
     * Loads id, name, auxiliary code and unit symbol for the given ids. The loop reads each row as
     * ob[0] to ob[3] in the order of the select calls, so reordering those calls breaks the casts.
     */
    public List<DTOInfoComercialProdutoSug> getProdutosSugeridos(List<Long> ids) {
        AuxCriteriaBuilder aux = queryBuilder();
        Join unid = aux.join("unidadeMedida");
        aux.select("identificador", "nome", "codigoAuxiliar");
        aux.select(unid, "sigla");
        aux.inNumber("identificador", ids);

        List<Object[]> data = aux.getResult();

        List<DTOInfoComercialProdutoSug> ret = new LinkedList<>();

        for (Object[] ob : data) {
            DTOInfoComercialProdutoSug d = new DTOInfoComercialProdutoSug();
            d.setIdentificador(((Long) ob[0]));
            d.setNome(((String) ob[1]));
            d.setCodigoAuxiliar(((String) ob[2]));
            d.setUnidadeMedidaSigla(((String) ob[3]));
            ret.add(d);
        }
        return ret;
    }

    /**
     * Returns the auxiliary code of every product without an ativo filter, so inactive products
     * are included.
     */
    public List<String> getCodigosAuxProdSalvos() {
        AuxCriteriaBuilder aux = queryBuilder();
        aux.select("codigoAuxiliar");
        return aux.getResult();
    }
}
