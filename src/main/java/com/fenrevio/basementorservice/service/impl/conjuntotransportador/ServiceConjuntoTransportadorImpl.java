/*
 * Manages ConjuntoTransportador records (a driver plus vehicles and events over a date range).
 * Before each save, beforeSave runs three checks in fixed order: freight settings required by the
 * company's billing options, the same driver being active in another open set, and conflicting
 * sets found by the DAO. Any failure throws ExceptionRuntimeBase wrapping a coded
 * ExceptionValidacaoDados. After the checks it links child vehicles and events to the parent.
 * Helper methods build unlinked vehicle and event rows from id arrays, using the other injected
 * services to load each referenced record.
 */
package com.fenrevio.basementorservice.service.impl.conjuntotransportador;

import com.fenrevio.basementor.model.vo.ConjTransportadorEventos;
import com.fenrevio.basementor.model.vo.ConjuntoTranspVeiculo;
import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementor.model.vo.EventoTranspAgregado;
import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoConjuntoTransportadorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.conjuntotransportadorveiculo.ServiceConjuntoTranspVeiculoImpl;
import com.fenrevio.basementorservice.service.impl.eventotransportadoragregado.ServiceEventoTranspAgregadoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentotransp.ServiceOpcoesFaturamentoTranspImpl;
import com.fenrevio.basementorservice.service.impl.veiculo.ServiceVeiculoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceConjuntoTransportador;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConjuntoTransportadorImpl extends ServiceGenericEntityImpl<ConjuntoTransportador, Long, DaoConjuntoTransportadorImpl> implements ServiceConjuntoTransportador {

    private final ServiceOpcoesFaturamentoTranspImpl serviceOpcoesFaturamentoTransp;
    private final ServiceVeiculoImpl serviceVeiculo;
    private final ServiceEventoTranspAgregadoImpl serviceEventoTranspAgregado;
    private final ServiceConjuntoTranspVeiculoImpl serviceConjuntoTranspVeiculo;

    @Autowired
    public ServiceConjuntoTransportadorImpl(DaoConjuntoTransportadorImpl Dao, ServiceOpcoesFaturamentoTranspImpl serviceOpcoesFaturamentoTransp, ServiceVeiculoImpl serviceVeiculo, ServiceEventoTranspAgregadoImpl serviceEventoTranspAgregado, ServiceConjuntoTranspVeiculoImpl serviceConjuntoTranspVeiculo) {
        super(Dao);
        this.serviceOpcoesFaturamentoTransp = serviceOpcoesFaturamentoTransp;
        this.serviceVeiculo = serviceVeiculo;
        this.serviceEventoTranspAgregado = serviceEventoTranspAgregado;
        this.serviceConjuntoTranspVeiculo = serviceConjuntoTranspVeiculo;
    }

    @Override
    public ConjuntoTransportador getConjuntoTranspPorPlaca(Date dataEmissao, String placa) {
        return getGenericDao().getConjuntoTranspPorPlaca(dataEmissao, placa);
    }

    /**
     * Each check may throw before anything is saved; the child back-links are set afterwards so
     * that every vehicle and event row points at this set when the superclass continues the save.
     */
    @Override
    public ConjuntoTransportador beforeSave(ConjuntoTransportador vo) {
        validarPercentualFrete(vo);
        validaMotoristaAtivoEmMaisConjTransp(vo);
        validarConjuntoTransportadorConflitante(vo);

        if (isNotNull(vo.getConjuntoTranspVeiculo())) {
            for (ConjuntoTranspVeiculo veiculo : vo.getConjuntoTranspVeiculo()) {
                veiculo.setConjuntoTransportador(vo);
            }
        }

        if (isNotNull(vo.getConjTransportadorEventos())) {
            for (ConjTransportadorEventos eventos : vo.getConjTransportadorEventos()) {
                eventos.setConjuntoTransportador(vo);
            }
        }
        return super.beforeSave(vo);
    }

    /**
     * Applies only when the company has billing options with AbatVrPercCompFrete affirmative; with
     * no options, or no company, nothing is checked. In that case a null or non-positive
     * percentage, such as 0.0, fails with code 001, and a missing freight component fails with
     * code 002.
     */
    private void validarPercentualFrete(ConjuntoTransportador vo) {
        if (!isNull(vo) && !isNull(vo.getEmpresa())) {
            OpcoesFaturamentoTransp opcoes = serviceOpcoesFaturamentoTransp.get(vo.getEmpresa());
            if (isNull(opcoes)) return;

            if (ToolMethods.isAffirmative(opcoes.getAbatVrPercCompFrete())) {
                if (isNull(vo.getVrPercentualFrete()) || vo.getVrPercentualFrete() <= 0D) {
                    throw new ExceptionRuntimeBase(new ExceptionValidacaoDados("E.ERP.0137.001"));
                }

                if (isNull(vo.getComponenteFrete())) {
                    throw new ExceptionRuntimeBase(new ExceptionValidacaoDados("E.ERP.0137.002"));
                }
            }
        }
    }

    /**
     * A null driver answers false without touching the DAO; otherwise the set's own identifier is
     * passed along with the driver for the query.
     */
    public Boolean verificaMotoristaAtivoMaisConjTransp(Long idConjuntoTransp, Motorista motorista) {
        if (isNull(motorista)) return false;
        return getDao().verificaMotoristaAtivoMaisConjTransp(idConjuntoTransp, motorista);
    }

    private void validaMotoristaAtivoEmMaisConjTransp(ConjuntoTransportador vo) {
        // The check runs only while dataFinal is null, so a set that already has an end date never
        // triggers code 003.
        if (!isNull(vo) && !isNull(vo.getMotorista()) && !isNotNull(vo.getDataFinal())) {
            Boolean validarMotoristaAtivoEmOutroConjunto = verificaMotoristaAtivoMaisConjTransp(vo.getIdentificador(), vo.getMotorista());
            if (Boolean.TRUE.equals(validarMotoristaAtivoEmOutroConjunto)) {
                throw new ExceptionRuntimeBase(new ExceptionValidacaoDados("E.ERP.0137.003"));
            }
        }
    }

    public List<ConjuntoTransportador> pesquisarConjuntosTransportadorConflitantes(ConjuntoTransportador vo) {
        if (isNull(vo)) return new ArrayList<>();
        return getDao().pesquisarConjuntosTransportadorConflitantes(vo);
    }

    private void validarConjuntoTransportadorConflitante(ConjuntoTransportador vo) {

        // Without a start date, or with neither a driver nor vehicles, there is nothing to
        // compare, so the conflict search is skipped.
        if (isNull(vo) || isNull(vo.getDataInicial())) return;

        if (isNull(vo.getMotorista()) && !isWithData(vo.getConjuntoTranspVeiculo())) return;

        List<ConjuntoTransportador> conflitos = pesquisarConjuntosTransportadorConflitantes(vo);
        if (isWithData(conflitos)) {
            // Builds the message argument from conflicting ids, skipping null ids: ids 12 and 15
            // give "12, 15". If every conflict lacks an id, the string stays empty but the
            // exception is still thrown.
            String ids = "";
            for (ConjuntoTransportador conflito : conflitos) {
                if (isNotNull(conflito.getIdentificador())) {
                    if (isStrWithData(ids)) {
                        ids += ", ";
                    }
                    ids += conflito.getIdentificador();
                }
            }
            throw new ExceptionRuntimeBase(new ExceptionValidacaoDados("E.ERP.0137.004", ids));
        }
    }

    /**
     * A null array gives an empty list. Each id is loaded with getOrThrow, so one unknown id
     * aborts the whole call. The new rows are not yet linked to a set; beforeSave adds that link
     * at save time.
     */
    public List<ConjuntoTranspVeiculo> adicionarVeiculos(Long[] idsVeiculo) throws ExceptionObjNotFound {
        List<ConjuntoTranspVeiculo> conjuntoTransVeiculoLista = new ArrayList<>();
        if (isNotNull(idsVeiculo)) {
            for (Long idVeiculo : idsVeiculo) {
                Veiculo veiculo = serviceVeiculo.getOrThrow(idVeiculo);
                ConjuntoTranspVeiculo conjuntoTranspVeiculo = new ConjuntoTranspVeiculo();
                conjuntoTranspVeiculo.setVeiculo(veiculo);
                conjuntoTransVeiculoLista.add(conjuntoTranspVeiculo);
            }
        }
        return conjuntoTransVeiculoLista;
    }

    /**
     * Works like adicionarVeiculos: a null array gives an empty list, any unknown event id throws
     * ExceptionObjNotFound, and the parent link is left for beforeSave.
     */
    public List<ConjTransportadorEventos> adicionarEventos(Long[] idsEventos) throws ExceptionObjNotFound {
        List<ConjTransportadorEventos> conjTransportadorEventosLista = new ArrayList<>();
        if (isNotNull(idsEventos)) {
            for (Long idEvento : idsEventos) {
                EventoTranspAgregado eventoTranspAgregado = serviceEventoTranspAgregado.getOrThrow(idEvento);
                ConjTransportadorEventos conjTranspEvento = new ConjTransportadorEventos();
                conjTranspEvento.setEventoTranspAgregado(eventoTranspAgregado);
                conjTransportadorEventosLista.add(conjTranspEvento);
            }
        }
        return conjTransportadorEventosLista;
    }

    /**
     * Loads the vehicle-link record by its own id, throwing ExceptionObjNotFound when it is
     * absent, and returns the set it belongs to.
     */
    public ConjuntoTransportador findConjuntoTransportadorPorPlaca(Long idConjuntoTranspVeiculo) throws ExceptionObjNotFound {
        ConjuntoTranspVeiculo conjTranspVeiculo = serviceConjuntoTranspVeiculo.getOrThrow(idConjuntoTranspVeiculo);
        return conjTranspVeiculo.getConjuntoTransportador();
    }

}
