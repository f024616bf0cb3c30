/*
 * Spring service for OrdemServicoProdSobEnc that closes an order once its last open sub-OS is
 * closed. avaliarFecharSubOS stamps the sub-OS and checks its siblings. When none remain open, it
 * closes the order, optionally refreshes the order's planned dates through
 * HelperOrdemServicoProdSobEnc, and saves it. The beforeSaveEntity hook saves any attached
 * ComunicadoProducao through ServiceComunicadoProducaoImpl, so the order holds the saved instance.
 */
package com.fenrevio.basementorservice.service.impl.ordemservicoprodsobenc;

import com.fenrevio.basementor.model.vo.OrdemServicoProdSobEnc;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdSobEnc;
import com.fenrevio.basementorservice.dao.impl.DaoOrdemServicoProdSobEncImpl;
import com.fenrevio.basementorservice.helpers.impl.ossobencomenda.HelperOrdemServicoProdSobEnc;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.ServiceComunicadoProducaoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("unchecked")
public class ServiceOrdemServicoProdSobEncImpl extends ServiceGenericEntityImpl<OrdemServicoProdSobEnc, Long, DaoOrdemServicoProdSobEncImpl> {

    HelperOrdemServicoProdSobEnc helperOrdemServico;
    ServiceComunicadoProducaoImpl serviceComunicado;


    public ServiceOrdemServicoProdSobEncImpl(DaoOrdemServicoProdSobEncImpl daoOrdemServicoProdSobEncImpl,
                                             HelperOrdemServicoProdSobEnc helperOrdemServico, ServiceComunicadoProducaoImpl serviceComunicado) {
        super(daoOrdemServicoProdSobEncImpl);
        this.serviceComunicado = serviceComunicado;
        this.helperOrdemServico = helperOrdemServico;
    }

    public List<OrdemServicoProdSobEnc> findOSSOBEnc(Date dataInicial, Date dataFinal) {
        return getGenericDao().findOSSOBEnc(dataInicial, dataFinal);
    }


    public OrdemServicoProdSobEnc avaliarFecharSubOS(SubdivisaoOSProdSobEnc sub, Date dataFechamento) {
        // The sub-OS is only changed in memory. This method calls saveOrUpdate on the order alone,
        // and only when all sub-OSs are closed.
        sub.setDataFechamento(dataFechamento);
        OrdemServicoProdSobEnc os = sub.getOrdemServicoProdSobEnc();
        Boolean todasFechadas = true;
        for (SubdivisaoOSProdSobEnc s : os.getSubDivisoesOS()) {
            // The sub-OS being closed is skipped by identificador, so another instance of it in
            // the collection without a closing date does not block closing. With one sibling
            // closed and another open, the loop stops at the open one. An empty list leaves
            // todasFechadas true.
            if (s.getDataFechamento() == null && (!isEquals(sub.getIdentificador(), s.getIdentificador()))) {
                todasFechadas = false;
                break;
            }
        }
        if (todasFechadas) {
            os.setDataFechamento(dataFechamento);
            // With this option off, the planned dates become the earliest and latest dates the
            // helper finds across all sub-OSs.
            if (!TMethods.isAffirmative(getSharedData().getOpcoesPCP(sub.getOrdemServicoProdSobEnc().getEmpresa()).getNaoAtDtPorDtSubOSSobEnc())) {
                Date max = helperOrdemServico.getMaxDate(os.getSubDivisoesOS());
                Date min = helperOrdemServico.getMinDate(os.getSubDivisoesOS());
                os.setDataPrevFechamento(max);
                os.setDataPrevInicio(min);

            }
            // The order is replaced first by beforeSave's result and then by the saved instance,
            // which is what the caller gets back.
            os = beforeSave(os);
            os = saveOrUpdate(os);
        }
        return os;
    }

    @Override
    public OrdemServicoProdSobEnc beforeSaveEntity(OrdemServicoProdSobEnc entity) {
        if (isNotNull(entity.getComunicadoProducao())) {
            entity.setComunicadoProducao(serviceComunicado.saveOrUpdate(entity.getComunicadoProducao()));
        }
        return entity;
    }
}
