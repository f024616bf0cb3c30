/*
 * Archives and unarchives stock balances by delegating to the DAO, and routes the generic save and
 * delete entry points to those two operations. Saving an ArquivaSaldoEstoque runs the archiving
 * for its cut-off date and user, and deleting one calls the DAO's unarchive method for that
 * entity. reindexData asks the Firebird service to recompute indexes for the own-stock balance
 * classes and their archive counterparts.
 */
package com.fenrevio.basementorservice.service.impl.arquivasaldoestoque;

import com.fenrevio.basementor.model.vo.ArquivaSaldoEstoque;
import com.fenrevio.basementor.model.vo.SaldoEstProprio;
import com.fenrevio.basementor.model.vo.SaldoEstProprioArq;
import com.fenrevio.basementor.model.vo.SaldoEstProprioProd;
import com.fenrevio.basementor.model.vo.SaldoEstProprioProdArq;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoArquivaSaldoEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.database.ServiceFirebird;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceArquivaSaldoEstoqueImpl extends ServiceGenericEntityImpl<ArquivaSaldoEstoque, Long, DaoArquivaSaldoEstoqueImpl> {

    @Autowired
    ServiceFirebird serviceFirebird;

    public ServiceArquivaSaldoEstoqueImpl(DaoArquivaSaldoEstoqueImpl dao) {
        super(dao);
    }

    public void executaArquivamento(Date dataArg, Usuario user) {
        getGenericDao().executaArquivamento(dataArg, user);
    }

    /**
     * Runs the archiving for the entity's cut-off date and user instead of a plain save, and
     * returns the same instance it received.
     */
    @Override
    public ArquivaSaldoEstoque saveOrUpdateOnly(ArquivaSaldoEstoque arq) {
        getGenericDao().executaArquivamento(arq.getDataCorte(), arq.getUsuario());
        return arq;
    }

    @Override
    public boolean delete(ArquivaSaldoEstoque entity) {
        getGenericDao().desarquivarSaldos(entity);
        return true;
    }

    public void reindexData() {
        serviceFirebird.recomputeIndex(SaldoEstProprio.class, SaldoEstProprioProd.class, SaldoEstProprioArq.class, SaldoEstProprioProdArq.class);
    }

}
