/*
 * Service for HistoricoHorarioColaborador records that builds on ServiceGenericEntityImpl with its
 * DAO and also uses ServiceHorarioTrabalhoImpl to read work schedules. Saving a history entry
 * copies its schedule onto the linked collaborator through the beforeSaveEntity hook. The read
 * methods return DTOs built by buildToDTOGeneric.
 */
package com.fenrevio.basementorservice.service.impl.historicohorariocolaborador;

import com.fenrevio.basementor.model.vo.HistoricoHorarioColaborador;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementor.model.vo.InfoHorarioTrabalho;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoHistoricoHorarioColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.horariotrabalho.ServiceHorarioTrabalhoImpl;
import com.fenrevio.touchvomodel.vo.historicohorariocolaborador.web.DTOHistoricoHorarioColaborador;
import com.fenrevio.touchvomodel.vo.infohorariotrabalho.web.DTOInfoHorarioTrabalho;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceHistoricoHorarioColaboradorImpl
        extends ServiceGenericEntityImpl<HistoricoHorarioColaborador, Long, DaoHistoricoHorarioColaboradorImpl> {

    /**
     * Injected through the constructor; used only by getInfoHorario to load the schedule by id.
     */
    ServiceHorarioTrabalhoImpl serviceHorarioTrabalhoImpl;

    @Autowired
    public ServiceHistoricoHorarioColaboradorImpl(DaoHistoricoHorarioColaboradorImpl dao,
                                                  ServiceHorarioTrabalhoImpl serviceHorarioTrabalhoImpl) {
        super(dao);
        this.serviceHorarioTrabalhoImpl = serviceHorarioTrabalhoImpl;
    }


    /**
     * Runs as the pre-save hook; the entry must have a colaborador, since it is dereferenced
     * without a null check, and the changed entry itself is returned for saving.
     */
    @Override
    public HistoricoHorarioColaborador beforeSaveEntity(HistoricoHorarioColaborador aux) {
        // Atualiza o horário do colaborador atual com o horário deste histórico
        aux.getColaborador().setHorarioTrabalho(aux.getHorarioTrabalho());
        return aux;
    }

    /**
     * Loads the schedule or fails with ExceptionObjNotFound, then gathers its EsocCadastroHorario
     * entries: the single infoHorario first, followed by listaHorario; with no EsocCadastroHorario
     * the result is an empty list.
     */
    public List<DTOInfoHorarioTrabalho> getInfoHorario(Long idHorarioTrabalho) throws ExceptionObjNotFound {
        HorarioTrabalho horarioTrabalho = serviceHorarioTrabalhoImpl.getOrThrow(idHorarioTrabalho);
        List<InfoHorarioTrabalho> listInfoHorarioTrabalho = new ArrayList<>();
        if (isNotNull(horarioTrabalho.getEsocCadastroHorario())) {
            if (isNotNull(horarioTrabalho.getEsocCadastroHorario().getInfoHorario())) {
                listInfoHorarioTrabalho.add(horarioTrabalho.getEsocCadastroHorario().getInfoHorario());
            }
            if (isWithData(horarioTrabalho.getEsocCadastroHorario().getListaHorario())) {
                listInfoHorarioTrabalho.addAll(horarioTrabalho.getEsocCadastroHorario().getListaHorario());
            }
        }
        return buildToDTOGeneric(listInfoHorarioTrabalho, DTOInfoHorarioTrabalho.class);
    }

    /**
     * Delegates to the DAO query by collaborator id and converts each entity to a DTO.
     */
    public List<DTOHistoricoHorarioColaborador> getHistoricoHorarioColaboradorPorColaborador(Long idColaborador) {
        return buildToDTOGeneric(getGenericDao().getHistoricoHorarioColaboradorPorColaborador(idColaborador), DTOHistoricoHorarioColaborador.class);
    }

}
