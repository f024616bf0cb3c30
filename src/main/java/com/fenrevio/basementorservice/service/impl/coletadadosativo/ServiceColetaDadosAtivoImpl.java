/*
 * Spring service for ColetaDadosAtivo entities, built on the generic entity service and its DAO.
 * Its save hooks pass entities through unchanged, and it delegates the open-collection lookup and
 * the daily summaries to DaoColetaDadosAtivoImpl. It also turns a collection type id into a small
 * info DTO. reprocessarColetasPendentes takes the collections the DAO reports as pending, runs
 * each through ServiceProcColetaInfoImpl and saves it.
 */
package com.fenrevio.basementorservice.service.impl.coletadadosativo;

import com.fenrevio.basementor.model.vo.ColetaDadosAtivo;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoSensorIOT;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.TipoColetaDadosAtivo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.coletadadosativo.CompColetaDadosAtivo;
import com.fenrevio.basementorservice.dao.impl.DaoColetaDadosAtivoImpl;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapColetaDadosDiariaIOT;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.arquivodadospendentes.ServiceArquivoDadosPendentesImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.equipcoletadadosativoiot.ServiceEquipColetaDadosAtivoIOTImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceBuildSmartComponentImpl;
import com.fenrevio.basementorservice.service.impl.tipocoletadadosativo.ServiceTipoColetaDadosAtivoImpl;
import com.fenrevio.touchvomodel.vo.coletadadosativo.web.DTOColetaDadosAtivoInfo;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;

@Service
public class ServiceColetaDadosAtivoImpl extends ServiceGenericEntityImpl<ColetaDadosAtivo, java.lang.Long, DaoColetaDadosAtivoImpl> {

    ServiceArquivoDadosPendentesImpl serviceArquivoDadosPendentesImpl;
    ServiceEquipColetaDadosAtivoIOTImpl serviceEquipColeta;
    ServiceBuildSmartComponentImpl serviceBuildSmartComponent;
    ServiceEmpresaImpl serviceEmpresa;
    ServiceTipoColetaDadosAtivoImpl serviceTipoColeta;
    CompColetaDadosAtivo compColetaDadosAtivo;
    ServiceProcColetaInfoImpl serviceProcColetaInfoImpl;

    public ServiceColetaDadosAtivoImpl(DaoColetaDadosAtivoImpl dao,
                                       ServiceArquivoDadosPendentesImpl serviceArquivoDadosPendentesImpl,
                                       ServiceEquipColetaDadosAtivoIOTImpl serviceEquipColeta,
                                       ServiceBuildSmartComponentImpl serviceBuildSmartComponent,
                                       ServiceEmpresaImpl serviceEmpresa,
                                       ServiceTipoColetaDadosAtivoImpl serviceTipoColeta,
                                       CompColetaDadosAtivo compColetaDadosAtivo,
                                       ServiceProcColetaInfoImpl serviceProcColetaInfoImpl) {
        super(dao);
        this.serviceArquivoDadosPendentesImpl = serviceArquivoDadosPendentesImpl;
        this.serviceEquipColeta = serviceEquipColeta;
        this.serviceBuildSmartComponent = serviceBuildSmartComponent;
        this.serviceEmpresa = serviceEmpresa;
        this.serviceTipoColeta = serviceTipoColeta;
        this.compColetaDadosAtivo = compColetaDadosAtivo;
        this.serviceProcColetaInfoImpl = serviceProcColetaInfoImpl;
    }

    /**
     * Returns the entity as given, so no extra rules run before a save.
     */
    @Override
    public ColetaDadosAtivo beforeSaveEntity(ColetaDadosAtivo aux) {
        return aux;
    }

    /**
     * Likewise returns the saved entity without further work.
     */
    @Override
    public ColetaDadosAtivo afterSaveEntity(ColetaDadosAtivo coleta) {
        return coleta;
    }

    public DTOColetaDadosAtivoInfo getTipoColetaDadosAtivoInfo(Long idTipoColeta) throws ExceptionObjNotFound {
        TipoColetaDadosAtivo tp = serviceTipoColeta.get(idTipoColeta);
        // An unknown type id raises E.ERP.1954.001 with the id as argument. Otherwise only the
        // type's identifier and description are copied into the DTO.
        if (Objects.isNull(tp))
            throw new ExceptionObjNotFound(new ExcepCodeDetail(
                    "E.ERP.1954.001", new Object[]{idTipoColeta}
            ));

        DTOColetaDadosAtivoInfo ret = new DTOColetaDadosAtivoInfo();
        ret.setTipoColetaDadosAtivoIdentificador(tp.getIdentificador());
        ret.setTipoColetaDadosAtivo(tp.getDescricao());
        return ret;
    }

    /**
     * synchronized lets only one sweep run per bean instance. Each collection is saved with
     * saveOrUpdateOnly right after processarColetaSensoresErro has worked on it.
     */
    public synchronized void reprocessarColetasPendentes(){
        List<ColetaDadosAtivo> coletas = getDao().getColetasProcPendente();
        for (ColetaDadosAtivo col : coletas) {
            serviceProcColetaInfoImpl.processarColetaSensoresErro(col);
            saveOrUpdateOnly(col);
        }
    }

    /**
     * The importer calls this with the formatted sensor id, the measured equipment and the
     * collecting equipment, and treats a null return as meaning there is no open collection.
     */
    public ColetaDadosAtivo getUltColetaAberta(String sensor, Equipamento equipamentoMensurado, Equipamento equipamentoColeta) {
        return getDao().getUltColetaAberta(sensor, equipamentoMensurado, equipamentoColeta);
    }

    /**
     * Returns the DAO's daily collection rows for one sensor between the two dates, without
     * changing them.
     */
    public List<GenericMapValues<GenMapColetaDadosDiariaIOT>> getColetasDiarias(EquipColetaDadosAtivoSensorIOT sensorIOT, Date dataInicial, Date dataFinal) {
        return getDao().getColetasDiarias(sensorIOT, dataInicial, dataFinal);
    }
}
