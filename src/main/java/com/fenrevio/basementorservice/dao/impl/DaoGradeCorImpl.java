/*
 * Spring repository for GradeCor rows, which are reached from a product through produtoGrade. It
 * looks them up by product id, product auxiliary code, product barcode, grade barcode or the name
 * of the linked cor. Most finders keep only rows with ativo 1, and some also require the product
 * itself to be active. The list finders share one ordering, gradePrincipal then identificador,
 * both descending. The single-result variants call them capped at one row and return the head of
 * the list, or null when the list is empty. Two methods project selected columns into DTOs or a
 * map instead of loading entities.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.statusobjeto.EnumConstStatusObjeto;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.res.DTOGradeCorRes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoGradeCorImpl extends DaoGenericEntityImpl<GradeCor, Long> {

    /**
     * A null product yields an empty list without running a query.
     */
    public List<GradeCor> get(Produto produto) {
        if (produto != null) {
            return getGradesAtivasByProduto(produto.getIdentificador());
        }
        return new ArrayList<>();
    }

    public GradeCor getFirstGradeCor(Produto produto) {
        // With no order by, the database decides which active grade comes back first. uniqueResult
        // gives null when no grade matches.
        Query q = query("select gc from GradeCor gc inner join gc.produtoGrade pg inner join pg.produto p where p = :produto and gc.ativo = :ativo");
        q.setMaxResults(1);
        q.setEntity("produto", produto);
        q.setShort("ativo", (short) 1);
        return (GradeCor) q.uniqueResult();
    }

    public GradeCor getByCodigoBarras(String codigo) {
        // Only active grades match, so an inactive grade with the same barcode is ignored.
        return toUnique(restrictions(
                eq("codigoBarras", codigo),
                eq("ativo", (short) 1)
        ));
    }

    public GradeCor getGradeCorProdutoNome(Produto produto, String gradeCor) {
        // Matches the cor name exactly. Because the result is capped at one row, a product with
        // several grades of that name yields one of them, and no match yields null.
        Query q = query("select gc from GradeCor gc inner join gc.cor c inner join gc.produtoGrade pg inner join pg.produto p where p = :produto and c.nome = :gradeCor and gc.ativo = :ativo");
        q.setMaxResults(1);
        q.setEntity("produto", produto);
        q.setString("gradeCor", gradeCor);
        q.setShort("ativo", (short) 1);
        return (GradeCor) q.uniqueResult();
    }

    public GradeCor getGradePrincipalbyProduto(Produto produto) {
        if (produto == null) {
            return null;
        }
        // Asks for one active grade flagged gradePrincipal SIM without checking whether the
        // product is active. Null comes back for a null product or when the product has no
        // principal grade.
        List<GradeCor> grades = getByIdProduto(produto.getIdentificador(),
                1,
                EnumConstantsMentorSimNao.NAO.getValue(),
                EnumConstantsMentorSimNao.SIM.getValue());
        return grades.isEmpty() ? null : grades.get(0);
    }

    /**
     * Returns all active grades of the product, whatever the product's own ativo value, in the
     * shared ordering.
     */
    public List<GradeCor> getByIdProduto(Long idProduto) {
        return getByIdProduto(idProduto,
                null,
                EnumConstantsMentorSimNao.NAO.getValue(),
                EnumConstantsMentorSimNao.NAO.getValue());
    }

    /**
     * Same list, but empty when the product itself is not active.
     */
    public List<GradeCor> getByIdProdutoAtivo(Long idProduto) {
        return getByIdProduto(idProduto,
                null,
                EnumConstantsMentorSimNao.SIM.getValue(),
                EnumConstantsMentorSimNao.NAO.getValue());
    }

    /**
     * Shared finder. It always joins produtoGrade and its product and keeps grades with ativo 1.
     * filtrarProdutosAtivos adds the product ativo 1 condition, and filtrarGradePrincipal keeps
     * only gradePrincipal SIM. maxRegs caps the rows when TMethods.isWithData accepts it; callers
     * here pass either null or 1.
     */
    public List<GradeCor> getByIdProduto(Long idProduto,
            Integer maxRegs, Short filtrarProdutosAtivos,
            Short filtrarGradePrincipal) {
        Criteria c = criteria();
        c.createAlias("produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        c.add(eq("p.identificador", idProduto));
        c.add(eq("ativo", (short) 1));
        if (TMethods.isAffirmative(filtrarProdutosAtivos)) {
            c.add(eq("p.ativo", (short) 1));
        }
        if (ToolMethods.isAffirmative(filtrarGradePrincipal)) {
            c.add(eq("gradePrincipal", EnumConstantsMentorSimNao.SIM.getValue()));
        }
        if (TMethods.isWithData(maxRegs)) {
            c.setMaxResults(maxRegs);
        }
        // This ordering decides which row a cap of one returns. Among grades with equal
        // gradePrincipal values, the highest id comes first.
        c.addOrder(Order.desc("gradePrincipal"));
        c.addOrder(Order.desc("identificador"));
        return toList(c);
    }

    public List<GradeCor> getByCodAuxProduto(String codAuxProduto) {
        return getFirstByCodAuxProduto(codAuxProduto,
                null,
                EnumConstantsMentorSimNao.NAO.getValue());
    }

    public List<GradeCor> getByCodAuxProdutoAtivo(String codAuxProduto) {
        return getFirstByCodAuxProduto(codAuxProduto,
                null,
                EnumConstantsMentorSimNao.SIM.getValue());
    }

    /**
     * Applies the same active filters and ordering as getByIdProduto, keyed by the product's
     * codigoAuxiliar and without the principal-grade filter.
     */
    public List<GradeCor> getFirstByCodAuxProduto(String codAuxProduto,
            Integer maxRegs,
            Short filtrarProdutoAtivo) {
        Criteria c = criteria();
        c.createAlias("produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        c.add(eq("p.codigoAuxiliar", codAuxProduto));
        c.add(eq("ativo", (short) 1));
        if (TMethods.isAffirmative(filtrarProdutoAtivo)) {
            c.add(eq("p.ativo", (short) 1));
        }
        if (TMethods.isWithData(maxRegs)) {
            c.setMaxResults(maxRegs);
        }
        c.addOrder(Order.desc("gradePrincipal"));
        c.addOrder(Order.desc("identificador"));
        return toList(c);
    }

    /**
     * Matches the barcode through the codigoBarras rows joined from the product, so the grade's
     * own barcode is not used. The product's ativo is not checked.
     */
    public List<GradeCor> getFirstByCodigoBarrasProduto(String codBarrasProd, Integer maxRegs) {
        Criteria c = criteria();
        c.createAlias("produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        c.createAlias("p.codigoBarras", "pc");
        c.add(eq("pc.codigoBarras", codBarrasProd));
        c.add(eq("ativo", (short) 1));
        if (TMethods.isWithData(maxRegs)) {
            c.setMaxResults(maxRegs);
        }
        c.addOrder(Order.desc("gradePrincipal"));
        c.addOrder(Order.desc("identificador"));
        return toList(c);
    }

    public List<DTOGradeCorRes> getGrades(Long idProduto, String strTyped, boolean useIlike) {
        Criteria c = criteria();
        c.createAlias("produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        // createAlias joins inner by default, so grades whose product has no unidadeMedida, or
        // that have no cor, are never returned.
        c.createAlias("p.unidadeMedida", "u");
        c.createAlias("cor", "c");
        c.add(eq("p.identificador", idProduto));
        c.add(eq("ativo", (short) 1));
        // Text that stringIsANumberInteger accepts and that is shorter than ten characters is
        // taken as a grade id, which keeps Long.valueOf within range. For example, "123" filters
        // on identificador = 123, while "azul" or a ten-digit string falls through to the cor name
        // match.
        if (ToolString.stringIsANumberInteger(strTyped) && strTyped.length() < 10) {
            c.add(eq("identificador", Long.valueOf(strTyped)));
        } else if (useIlike) {
            c.add(likeRight("c.nome", strTyped));
        } else {
            c.add(ilike("c.nome", strTyped));
        }
        // The projection order fixes the array indices read below: 0 grade id, 1 cor name, 2
        // auxiliary code, 3 product name, 4 unit sigla, 5 product id. Reordering either side
        // breaks the casts.
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.property("identificador"));
        fields.add(Projections.property("c.nome"));
        fields.add(Projections.property("p.codigoAuxiliar"));
        fields.add(Projections.property("p.nome"));
        fields.add(Projections.property("u.sigla"));
        fields.add(Projections.property("p.identificador"));
        c.setProjection(fields);
        List<Object[]> res = c.list();
        List<DTOGradeCorRes> ret = new LinkedList<>();
        res.forEach((i) -> {
            DTOGradeCorRes a = new DTOGradeCorRes();
            Long id = (Long) i[0];
            String corNome = (String) i[1];
            String prodCodAux = (String) i[2];
            String prodNome = (String) i[3];
            String un = (String) i[4];
            Long idProd = (Long) i[5];
            a.setIdentificador(id);
            a.setCorNome(corNome);
            a.setProdutoCodigoAuxiliar(prodCodAux);
            a.setProdutoNome(prodNome);
            a.setProdutoUnidadeMedidaSigla(un);
            a.setProdutoIdentificador(idProd);
            ret.add(a);
        });
        return ret;
    }

    /**
     * Returns the first grade of the product in the shared ordering, with no product-active or
     * principal filter, or null when the product has no active grade.
     */
    public GradeCor getFirtByIdProduto(Long idProd) {
        List<GradeCor> grades = getByIdProduto(idProd, 1,
                EnumConstantsMentorSimNao.NAO.getValue(),
                EnumConstantsMentorSimNao.NAO.getValue());
        return grades.isEmpty() ? null : grades.get(0);
    }

    public GradeCor getFirstByCodigoBarrasProduto(String codBarrasProd) {
        List<GradeCor> grades = getFirstByCodigoBarrasProduto(codBarrasProd, 1);
        return grades.isEmpty() ? null : grades.get(0);
    }

    public GradeCor getFirstByCodAuxProduto(String codAuxProd) {
        List<GradeCor> grades = getFirstByCodAuxProduto(codAuxProd, 1,
                EnumConstantsMentorSimNao.NAO.getValue());
        return grades.isEmpty() ? null : grades.get(0);
    }

    /**
     * Lists the product's active non-principal grades that are not already used by the given order
     * items, sorted by indice. A null product or list gives an empty list, and an empty list
     * excludes nothing. Each item must carry a grade, since its id is read.
     */
    public List<GradeCor> findGradeItemPedidoByProdutoExcAll(final Produto produto,
            final List<GradeItemPedido> grades) {
        if ((produto == null) || (grades == null)) {
            return new ArrayList<GradeCor>();
        }

        Criteria c = criteria();
        c.createAlias("produtoGrade", "pg");
        c.add(eq("pg.produto", produto));
        c.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));

        // The disjunction is needed because a not-equal test on its own drops rows whose
        // gradePrincipal is null.
        Disjunction d = Restrictions.disjunction();

        d.add(isNull("gradePrincipal"));
        d.add(notEqual("gradePrincipal", EnumConstantsMentorSimNao.SIM.getValue()));
        c.add(d);

        // Adds one not-equal restriction per item, all combined with AND, so every listed grade id
        // is excluded; a duplicate id simply repeats a restriction.
        for (GradeItemPedido g : grades) {
            c.add(notEqual("identificador", g.getGradeCor().getIdentificador()));
        }
        order(c, "indice");
        return c.list();
    }

    /**
     * Returns the product's active grades, unordered, regardless of the product's own status. The
     * inner joins on cor and unidadeMedida drop grades that lack either.
     */
    public List<GradeCor> getGradesAtivasByProduto(Long produto) {
        Criteria c = criteria();
        c.createAlias("produtoGrade", "pg");
        c.createAlias("cor", "c");
        c.createAlias("pg.produto", "p");
        c.createAlias("p.unidadeMedida", "um");
        c.add(eq("p.identificador", produto));
        c.add(eq("ativo", EnumConstStatusObjeto.ATIVO.getValue()));

        return c.list();
    }

    /**
     * Returns the grade only when both it and its product are active, and null otherwise.
     */
    public GradeCor getGradeSeProdutoAtivo(Long identificador) {
        Criteria c = criteria();
        c.createAlias("produtoGrade", "pg");
        c.createAlias("cor", "c");
        c.createAlias("pg.produto", "p");
        c.createAlias("p.unidadeMedida", "um");
        c.add(eq("identificador", identificador));
        c.add(eq("ativo", EnumConstStatusObjeto.ATIVO.getValue()));
        c.add(eq("p.ativo", EnumConstStatusObjeto.ATIVO.getValue()));

        return (GradeCor) c.uniqueResult();
    }

    /**
     * Loads base data for one grade as a single row of columns with upper-case aliases such as
     * ID_PRODUTO, and grade must be non-null. Inner joins on unidadeMedida, especie, subEspecie
     * and cor mean that a product lacking any of them yields no row. The grade's ativo is not
     * checked here.
     */
    public Map<String, Object> getMapDadosBaseGradeCor(GradeCor grade) {
        Criteria c = criteria();
        c.createAlias("produtoGrade", "pg");
        c.createAlias("pg.produto", "p");
        c.createAlias("p.unidadeMedida", "u");
        c.createAlias("p.especie", "e");
        c.createAlias("p.subEspecie", "se");
        c.createAlias("cor", "c");
        c.add(eq("identificador", grade.getIdentificador()));

        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.alias(Projections.property("p.identificador"), "ID_PRODUTO"));
        fields.add(Projections.alias(Projections.property("p.codigoAuxiliar"), "CODIGO_AUXILIAR"));
        fields.add(Projections.alias(Projections.property("p.nome"), "PRODUTO"));
        fields.add(Projections.alias(Projections.property("c.nome"), "GRADE"));
        fields.add(Projections.alias(Projections.property("identificador"), "ID_GRADE_COR"));
        fields.add(Projections.alias(Projections.property("p.qtdMin"), "QTD_MIN"));
        fields.add(Projections.alias(Projections.property("p.qtdMax"), "QTD_MAX"));
        fields.add(Projections.alias(Projections.property("e.nome"), "ESPECIE"));
        fields.add(Projections.alias(Projections.property("se.nome"), "SUB_ESPECIE"));
        fields.add(Projections.alias(Projections.property("u.sigla"), "UNIDADE_MEDIDA"));
        fields.add(Projections.alias(Projections.property("p.pontoRessupEstoque"), "PTO_RESSUPRIMENTO"));
        c.setProjection(fields);

        return toHashUnique(c);
    }

}
