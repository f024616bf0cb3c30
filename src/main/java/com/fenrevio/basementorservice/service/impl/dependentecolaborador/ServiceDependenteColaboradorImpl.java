/*
 * Looks up a collaborator's dependents and works out when an age-based dependency ends. Queries go
 * through the DAO held by the base class. The end-of-validity calculation first loads the
 * dependency condition through the injected condition service, then reads the condition's type. It
 * derives a date only for the age-based type.
 */
package com.fenrevio.basementorservice.service.impl.dependentecolaborador;

import com.fenrevio.basementor.constants.enums.condicaodependencia.EnumTipoDependencia;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.CondicaoDependencia;
import com.fenrevio.basementor.model.vo.DependenteColaborador;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoDependenteColaboradorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.condicaodependencia.ServiceCondicaoDependenciaImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.dependentecolaborador.web.DTODependenteColaborador;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceDependenteColaboradorImpl extends ServiceGenericEntityImpl<DependenteColaborador, Long, DaoDependenteColaboradorImpl> {

    /**
     * Used only to load the dependency condition in getDataFinalVigencia.
     */
    private final ServiceCondicaoDependenciaImpl serviceCondicaoDependencia;

    @Autowired
    public ServiceDependenteColaboradorImpl(DaoDependenteColaboradorImpl dao, ServiceCondicaoDependenciaImpl serviceCondicaoDependencia) {
        super(dao);
        this.serviceCondicaoDependencia = serviceCondicaoDependencia;
    }

    /**
     * A null collaborator gives a new empty mutable list instead of reaching the DAO. Otherwise
     * the query uses the collaborator's identifier.
     */
    public List<DependenteColaborador> getDependenteColaboradorPorColaborador(Colaborador colaborador) {
        if (isNull(colaborador)) {
            return new LinkedList<>();
        }
        return getGenericDao().getDependenteColaboradorPorColaborador(colaborador.getIdentificador());
    }

    /**
     * Takes the raw id with no null guard. It converts the entities to web DTOs with the base
     * class's buildToDTOGeneric.
     */
    public List<DTODependenteColaborador> getDependenteColaboradorPorColaborador(Long idColaborador) {
        return buildToDTOGeneric(getGenericDao().getDependenteColaboradorPorColaborador(idColaborador), DTODependenteColaborador.class);
    }

    /**
     * Returns null when the condition has no type or is not age-based. A missing condition id
     * surfaces as one of the checked exceptions declared here. For the age type, dataNasc is
     * required in epoch milliseconds. An absent value raises a validation error.
     */
    public Date getDataFinalVigencia(Long idCondicaoDependencia, Long dataNasc) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        CondicaoDependencia vo = serviceCondicaoDependencia.getOrThrow(idCondicaoDependencia);
        if (isNull(vo.getTipoDependencia())) {
            return null;
        }
        if (isEquals(vo.getTipoDependencia(), EnumTipoDependencia.COND_DEP_IDADE.getValue())) {
            if (isNull(dataNasc)) {
                throw new ExceptionValidacaoDados("E.ERP.1972.001");
            }

            Date dataNascimento = new Date(dataNasc);
            Integer idade = vo.getIdade();

            // Moves the birth date forward by the condition's age in years, then steps back 30
            // days. With idade 21, the result is 30 days before the 21st birthday.
            Date dataFinal = ToolDate.nextYear(dataNascimento, idade);
            return ToolDate.previousDays(dataFinal, 30);
        }
        return null;
    }

    public List<DependenteColaborador> getDependenteColaboradorPorColaboradorAndDepAtivoAndDataBaixa(Long colaborador, Date dataBaixa) {
        return getGenericDao().getDependenteColaboradorPorColaboradorAndDepAtivoAndDataBaixa(colaborador, dataBaixa);
    }
}
