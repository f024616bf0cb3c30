/*
 * Service for GrupoDeBaixaFormas entities that passes its queries on to DaoGrupoDeBaixaFormasImpl
 * and adds an asynchronous form of the period query. The async path reattaches the given
 * GrupoEmpresa to the DAO's session, runs the same synchronous query and returns the converted
 * result as an already completed future.
 */
package com.fenrevio.basementorservice.service.impl.grupodebaixa;

import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoDeBaixaFormasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.grupodebaixasformas.web.DTOGrupoDeBaixaFormasRes;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.hibernate.LockMode;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoDeBaixaFormas extends ServiceGenericEntityImpl<GrupoDeBaixaFormas, Long, DaoGrupoDeBaixaFormasImpl> {
    public ServiceGrupoDeBaixaFormas(DaoGrupoDeBaixaFormasImpl genericDao) {
        super(genericDao);
    }

    public GrupoDeBaixaFormas getGrupoDeBaixaVinculadoCompensacao(GrupoDeBaixa grupo) {
        return getGenericDao().getGrupoDeBaixaVinculadoCompensacao(grupo);
    }

    public List<GrupoDeBaixaFormas> baixasPorPeriodo(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().baixasPorPeriodo(dataInicial, dataFinal, grupoEmpresa);
    }

    /**
     * Spring runs this on its task executor only when it is called through the bean proxy, so a
     * call from inside this class runs on the caller's thread. The future is complete before the
     * method returns, so the list is converted to DTOGrupoDeBaixaFormasRes on the worker thread.
     */
    @Async
    public CompletableFuture<List> baixasPorPeriodoAsync(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        // reattach the grupoEmpresa to the current session without locking it
        getGenericDao().getSession().lock(grupoEmpresa, LockMode.NONE);
        List baixas = baixasPorPeriodo(dataInicial, dataFinal, grupoEmpresa);
        return CompletableFuture.completedFuture(buildToDTO(baixas, DTOGrupoDeBaixaFormasRes.class));
    }
}
