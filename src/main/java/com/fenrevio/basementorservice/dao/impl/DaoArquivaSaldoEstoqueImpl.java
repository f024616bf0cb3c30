/*
 * Archives and restores stock balances by calling the native procedure PROCTO_EST_ARQ_SAL_ESTOQUE
 * through sqlQuery. The two methods differ only in the first argument and in where the date and
 * user come from.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ArquivaSaldoEstoque;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings({"unused", "unchecked"})
public class DaoArquivaSaldoEstoqueImpl extends DaoGenericEntityImpl<ArquivaSaldoEstoque, Long> {

    public void executaArquivamento(Date dataArq, Usuario user) {
        // Passes 1 as the first argument, together with the cut date and the id of the user
        // running the archive.
        Query q = sqlQuery("execute procedure PROCTO_EST_ARQ_SAL_ESTOQUE(1,:data,:user,:desc)");
        q.setDate("data", dataArq);
        q.setLong("user", user.getIdentificador());
        q.setString("desc", "Arquivamento Estoque");
        q.executeUpdate();
    }

    public void desarquivarSaldos(ArquivaSaldoEstoque arq) {
        // Passes 0 and takes the cut date and the user from the stored ArquivaSaldoEstoque, so arq
        // must have its usuario set.
        Query q = sqlQuery("execute procedure PROCTO_EST_ARQ_SAL_ESTOQUE(0,:data,:user,:desc)");
        q.setDate("data", arq.getDataCorte());
        q.setLong("user", arq.getUsuario().getIdentificador());
        q.setString("desc", "Arquivamento Estoque");
        q.executeUpdate();
    }

}
