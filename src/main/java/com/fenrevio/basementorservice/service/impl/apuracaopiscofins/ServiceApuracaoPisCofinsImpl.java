/*
 * Serves PIS/COFINS apuração records to the service layer, passing storage work to
 * DaoApuracaoPisCofinsImpl through the generic entity base. The period and company-group lookups
 * hand their arguments straight to the DAO. A separate helper refreshes revenue nature codes on
 * document items over a date range by calling two other services in turn.
 */
package com.fenrevio.basementorservice.service.impl.apuracaopiscofins;

import com.fenrevio.basementor.model.vo.ApuracaoPisCofins;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceApuracaoPisCofins;
import com.fenrevio.basementorspringcontext.Context;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoPisCofinsImpl extends ServiceGenericEntityImpl<ApuracaoPisCofins, Long, DaoApuracaoPisCofinsImpl> implements ServiceApuracaoPisCofins {


    @Autowired
    public ServiceApuracaoPisCofinsImpl(DaoApuracaoPisCofinsImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the one record the DAO finds for the period and group. The list-returning lookup
     * below takes the same arguments.
     */
    @Override
    public ApuracaoPisCofins getApuracaoPisCofinsPorPeridoAndGrupoEmpresa(Date periodo, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().getApuracaoPisCofinsPorPeridoAndGrupoEmpresa(periodo, grupoEmpresa);
    }

    /**
     * Returns every record the DAO matches for the period and group, as a list.
     */
    public List<ApuracaoPisCofins> findApuracaoPisCofinsPeriodo(Date periodo, GrupoEmpresa grupo) {
        return getGenericDao().findApuracaoPisCofinsPeriodo(periodo, grupo);
    }

    public void atualizarNaturezaReceitasItensDoc(Date dataIn, Date dataFim) {
        // Both services are fetched from Context when the method runs rather than injected. Items
        // on own-issued notes are updated first, then NFC-e items, both with the same start and
        // end dates.
        ServiceNotaFiscalPropriaImpl service = Context.get(ServiceNotaFiscalPropriaImpl.class);
        service.atualizarNatRecPisCofinsItens(dataIn, dataFim);
        ServiceNFCeImpl serviceNfce = Context.get(ServiceNFCeImpl.class);
        serviceNfce.atualizarNatRecPisCofinsItens(dataIn, dataFim);
    }
}
