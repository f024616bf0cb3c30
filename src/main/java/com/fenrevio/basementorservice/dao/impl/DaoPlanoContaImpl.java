/*
 * Reads the chart of accounts (PlanoConta) through the inherited criteria and HQL helpers. It
 * covers lookups by code or reduced code, synthetic-account listings level by level, and queries
 * that derive a code value from the largest stored one. Account codes are handled as digit strings
 * whose first five characters identify a group, and several methods split or pad codes on that
 * basis.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoPlanoContaImpl extends DaoGenericEntityImpl<PlanoConta, Long> {

    public PlanoConta findByCodigo(String codigo) {
        return toUnique(restrictions(criteria(), eq("codigo", codigo)));
    }

    /**
     * Returns the largest stored reduzida as text. It returns "00001" when no account has one,
     * because max over no rows yields null.
     */
    public String findNextReduzida(String codigoPlanoConta) {
        Query q = query("select max(P.reduzida) from PlanoConta P");
        Object obj = q.uniqueResult();
        if (obj == null) {
            return "00001";
        }
        return String.valueOf(obj.toString());
    }

    /**
     * For grupo "1020300000" the prefix "10203" is matched with like "10203%", and the largest
     * matching codigo is returned. If none exists, the result is "1020300000". A null grupo gives
     * "00001", and a grupo shorter than five characters makes substring throw.
     */
    public String findNextSequencial(String grupo) {
        if (grupo == null) {
            return "00001";
        }
        String cod1 = grupo.substring(0, 5);
        Query q = query("select max(P.codigo) from PlanoConta P where P.codigo like :codigo");
        q.setParameter("codigo", cod1 + "%");
        Object obj = q.uniqueResult();
        if (obj != null) {
            return obj.toString();
        }
        return cod1 + "00000";
    }

    /**
     * Compares codes numerically by casting them to double, over the range from the given code to
     * its five-character prefix followed by "99999", and returns the largest value plus one. For
     * "1020300000" with stored maximum 1020300004 in range 1020300000..1020399999, the result is
     * "1020300005". Leading zeros are lost in the conversion, and if no code lies in the range the
     * null maximum makes longValue throw.
     */
    public String getNextCodigoConta(String codigoPlanoConta) {
        Double codigo1 = Double.valueOf(codigoPlanoConta);
        Double codigo2 = Double.valueOf(codigoPlanoConta.substring(0, 5) + "99999");
        String hql = "select max(cast(pc.codigo as double)+1) "
                + "from PlanoConta pc "
                + "where cast(pc.codigo as double) between :codigo1 and :codigo2";

        org.hibernate.query.Query q = query(hql);
        q.setParameter("codigo1", codigo1);
        q.setParameter("codigo2", codigo2);
        Number ret = (Number) q.uniqueResult();
        return String.valueOf(ret.longValue());
    }

    /**
     * Lists accounts whose naturezaOperacaoPC has codigo "04", in no particular order.
     */
    public List<PlanoConta> findContasAnaliticaResultado() {
        String hql = "from PlanoConta p "
                + "where p.naturezaOperacaoPC.codigo=:resultado";
        Query q = query(hql);
        q.setString("resultado", "04");
        return toList(q);
    }

    /**
     * Returns synthetic accounts (marca SINTETICO) matching the nine-zero pattern, ordered by
     * codigo. The level 2 to 5 methods narrow this further by a parent prefix.
     */
    public List<PlanoConta> findContasSinteticasNivel1() {
        return toList(
                order(restrictions(eq("marca", EnumConstSinteticoAnalitico.SINTETICO.getValueInt()),
                        likeLeft("codigo", "000000000")), "codigo"));
    }

    /**
     * Keeps synthetic accounts under start that match the eight-zero pattern and excludes the
     * parent itself, which is start followed by nine zeros. For start "1" that parent is
     * "1000000000".
     */
    public List<PlanoConta> findContasSinteticasNivel2(String start) {
        return toList(
                order(restrictions(eq("marca", EnumConstSinteticoAnalitico.SINTETICO.getValueInt()),
                        notEqual("codigo", start + "000000000"), likeLeft("codigo", "00000000"),
                        likeRight("codigo", start)), "codigo"));
    }

    /**
     * Same shape one level down: the excluded parent is padded with eight zeros and the pattern
     * has seven.
     */
    public List<PlanoConta> findContasSinteticasNivel3(String start) {
        return toList(
                order(restrictions(eq("marca", EnumConstSinteticoAnalitico.SINTETICO.getValueInt()),
                        notEqual("codigo", start + "00000000"), likeLeft("codigo", "0000000"),
                        likeRight("codigo", start)), "codigo"));
    }

    /**
     * The excluded parent is start plus seven zeros, and the pattern narrows to five zeros.
     */
    public List<PlanoConta> findContasSinteticasNivel4(String start) {
        return toList(
                order(restrictions(eq("marca", EnumConstSinteticoAnalitico.SINTETICO.getValueInt()),
                        notEqual("codigo", start + "0000000"), likeLeft("codigo", "00000"),
                        likeRight("codigo", start)), "codigo"));
    }

    /**
     * Passes the same five-zero pattern as level 4, so only the excluded code, start plus five
     * zeros, differs.
     */
    public List<PlanoConta> findContasSinteticasNivel5(String start) {
        return toList(
                order(restrictions(eq("marca", EnumConstSinteticoAnalitico.SINTETICO.getValueInt()),
                        notEqual("codigo", start + "00000"), likeLeft("codigo", "00000"),
                        likeRight("codigo", start)), "codigo"));
    }

    /**
     * Returns analytic accounts (marca ANALITICO) whose codigo matches via ilikeRight, ordered by
     * codigo.
     */
    public List<PlanoConta> findContasAnaliticasGrupo(String codigo) {
        return toList(
                order(restrictions(eq("marca", EnumConstSinteticoAnalitico.ANALITICO.getValueInt()),
                        ilikeRight("codigo", codigo)), "codigo"));
    }

    /**
     * Returns every account with the given reduzida as a list, since nothing here enforces one
     * account per value. The list is unordered.
     */
    public List<PlanoConta> findContasReduzidas(String reduzida) {
        return toList(
                restrictions(eq("reduzida", reduzida)));
    }

}
