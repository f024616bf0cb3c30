/*
 * Looks up the InfoUltEntradaProduto entry for a product, optionally restricted to one company,
 * with HQL that lists rows newest dataUltEntrada first before toUnique turns them into one result.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.InfoUltEntradaProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings(value = {"unchecked", "ALL"})
public class DaoInfoUltEntradaProdutoImpl extends DaoGenericEntityImpl<InfoUltEntradaProduto, Long> {

    public InfoUltEntradaProduto getUltInfoProd(Long idProduto) {
        Query q = query(""
                + "select i from InfoUltEntradaProduto i "
                + "inner join i.produto p "
                + "where p.identificador=:idProduto "
                + "order by i.dataUltEntrada desc");
        // setLong takes a primitive long, so a null idProduto fails here when it is unboxed.
        q.setLong("idProduto", idProduto);
        return toUnique(q);
    }

    public InfoUltEntradaProduto getUltInfoProd(Long idProduto, Long idEmpresa) {
        Query q = query(""
                + "select i from InfoUltEntradaProduto i "
                + "inner join i.produto p "
                + "inner join i.empresa e "
                + "where p.identificador=:idProduto and e.identificador=:idEmpresa "
                + "order by i.dataUltEntrada desc");
        // Both ids are unboxed to primitive longs, so neither may be null.
        q.setLong("idProduto", idProduto);
        q.setLong("idEmpresa", idEmpresa);
        return toUnique(q);
    }
}
