/*
 * Finds CFOP records by their code text. findCfopEntrada and findCfopSaida build a code in three
 * steps. They pick a prefix from the fiscal model's tipoCfop, or else by comparing the company's
 * state with the other party's, then append mod.getCfop() and look the result up through
 * getCfopPorCodigo, throwing when nothing matches. findCfopByCodigo runs the same lookup for a
 * code already built, and findCfopByEntradaSaida lists the codes that fit an entry or exit nature
 * by their first digit.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.naturezaoperacao.EnumConstNatOpEntSaidaFaturamento;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings(value = {"unchecked"})
@Repository
public class DaoCfopImpl extends DaoGenericEntityImpl<Cfop, java.lang.Long> {

    public @SuppressWarnings("UnusedAssignment")
    Cfop findCfopEntrada(UnidadeFederativa ufEmpresa, UnidadeFederativa ufDestinoOrigem, ModeloFiscal mod) throws Exception {

        String codigo = "";
        // tipoCfop is checked before the states: 2 gives "3." and 1 gives "7." whatever the states
        // are. Only when it is null or another value does the state comparison run, and then
        // ufEmpresa must be non-null.
        if (mod.getTipoCfop() != null && mod.getTipoCfop() == 2) {
            codigo = "3.";
        } else if (mod.getTipoCfop() != null && mod.getTipoCfop() == 1) {
            codigo = "7.";
            //----Se a ufEmpresa e igual a ufDestino/origem
        } else if (ufEmpresa.equals(ufDestinoOrigem)) {
            codigo = "1.";
        } else if (!ufEmpresa.equals(ufDestinoOrigem)) {
            //----Se a ufEmpresa e diferente do ufDestinoOrigem                 
            codigo = "2.";
        } else {
            codigo = "3.";
        }

        // Example: tipoCfop null, the same state on both sides and mod.getCfop() giving 102 build
        // "1.102"; with different states the result is "2.102".
        codigo += mod.getCfop();
        Cfop cfop = getCfopPorCodigo(codigo);
        if (cfop == null) {
            // A missing code is reported as a checked Exception carrying the built code, so
            // callers never get null from this method.
            throw new Exception("Nao foi encontrado nenhuma CFOP com o codigo " + codigo);
        }
        return cfop;
    }

    public Cfop findCfopSaida(UnidadeFederativa ufEmpresa, UnidadeFederativa ufDestino, ModeloFiscal mod, EnumConstNFeIndicadorPresConsumidor indPresenca) throws Exception {

        String codigo = "";

        if (mod.getTipoCfop() != null && mod.getTipoCfop() == 2) {
            codigo = "3.";
        } else if (mod.getTipoCfop() != null && mod.getTipoCfop() == 1) {
            codigo = "7.";
            //----Se a ufEmpresa e igual ao ufDestino ou a operacao e presencial
        } else if (ufEmpresa.equals(ufDestino)
                || (indPresenca != null
                && ToolMethods.isEquals(indPresenca, EnumConstNFeIndicadorPresConsumidor.OPERACAO_PRESENCIAL))) {
            codigo = "5.";
        } else if (!ufEmpresa.equals(ufDestino)) {
            //----Se a ufEmpresa e diferente do ufDestino                 
            codigo = "6.";
        } else {
            codigo = "7.";
        }

        codigo = codigo + mod.getCfop();
        Cfop cfop = getCfopPorCodigo(codigo);
        if (cfop == null) {
            throw new Exception("Nao foi encontrado nenhuma CFOP com o codigo " + codigo);
        }
        return cfop;
    }

    private Cfop getCfopPorCodigo(String codigo) {
        String query = " from Cfop n "
                + " where n.codigo = :codigo ";
        Query q = query(query);
        q.setString("codigo", codigo);
        // Limiting to one row lets uniqueResult return the first match instead of failing when
        // several rows share the code; it returns null when none match.
        q.setMaxResults(1);

        return (Cfop) q.uniqueResult();
    }

    public Cfop findCfopByCodigo(String codigo) {
        String query = " from Cfop n "
                + " where n.codigo = :codigo ";
        Query q = query(query);
        q.setString("codigo", codigo);
        q.setMaxResults(1);

        return (Cfop) q.uniqueResult();
    }

    public List<Cfop> findCfopByEntradaSaida(EnumConstNatOpEntSaidaFaturamento value) {
        String query = " from Cfop c ";
        // A null value, or any value other than the three handled cases, returns an empty list
        // without running a query.
        if (null == value) {
            return new ArrayList<>();
        } else {
            switch (value) {
                case ENT_SAI_ENTRADA:
                case ENT_SAI_FATURAMENTO_ENTRADA:
                    // Entry natures keep codes starting with 1, 2 or 3 and leave out those ending
                    // in 00, so "1.102" is listed and "1.100" is not.
                    query += " where (c.codigo LIKE '1%' OR c.codigo LIKE '2%' or c.codigo LIKE '3%') and c.codigo NOT LIKE '%00'";
                    break;
                case ENT_SAI_FATURAMENTO_SAIDA:
                    query += " where (c.codigo LIKE '5%' OR c.codigo LIKE '6%' or c.codigo LIKE '7%') and c.codigo NOT LIKE '%00'";
                    break;
                default:
                    return new ArrayList<>();
            }
        }
        Query q = query(query);
        return q.list();
    }
}
