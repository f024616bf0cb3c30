/*
 * Builds the list of items for a bulk maintenance of collaborator events: either new events to
 * open for a filtered set of collaborators, or existing events to close. processar validates the
 * inputs, loads the calculation type, branches on the maintenance type to query the DAO, and
 * converts the items to web DTOs. beforeSave links each child item to its parent before the entity
 * is saved. The DAO is handed to the generic base class through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.manutencaoeventocolaborador;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoManutencaoEvtColaborador;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.ItemManutencaoEventoColaborador;
import com.fenrevio.basementor.model.vo.ManutencaoEventoColaborador;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoManutencaoEventoColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tipocalculoevento.ServiceTipoCalculoEventoImpl;
import com.fenrevio.touchvomodel.vo.manutencaoeventocolaborador.web.DTOManutencaoEventoColaborador;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceManutencaoEventoColaboradorImpl extends ServiceGenericEntityImpl<ManutencaoEventoColaborador, Long, DaoManutencaoEventoColaboradorImpl> {

    @Autowired
    private ServiceTipoCalculoEventoImpl serviceTipoCalculoEvento;

    @Autowired
    public ServiceManutencaoEventoColaboradorImpl(DaoManutencaoEventoColaboradorImpl dao) {
        super(dao);
    }

    /**
     * Each item gets its parent set so the child side of the relation points at the entity being
     * saved. When there are no items, the entity is returned unchanged.
     */
    @Override
    public ManutencaoEventoColaborador beforeSave(ManutencaoEventoColaborador entity) {
        if (isWithData(entity.getEventos())) {
            entity.getEventos().forEach(i -> i.setManutencaoEvento(entity));
        }
        return entity;
    }

    /**
     * Dates arrive as epoch milliseconds and become Date values. An opening yields one new,
     * unsaved, active event per matching collaborator, so three collaborators give three items. A
     * closing wraps the existing events returned by the DAO. Any other maintenance type returns an
     * empty list.
     */
    public List<DTOManutencaoEventoColaborador.DTOItemManutencaoEventoColaborador> processar(
            Empresa empresa, Long dataInicial, Long dataFinal,
            Short filtrarCC, Long idCentroCusto,
            Short filtrarSind, Long idSindicato,
            Long idTipoCalculoEvt, Short tipoManutencao, Double valor) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        isValid(tipoManutencao, dataInicial, dataFinal, filtrarCC, idCentroCusto, filtrarSind, idSindicato);
        // Loaded before branching so that both branches use the same calculation type.
        TipoCalculoEvento tpCalculo = serviceTipoCalculoEvento.getOrThrow(idTipoCalculoEvt);
        List<ItemManutencaoEventoColaborador> result = new ArrayList<>();
        if (isEquals(tipoManutencao, EnumConstTipoManutencaoEvtColaborador.ABERTURA.getEnumId())) {
            List<Colaborador> colaboradores = getGenericDao().filtrarColaboradoresAbertura(filtrarCC, idCentroCusto, filtrarSind, idSindicato, empresa);
            for (Colaborador c : colaboradores) {
                EventoColaborador evt = new EventoColaborador();
                evt.setColaborador(c);
                evt.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
                evt.setTipoCalculoEvento(tpCalculo);
                evt.setDataInicial(new Date(dataInicial));
                // Only the start date is required for an opening, so a null end date leaves the
                // event open-ended.
                evt.setDataFinal(isNull(dataFinal) ? null : new Date(dataFinal));
                evt.setTipoOcorrencia(EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId());
                evt.setValor(valor);
                ItemManutencaoEventoColaborador item = new ItemManutencaoEventoColaborador(evt);
                result.add(item);
            }
        } else if (isEquals(tipoManutencao, EnumConstTipoManutencaoEvtColaborador.ENCERRAMENTO.getEnumId())) {
            // isValid rejects a null or zero end date for a closing, so a value reaches new Date
            // here. The calculation type and the end date narrow which existing events are
            // returned.
            List<EventoColaborador> eventos = getGenericDao().filtrarColaboradoresEncerramento(tpCalculo, empresa, new Date(dataFinal), filtrarCC, idCentroCusto, filtrarSind, idSindicato);
            for (EventoColaborador evento : eventos) {
                ItemManutencaoEventoColaborador item = new ItemManutencaoEventoColaborador(evento);
                result.add(item);
            }
        }
        return buildToDTOGeneric(result, DTOManutencaoEventoColaborador.DTOItemManutencaoEventoColaborador.class);
    }

    /**
     * The checks run in order and the first failure throws, so the order decides which message
     * code is reported. The date rules apply only to their own maintenance type, and the id rules
     * apply only when the matching filter flag is affirmative. For example, filtrarCC affirmative
     * with idCentroCusto 0 fails with V.ERP.1327.005.
     */
    private void isValid(Short tipoManutencao, Long dataInicial, Long dataFinal, Short filtrarCC, Long idCentroCusto, Short filtrarSind, Long idSindicato) throws ExceptionValidacaoDados {
        if (isEquals(tipoManutencao, EnumConstTipoManutencaoEvtColaborador.ABERTURA.getEnumId()) && (isNull(dataInicial) || (isEquals(dataInicial, 0L)))) {
            throw new ExceptionValidacaoDados("V.ERP.1327.003");
        }
        if (isEquals(tipoManutencao, EnumConstTipoManutencaoEvtColaborador.ENCERRAMENTO.getEnumId()) && (isNull(dataFinal) || (isEquals(dataFinal, 0L)))) {
            throw new ExceptionValidacaoDados("V.ERP.1327.004");
        }
        if (isAffimative(filtrarCC) && (isNull(idCentroCusto) || (idCentroCusto <= 0))) {
            throw new ExceptionValidacaoDados("V.ERP.1327.005");
        }
        if (isAffimative(filtrarSind) && (isNull(idSindicato) || (idSindicato <= 0))) {
            throw new ExceptionValidacaoDados("V.ERP.1327.006");
        }
    }

}
