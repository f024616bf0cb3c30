/*
 * Handles asset consumption records on top of the generic entity service: odometer and lookup
 * queries go straight to the consumption DAO, while saving runs a chain of side effects. On save,
 * a collection record is derived from the consumption, persisted and linked back, maintenance
 * plans are refreshed from it when the company has equipment maintenance options, and a
 * requisition is generated for the consumption. The listing of open consumptions returns rows
 * shaped as the nested record.
 */
package com.fenrevio.basementorservice.service.impl.consumoativo;

import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.coleta.CompColeta;
import com.fenrevio.basementorservice.dao.impl.DaoConsumoAtivoImpl;
import com.fenrevio.basementorservice.helpers.impl.requisicao.HelperRequisicao;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.coleta.ServiceColetaImpl;
import com.fenrevio.basementorservice.service.impl.planomanutencaoativo.ServicePlanoManutencaoAtivoImpl;
import com.fenrevio.basementorservice.service.impl.requisicao.SCompGerarRequisicaoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceConsumoAtivo;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceConsumoAtivoImpl
        extends ServiceGenericEntityImpl<ConsumoAtivo, Long, DaoConsumoAtivoImpl>
        implements ServiceConsumoAtivo {

    private final CompColeta compColeta;
    private final ServiceColetaImpl serviceColeta;
    private final ServicePlanoManutencaoAtivoImpl servicePlanoManutencaoAtivo;
    private final HelperRequisicao helperRequisicao;
    private final SCompGerarRequisicaoImpl scompGerarRequisicaoImpl;

    public ServiceConsumoAtivoImpl(
            CompColeta compColeta, ServiceColetaImpl serviceColeta,
            ServicePlanoManutencaoAtivoImpl servicePlanoManutencaoAtivo, HelperRequisicao helperRequisicao,
            SCompGerarRequisicaoImpl scompGerarRequisicaoImpl, DaoConsumoAtivoImpl genericDao
    ) {
        super(genericDao);
        this.compColeta = compColeta;
        this.serviceColeta = serviceColeta;
        this.servicePlanoManutencaoAtivo = servicePlanoManutencaoAtivo;
        this.helperRequisicao = helperRequisicao;
        this.scompGerarRequisicaoImpl = scompGerarRequisicaoImpl;
    }

    @Override
    public Double getHodometroAnterior(String placa, Date dataConsumo, Long idConsumoAtual) {
        return getDao().getHodometroAnterior(placa, dataConsumo, idConsumoAtual);
    }

    public boolean existeConsumoAtivoCodigoCtf(String codigoCtf) {
        return getDao().existeConsumoAtivoCodigoCtf(codigoCtf);
    }

    /**
     * Reads the latest known odometer for a plate by asking for the previous reading as of now,
     * with no current consumption id to pass along.
     */
    public Double getUltimoHodometro(String codigoPlaca) {
        return getHodometroAnterior(codigoPlaca, new Date(), null);
    }

    public ConsumoAtivo getConsumoAtivoCtf(String codigoCtf) {
        return getDao().getConsumoAtivoCtf(codigoCtf);
    }

    public List<ConsumoAtivo> getConsumoAtivoDataConsumoAtivo(Date dataConsumo, Equipamento ativo) {
        return getDao().getConsumoAtivoDataConsumoAtivo(dataConsumo, ativo);
    }

    @Override
    public ConsumoAtivo saveOrUpdate(ConsumoAtivo consumoAtivo) {
        try {
            // The collection may be absent; then neither the collection nor the maintenance plans
            // are touched, and only the requisition step runs.
            Coleta coleta = compColeta.getColeta(consumoAtivo, consumoAtivo.getEmpresa());
            if (isNotNull(coleta)) {
                // The saved collection, not the one built here, is stored on the consumption, so
                // it carries whatever the collection service returns.
                consumoAtivo.setColeta(serviceColeta.saveOrUpdate(coleta));
                OpcoesManutencEquip opcoesManutencEquip = getSharedData().getOpcoesManutencaoEquip(consumoAtivo.getEmpresa());
                if (isNotNull(opcoesManutencEquip)) {
                    // A fresh result object is passed and then dropped, so any messages the plan
                    // service writes into it never reach callers.
                    servicePlanoManutencaoAtivo.savePlanosManutencaoAtivos(new WebDTOResult(), coleta, consumoAtivo.getEmpresa(), opcoesManutencEquip);
                }
            }
            scompGerarRequisicaoImpl.gerarRequisicao(consumoAtivo);
            // The consumption passed in is returned as is; this method does not itself hand it to
            // the DAO.
            return consumoAtivo;
        } catch (ExceptionParamCtbRequisicao ex) {
            TLogger.get(ServiceConsumoAtivoImpl.class).error(ex.getClass(), ex);
            return null;
        }
    }

    public List<DadosConsumoAtivo> getDadosConsumoAbertos() {
        return getDao().getDadosConsumoAbertos();
    }

    /**
     * One row of the open-consumption listing, holding consumption, closing and service-order ids
     * with the order and consumption dates, the service and the person responsible.
     */
    public record DadosConsumoAtivo(
            Long identificadorConsumo,
            Long identificadorFechamento,
            Long identificadorOS,
            Date dataOS,
            Date dataConsumo,
            String servico,
            String responsavel) {
    }

}
