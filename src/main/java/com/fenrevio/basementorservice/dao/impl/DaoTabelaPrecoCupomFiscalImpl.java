/*
 * Finds a product on a company's fiscal-coupon price tables, either by barcode or by product id,
 * and returns raw rows rather than entities. Both lookups run the same HQL projection: product id,
 * name, unit symbol, sale price, manufacturer name and classification description. Both are
 * restricted to active products (ativo = 1). setFlagInResult then copies each six-column row into
 * a seven-column array whose last entry is the flag 0.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TabelaPrecoCupomFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.LinkedList;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@SuppressWarnings({"unchecked", "Duplicates"})
@Repository
public class DaoTabelaPrecoCupomFiscalImpl extends DaoGenericEntityImpl<TabelaPrecoCupomFiscal, Long> {


    public Object findTempTabelaPrecoCupomByCodBarras(String codBarras, Empresa empresa) {

        // Codes longer than 13 characters return an empty list without touching the database. A
        // null codBarras throws at this check.
        if (codBarras.length() > 13) {
            return new LinkedList<>();
        }

        String query = "select distinct p.identificador, p.nome, u.sigla, t.valorVenda, f.nome, cp.descricao  from TabelaPrecoCupomFiscalProduto t "
                + "inner join t.produto p "
                + "inner join p.unidadeMedida u "
                + "left join p.fabricante f "
                + "left join p.codigoBarras c "
                + "left  join p.classificacaoProdutos cp "
                + " where c.codigoBarras = :codigo  and t.tabPrecoCupomFiscal.empresa = :empresa and p.ativo = :ativo";

        Query q = query(query);
        q.setString("codigo", codBarras);
        q.setEntity("empresa", empresa);
        q.setShort("ativo", (short) 1);

        return setFlagInResult(q.list(), (short) 0);
    }

    /**
     * Busca o produto da tabela de preco pelo identificador informado em codBarras.
     */
    public Object findTempTabelaPrecoCupomFiscalByIdentificador(String codBarras, Empresa empresa) {
        String query = "select distinct p.identificador, p.nome, u.sigla, t.valorVenda, f.nome, cp.descricao  from TabelaPrecoCupomFiscalProduto t "
                + "inner join t.produto p "
                + "inner join p.unidadeMedida u "
                + "left join p.fabricante f "
                + "left join p.codigoBarras c "
                + "left  join p.classificacaoProdutos cp "
                + " where p.identificador=:identificador  and t.tabPrecoCupomFiscal.empresa = :empresa and p.ativo = :ativo";

        Query q = query(query);
        // codBarras must hold a whole number, or Long.parseLong throws NumberFormatException;
        // "0042", for example, is read as 42.
        q.setLong("identificador", Long.parseLong(codBarras));
        q.setEntity("empresa", empresa);
        q.setShort("ativo", (short) 1);

        return setFlagInResult(q.list(), (short) 0);
    }

    // Each element of l must be an Object[] with at least six entries. For example, [10, name, UN,
    // 5.0, null, null] becomes [10, name, UN, 5.0, null, null, 0], and an empty input gives an
    // empty list.
    private List setFlagInResult(List l, short flag) {
        List toRet = new LinkedList();
        for (Object o : l) {
            Object[] ar = (Object[]) o;
            toRet.add(new Object[]{ar[0], ar[1], ar[2], ar[3], ar[4], ar[5], flag});
        }
        return toRet;
    }
}
