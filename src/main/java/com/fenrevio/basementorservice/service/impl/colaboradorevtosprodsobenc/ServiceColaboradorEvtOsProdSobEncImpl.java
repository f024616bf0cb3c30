/*
 * Spring service behind the production-tracking dashboard, built on
 * DaoColaboradorEvtOsProdSobEncImpl. Each query loads collaborator/event link rows from the DAO
 * and hands them to a new AuxDashboardEvtProducao, which groups them per collaborator and filters
 * them by status. The single-collaborator lookup returns the first grouped DTO or null. The array
 * overload repeats that lookup for each id. The date-range query checks both bounds first and
 * raises an error when grouping produces nothing.
 */
package com.fenrevio.basementorservice.service.impl.colaboradorevtosprodsobenc;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumConstFiltroColabAcompProducao;
import com.fenrevio.basementor.model.vo.ColaboradorEvtOsProdSobEnc;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoColaboradorEvtOsProdSobEncImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.colaborador.web.DTOColaboradorAcompanhamentoProducao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceColaboradorEvtOsProdSobEncImpl
        extends ServiceGenericEntityImpl<ColaboradorEvtOsProdSobEnc, Long, DaoColaboradorEvtOsProdSobEncImpl> {

    @Autowired
    public ServiceColaboradorEvtOsProdSobEncImpl(DaoColaboradorEvtOsProdSobEncImpl genericDao) {
        super(genericDao);
    }

    public List<DTOColaboradorAcompanhamentoProducao> getColaboradoresEventos(Long departamento, Long turnoDeTrabalho, EnumConstFiltroColabAcompProducao statusColaborador) {
        // Only the DAO's active-collaborator query is used, narrowed by department and work shift.
        List<ColaboradorEvtOsProdSobEnc> eventos = getGenericDao().getColaboradoresAtivosEventos(departamento, turnoDeTrabalho);
        return new AuxDashboardEvtProducao().getColaboradoresEventos(eventos, statusColaborador);
    }

    /**
     * Returns null when the DAO finds no rows or none pass the status filter. Otherwise it returns
     * the first grouped DTO.
     */
    public DTOColaboradorAcompanhamentoProducao getEventosByColaborador(Long colaborador, EnumConstFiltroColabAcompProducao statusColaborador){
        List<ColaboradorEvtOsProdSobEnc> eventos =  getGenericDao().getEventosByColaborador(colaborador);
        if(eventos != null && !eventos.isEmpty()){
            List<DTOColaboradorAcompanhamentoProducao> result = new AuxDashboardEvtProducao().getColaboradoresEventos(eventos, statusColaborador);
            if(result != null && !result.isEmpty()){
                return result.get(0);
            }
        }
        return null;
    }

    /**
     * Each id costs one DAO query. Ids with no matching events are skipped, so the list can be
     * shorter than the array.
     */
    public List<DTOColaboradorAcompanhamentoProducao> getEventosByColaborador(Long [] colaborador, EnumConstFiltroColabAcompProducao statusColaborador){
        List<DTOColaboradorAcompanhamentoProducao> ret = new ArrayList<>();

        for(Long c: colaborador){
            DTOColaboradorAcompanhamentoProducao dto = getEventosByColaborador(c,statusColaborador);
            if(dto != null){
                ret.add(dto);
            }
        }

        return ret;
    }


    /**
     * dtInicial and dtFinal are epoch milliseconds. A missing start raises .001 before the end is
     * checked, and a missing end raises .002.
     */
    public List<DTOColaboradorAcompanhamentoProducao.DTOEventoAcompanhamentoProducao> getColaboradoresEventosConcluidosPorData(Long departamento, Long turnoDeTrabalho, EnumConstFiltroColabAcompProducao statusColaborador, Long idColaborador, Long dtInicial, Long dtFinal) {
        if (isNull(dtInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1968.001"));
        }
        if (isNull(dtFinal)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1968.002"));
        }
        // Both bounds go through ToolDate's low/high date-time helpers before the DAO range query.
        Date dataInicial = ToolDate.lowDateTime(new Date(dtInicial));
        Date dataFinal = ToolDate.highDateTime(new Date(dtFinal));
        List<ColaboradorEvtOsProdSobEnc> eventos = getGenericDao().getColaboradorPorDataInicialFinal(departamento, turnoDeTrabalho, idColaborador, dataInicial, dataFinal);
        List<DTOColaboradorAcompanhamentoProducao> result = new AuxDashboardEvtProducao().getColaboradoresEventos(eventos, statusColaborador);
        // An empty grouping raises .003 instead of returning an empty list.
        if (!isWithData(result)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1968.003"));
        }
        // Only the first grouped collaborator's concluded events are returned. Open events, and
        // any other collaborators in the result, are not included.
        return buildToDTOGeneric(result.get(0).getEventosConcluidos(), DTOColaboradorAcompanhamentoProducao.DTOEventoAcompanhamentoProducao.class);
    }



}
