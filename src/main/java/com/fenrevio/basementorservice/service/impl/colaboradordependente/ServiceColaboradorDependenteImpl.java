/*
 * Spring service for collaborator dependents that sits on DaoColaboradorDependenteImpl. It loads a
 * collaborator's dependents either as entities or as DTOColaboradorDependente, and it finds one
 * dependent by health-plan card number at a base date. It also computes an end-of-coverage date
 * from a birth date and a maximum age, checking both inputs before any date arithmetic.
 */
package com.fenrevio.basementorservice.service.impl.colaboradordependente;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDependente;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoColaboradorDependenteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.colaboradordependente.web.DTOColaboradorDependente;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceColaboradorDependenteImpl extends ServiceGenericEntityImpl<ColaboradorDependente, Long, DaoColaboradorDependenteImpl> {

    @Autowired
    public ServiceColaboradorDependenteImpl(DaoColaboradorDependenteImpl dao) {
        super(dao);
    }


    public List<ColaboradorDependente> getDependentes(Colaborador colaborador) {
        // A null collaborator yields a new empty list without a DAO call, whereas the Long
        // overload passes its id straight through.
        if (colaborador == null) {
            return new LinkedList<>();
        }
        return getDao().getDependentes(colaborador.getIdentificador());
    }

    public List<ColaboradorDependente> getDependentes(Long idColaborador) {
        return getDao().getDependentes(idColaborador);
    }

    public List<DTOColaboradorDependente> getDependentesDTO(Long idColaborador) {
        // Uses buildToDTO, not the buildToDTOGeneric variant used by the other services here, to
        // map the same DAO query the entity overload runs.
        return buildToDTO(getDao().getDependentes(idColaborador), DTOColaboradorDependente.class);
    }

    public ColaboradorDependente findByCarteiraPlanoSaude(String numeroCarteira, Date dataBase) {
        return getDao().findByCarteiraPlanoSaude(numeroCarteira, dataBase);
    }

    /**
     * dataNascimento is epoch milliseconds. The birth date is checked first, so if both inputs are
     * invalid the caller gets code .001. A missing age, zero or a negative age gets .002.
     */
    public Date calculoFinalVigencia(Integer idadeMaxima, Long dataNascimento) throws ExceptionInvalidData {
        if (isNull(dataNascimento)) {
            throw new ExceptionInvalidData("E.ERP.0517.001");
        }
        if (isNull(idadeMaxima) || idadeMaxima <= 0) {
            throw new ExceptionInvalidData("E.ERP.0517.002");
        }
        // The result comes from ToolDate.nextDateYear applied to the birth date and idadeMaxima
        // taken as a count of years.
        return ToolDate.nextDateYear(new Date(dataNascimento), idadeMaxima);
    }
}
